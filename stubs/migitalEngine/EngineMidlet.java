/*
 * Stand-in for the maker's engine library (migitalEngine), which can't be had: not its code.
 * An abstract MIDlet base that keeps the running MIDlet for the two screens that the app calls,
 * the About box and a licence validation that always refuses.
 */
package migitalEngine;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public abstract class EngineMidlet extends MIDlet {

    private static EngineMidlet running;

    protected EngineMidlet() {
        running = this;
    }

    public static void showAbout(Displayable back) {
        show("About", running.getAppProperty("MIDlet-Name") + "\nVersion " + running.getAppProperty("MIDlet-Version")
                + "\n" + running.getAppProperty("MIDlet-Vendor"), back);
    }

    public static void showValidation(Displayable back) {
        show("Validation", "Validation failed: this copy is not licensed.", back);
    }

    private static void show(String title, String text, Displayable back) {
        Alert alert = new Alert(title, text, null, null);
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(running).setCurrent(alert, back);
    }
}
