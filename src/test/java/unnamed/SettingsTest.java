/*
 * Opens the settings list from the grid's Soccer Fun entry and checks two of its entries. The
 * sign-in option is stored in the "serverimage1" store and preselected on reopening. The
 * background colour is kept in MainCanvas.backgroundColor and set again by a new MainCanvas.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

/** The settings that Soccer Fun opens. */
public class SettingsTest {

    @Before
    public void startOnTheGrid() throws Exception {
        Phone.start(true);
        // Six presses right from the first grid entry select Soccer Fun, the entry that
        // Phone.openSetting starts from.
        Phone.press(-4, -4, -4, -4, -4, -4);
    }

    @Test
    public void signInChoiceIsStoredAndPreselected() throws Exception {
        Phone.openSetting(2);
        assertEquals("Sign in Option", Phone.waitFor(List.class, 5).getTitle());
        // One down selects the second option, index 1, which the store then reads as "1".
        Phone.press(-2);
        Phone.command("Ok");
        assertEquals("Sign in option changed", Phone.waitFor(Alert.class, 5).getString());
        assertEquals("1", new ImageStore(null, "serverimage1").readValue());
        Phone.command("OK");

        Phone.openSetting(2);
        assertEquals(1, Phone.waitFor(List.class, 5).getSelectedIndex());
        Phone.command("Back");
        assertTrue(Phone.screen().contains("Soccer Fun"));
    }

    @Test
    public void colourIsAppliedAndLoadedAgainThenBackReachesTheGrid() throws Exception {
        Phone.openSetting(3);
        Phone.waitFor(MainCanvas.class, 5);
        assertTrue(Phone.screen().contains("Set Background Color"));
        Phone.press(-4, -5);
        assertEquals(0xFFFFCC, MainCanvas.backgroundColor);
        // Overwriting the field before constructing a MainCanvas shows that the constructor sets
        // the saved colour again rather than relying on the field.
        MainCanvas.backgroundColor = 0xFFFFFF;
        new MainCanvas(Phone.app);
        assertEquals(0xFFFFCC, MainCanvas.backgroundColor);

        Phone.press(-7);
        assertTrue(Phone.screen().contains("Soccer Fun"));
        Phone.press(-7);
        assertTrue(Phone.screen().contains("Exit"));
    }
}
