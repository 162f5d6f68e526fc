/*
 * Robolectric tests drive the login screen against the local test server. Most tests fill the
 * username and password fields through logIn and click the login button. Because the answer
 * arrives off the main thread, they then wait with idleUntil for a started screen or a toast. Each
 * test then checks what the server received and what SessionManager stored. One test skips the
 * form, because a saved user id alone sends the screen straight on.
 */
package in.talvivio.bolt;

import android.content.Intent;
import android.widget.EditText;

import in.talvivio.bolt.activity.BoltLoginActivity;
import in.talvivio.bolt.managers.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher logs in against the server and opens the main screen. */
public class LoginTest extends ServerTest {

    /**
     * Fills both fields of a fully set-up login screen and clicks login. The activity is returned
     * so callers can read its shadow, its strings and its session.
     */
    private BoltLoginActivity logIn(String username, String password) {
        BoltLoginActivity activity = Robolectric.buildActivity(BoltLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_loginUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.edt_loginPassword)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginSavesTheSessionAndOpensTheMainScreenFirstTime() throws Exception {
        BoltLoginActivity activity = logIn("demo@bolt.example", "demo123");
        // Peeking leaves the queued intent in place, so getNextStartedActivity below still returns
        // it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("in.talvivio.bolt.activity.BoltMainActivity", main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("FIRST_TIME", false));
        String form = request("POST", "/session").getBody().clone().readUtf8();
        assertTrue(form, form.contains("email=demo%40bolt.example") && form.contains("password=demo123"));
        SessionManager session = SessionManager.getInstance(activity);
        assertEquals("1", session.getUserId());
        assertEquals("Demo Fleet", session.getName());
        assertEquals("demo123", session.getPassword());
        assertTrue(session.getLoginCookie().startsWith("JSESSIONID="));
    }

    @Test
    public void aSavedSessionGoesStraightToTheMainScreen() {
        // A non-empty stored user id is enough: setup alone starts the main screen and finishes
        // the login screen, with no click.
        SessionManager.getInstance(app).saveUserId("1");
        BoltLoginActivity activity = Robolectric.buildActivity(BoltLoginActivity.class).setup().get();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("in.talvivio.bolt.activity.BoltMainActivity", main.getComponent().getClassName());
        // The default passed here is true, so the assertion fails unless the screen really sets
        // FIRST_TIME to false.
        assertFalse(main.getBooleanExtra("FIRST_TIME", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyFieldIsToldAndNothingIsSent() throws Exception {
        // The empty password is tried first and then the empty username, and each shows its own
        // toast.
        BoltLoginActivity activity = logIn("demo@bolt.example", "");
        assertEquals(activity.getString(R.string.toast_enter_password), ShadowToast.getTextOfLatestToast());
        logIn("", "demo123");
        assertEquals(activity.getString(R.string.toast_enter_username), ShadowToast.getTextOfLatestToast());
        // The pause gives a stray background request time to reach the server before the test
        // checks that none arrived.
        Thread.sleep(200);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void aRefusedLoginIsToldAndSavesNothing() throws Exception {
        BoltLoginActivity activity = logIn("demo@bolt.example", "wrong");
        String refused = activity.getString(R.string.toast_wrong_credentials);
        idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty user id means the refused login stored nothing.
        assertEquals("", SessionManager.getInstance(activity).getUserId());
    }

    @Test
    public void noServerIsToldAsNoNetwork() throws Exception {
        // With no server listening, the failed connection is reported as having no internet, not
        // as wrong credentials.
        server.shutdown();
        BoltLoginActivity activity = logIn("demo@bolt.example", "demo123");
        String offline = activity.getString(R.string.toast_no_internet_login);
        idleUntil(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
