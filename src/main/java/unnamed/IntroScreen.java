package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The intro that SplashCanvas starts: it loads the main menu's icons.
 */
final class IntroScreen {

    static boolean animating;
    /** The 15 main menu icons, in the order of MainCanvas.menuItems. */
    static Image[] menuIcons;

    static void reset() {
        animating = false;
    }

    IntroScreen(AppMidlet midlet, int width, int height) throws IOException {
        menuIcons = new Image[15];
        for (int i = 0; i < menuIcons.length; i++) {
            menuIcons[i] = Image.createImage("/menu/icon" + i + ".png");
        }
    }
}
