package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The bar at the bottom of the screen that the soft key labels sit on, and the page requests
 * that a list or text passes on at its ends.
 */
final class MenuOverlay {

    static int overlayHeight;
    static boolean menuOpen, menuLocked;
    /** The neighbouring menus; nothing sets them. */
    static MenuData nextMenu, prevMenu;
    static boolean nextRequested, prevRequested;

    static void setOverlayHeight(int height) {
        overlayHeight = height;
    }

    static void toggleMenu() {
        menuOpen = !menuOpen;
    }

    static void draw(int mode, Graphics g) {
        g.setColor(0xDDDDDD);
        g.fillRect(0, AppScreen.height - overlayHeight, AppScreen.width, overlayHeight);
    }
}
