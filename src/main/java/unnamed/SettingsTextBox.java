package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Shows one handset's setting steps; HandsetSettingsList sets its title, size and text. Its
 * command goes on to the note question, as Skip does.
 */
final class SettingsTextBox extends TextBox implements CommandListener {

    SettingsTextBox(AppMidlet midlet) {
        super("", "", 1, TextField.ANY);
        addCommand(new Command("Done", Command.OK, 1));
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        AppMidlet.splash.noteState = 2;
        AppMidlet.showScreen(AppMidlet.splash);
    }
}
