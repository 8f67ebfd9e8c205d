package unnamed;

import java.util.TimerTask;

/**
 * The splash's timer step. It counts only while the note is not shown, so frame 4, where the
 * intro starts, is never passed unseen.
 */
final class TickTask extends TimerTask {

    private SplashCanvas splash;

    TickTask(SplashCanvas splash) {
        this.splash = splash;
    }

    public final void run() {
        if (!splash.showNote) {
            splash.frameCount++;
        }
        splash.repaintNow();
    }
}
