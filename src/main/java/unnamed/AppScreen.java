/*
 * Shows one category picked from the main menu: a highlighted list of its entries, then a
 * scrolling text page for the chosen entry, built from fixed tables, a date form, a stored team
 * note, a clock computed from fixed offsets, or the match schedule paged one day at a time. The
 * static screenState, pendingScreen, requestMode and refreshDue fields are shared with MainCanvas
 * and RefreshTask. Each paint sets width and height, which the static drawing helpers that other
 * screens call then read. showUrl runs a GET on a worker thread; on a 200 reply keepRequest writes
 * either the new password into the profile record or the image setting, as requestMode says,
 * before an alert leads back here.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The category screen: the list of the main menu category that MainCanvas opens, and the pages of
 * its entries.
 */
public final class AppScreen extends Canvas implements CommandListener {

    /**
     * Each paint copies these from getWidth and getHeight, so the static helpers called while
     * painting use the current canvas size; before the first paint they are 0.
     */
    static int width, height, lastWidth;
    static boolean widthChanged;
    /** 1 while a category's list shows, 2 while one of its pages shows. */
    static int screenState;
    /** 14 when MainCanvas returns from the settings: the Soccer Fun list shows again. */
    static int pendingScreen;
    /** What a successful showUrl keeps: 4 the new password, 5 the image setting. */
    static int requestMode;
    /** Set by RefreshTask: the refresh only repaints. */
    static boolean refreshDue;

    /** One day a page: date~time~venue~teams for each match. */
    private static final String[] SCHEDULE = {
        "11 Jun 2010~16:00~Soccer City, Johannesburg~South Africa v Mexico~11 Jun 2010~20:30~Cape Town Stadium~Uruguay v France",
        "2 Jul 2010~16:00~Nelson Mandela Bay, Port Elizabeth~Netherlands v Brazil~2 Jul 2010~20:30~Soccer City, Johannesburg~Uruguay v Ghana",
        "3 Jul 2010~16:00~Cape Town Stadium~Argentina v Germany~3 Jul 2010~20:30~Ellis Park, Johannesburg~Paraguay v Spain",
        "6 Jul 2010~20:30~Cape Town Stadium~Uruguay v Netherlands",
        "7 Jul 2010~20:30~Moses Mabhida, Durban~Germany v Spain",
        "10 Jul 2010~20:30~Nelson Mandela Bay, Port Elizabeth~Uruguay v Germany",
        "11 Jul 2010~20:30~Soccer City, Johannesburg~Netherlands v Spain"};

    /** The text pages, by category and entry; null where the entry is not a text page. */
    private static final String[][] TEXTS = {
        {null, "Group stage: 8 groups of 4 teams; each team plays the other three once. # A win gives 3 points, a draw 1. The top two of each group go on to the round of 16. # Knockout: from the round of 16 on, a draw after 90 minutes goes to 30 minutes of extra time, then to penalties."},
        {},
        {"Group A: South Africa, Mexico, Uruguay, France # Group B: Argentina, Nigeria, South Korea, Greece # Group C: England, USA, Algeria, Slovenia # Group D: Germany, Australia, Serbia, Ghana # Group E: Netherlands, Denmark, Japan, Cameroon # Group F: Italy, Paraguay, New Zealand, Slovakia # Group G: Brazil, North Korea, Ivory Coast, Portugal # Group H: Spain, Switzerland, Honduras, Chile"},
        {"Teams: 32; 13 from Europe, 6 from Africa, 5 from South America, 4 from Asia, 3 from North and Central America, 1 from Oceania. # Champion: Spain, its first title. # Runner-up: Netherlands. # Third: Germany. # Fourth: Uruguay."},
        {"Soccer City: Johannesburg # Ellis Park: Johannesburg # Cape Town Stadium: Cape Town # Moses Mabhida: Durban # Nelson Mandela Bay: Port Elizabeth # Loftus Versfeld: Pretoria # Free State Stadium: Bloemfontein # Royal Bafokeng: Rustenburg # Peter Mokaba: Polokwane # Mbombela: Nelspruit",
            "Host: South Africa, the first African host of the World Cup. # Capitals: Pretoria, Cape Town and Bloemfontein. # Currency: the rand. # Official languages: 11."},
        {"Opening match: South Africa 1-1 Mexico # Quarter-final: Netherlands 2-1 Brazil # Quarter-final: Uruguay 1-1 Ghana, 4-2 on penalties # Quarter-final: Argentina 0-4 Germany # Quarter-final: Paraguay 0-1 Spain # Semi-final: Uruguay 2-3 Netherlands # Semi-final: Germany 0-1 Spain # Third place: Uruguay 2-3 Germany # Final: Netherlands 0-1 Spain, after extra time"},
        {},
        {},
        {"Titles up to 2010: # Brazil: 5 (1958, 1962, 1970, 1994, 2002) # Italy: 4 (1934, 1938, 1982, 2006) # Germany: 3 (1954, 1974, 1990) # Argentina: 2 (1978, 1986) # Uruguay: 2 (1930, 1950) # England: 1 (1966) # France: 1 (1998) # Spain: 1 (2010)",
            "Golden Boot: Thomas Mueller (Germany), 5 goals and 3 assists # David Villa (Spain): 5 goals # Wesley Sneijder (Netherlands): 5 goals # Diego Forlan (Uruguay): 5 goals",
            "Golden Glove: Iker Casillas (Spain) # Goals against: 2 in 7 matches, with 5 clean sheets. # Penalty: he saved one from Oscar Cardozo in the quarter-final against Paraguay."},
        {},
        {"Official ball: Adidas Jabulani # Mascot: Zakumi, a leopard # Golden Ball: Diego Forlan (Uruguay) # Best Young Player: Thomas Mueller (Germany) # Fair Play Trophy: Spain # Goals: 145 in 64 matches"}};

