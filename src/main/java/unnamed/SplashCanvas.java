/*
 * Startup canvas that shows either a one-time note or the logo while a one-second timer runs
 * TickTask, then hands over to the main canvas. The "saveAsk" store decides whether the note
 * appears, and answering its second question with key -7 writes that store so later starts skip
 * the note. While the logo shows, paint counts intro frames and, once a threshold is met, stops
 * the timer, builds the main menu and shows AppMidlet.mainScreen. Any exception during paint takes
 * the same handover path.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    
    private int height;
    private int width;
    private Timer ticker;
    private Image logoImage;
    private int tickCount = 0;
    int frameCount = 0;
    private AppMidlet midlet;
    private ScrollTextView pageView = null;
    public boolean showNote = false;
    /**
     * Its readValue returns "Error" until the user declines the note, so "Error" means the note is
     * still due.
     */
    private ImageStore saveAskStore;
    public static String platformName = "";
    /**
     * Set only when the truncated platform name matches the one compared below; it makes key -6
     * turn note handling off.
     */
    private static boolean isNokia = false;
    private Font font;
    /**
     * 1 is the blank first step of the note and 2 the "see again" question; key -6 moves from 1 to
     * 2.
     */
    public int noteState = 1;
    private boolean noteEnabled = true;
    
    public SplashCanvas(AppMidlet midlet) {
        try {
            setFullScreenMode(true);
            this.midlet = midlet;
            IntroScreen.reset();
            width = getWidth();
            height = getHeight();
            AppScreen.width = width;
            AppScreen.height = height;
            // Recorded once here so later sizeChanged calls can tell whether the width moved away
            // from the startup width.
            AppScreen.lastWidth = width;
            if (AppMidlet.hasBackKey) {
                MenuOverlay.setOverlayHeight(50);
            }
            saveAskStore = new ImageStore(this.midlet.screen, "saveAsk");
            if (saveAskStore.readValue().equals("Error")) {
                showNote = true;
                new HandsetSettingsList(this.midlet);
            } else {
                showNote = false;
            }
            logoImage = Image.createImage("/menu/logo.png");
            // Only names longer than nine characters are cut to nine and compared; shorter names
            // are kept whole and never set isNokia.
            platformName = System.getProperty("microedition.platform");
            if (platformName == null) {
                platformName = "";
            } else if (platformName.length() > 9) {
                platformName = platformName.substring(0, 9);
                if (platformName.equalsIgnoreCase("NokiaE61i"))
                    isNokia = true;
            }
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // The timer is created once, with its first tick after one second and then every
            // second.
            if (this.ticker == null) {
                this.ticker = new Timer();
                this.ticker.schedule(new TickTask(this), 1000L, 1000L);
            }
        } catch (Exception e) {
            if (platformName == null) {
                platformName = "";
            } else if (platformName.length() > 9) {
                platformName = platformName.substring(0, 9);
                if (platformName.equalsIgnoreCase("NokiaE61i"))
                    isNokia = true;
            }
            return;
        }
    }

    public final void sizeChanged(int newWidth, int newHeight) {
        AppScreen.width = newWidth;
        AppScreen.height = newHeight;
        if (AppScreen.lastWidth != getWidth()) {
            AppScreen.widthChanged = true;
        } else {
            AppScreen.widthChanged = false;
        }
    }

    
    /**
     * Can be called repeatedly; after the first call the timer is null and later calls do nothing.
     */
    private void stopTimer() {
        if (this.ticker != null) {
            this.ticker.cancel();
            this.ticker = null;
        }
    }

    public final void paint(Graphics g) {
        width = getWidth();
        height = getHeight();
        try {
            // The splash uses the whole screen, so the overlay height is forced to 0 on every
            // frame.
            if (MenuOverlay.overlayHeight != 0) {
                MenuOverlay.setOverlayHeight(0);
            }
            width = g.getClipWidth();
            height = g.getClipHeight();
            g.setFont(font);
            if (midlet.screen != null)
                midlet.screen.repaintNow();

            if (showNote) {
                g.setColor(16777215);
                g.fillRect(0, 0, width, height);
                // Step 1 paints a blank screen and creates a HandsetSettingsList on every repaint.
                if (noteState == 1) {
                    new HandsetSettingsList(midlet);
                    return;
                }
                if (noteState == 2) {
                    if (AppScreen.widthChanged) {
                        g.setColor(12063804);
                        g.fillRect(0, 0, getWidth(), font.getHeight());
                    }
                    g.setColor(0);
                    // The question box covers the lower half of the clip area, with two text lines
                    // starting 5 pixels below its top edge.
                    g.drawRect(1, (height / 2), AppScreen.width - 2, height / 2);
                    g.drawString("Do You Want To See", width / 2, (height / 2) + 5, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("This Note Again ?", width / 2, (height / 2) + font.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
                    AppScreen.drawSoftKeys(g, "No", "Yes", null);
                    return;
                }
            } else {
                if (showNote) {
                    return;
                }
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                g.drawImage(logoImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
                // tickCount advances once per paint, but only while the intro animation runs.
                if (IntroScreen.animating) {
                 tickCount++;
                }
                // Handover happens on the fifth counted intro paint or when frameCount reaches 15,
                // whichever comes first.
                if (tickCount == 5 || frameCount == 15) {
                    stopTimer();
                    pageView = null;
                    MenuOverlay.setOverlayHeight(font.getHeight());
                    AppMidlet.mainScreen.initMenu();
                    AppMidlet.showScreen(AppMidlet.mainScreen);
                }

                // the intro is started once, on the fourth timer step
                if (frameCount == 4) {
                    IntroScreen.animating = true;
                    new IntroScreen(midlet, width, height);
                    // Moving frameCount past 4 stops the intro from being started again on later
                    // paints.
                    frameCount++;
                }
            }
        } catch (Exception e) {
            // Same handover as the normal path, so a failing paint still reaches the main menu.
            stopTimer();
            pageView = null;
            MenuOverlay.setOverlayHeight(font.getHeight());
            AppMidlet.mainScreen.initMenu();
            AppMidlet.showScreen(AppMidlet.mainScreen);
        }
    }

    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -6:
                // Key -6 moves the note from step 1 to 2; at step 2 it hides the note without
                // saving, so the note returns on the next start.
                if (noteEnabled && showNote) {
                    if (noteState == 1) {
                        noteState = 2;
                    } else if (noteState == 2) {
                        showNote = false;
                    }
                }
                // On the matched platform the first -6 disables further note handling; elsewhere
                // the flag is turned back on.
                if (isNokia)
                    noteEnabled = false;
                else if (!noteEnabled)
                    noteEnabled = true;
                break;

            case -7: 
                // Key -7 exits at step 1; at step 2 it saves the answer so the note is skipped on
                // later starts.
                if (showNote && noteState == 1) {
                    midlet.exit();
                }
                else if (showNote && noteState == 2) {
                    saveAskStore.writeValue("USER DO NOT WANT TO SEE FILE AGAIN");
                    showNote = false;
                }
                break;

            default:
                break;
        }
        repaintNow();
    }

  
    public final void repaintNow() {
        repaint();
        serviceRepaints();
    }
}
