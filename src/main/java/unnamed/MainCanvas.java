/*
 * Runs the app's main full-screen canvas, which shows the icon menu, a scrolling help page or a
 * settings view depending on screenState (0, 2 or 5). Key presses on the menu map the chosen
 * icon's index to a submenu on midlet.screen, an external URL, the about or validation screens, or
 * exit. showSettings builds LCDUI List and Form screens for image privacy, password reset and the
 * sign-in option. Both commandAction methods send OK to handleSelection, which saves choices in
 * ImageStore records or static fields and calls the server through AccountService. initMenu must
 * run before sizeChanged, and before keyPressed in state 0, because both use mainMenu without a
 * null check.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import migitalEngine.EngineMidlet;

public final class MainCanvas extends Canvas implements CommandListener, ItemCommandListener {
    
    /**
     * Built in the constructor from the splash entries; keyPressed takes its index as the default
     * selection before the icon grid's selection replaces it.
     */
    private MenuData menuData;
    /**
     * 0 is the icon menu, 2 the help page and 5 the settings view drawn by settingsScreen; the -7
     * key treats any nonzero value as a sub-screen and returns to 0.
     */
    int screenState = 0;
    private String videoIndexUrl = "http://www.sportsapp.example/SuperSports/soccer/video_index.aspx";
    /**
     * Order is significant: keyPressed dispatches on the selected position, so index 0 is Match
     * and 14 is Exit, and reordering entries changes which action each icon runs.
     */
    private String[] menuItems = new String[] {"Match", "Calendar", "Groups", "Teams", "Venue", "Results", "Soccer Fun", "Refresh", "History", "World Clock", "Extras", "Soccer Babes", "About", "Help", "Exit"};
    private String[] matchSubmenu = new String[] {"Match", "Round Policy"};
    private String[] historySubmenu = new String[] {"Records", "Top Goals", "Top Keepers"};
    private String[] venueSubmenu = new String[] {"Venue", "Country"};
    private String[] teamsSubmenu = new String[] {"Teams", "My Team"};
    AppMidlet midlet;
    int height;
    int width;
    private int selectedItem;
    private ScrollTextView helpPage;
    /**
     * The three stores are always created together by loadServerImages, and the last two share one
     * record name; serverImage holds the privacy choice and serverImage1Backup the sign-in choice.
     */
    ImageStore serverImage;
    ImageStore serverImage1Cache;
    ImageStore serverImage1Backup;
    private SettingsScreen settingsScreen;
    private IconGridCanvas mainMenu;
    /**
     * Fill color for every frame; the constructor replaces it with the saved color unless
     * loadBackgroundColor returns -1.
     */
    public static int backgroundColor = 16777215;
    private Font font;
    /**
     * initMenu sets this to true; when it is false, keyPressed lowers the selected index by one,
     * so the first icon yields -1 and opens validation.
     */
    public static boolean reverseKeys = true;
    private Command backCommand;
    private Command okCommand;
    private Form settingsForm;
    private TextField oldPasswordField;
    private TextField newPasswordField;
    private TextField verifyPasswordField;
    private List optionList;
    private StringItem submitItem;
    /**
     * Mirrors the settingsType last passed to showSettings: -1 top list, 0 privacy, 1 password
     * form, 2 sign-in; handleSelection and the null-command path branch on it.
     */
    private int settingsMode = 0;
    /**
     * Set only after the old password matches and the two new entries agree, just before
     * handleProfileAction(1) runs.
     */
    public static String newPassword = "";
    public static String oldPassword = "";
    /**
     * Both URL templates are passed unchanged to AccountService.callServer.
     */
    private String loginUrl = "http://www.sportsapp.example/SuperSports/Login.aspx?UsrId=xx&UsrMailId=xx&oldPwd=xx&newPwd=xx";
    private String profileUrl = "http://www.sportsapp.example/SuperSports/CreateUsrProfile.aspx?UserId=xx&UsrMailId=xx&CAttr=xx";
    /**
     * Holds the privacy list index as text; index 0 gives code "A"/"All", any other index
     * "S"/"Self".
     */
    public static String selectedImageSetting = "";
    public static String imagePrivacyCode = "A";
    public static String imagePrivacyLabel = "All";
    
    public MainCanvas(AppMidlet midlet) {
        String[] splashMenu;
        String[] validateMenu;
        
        validateMenu = new String[] {"Validate Now", "Match", "Calendar", "Groups", "Teams", "Venue", "Results", "Soccer Fun", "Refresh", "History", "World Clock", "Extras", "Soccer Babes", "About", "Help", "Exit"};
        splashMenu = new String[] {"Soccar world cup 2010", "Settings", "App power !", "About", "Help", "Exit"};
        // The size is read before full-screen mode is set, so these may differ from the
        // full-screen size until paint refreshes them.
        width = getWidth();
        height = getHeight();
        setFullScreenMode(true);
        this.midlet = midlet;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        menuData = new MenuData();
        menuData.init(splashMenu, null, getWidth(), getHeight(), false, 40);
        settingsScreen = new SettingsScreen(this);
        int color;
        
        // -1 means no color has been saved, so the default is kept.
        if ((color = settingsScreen.loadBackgroundColor()) != -1) {
            backgroundColor = color;
        }
    }

    /**
     * Copies the new size into AppScreen, rebuilds the help text and the icon grid for it, and
     * sets widthChanged by comparing the current width with the width SplashCanvas recorded at
     * startup.
     */
    protected final void sizeChanged(int newWidth, int newHeight)
    {
      AppScreen.width = newWidth;
      AppScreen.height = newHeight;
      initAboutPage();
      mainMenu.sizeChanged(newWidth, newHeight);
      if (AppScreen.lastWidth != getWidth()) {
        AppScreen.widthChanged = true;
      }
      else {
        AppScreen.widthChanged = false;
      }
    }

    /**
     * Must run before this canvas takes keys in state 0, since paint skips a null grid but
     * keyPressed does not.
     */
    public final void initMenu () {
        reverseKeys = true;
        mainMenu = new IconGridCanvas((byte) 0, menuItems, IntroScreen.menuIcons);
    }

    /**
     * Recreates all three stores even when some exist; callers invoke it whenever the one they
     * need is null.
     */
    public final void loadServerImages() {
        serverImage = new ImageStore(midlet.screen, "serverimage");
        serverImage1Cache = new ImageStore(midlet.screen, "serverimage1");
        serverImage1Backup = new ImageStore(midlet.screen, "serverimage1");
    }

 
    /**
     * Rebuilt on each size change and each time Help is chosen, so the text layout matches the
     * current canvas size.
     */
    public final void initAboutPage() {
   
    	String text = "Count Down :  Allow user to see exact remaining time to start Soccer  world cup 2010 # #1)Match : Allows user to see all scheduled programs of Soccer  world cup 2010 # ii)Round Policy : Allows user to know about stage of matches  # # 2)Calender : Allows user to see calendar of 2010 and view scheduled program on selected date (if any event is on selected date) # #3)Groups : Allows user to see teams Group wise # #4)Teams : Allows user to see team details in Soccer  world cup 2010 # i)Details : Allows user to know the football history of the selected country "
        +"# ii)Fav. Team : Allows user to mark your favorite team as 'favorite Team' # iii)Write Text : Allows user to write text about the favorite team   # #  "
        +"5)Venues : Allows user to know venue details of Soccer  world cup 2010  # i)Host Country : Allows user to know about  host country (south Africa) #  # 6)Result : #  i)Winner Prediction : "
        +"Allows user to go On line and analyze winner # # ii)Live Score Card :  Allows user to check live status of running match # iii)Games Result:  Allows user to see score card of all played matches  # #  "
        +"7)Soccer Fun :  #  1)View & Download : Allow you to view and download the images after creating  profile  # ii)Upload History : Allows you to find the  uploaded  history  #  iii)Quiz : Allows user to take part in quiz #  "
        +"iv)Create Profile : Allows user to create profile it will ask you to enter your Name, Email ID, Password #  v)Upload Photos : Allows you to upload your image on the network and user can also save it in 'Gallery' # vi)Image Setting : "
        +"All/Self enables user to make his photo visible/invisible to others #  vii)Reset Password : Allows user to change the password of created profile #  viii)Sign In Option : Allows user to enter into the created profile after  verification  #  "
        +"ix)Set Background color : Allows you to set background color of the Application # # 8)Refresh : Allows you to find the refreshed schedule in case, there is any change  # # 9)History : #  "
        +"i)Match Record : Allows user to see all previous Record of Soccer world cups like Host Country,Winner, Finalists & Semi finalists # ii)Top Goals : Allows user to know the players who have achieved top goals in the tournament #  "
        +"iii)Top GoalKeepers : Allows user to know the top goal keepers according to  IIFHS (International Federation of Football History & Statistics) # # 10)World Clock : "
        +"Allows user to know the date and time of the 31 different cities of the world  # #  11)App Power! : Allows you to do various things like finding Updated & Upgraded Applications,"
        +"Downloading more/free Applications, Sharing of Applications with friends, Writing Reviews, Rating,Reporting a bug, giving feedback and Suggestions to improve the  Applications..."
        +"  # # 12)About : # i)About Product : Allows you to know the details of the Product # ii)About Company : Allows you to know the details of the company"
        ;
        // splitLabels is shared static state: paint clears it every frame and sets it again only
        // while drawing the help page.
        ScrollTextView.splitLabels = true;
        helpPage = new ScrollTextView();
        helpPage.setText(text, getWidth(), getHeight(), 0);
    }
    
    protected final void paint(Graphics g) {
        width = getWidth();
        height = getHeight();
        // The Help action sets the overlay height to 0, so every frame outside the help page
        // restores it to the font height.
        if (MenuOverlay.overlayHeight != font.getHeight() && screenState != 2) {
            MenuOverlay.setOverlayHeight(font.getHeight());
        }
        ScrollTextView.splitLabels = false;
        AppScreen.width = width = getWidth();
        AppScreen.height = height = getHeight();
        g.setFont(font);
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);
        // The grid is drawn first, then a title bar one font height plus 2 pixels tall is painted
        // over its top strip.
        if (screenState == 0) {
            if (mainMenu != null) {
                mainMenu.paint(g);
            }
            g.setColor(12063804);
            g.fillRect(0, 0, AppScreen.width, font.getHeight() + 2);
            AppScreen.drawSoftKeys(g, "Exit", "Select", null);
            g.setColor(16777215);
            g.drawString("SOCCER WORLD CUP 2010", AppScreen.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
        } else if (screenState == 1) {
             g.drawImage(null,width / 2, height/ 2, Graphics.HCENTER | Graphics.VCENTER);

            AppScreen.drawSoftKeys(g, "Back", null, null);
        } else if (screenState == 2) {
            // The header bar is painted before the help text, and drawHeader runs last so it sits
            // on top.
            g.setColor(12063804);
            g.fillRect(0, 0, AppScreen.width, font.getHeight());
            ScrollTextView.splitLabels = true;
            helpPage.drawText(g);
            AppScreen.drawSoftKeys(g, "Back", null, null);
            AppScreen.drawHeader(g);
        } else if (screenState == 5) {
        	settingsScreen.drawSettings(g);
        }
        // Called after every state's drawing, including states that drew nothing.
        AppScreen.endFrame();
    }

    /**
     * Each call creates a new Form and new Back/OK commands, so commandAction compares against the
     * latest instances. For types 0 and 2 the stored index is preselected; a non-numeric stored
     * value selects entry 0. Types -1, 0 and 2 show the List, and type 1 shows the Form with three
     * password fields.
     */
    public final void showSettings(int settingsType) {
        settingsMode = settingsType;
        String[] settingsMenu = new String[] {"Image setting", "Reset Password", "Sign in Option", "Set Background Color"};
        String[] privacyMenu = new String[] {"EveryOne", "MySelf"};
        String[] signInMenu = new String[] {"Manuallly", "Automatically"};
        settingsForm = new Form("Reset Password");
        backCommand = new Command("Back", Command.BACK, 0);
        okCommand = new Command("Ok", Command.OK, 5);
        submitItem = new StringItem("", "Submit", Item.BUTTON);
        submitItem.setLayout(Item.LAYOUT_CENTER);
        if (settingsType == -1) {
            optionList = new List("Settings", List.IMPLICIT, settingsMenu, null);
        }
        if (settingsType == 0) {
            optionList = new List("Image Privacy Setting", List.IMPLICIT, privacyMenu, null);
        }
        if (settingsType == 1) {
            oldPasswordField = new TextField("Old Password :", "", 50, TextField.ANY);
            newPasswordField = new TextField("New Password :", "", 50, TextField.ANY);
            verifyPasswordField = new TextField("Verify New Password:", "", 50, TextField.ANY);
            settingsForm.append(oldPasswordField);
            settingsForm.append(newPasswordField);
            settingsForm.append(verifyPasswordField);
        }
        if (settingsType == 2) {
            optionList = new List("Sign in Option", List.IMPLICIT, signInMenu, null);
        }
        int selectedIndex = 0;
        if (settingsType == 0) {
            if (serverImage == null) {
                loadServerImages();
            }
            String value = serverImage.readValue();
            try {
                selectedIndex = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                selectedIndex = 0;
            }
        }
        if (settingsType == 1 && serverImage1Cache == null) {
            loadServerImages();
        }
        if (settingsType == 2) {
            if (serverImage1Backup == null) {
                loadServerImages();
            }
            String value = serverImage1Backup.readValue();
            try {
                selectedIndex = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                selectedIndex = 0;
            }
        }
        // The guard skips preselection when the stored index is beyond the list, so a stored 5 on
        // a two-entry list leaves the default selection.
        if (optionList != null && selectedIndex < optionList.size()) {
            optionList.setSelectedIndex(selectedIndex, true);
        }
        settingsForm.addCommand(backCommand);
        settingsForm.addCommand(okCommand);
        if (optionList != null) {
            optionList.addCommand(backCommand);
        }
        if (optionList != null) {
            optionList.addCommand(okCommand);
        }
        // The Submit button with its default OK command is added even for list types, but only the
        // Form of type 1 is ever displayed.
        settingsForm.append(submitItem);
        submitItem.addCommand(okCommand);
        submitItem.setDefaultCommand(okCommand);
        submitItem.setItemCommandListener(this);
        if (settingsType == 0 || settingsType == -1 || settingsType == 2) {
            optionList.setCommandListener(this);
            AppMidlet.showScreen(optionList);
        } else {
            settingsForm.setCommandListener(this);
            AppMidlet.showScreen(settingsForm);
        }
    }

    /**
     * Pressing Submit follows the same path as the OK soft command.
     */
    public final void commandAction(Command command, Item item) {
        if (command == okCommand) {
            handleSelection();
        }
    }

    /**
     * Back leaves settings for midlet.screen with pendingScreen 14. A null command returns to the
     * main screen from the top list; from any other type it clears the form and rebuilds the top
     * list.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            handleSelection();
        } else if (command == backCommand) {
            AppScreen.pendingScreen = 14;
            AppMidlet.showScreen(midlet.screen);
        } else if (command == null) {
            if (settingsMode == -1) {
                AppMidlet.showScreen(AppMidlet.mainScreen);
            } else {
                settingsForm.deleteAll();
                showSettings(-1);
                AppMidlet.showScreen(settingsForm);
            }
        }
    }

    /**
     * Only the settings view reacts to key releases; every release still forces a repaint.
     */
    protected final void keyReleased(int keyCode) {
        if (screenState == 5) {
            settingsScreen.handleKey(keyCode);
        }
        repaintNow();
    }

    protected final void keyPressed(int keyCode) {
        // Default selection from menuData; in state 0 it is replaced by the grid's own selection.
        selectedItem = menuData.index;
        switch (keyCode) {
            // Key -7 steps back: settings returns to midlet.screen, help returns to the menu, and
            // the menu exits the app.
            case -7:
                if (screenState == 5) {
                    AppScreen.pendingScreen = 14;
                    AppMidlet.showScreen(midlet.screen);
                } else if (screenState != 0) {
                    ScrollTextView.splitLabels = false;
                    screenState = 0;
                } else if (screenState == 0) {
                    midlet.exit();
                }
                break;
            case -5:
            case -6:
           	case Canvas.KEY_NUM5:
                // Selection acts only when the overlay menu is neither open nor locked, or when
                // the device has no back key; otherwise the key goes to midlet.screen.back and the
                // method returns without forwarding or repainting.
                if ((!MenuOverlay.menuOpen && !MenuOverlay.menuLocked || !AppMidlet.hasBackKey)) {
                        if (screenState == 0) {
                        	if (mainMenu != null) {
                        		selectedItem = mainMenu.getSelectedIndex();
                        	}
                            // The target screen is reset and AppScreen.screenState set to 1 before
                            // any menu action runs.
                            midlet.screen.reset();
                            AppScreen.screenState = 1;
                            if (!MainCanvas.reverseKeys)  {
                            	selectedItem--;
                            }
                            
                            // Reached only when reverseKeys is false and the first icon is chosen;
                            // the index is clamped to 0 before validation opens.
                            if (selectedItem == -1) {
                            	selectedItem = 0;
                            	EngineMidlet.showValidation(this);
                            } else if (selectedItem == 0) {
                                midlet.screen.showMenu(matchSubmenu);
                                showCategory(selectedItem);
                            } else if (selectedItem == 1) {
                                String[] categoryMenu = new String[] { "Calendar" };
                                midlet.screen.showMenu(categoryMenu);
                                showCategory(selectedItem);
                            } else if (selectedItem == 2) {
                                String[] categoryMenu = new String[] { "Group" };
                                midlet.screen.showMenu(categoryMenu);
                                showCategory(selectedItem);
                            } else if (selectedItem == 3) {
                                // Example: the fourth icon gives index 3, so midlet.screen shows
                                // the two-entry teamsSubmenu and selectItem(3) is called.
                                midlet.screen.showMenu(teamsSubmenu);
                                showCategory(selectedItem);
                            } else if (selectedItem == 4) {
                                midlet.screen.showMenu(venueSubmenu);
                                showCategory(selectedItem);
                            } else if (selectedItem == 5) {
                                String[] categoryMenu = new String[] { "Result" };
                                midlet.screen.showMenu(categoryMenu);
                                showCategory(selectedItem);
                            } else if (selectedItem == 7) {
                                // Refresh reloads midlet.screen instead of showing a submenu.
                                midlet.screen.refresh();
                                showCategory(selectedItem);
                            } else if (selectedItem == 8) {
                                midlet.screen.showMenu(historySubmenu);
                                showCategory(selectedItem);
                            } else if (selectedItem == 9) {
              
                                String[] categoryMenu = new String[] { "World Clock" };
                                midlet.screen.showMenu(categoryMenu);
                                showCategory(selectedItem);
                            } else if (selectedItem == 10) {
                                AppMidlet.showExtras();

                            } else if (selectedItem == 11) {
                                midlet.openUrl(videoIndexUrl);
                            } else if (selectedItem == 12) {
                            	EngineMidlet.showAbout(this);
                            } else if (selectedItem == 13) {
                                // Help rebuilds the page, collapses the overlay to zero height and
                                // switches to state 2, which paint and later keys honour.
                                initAboutPage();
                                MenuOverlay.setOverlayHeight(0);
                                screenState = 2;
                            } else if (selectedItem == 6) {
                                String[] categoryMenu = new String[] { "Soccer Fun" };
                                midlet.screen.showMenu(categoryMenu);
                                showCategory(selectedItem);
                            } else if (selectedItem == 14) {
                                // The current menuHelper entry is selected before the app exits.
                                midlet.screen.menuHelper.list
                                        .select(midlet.screen.menuHelper.index);
                                midlet.exit();
                            }
                        }
                    // Ends the selection case so it does not fall through into the overlay toggle
                    // below.
                    break;
                } else {
                    midlet.screen.back();
                    return;
                }

            case -1:
            case -2:
                // Keys -1 and -2 open or close the overlay menu from any state.
                MenuOverlay.toggleMenu();
                break;

            default:
                break;
        }
        // After the switch the same key also goes to the active view. In state 0 the grid receives
        // the key that triggered a selection, and after -7 closes help the grid receives -7 as
        // well.
        if (screenState == 2) {
            helpPage.handleKey(keyCode);
        } else if (screenState == 5) {
            settingsScreen.handleKeyAction(keyCode);
        }
        if (screenState == 0)
            mainMenu.keyPressed(keyCode);

        repaintNow();
    }

    private void handleSelection() {
        int selectedIndex = 0;
        // With no list (password form) the index stays 0.
        if (optionList != null) {
            selectedIndex = optionList.getSelectedIndex();
        }
        // In the top list, entries 0 to 2 reuse their index as the settings type (privacy,
        // password, sign-in), and entry 3 switches this canvas to the settings view in state 5.
        if (settingsMode == -1) {
            if (selectedIndex != 3) {
                settingsForm.deleteAll();
                showSettings(selectedIndex);
            } else {
                screenState = 5;
                AppMidlet.showScreen(this);
            }
        } else if (settingsMode == 0) {
            selectedImageSetting = selectedIndex + "";
            if (selectedImageSetting.equals("0")) {
                imagePrivacyCode = "A";
                imagePrivacyLabel = "All";
            } else {
                imagePrivacyCode = "S";
                imagePrivacyLabel = "Self";
            }

            // The privacy choice is sent to the server through the profile URL.
            handleProfileAction(2);
        } else if (settingsMode == 1) {
            String oldPass = oldPasswordField.getString();
            String newPass = newPasswordField.getString();
            String verifyPass = verifyPasswordField.getString();

            // The instance is not kept; the next line reads the stored password through the static
            // AccountService.storedPassword.
            new AccountService(midlet, (byte) 0);
            // Example: old password correct with new "abc" and verify "abc" saves both and calls
            // the server. A wrong old password shows "Old Password Not Verified" whatever the new
            // fields hold, and a correct one with differing entries shows "New Password Not
            // Match".
            if (oldPass.equals(AccountService.storedPassword.getPassword()) && newPass.equals(verifyPass)) {
                newPassword = newPass;
                oldPassword = oldPass;
                handleProfileAction(1);
            } else if (!oldPass.equals(AccountService.storedPassword.getPassword())) {
                midlet.screen.showAlert("", "Old Password Not Verified", this);
            } else {
                midlet.screen.showAlert("", "New Password Not Match", this);
            }
            System.gc();
        } else if (settingsMode == 2) {
        	// The index is stored as text and read back by showSettings(2) to preselect the list.
        	serverImage1Backup.writeValue(selectedIndex + "");
            midlet.screen.showAlert("", "Sign in option changed", this);
        }
    }

    /**
     * callServer returns the literal "Error" on failure; any other result is shown as a URL, with
     * requestMode 4 after a password change and 5 after a privacy change.
     */
    private void handleProfileAction(int actionType) {
        midlet.screen.setBusy(false);
        if (actionType == 1) {
            String url = AccountService.callServer(loginUrl);
            if (!url.equals("Error")) {
                AppScreen.requestMode = 4;
                midlet.screen.showUrl(url);
            } else {
                midlet.screen.showAlert("", "Profile Not created! Create your profile", this);
            }
        } else if (actionType == 2) {
            String url = AccountService.callServer(profileUrl);
            if (!url.equals("Error")) {
                AppScreen.requestMode = 5;
                midlet.screen.showUrl(url);
            } else {
                midlet.screen.showAlert("", "Profile Not created! Create your profile", this);
            }
        }
    }

    private void showCategory(int categoryIndex) {
        midlet.screen.selectItem(categoryIndex);
    }

    /**
     * serviceRepaints blocks until the queued paint finishes, so the screen shows the new state
     * before the key handler returns.
     */
    private void repaintNow() {
        repaint();
        serviceRepaints();
    }
}