    /**
     * Parallel to OFFSETS by index: worldClock walks both with the same counter, so the two arrays
     * must keep the same length and order.
     */
    private static final String[] CITIES = {"Johannesburg", "London", "Madrid", "New York", "Rio de Janeiro", "Tokyo"};

    /** Each city's standard time, in minutes from UTC. */
    private static final int[] OFFSETS = {120, 0, 60, -300, -180, 540};

    /**
     * Three letters for each month, indexed by the zero-based Calendar.MONTH: month index 5 reads
     * characters 15 to 18.
     */
    private static final String MONTHS = "JanFebMarAprMayJunJulAugSepOctNovDec";

    /**
     * Holds an empty list until showMenu fills it; keyPressed wraps the highlight by its item
     * count.
     */
    MenuData menuHelper = new MenuData();
    /**
     * Row index into TEXTS; set by selectItem, and openEntry branches on it.
     */
    private int category;
    /**
     * Null after reset; paint reads it only while screenState is 2, which newPage sets in the same
     * call that builds it.
     */
    private ScrollTextView page;
    /** The schedule day that the page shows or last showed. */
    private int day;
    /**
     * True while showUrl's request runs; paint then draws only the connecting text and the header.
     */
    private boolean busy;
    /**
     * The list's top offset and row height both derive from this font's height plus 6.
     */
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * The calendar form and the team box share this command, so commandAction tells them apart by
     * the displayable.
     */
    private Command okCommand = new Command("Ok", Command.OK, 1);
    private Command backCommand = new Command("Back", Command.BACK, 2);
    private Form calendarForm = new Form("Calendar");
    private DateField dateField = new DateField("Date", DateField.DATE);
    /**
     * Lets the team note hold up to 500 characters.
     */
    private TextBox myTeamBox = new TextBox("My Team", "", 500, TextField.ANY);
    /**
     * Keeps the team note in the store "myteam"; openEntry reads it afresh each time the entry
     * opens.
     */
    private ImageStore myTeamStore = new ImageStore(this, "myteam");

    AppScreen(AppMidlet midlet) {
        setFullScreenMode(true);
        // Only the year, month and day are changed, so the field starts on the same day as the
        // first SCHEDULE entry.
        Calendar openingDay = Calendar.getInstance();
        openingDay.set(Calendar.YEAR, 2010);
        openingDay.set(Calendar.MONTH, Calendar.JUNE);
        openingDay.set(Calendar.DAY_OF_MONTH, 11);
        dateField.setDate(openingDay.getTime());
        calendarForm.append(dateField);
        calendarForm.addCommand(okCommand);
        calendarForm.addCommand(backCommand);
        calendarForm.setCommandListener(this);
        myTeamBox.addCommand(okCommand);
        myTeamBox.addCommand(backCommand);
        myTeamBox.setCommandListener(this);
        // A new timer thread runs RefreshTask first after 200 ms and then every 200 ms; nothing in
        // this class cancels it.
        new Timer().schedule(new RefreshTask(this), 200L, 200L);
    }

