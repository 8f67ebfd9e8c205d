/*
 * Walks the user through handset permission settings with one command listener shared by two
 * screens. Constructing it puts a notice form on the display with Next and Skip. Next builds an
 * implicit list of brand names, only once, and shows it. Picking list entry 1, 2 or 3 loads the
 * matching instructions into the shared SettingsTextBox, while entry 0 opens a HandsetDetailScreen
 * instead. Skip sets AppMidlet.splash.noteState to 2 and shows the splash.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

public final class HandsetSettingsList extends List implements CommandListener {

	private String noticeText = "In Order to optimize the Perfomance of the Application, you need to set the Authorization Rights of the Application in the Phone. \nPlease select your Handset Brand on the Next Screen to check the Settings Details..\nIn case your Phone supports Landscape (Tilted) Display Mode, It is Mandatory that Each Time Application is started, it should only be Opened in the Normal (Potrait) Mode!";

	/**
	 * Indexed in step with brandNames; entry 0 stays empty because the first brand is routed to
	 * HandsetDetailScreen and never reads this array.
	 */
	private String[] instructions = {"", "Select Menu->File Manager->Applications -> Highlight over the 'Application Name'! \n 1.Select 'More' -> 'Permissions'-> 'Read user data'. Set the settings to 'Never Ask'!\n2. Select 'More' -> 'Permissions'. Select 'Write user Data'.  Set the settings to 'Never Ask'!\nSelect 'More' -> 'Internet Access'. Set the settings to 'Never Ask'! ", "Go to Menu -> Installed Applications -> Application Manager. Select the desired Application \n Select 'Options' ->  'Open/Suite Settings'!\n1.Select 'Read user data'. Set the settings to 'Always  allowed'! \n 2.Select 'Edit user data'. Set the settings to 'Always   allowed'! \n Select 'Network Access'. Set the settings to 'Always   allowed'! \n  \n ", "Go to Menu -> Multimedia -> Games & Apps. - > Games/Apps-> Select the desired Application \n Select 'Option' ->  'Settings'!\nSelect 'Network Access'. Set the settings to 'Allow'! \n  \n 2.Select 'Read user data'. Set the settings to 'Allow'! \n 3.Select 'Edit user data'. Set the settings to 'Allow'! \n "};

	private String[] brandNames = {"Nokia", "Sony Ericsson", "Samsung", "LG"};

	private Command selectCommand;

	private Command skipCommand;

	private Command nextCommand;

	private boolean noticeShown = false;

	private SettingsTextBox settingsBox;

	private AppMidlet midlet;

	/**
	 * Keeps a second Next press from appending the brand names again; once it is set,
	 * buildHandsetList only redisplays the list.
	 */
	private boolean handsetListBuilt = false;

	private Form settingsForm;

	public HandsetSettingsList(AppMidlet midlet) {

		super("Please Note Application Settings For Your", List.IMPLICIT);

		this.midlet = midlet;
		settingsBox = new SettingsTextBox(midlet);

		// buildForm already calls setCurrent, so constructing this object is enough to show the
		// notice.
		buildForm();
	}

	private void buildForm() {
		settingsForm = new Form("Application Settings");

		nextCommand = new Command("Next", Command.OK, 1);

		skipCommand = new Command("Skip", Command.BACK, 2);

		settingsForm.addCommand(nextCommand);
		settingsForm.addCommand(skipCommand);

		settingsForm.append(noticeText);
		settingsForm.setCommandListener(this);
		AppMidlet.display.setCurrent(settingsForm);
	}

	private void buildHandsetList() {
		System.out.println("HandsetList statrt $%$$$$$$$$$$$$$$$$$$$$$$");
		if (handsetListBuilt) {
			AppMidlet.display.setCurrent(this);
			return;
		}

		byte i;
		for (i = 0; i < brandNames.length; ++i) {
			append(brandNames[i], null);
		}

		selectCommand = new Command("Select", Command.OK, 5);

		// commandAction matches commands by reference, so after this assignment the field equals
		// the list's Skip command rather than the one added to the notice form.
		skipCommand = new Command("Skip", Command.BACK, 2);

		removeCommand(selectCommand);
		removeCommand(skipCommand);
		// With an implicit list, choosing an entry fires this command, which is how commandAction
		// tells a pick apart from Skip.
		setSelectCommand(selectCommand);
		addCommand(skipCommand);
		setCommandListener(this);
		handsetListBuilt = true;
		AppMidlet.display.setCurrent(this);
	}

	public final void commandAction(Command command, Displayable displayable) {


		if (command == selectCommand) {
			int selectedIndex = getSelectedIndex();
			switch (selectedIndex) {


				case 1:
				case 2:
				case 3:
					settingsBox.setTitle(brandNames[selectedIndex]);
					// The maximum size is raised before setString because a TextBox rejects text
					// longer than its current maximum.
					settingsBox.setMaxSize(instructions[selectedIndex].length());
					settingsBox.setString(instructions[selectedIndex]);
					AppMidlet.display.setCurrent(settingsBox);
					break;
				case 0:
					HandsetDetailScreen detailScreen = new HandsetDetailScreen(midlet, this, settingsBox);
					AppMidlet.display.setCurrent(detailScreen);
					break;
			}

		} else if (command == skipCommand) {
			Form blankForm = new Form("");
			AppMidlet.display.setCurrent(blankForm);

			// Skip leaves both the notice and the list and hands over to splash in state 2.
			AppMidlet.splash.noteState = 2;
			midlet.getDisplay().setCurrent(AppMidlet.splash);
		} else if (command == nextCommand) {
			buildHandsetList();
		} else if (command != null && command == null) {
			buildForm();
		}

	}


}
