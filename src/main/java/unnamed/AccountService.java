package unnamed;

/**
 * The stored user profile, a record "userId~mailId~password" in the store "profile", and the
 * server URLs filled from it. Creating the profile is not part of this program.
 */
final class AccountService {

    /** The service that last read the profile. */
    static AccountService storedPassword;

    /** userId, mailId and password; null while no profile is stored. */
    private String[] profile;

    AccountService(AppMidlet midlet, byte mode) {
        if (mode == 0) {
            String value = new ImageStore(midlet.screen, "profile").readValue();
            profile = value.equals("Error") ? null : StringUtils.split(value, "~");
            storedPassword = this;
        }
    }

    /** The stored password, "" when no profile is stored. */
    final String getPassword() {
        return profile == null ? "" : profile[2];
    }

    /**
     * Sets each parameter of the URL by its name, whatever value it held before, or gives "Error"
     * when no profile is stored.
     */
    static String callServer(String url) {
        String[] profile = new AccountService(AppMidlet.mainScreen.midlet, (byte) 0).profile;
        if (profile == null) {
            return "Error";
        }
        int query = url.indexOf('?');
        String[] params = StringUtils.split(url.substring(query + 1), "&");
        StringBuffer filled = new StringBuffer(url.substring(0, query + 1));
        for (int i = 0; i < params.length; i++) {
            String name = params[i].substring(0, params[i].indexOf('='));
            String value = params[i].substring(name.length() + 1);
            if (name.equals("UsrId") || name.equals("UserId")) {
                value = profile[0];
            } else if (name.equals("UsrMailId")) {
                value = profile[1];
            } else if (name.equals("oldPwd")) {
                value = MainCanvas.oldPassword;
            } else if (name.equals("newPwd")) {
                value = MainCanvas.newPassword;
            } else if (name.equals("CAttr")) {
                value = MainCanvas.imagePrivacyCode;
            }
            filled.append(i == 0 ? "" : "&").append(name).append('=').append(value);
        }
        return filled.toString();
    }
}
