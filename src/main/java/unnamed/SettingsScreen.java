package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * MainCanvas's "Set Background Color" screen: a row of colour swatches, one highlighted.
 */
final class SettingsScreen {

    private static final int[] COLORS = {0xFFFFFF, 0xFFFFCC, 0xCCFFCC, 0xCCE5FF, 0xFFCCE5, 0xDDDDDD};

    private ImageStore colorStore;
    private int selected = 0;

    SettingsScreen(MainCanvas canvas) {
        colorStore = new ImageStore(canvas.midlet.screen, "bgcolor");
    }

    /** The stored colour, or -1 when none is stored. */
    final int loadBackgroundColor() {
        try {
            return Integer.parseInt(colorStore.readValue());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    final void drawSettings(Graphics g) {
        int size = AppScreen.width / (COLORS.length + 1);
        int x = (AppScreen.width - size * COLORS.length) / 2;
        int y = AppScreen.height / 2 - size / 2;
        g.setColor(0);
        g.drawString("Set Background Color", AppScreen.width / 2, y - size, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < COLORS.length; i++) {
            g.setColor(COLORS[i]);
            g.fillRect(x + i * size + 2, y, size - 4, size);
            g.setColor(0);
            g.drawRect(x + i * size + 2, y, size - 4, size);
            if (i == selected) {
                g.drawRect(x + i * size, y - 2, size, size + 4);
            }
        }
        AppScreen.drawSoftKeys(g, "Back", "Ok", null);
    }

    /** Key pressed: the arrow keys move the highlight. */
    final void handleKeyAction(int keyCode) {
        if (keyCode == -3 || keyCode == -1) {
            selected = (selected + COLORS.length - 1) % COLORS.length;
        } else if (keyCode == -4 || keyCode == -2) {
            selected = (selected + 1) % COLORS.length;
        }
    }

    /** Key released: fire or the left soft key applies the highlighted colour and keeps it. */
    final void handleKey(int keyCode) {
        if (keyCode == -5 || keyCode == -6) {
            MainCanvas.backgroundColor = COLORS[selected];
            colorStore.writeValue(String.valueOf(COLORS[selected]));
        }
    }
}
