/*
 * Runs the app against a local HTTP server loaded with one account, driving the image setting and
 * Reset Password, and checks both the alert text and what the record stores hold afterwards. Each
 * test starts its own server and app; storeProfile writes the profile record directly, without
 * going through the app.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import sportsapp.AccountServer;

/** Image setting and Reset Password, sent to the server stand-in through the proxy settings. */
public class AccountTest {

    private HttpServer server;

    @Before
    public void startTheServerAndTheApp() throws Exception {
        // The account line holds the same user and mail id that storeProfile writes, with the
        // password "secret".
        Path accounts = Files.createTempFile("accounts", ".txt");
        Files.write(accounts, "fan1 fan1@mail.example secret\n".getBytes());
        server = AccountServer.start(0, accounts.toString());
        // Points the JVM's HTTP proxy at the local server, so requests for whatever host the app's
        // URLs name reach it.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Phone.start(true);
        Phone.press(-4, -4, -4, -4, -4, -4);
    }

    @After
    public void stopTheServer() {
        server.stop(0);
    }

    private static void storeProfile(String password) {
        // ImageStore keeps only the store name, so no owning screen is needed.
        new ImageStore(null, "profile").writeValue("fan1~fan1@mail.example~" + password);
    }

    /**
     * Fills the old, new and verify fields in that order, submits with Ok, and returns the alert
     * text after dismissing it.
     */
    private static String resetPassword(String oldPassword, String newPassword, String verifyPassword) throws Exception {
        Phone.openSetting(1);
        Form form = Phone.waitFor(Form.class, 5);
        ((TextField) form.get(0)).setString(oldPassword);
        ((TextField) form.get(1)).setString(newPassword);
        ((TextField) form.get(2)).setString(verifyPassword);
        Phone.command("Ok");
        String reply = Phone.waitFor(Alert.class, 10).getString();
        Phone.command("OK");
        return reply;
    }

    @Test
    public void acceptedResetKeepsTheNewPasswordAndTheOldOneIsRefused() throws Exception {
        storeProfile("secret");
        // The reply keeps the server's trailing newline, since showUrl shows the body as read.
        assertEquals("Password changed\n", resetPassword("secret", "goal", "goal"));
        assertEquals("fan1~fan1@mail.example~goal", new ImageStore(null, "profile").readValue());
        // The second reset still passes the replaced password as the old one, and the refusal text
        // is checked.
        assertEquals("Old Password Not Verified", resetPassword("secret", "again", "again"));
    }

    @Test
    public void newPasswordsThatDifferAreRefused() throws Exception {
        storeProfile("secret");
        assertEquals("New Password Not Match", resetPassword("secret", "goal", "gaol"));
    }

    @Test
    public void serverRefusalKeepsNothing() throws Exception {
        storeProfile("other");
        // The stored password differs from the account's, so the 403 status and message come from
        // showUrl's non-200 branch, and keepRequest does not run.
        assertEquals("403 Forbidden", resetPassword("other", "goal", "goal"));
        assertEquals("fan1~fan1@mail.example~other", new ImageStore(null, "profile").readValue());
    }

    @Test
    public void imageSettingIsSentKeptAndPreselected() throws Exception {
        storeProfile("secret");
        Phone.openSetting(0);
        // Key -2 moves the highlight down to the second choice, index 1.
        Phone.press(-2);
        Phone.command("Ok");
        assertTrue(Phone.waitFor(Alert.class, 10).getString().contains("yourself only"));
        // keepRequest's image branch wrote the chosen index.
        assertEquals("1", new ImageStore(null, "serverimage").readValue());
        Phone.command("OK");
        Phone.openSetting(0);
        assertEquals(1, Phone.waitFor(List.class, 5).getSelectedIndex());
    }

    @Test
    public void withoutAProfileNothingIsSent() throws Exception {
        Phone.openSetting(0);
        Phone.command("Ok");
        assertEquals("Profile Not created! Create your profile", Phone.waitFor(Alert.class, 5).getString());
        // "Error" is readValue's marker for no stored value: nothing was written.
        assertEquals("Error", new ImageStore(null, "serverimage").readValue());
        // the refusal keeps the server's address: a profile stored since then is sent
        Phone.command("OK");
        storeProfile("secret");
        Phone.openSetting(0);
        Phone.command("Ok");
        assertEquals("Your images are seen by all\n", Phone.waitFor(Alert.class, 10).getString());
    }
}
