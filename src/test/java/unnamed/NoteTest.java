/*
 * Starts the app as on first use, with empty record stores and no stored answer, and follows the
 * note through its steps. These are the Application Settings form, the list of handset brands with
 * their steps, and the splash question whether to see the note again. The last two tests check
 * what each answer leaves in the "saveAsk" store and whether the next start shows the note.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

/** The note of a first start: the settings notice, the handset brands and "see this note again?". */
public class NoteTest {

    @Before
    public void firstStart() throws Exception {
        // false leaves "saveAsk" unwritten, so the note shows, and start does not wait for the
        // grid.
        Phone.start(false);
        assertEquals("Application Settings", Phone.waitFor(Form.class, 5).getTitle());
    }

    @Test
    public void brandShowsItsWholeSteps() throws Exception {
        Phone.command("Next");
        Phone.waitFor(HandsetSettingsList.class, 5);
        // Three downs from the top of the brand list, then fire, open the fourth brand, whose
        // steps show in a TextBox titled LG.
        Phone.press(-2, -2, -2, -5);
        TextBox steps = (TextBox) Phone.current();
        assertEquals("LG", steps.getTitle());
        assertTrue(steps.getString(), steps.getString().startsWith("Go to Menu -> Multimedia")
                && steps.getString().endsWith("Set the settings to 'Allow'! \n "));
        Phone.command("Done");
        assertTrue(Phone.screen().contains("This Note Again ?"));
    }

    @Test
    public void nokiaListsItsSeriesAndGoesBack() throws Exception {
        Phone.command("Next");
        // Firing the first brand opens a HandsetDetailScreen listing its series rather than a
        // TextBox of steps.
        Phone.press(-5);
        assertTrue(Phone.current() instanceof HandsetDetailScreen);
        Phone.command("Back");
        assertTrue(Phone.current() instanceof HandsetSettingsList);
        // Fires the first brand again, moves one series down and fires that, giving the Series 60
        // steps.
        Phone.press(-5, -2, -5);
        TextBox steps = (TextBox) Phone.current();
        assertEquals("Series 60", steps.getTitle());
        assertTrue(steps.getString(), steps.getString().contains("'Suite settings'"));
    }

    @Test
    public void skipThenNoKeepsTheAnswer() throws Exception {
        Phone.command("Skip");
        Phone.waitFor(SplashCanvas.class, 5);
        String question = Phone.screen();
        assertTrue(question, question.contains("Do You Want To See") && question.contains("No @"));
        // the splash timer does not count while the note shows, so the intro still loads the icons
        Thread.sleep(5000);
        Phone.press(-7);
        // After No, the read gives something other than "Error", the value the Yes test expects
        // when the answer is not kept.
        assertFalse("Error".equals(new ImageStore(null, "saveAsk").readValue()));
        Phone.waitFor(MainCanvas.class, 30);
        assertTrue(Phone.screen().contains("Match"));

        Phone.restart();
        // restart keeps the stores, so the stored answer makes the new start skip the note.
        assertFalse(AppMidlet.splash.showNote);
    }

    @Test
    public void yesShowsTheNoteAgainNextStart() throws Exception {
        Phone.command("Next");
        Phone.command("Skip");
        Phone.waitFor(SplashCanvas.class, 5);
        // -6, the soft key other than the -7 used for No, answers Yes.
        Phone.press(-6);
        assertFalse(AppMidlet.splash.showNote);
        assertEquals("Error", new ImageStore(null, "saveAsk").readValue());
        Phone.waitFor(MainCanvas.class, 30);

        Phone.restart();
        // Yes left "saveAsk" reading "Error", so the next start shows the note again.
        assertTrue(AppMidlet.splash.showNote);
    }
}
