package unnamed;

import javax.microedition.lcdui.Image;

/** The entries of a list and its highlighted row. */
final class MenuData {

    String[] items = new String[0];
    int index;
    int rowHeight;
    MenuData list = this;

    final void init(String[] items, Image[] icons, int width, int height, boolean wrap, int rowHeight) {
        this.items = items;
        this.rowHeight = rowHeight;
        index = 0;
    }

    final void select(int index) {
        this.index = index;
    }
}
