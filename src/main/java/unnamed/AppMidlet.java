package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import migitalEngine.EngineMidlet;

/**
 * The start: builds the category screen, the main menu and the splash, and shows the splash.
 */
public final class AppMidlet extends EngineMidlet {

    static Display display;
    AppScreen screen;
    static MainCanvas mainScreen;
    static SplashCanvas splash;
    /** Nothing sets these and no canvas handles pointer events, so both stay false. */
    static boolean hasBackKey, touchEnabled;

    protected final void startApp() {
        display = Display.getDisplay(this);
        // SplashCanvas reads screen, and its paint reads mainScreen.
        screen = new AppScreen(this);
        mainScreen = new MainCanvas(this);
        splash = new SplashCanvas(this);
        showScreen(splash);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    final Display getDisplay() {
        return display;
    }

    static void showScreen(Displayable displayable) {
        display.setCurrent(displayable);
    }

    /** Opens category 10 the way MainCanvas opens the others. */
    static void showExtras() {
        AppScreen screen = mainScreen.midlet.screen;
        screen.showMenu(new String[] {"Extras"});
        screen.selectItem(10);
    }

    final void openUrl(String url) {
        try {
            platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            // the phone can not open it; the menu stays
        }
    }

    final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
