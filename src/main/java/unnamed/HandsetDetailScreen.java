/*
 * A list of two handset series; picking one fills the shared SettingsTextBox with that series'
 * setting steps and shows it, while Back returns to the brand list.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The Nokia entry of the brand list: a list of Nokia series, each with its own setting steps.
 */
final class HandsetDetailScreen extends List implements CommandListener {

    /**
     * Parallel to instructions: the selected index picks both the title and the steps.
     */
    private static final String[] SERIES_NAMES = {"Series 40", "Series 60"};

    private String[] instructions = {"Go to Menu -> Applications -> Collection. Highlight over the 'Application Name'! \n Select 'Options' -> 'Application access'!\n1.Select 'Communication'. Set the settings to 'Ask first time only'! \n 2.Select 'Read user data'. Set the settings to 'Always allowed'! \n 3.Select 'Edit user data'. Set the settings to 'Always allowed'! \n ", "Go to Menu -> Applications -> Installations. Highlight over the 'Application Name'! \n Select 'Options' -> 'Suite settings'!\n1.Select 'Network access'. Set the settings to 'Ask first time only'! \n 2.Select 'Read user data'. Set the settings to 'Always allowed'! \n 3.Select 'Edit user data'. Set the settings to 'Always allowed'! \n "};

    private HandsetSettingsList brandList;

    private SettingsTextBox settingsBox;

    private Command backCommand = new Command("Back", Command.BACK, 2);

    HandsetDetailScreen(AppMidlet midlet, HandsetSettingsList brandList, SettingsTextBox settingsBox) {
        // An implicit list, so picking a row calls commandAction with the list's select command.
        super("Nokia", List.IMPLICIT, SERIES_NAMES, null);
        this.brandList = brandList;
        this.settingsBox = settingsBox;
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Only Back returns early; any other command shows the steps of the selected row.
        if (command == backCommand) {
            AppMidlet.showScreen(brandList);
            return;
        }
        int selectedIndex = getSelectedIndex();
        settingsBox.setTitle(SERIES_NAMES[selectedIndex]);
        // The maximum size is raised to fit before setString, since a TextBox rejects text longer
        // than its maximum, and SettingsTextBox starts with a maximum of 1.
        settingsBox.setMaxSize(instructions[selectedIndex].length());
        settingsBox.setString(instructions[selectedIndex]);
        AppMidlet.showScreen(settingsBox);
    }
}
