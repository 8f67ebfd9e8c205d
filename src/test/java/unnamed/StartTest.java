package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start and the main menu entries that leave the grid. */
public class StartTest {

    @Before
    public void startOnTheGrid() throws Exception {
        Phone.start(true);
    }

    @Test
    public void gridShowsAndArrowKeysWrap() throws Exception {
        String grid = Phone.screen();
        assertTrue(grid, grid.contains("SOCCER WORLD CUP 2010") && grid.contains("Exit") && grid.contains("Select"));
        // left from the first entry wraps to the last, right from the last to the first
        Phone.press(-3, -4, -2, -5);
        assertTrue(Phone.current() instanceof AppScreen);
        assertEquals("Group", Phone.app.screen.menuHelper.items[0]);
    }

    @Test
    public void helpShowsScrollsAndGoesBack() throws Exception {
        Phone.press(-3, -3, -5);
        String help = Phone.screen();
        // a word before a line break keeps its space: "cup 2010 #" was drawn as "cup2010"
        assertTrue(help, help.contains("Count Down") && help.contains("cup 2010") && help.contains("Back"));
        // a break near the end of a text breaks one line: "Top 10" lost its "1" and was cut in two
        assertArrayEquals(new String[] {"Help", "Top 10"}, ScrollTextView.wrapText("Help #Top 10", Font.getDefaultFont(), 200));
        Phone.press(-2, -2, -2);
        assertFalse(Phone.screen().contains("Count Down"));
        Phone.press(-7);
        assertTrue(Phone.screen().contains("Exit"));
    }

    @Test
    public void aboutShowsTheJadNameAndVersion() throws Exception {
        Phone.press(-3, -3, -3, -5);
        String about = Phone.waitFor(Alert.class, 5).getString();
        assertTrue(about, about.contains("Soccer World Cup 2010") && about.contains("1.0.0"));
        Phone.command("OK");
        assertTrue(Phone.current() instanceof MainCanvas);
    }

    @Test
    public void exitEndsTheApp() throws Exception {
        Phone.press(-3, -5);
        assertNotSame(Phone.app, MIDletBridge.getCurrentMIDlet());
    }
}
