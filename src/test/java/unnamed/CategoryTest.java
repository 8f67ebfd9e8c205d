/*
 * Drives the running app through Phone from the main menu grid into each category and checks what
 * the screens draw or hold. Each test starts with the note already answered, so the app opens on
 * the grid. open walks right along the grid from the entry that gridIndex records, fires that
 * entry, then walks down and fires each given list entry. words and xOf read the "text @x" lines
 * that Phone.screen returns: words as joined text, xOf as the x of one line.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

/** The categories that the main menu opens on the category screen. */
public class CategoryTest {

    /**
     * How many entries right of the first the grid selection has been moved since the last start.
     * open only ever moves right, so within one start the tests must open grid entries in
     * non-decreasing order, or reset this after a new start.
     */
    private int gridIndex;

    @Before
    public void startOnTheGrid() throws Exception {
        // The true argument stores the note's answer first, so the start lands on the grid instead
        // of the note, and the start waits for that grid.
        Phone.start(true);
        gridIndex = 0;
    }

    /** Moves right on the grid to that entry and opens it; a list entry is opened too, if given. */
    private void open(int index, int... entry) throws Exception {
        for (; gridIndex < index; gridIndex++) {
            Phone.press(-4);
        }
        Phone.press(-5);
        // Each number in entry moves that many rows down from the row a list opens on, then fires
        // it; open(0, 0) fires grid entry 0 and then list entry 0 without moving down.
        for (int i = 0; i < entry.length; i++) {
            for (int down = 0; down < entry[i]; down++) {
                Phone.press(-2);
            }
            Phone.press(-5);
        }
    }

    /** The words on the screen, wrapped lines joined. */
    private static String words() throws Exception {
        // A wrapped line drawn as "Group A: South @3\nAfrica, Mexico @3\n" becomes "Group A: South
        // Africa, Mexico ", so a phrase can be matched across the wrap.
        return Phone.screen().replaceAll(" @-?\\d+\n", " ").replaceAll("\\s+", " ");
    }

    private static int xOf(String screen, String line) {
        // For "Venue= X @12\n", at points at "Venue= X @", and the substring after the two
        // characters " @" up to the newline is "12". The line must be on the screen, because the
        // -1 from a missing line is not checked.
        int at = screen.indexOf(line + " @");
        return Integer.parseInt(screen.substring(at + line.length() + 2, screen.indexOf('\n', at)));
    }

    @Test
    public void scheduleDaysPageAndBackGoesToTheListThenTheGrid() throws Exception {
        open(0, 0);
        String day = Phone.screen();
        assertTrue(day, day.contains("Teams= South Africa v Mexico") && day.contains("Venue= Cape Town Stadium")
                && day.contains("Date = 11 Jun 2010") && day.contains("Time = 16:00"));
        // the wide line moves on its own while the page shows: more than the 2 px of one paint
        int x = xOf(day, "Venue= Soccer City, Johannesburg");
        Thread.sleep(1000);
        assertTrue(x - xOf(Phone.screen(), "Venue= Soccer City, Johannesburg") > 2);

        // down scrolls the day, and past its end shows the next day; up past its start the previous
        for (int i = 0; i < 20 && !Phone.screen().contains("Teams= Netherlands v Brazil"); i++) {
            // The bound of 20 presses ends the loop if the next day never shows, so the assertion
            // below fails instead of the test hanging.
            Phone.press(-2);
        }
        assertTrue(Phone.screen().contains("Teams= Netherlands v Brazil"));
        // The next day opens at its top, so one press of -1 is already past its start and brings
        // back the first day.
        Phone.press(-1);
        assertTrue(Phone.screen().contains("Teams= South Africa v Mexico"));
        Phone.press(-7);
        assertTrue(Phone.screen().contains("Round Policy"));
        Phone.press(-7);
        assertTrue(Phone.current() instanceof MainCanvas);
    }