    /** Puts the labels over the soft keys on the bottom bar; a null label is not drawn. */
    static void drawSoftKeys(Graphics g, String right, String left, String middle) {
        // Labels are anchored to the bottom edge from the static size, so this must run after
        // paint has set width and height.
        g.setColor(0);
        if (right != null) {
            g.drawString(right, width - 2, height - 1, Graphics.BOTTOM | Graphics.RIGHT);
        }
        if (left != null) {
            g.drawString(left, 2, height - 1, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (middle != null) {
            g.drawString(middle, width / 2, height - 1, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    static void drawHeader(Graphics g) {
        // White text; paint fills the header band before calling this, so the text sits on that
        // band.
        g.setColor(16777215);
        g.drawString("SOCCER WORLD CUP 2010", width / 2, 0, Graphics.TOP | Graphics.HCENTER);
    }

    /** Ends a paint; the sizeChanged handlers compare the width with lastWidth. */
    static void endFrame() {
        lastWidth = width;
    }

    final void reset() {
        // A new MenuData drops the old items and the highlight, and the null page makes the next
        // entry build a fresh one.
        menuHelper = new MenuData();
        page = null;
    }

    final void showMenu(String[] items) {
        // Each row is the font height plus 6 high, and init puts the highlight back on row 0.
        menuHelper.init(items, null, width, height, false, font.getHeight() + 6);
        screenState = 1;
    }

    final void selectItem(int category) {
        // Keeps the category before showing the screen, so openEntry uses it; the list must
        // already have been given by showMenu, as showExtras does.
        this.category = category;
        AppMidlet.showScreen(this);
    }

    /** Called by RefreshTask to repaint, and by the main menu's Refresh to rebuild the schedule. */
    final synchronized void refresh() {
        // From the main menu's Refresh the flag is false, so the schedule page of the current day
        // is rebuilt, which also switches to the page view; RefreshTask's call only repaints.
        if (!refreshDue) {
            showDay(day);
        }
        refreshDue = false;
        repaintNow();
    }

    final void repaintNow() {
        repaint();
        // Waits until the queued paint has run.
        serviceRepaints();
    }

    final void showAlert(String title, String text, Displayable next) {
        Alert alert = new Alert(title, text, null, null);
        // FOREVER keeps the alert up until the user dismisses it; the display then goes to next.
        alert.setTimeout(Alert.FOREVER);
        AppMidlet.display.setCurrent(alert, next);
    }

    final void setBusy(boolean busy) {
        this.busy = busy;
        repaintNow();
    }

    /**
     * Sends a GET to url in a thread of its own and shows the reply. On success it keeps what
     * requestMode names.
     */
    final void showUrl(final String url) {
        // Busy is set and this screen shown before the thread starts, so the connecting text is
        // painted while the request runs.
        setBusy(true);
        AppMidlet.showScreen(this);
        // The request runs on a thread of its own so the UI thread is not blocked while the
        // connection waits.
        new Thread() {
            public void run() {
                String reply;
                try {
                    HttpConnection connection = (HttpConnection) Connector.open(url);
                    try {
                        int status = connection.getResponseCode();
                        if (status == HttpConnection.HTTP_OK) {
                            StringBuffer text = new StringBuffer();
                            InputStream in = connection.openInputStream();
                            // Reads byte by byte and casts each byte to a char, so characters of
                            // more than one byte are not decoded; the loop ends at -1.
                            for (int c = in.read(); c != -1; c = in.read()) {
                                text.append((char) c);
                            }
                            in.close();
                            reply = text.toString();
                            // Runs only after a 200 status and a fully read body; any other
                            // status, or an IOException, keeps nothing.
                            keepRequest();
                        } else {
                            // A refusal becomes status and message, such as "403 Forbidden".
                            reply = status + " " + connection.getResponseMessage();
                        }
                    } finally {
                        // Closes the connection even when reading the body throws.
                        connection.close();
                    }
                } catch (IOException e) {
                    reply = "Connection failed: " + e.getMessage();
                }
                // Clears busy before the alert so the screen behind it shows the list or page
                // again.
                setBusy(false);
                showAlert("", reply, AppScreen.this);
            }
        }.start();
    }

    private void keepRequest() {
        // Rewrites the profile keeping the first two fields: "u~m~old" becomes "u~m~" plus
        // newPassword.
        if (requestMode == 4) {
            ImageStore profile = new ImageStore(this, "profile");
            String[] fields = StringUtils.split(profile.readValue(), "~");
            profile.writeValue(fields[0] + "~" + fields[1] + "~" + MainCanvas.newPassword);
        } else if (requestMode == 5) {
            // Keeps the image setting in MainCanvas's serverImage store.
            AppMidlet.mainScreen.serverImage.writeValue(MainCanvas.selectedImageSetting);
        }
    }

    /** Shows the main menu's grid. */
    final void back() {
        // Sets the main canvas back to its grid state before showing it.
        AppMidlet.mainScreen.screenState = 0;
        AppMidlet.showScreen(AppMidlet.mainScreen);
    }

    protected final void showNotify() {
        // The flag from MainCanvas is used once and cleared, so later shows keep whatever state
        // was current.
        if (pendingScreen == 14) {
            pendingScreen = 0;
            screenState = 1;
        }
    }

    protected final void paint(Graphics g) {
        width = getWidth();
        height = getHeight();
        g.setFont(font);
        // Fills the whole canvas with the background colour that MainCanvas holds.
        g.setColor(MainCanvas.backgroundColor);
        g.fillRect(0, 0, width, height);
        // Busy comes first, so nothing else is drawn while a request runs.
        if (busy) {
            g.setColor(0);
            g.drawString("Connecting...", width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
        } else if (screenState == 2) {
            // Set again on each paint from the page kind, since showDay and showText change only
            // highlightTeams.
            ScrollTextView.splitLabels = !ScrollTextView.highlightTeams;
            page.drawText(g);
            drawSoftKeys(g, "Back", null, null);
        } else {
            for (int i = 0; i < menuHelper.items.length; i++) {
                // Rows start below the header band: with a font height of 12 and rowHeight 18, row
                // 2 sits at 12 + 6 + 36 = 54.
                int y = font.getHeight() + 6 + i * menuHelper.rowHeight;
                if (i == menuHelper.index) {
                    g.setColor(0, 128, 192);
                    g.drawRect(4, y, width - 9, menuHelper.rowHeight - 2);
                }
                g.setColor(0);
                g.drawString(menuHelper.items[i], 10, y + 3, Graphics.TOP | Graphics.LEFT);
            }
            drawSoftKeys(g, "Back", "Select", null);
        }
        // The band, font height plus 2 high, is drawn after the content so it stays on top of
        // anything drawn at the top edge.
        g.setFont(font);
        g.setColor(12063804);
        g.fillRect(0, 0, width, font.getHeight() + 2);
        drawHeader(g);
        // Runs last, once the frame has used the current width.
        endFrame();
    }

    protected final void keyPressed(int keyCode) {
        int items = menuHelper.items.length;
        if (screenState == 2) {
            // Key -7 is the right soft key, where the Back label is drawn.
            if (keyCode == -7) {
                // a category without a list goes back to the grid
                if (items == 0) {
                    back();
                }
                // Back on a page returns to the category's list.
                screenState = 1;
            } else {
                // Other keys go to the page; on a schedule page the next and previous flags then
                // move one day.
                page.handleKey(keyCode);
                if (ScrollTextView.highlightTeams && MenuOverlay.nextRequested) {
                    // Wraps around: from the last of the 7 days, (6 + 1) % 7 gives day 0; the
                    // previous branch takes day 0 to (0 + 7 - 1) % 7 = 6.
                    showDay((day + 1) % SCHEDULE.length);
                } else if (ScrollTextView.highlightTeams && MenuOverlay.prevRequested) {
                    showDay((day + SCHEDULE.length - 1) % SCHEDULE.length);
                }
            }
        } else if (keyCode == -1) {
            // Up wraps to the bottom: with 4 items, index 0 becomes (0 + 3) % 4 = 3.
            menuHelper.index = (menuHelper.index + items - 1) % items;
        } else if (keyCode == -2) {
            menuHelper.index = (menuHelper.index + 1) % items;
        } else if (keyCode == -5 || keyCode == -6) {
            // Fire or the left soft key opens the highlighted entry.
            openEntry();
        } else if (keyCode == -7) {
            back();
        }
        repaintNow();
    }

    private void openEntry() {
        int entry = menuHelper.index;
        // Only entry 0 of category 0 is the schedule; its other entries fall through to TEXTS.
        if (category == 0 && entry == 0) {
            showDay(day);
        } else if (category == 1) {
            // Each entry of category 1 opens the date form.
            AppMidlet.showScreen(calendarForm);
        } else if (category == 3 && entry == 1) {
            String text = myTeamStore.readValue();
            // "Error" is readValue's marker for no stored value, so the box then starts empty.
            myTeamBox.setString(text.equals("Error") ? "" : text);
            AppMidlet.showScreen(myTeamBox);
        } else if (category == 6) {
            // Category 6 hands over to MainCanvas's settings.
            AppMidlet.mainScreen.showSettings(-1);
        } else if (category == 9) {
            // The clock text is worked out again each time the entry opens, from the current time.
            showText(worldClock());
        } else {
            showText(TEXTS[category][entry]);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Ok on the calendar form shows that day's schedule; Ok from the team box keeps its text;
        // Back keeps nothing, and each command returns to this screen.
        if (command == okCommand && displayable == calendarForm) {
            showDate(dateField.getDate());
        } else if (command == okCommand) {
            myTeamStore.writeValue(myTeamBox.getString());
        }
        AppMidlet.showScreen(this);
    }

    private void showDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        for (int i = 0; i < SCHEDULE.length; i++) {
            // The "~" makes the whole first field of the entry match the date, not just a prefix
            // of it.
            if (SCHEDULE[i].startsWith(dateText(calendar) + "~")) {
                showDay(i);
                return;
            }
        }
        // A date with no entry gets a text page naming it.
        showText("No match of this schedule on " + dateText(calendar) + ".");
    }

    private void showDay(int index) {
        // The day is kept so refresh and paging can rebuild the page from it.
        day = index;
        ScrollTextView.highlightTeams = true;
        // The page is built with no text; layoutLines then lays out the day's matches on it.
        page = newPage(null);
        page.layoutLines(SCHEDULE[index], true);
    }

    private void showText(String text) {
        ScrollTextView.highlightTeams = false;
        page = newPage(text);
    }

    private ScrollTextView newPage(String text) {
        // the help page sets these too
        MenuOverlay.nextRequested = false;
        MenuOverlay.prevRequested = false;
        ScrollTextView view = new ScrollTextView();
        // The page is sized to the canvas.
        view.setText(text, getWidth(), getHeight(), 0);
        // Every way a page is built passes here, so paint switches to the page view.
        screenState = 2;
        return view;
    }

    private static String worldClock() {
        StringBuffer text = new StringBuffer("Standard time now:");
        // A GMT calendar shows each city's standard time once its offset is added to now; daylight
        // saving is never applied, so at 14:07 GMT an offset of -300 shows 9:07.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long now = System.currentTimeMillis();
        for (int i = 0; i < CITIES.length; i++) {
            // The long constant keeps the offset product in long arithmetic.
            calendar.setTime(new Date(now + OFFSETS[i] * 60000L));
            // Minutes under 10 get a zero: 5 is shown as ":05".
            int minute = calendar.get(Calendar.MINUTE);
            // the time first: a wrapped line starts with no colon of its own
            text.append(" # ").append(CITIES[i]).append(": ").append(calendar.get(Calendar.HOUR_OF_DAY))
                    .append(minute < 10 ? ":0" : ":").append(minute).append(", ").append(dateText(calendar));
        }
        return text.toString();
    }

    private static String dateText(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH);
        // Builds the day, the month's three letters and the year, the same form as the first field
        // of each SCHEDULE entry, so showDate can compare them.
        return calendar.get(Calendar.DAY_OF_MONTH) + " " + MONTHS.substring(month * 3, month * 3 + 3) + " "
                + calendar.get(Calendar.YEAR);
    }
}
