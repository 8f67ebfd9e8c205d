package unnamed;

import java.awt.Graphics2D;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Runs the app in the headless MicroEmulator and uses it as a person would: keys, soft key
 * commands and what the screen shows.
 */
final class Phone {

    static AppMidlet app;

    /**
     * Starts the app with an empty record store; with noteAnswered the "saveAsk" store is written
     * first, and the start waits for the main menu's grid.
     */
    static void start(boolean noteAnswered) throws Exception {
        if (MIDletBridge.getMicroEmulator() == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", "soccer.jad", "unnamed.AppMidlet"});
        }
        ((MemoryRecordStoreManager) MIDletBridge.getRecordStoreManager()).deleteStores();
        if (noteAnswered) {
            new ImageStore(null, "saveAsk").writeValue("answered");
        }
        restart();
        if (noteAnswered) {
            waitFor(MainCanvas.class, 30);
        }
    }

    /** Starts the app again, keeping the record stores, as the next start on the phone. */
    static void restart() throws Exception {
        Method common = Common.class.getDeclaredMethod("getInstance");
        common.setAccessible(true);
        ((Common) common.invoke(null)).initMIDlet(true);
        app = (AppMidlet) MIDletBridge.getCurrentMIDlet();
        settle();
    }

    /**
     * From the main menu's Soccer Fun entry or its list, opens the settings list and that entry
     * of it.
     */
    static void openSetting(int index) throws Exception {
        if (current() instanceof MainCanvas) {
            press(-5);
        }
        press(-5);
        for (int i = 0; i < index; i++) {
            press(-2);
        }
        command("Ok");
    }

    static Displayable current() {
        return AppMidlet.display.getCurrent();
    }

    static <T> T waitFor(Class<T> type, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10 && !type.isInstance(current()); i++) {
            Thread.sleep(100);
        }
        settle();
        return type.cast(current());
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases each key in turn. */
    static void press(int... keyCodes) throws Exception {
        for (int keyCode : keyCodes) {
            DisplayAccess access = access();
            access.keyPressed(keyCode);
            access.keyReleased(keyCode);
            settle();
        }
    }

    /** Fires the current screen's command with that label, as its soft key does. */
    static void command(String label) throws Exception {
        Displayable displayable = current();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector<?>) commands.invoke(displayable)) {
            if (((Command) command).getLabel().equals(label)) {
                access().commandAction((Command) command, displayable);
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + displayable);
    }

    /** The strings that the current canvas draws inside its clip, a line each, as "text @x". */
    static String screen() throws Exception {
        StringBuffer text = new StringBuffer();
        J2SEMutableImage image = new J2SEMutableImage(AppScreen.width, AppScreen.height);
        Graphics2D awt = (Graphics2D) image.getImage().getGraphics();
        awt.setClip(0, 0, AppScreen.width, AppScreen.height);
        J2SEDisplayGraphics g = new J2SEDisplayGraphics(awt, image) {
            public void drawString(String s, int x, int y, int anchor) {
                if (y >= getClipY() && y < getClipY() + getClipHeight()) {
                    text.append(s).append(" @").append(x).append('\n');
                }
                super.drawString(s, x, y, anchor);
            }
        };
        onEventThread(() -> access().paint(g));
        return text.toString();
    }

    /** Waits until the events sent so far, and those that they send, have been handled. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            onEventThread(() -> { });
        }
    }

    private static void onEventThread(Runnable runnable) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AppMidlet.display.callSerially(() -> {
            runnable.run();
            done.countDown();
        });
        // an app that has ended handles no more events
        for (int i = 0; i < 100 && !done.await(100, TimeUnit.MILLISECONDS) && MIDletBridge.getCurrentMIDlet() == app; i++) {
        }
    }
}