    @Test
    public void textPagesShowTheirData() throws Exception {
        // Each row is {grid index, list entry, words on the page}, in rising grid order because
        // open moves only right.
        Object[][] pages = {{0, 1, "Group stage: 8 groups of 4 teams"}, {2, 0, "Group A: South Africa, Mexico"},
            {3, 0, "Champion: Spain"}, {4, 0, "Soccer City: Johannesburg"}, {4, 1, "Host: South Africa"},
            {5, 0, "Opening match: South Africa 1-1 Mexico"}, {8, 0, "Brazil: 5 (1958"},
            {8, 1, "Golden Boot: Thomas Mueller"}, {8, 2, "Golden Glove: Iker Casillas"}, {10, 0, "Official ball: Adidas Jabulani"}};
        for (Object[] page : pages) {
            open((Integer) page[0], (Integer) page[1]);
            String words = words();
            assertTrue(words, words.contains((String) page[2]));
            // Two presses of -7 leave the page and then its list. gridIndex is not reset, so the
            // next row's open relies on the grid keeping its selection.
            Phone.press(-7, -7);
        }
    }

    @Test
    public void calendarShowsTheDayOrThatThereIsNoMatch() throws Exception {
        open(1, 0);
        // getInstance gives the current time, and set changes only year, month and day, so the
        // field gets each date with today's time of day.
        Calendar date = Calendar.getInstance();
        date.set(2010, Calendar.JULY, 2);
        ((DateField) Phone.waitFor(Form.class, 5).get(0)).setDate(date.getTime());
        Phone.command("Ok");
        assertTrue(Phone.screen().contains("Teams= Netherlands v Brazil"));

        // -7 leaves the day page for the list, and -5 fires its selected row, the calendar entry,
        // giving a fresh form.
        Phone.press(-7, -5);
        date.set(2010, Calendar.JUNE, 12);
        ((DateField) Phone.waitFor(Form.class, 5).get(0)).setDate(date.getTime());
        Phone.command("Ok");
        // words joins wrapped lines, so the message still matches when it is drawn over several
        // lines.
        assertTrue(words().contains("No match of this schedule on 12 Jun 2010"));
    }

    @Test
    public void myTeamTextIsKept() throws Exception {
        open(3, 1);
        Phone.waitFor(TextBox.class, 5).setString("Spain, passing all the way");
        Phone.command("Ok");
        Phone.press(-5);
        assertEquals("Spain, passing all the way", Phone.waitFor(TextBox.class, 5).getString());

        // restart keeps the record stores but does not wait for the grid, hence the wait. The new
        // start selects the first grid entry, so gridIndex goes back to 0.
        Phone.restart();
        Phone.waitFor(MainCanvas.class, 30);
        gridIndex = 0;
        open(3, 1);
        assertEquals("Spain, passing all the way", Phone.waitFor(TextBox.class, 5).getString());
    }

    @Test
    public void worldClockFollowsEachCitysOffset() throws Exception {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("H:mm, d MMM yyyy", Locale.ENGLISH);
        // Taken before the clock page opens, so if the minute changes meanwhile, the time at this
        // instant or at the check afterwards still matches.
        Instant before = Instant.now();
        open(9, 0);
        String words = words();
        for (String city : new String[] {"Johannesburg:+2", "London:+0", "New York:-5"}) {
            // For "New York:-5", offset is ZoneOffset.of("-5") and name is "New York:", so at
            // 22:30 UTC the page must contain "New York: 17:30, " followed by the date. The fixed
            // offset means the test expects no daylight saving shift.
            ZoneOffset offset = ZoneOffset.of(city.substring(city.indexOf(':') + 1));
            String name = city.substring(0, city.indexOf(':') + 1);
            assertTrue(words, words.contains(name + " " + format.format(before.atOffset(offset)))
                    || words.contains(name + " " + format.format(Instant.now().atOffset(offset))));
        }
    }

    @Test
    public void refreshShowsTheScheduleAndGoesBackToTheGrid() throws Exception {
        // Grid entry 7 is opened with no list entry, since firing it shows the schedule directly.
        open(7);
        assertTrue(Phone.screen().contains("Teams= South Africa v Mexico"));
        Phone.press(-7);
        assertTrue(Phone.current() instanceof MainCanvas);
    }
}
