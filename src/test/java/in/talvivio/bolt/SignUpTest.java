/*
 * Drives sign-up through Robolectric against a recording server: the login screen's link opens the
 * first sign-up screen, the filled form is submitted, and the OTP screen it starts is opened from
 * the intent it was given. Tests then type, click, let the main looper run, and check the requests
 * the server recorded, the latest toast and the activity started next. The helpers build on each
 * other: otpScreen calls openFromLogin, and otpScreen returns only once the first screen has
 * started its successor.
 */
package in.talvivio.bolt;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import in.talvivio.bolt.activity.BoltLoginActivity;
import in.talvivio.bolt.activity.BoltSignUpOneActivity;
import in.talvivio.bolt.activity.BoltSignupTwoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42: sign-up from the login screen: the user check sends an OTP, a matching OTP registers. */
public class SignUpTest extends ServerTest {

    /**
     * The cast needs the id to name an EditText on that activity; any other view fails the test
     * with a ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling after each click also lets work the click posted run, so a toast checked right after
     * is this click's and not the previous one's.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // ButterKnife takes the next click only after this one's runnable ran
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first sign-up screen as the login screen's link opens it. */
    private BoltSignUpOneActivity openFromLogin() {
        // The login screen is opened with no intent; the link's click is only recorded on its
        // shadow, and the sign-up screen is built from that recorded intent so its extras are the
        // app's own.
        BoltLoginActivity login = open(BoltLoginActivity.class, null);
        login.findViewById(R.id.txt_signUp).performClick();
        return open(BoltSignUpOneActivity.class, shadowOf(login).getNextStartedActivity());
    }

    /** Fills the first screen, submits it and opens the OTP screen it starts. */
    private BoltSignupTwoActivity otpScreen() throws Exception {
        BoltSignUpOneActivity first = openFromLogin();
        // Ten digits, inside the accepted range.
        type(first, R.id.edt_SignUpUsername, "9876543210");
        type(first, R.id.edt_signupPassword, "secret1");
        type(first, R.id.edt_signupConfirmPassword, "secret1");
        click(first, R.id.btn_signup);
        // The user check runs in the background; peek leaves the intent in place so openStarted
        // can still take it.
        idleUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        return openStarted(first, BoltSignupTwoActivity.class);
    }

    @Test
    public void signUpSendsTheOtpAndAMatchingOtpRegistersAndOpensTheLogin() throws Exception {
        BoltSignupTwoActivity second = otpScreen();
        // The country code is read from the intent, so the expected paths follow whatever the
        // first screen passed on.
        String countryCode = second.getIntent().getStringExtra("countryCode");
        assertTrue(request("GET", "/access/" + countryCode + "/9876543210/Bolt") != null);
        // The test expects the OTP from the check's answer to reach the second screen through the
        // intent.
        assertEquals("4821", second.getIntent().getStringExtra("otpReceived"));

        type(second, R.id.edt_signupOtp, "4821");
        click(second, R.id.btn_verifyOtp);
        idleUntil(() -> shadowOf(second).peekNextStartedActivity() != null);
        // Unlike peek, getNextStartedActivity consumes the recorded intent.
        assertEquals(BoltLoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        String body = request("POST", "/register").getBody().readUtf8();
        // Checking substrings keeps the test independent of key order and of any other fields in
        // the body.
        assertTrue(body, body.contains("\"userName\":\"9876543210\"") && body.contains("\"password\":\"secret1\"")
                && body.contains("\"countryCode\":\"" + countryCode + "\""));
        assertEquals(second.getString(R.string.toast_registration_success), ShadowToast.getTextOfLatestToast());
    }

    // the OTP to match is the one the server sent last: a wrong one, or one replaced by a resend, registers nothing
    @Test
    public void onlyTheLastSentOtpRegisters() throws Exception {
        BoltSignupTwoActivity second = otpScreen();
        // The mismatch toast is checked without waiting, so the comparison must happen on the main
        // thread with no request.
        type(second, R.id.edt_signupOtp, "1234");
        click(second, R.id.btn_verifyOtp);
        assertEquals(second.getString(R.string.toast_otp_mismatch), ShadowToast.getTextOfLatestToast());

        click(second, R.id.text_resendOtp);
        String resent = second.getString(R.string.toast_otp_resent);
        // The resent toast comes only after the server answers, so the test waits for it before
        // checking the request.
        idleUntil(() -> resent.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(request("GET", "/sendOTP/" + second.getIntent().getStringExtra("countryCode") + "/9876543210/Bolt") != null);
        type(second, R.id.edt_signupOtp, "4821");
        click(second, R.id.btn_verifyOtp);
        // The OTP valid before the resend is now refused, and no register request is recorded.
        assertEquals(second.getString(R.string.toast_otp_mismatch), ShadowToast.getTextOfLatestToast());
        assertNull(request("POST", "/register"));

        // The resend's answer is expected to carry this code.
        type(second, R.id.edt_signupOtp, "7315");
        click(second, R.id.btn_verifyOtp);
        idleUntil(() -> request("POST", "/register") != null);
    }

    // a number outside 10-13 digits or unequal passwords are told, and nothing is sent
    @Test
    public void aShortNumberOrUnequalPasswordsSendNothing() throws Exception {
        BoltSignUpOneActivity first = openFromLogin();
        // Five digits, below the accepted range.
        type(first, R.id.edt_SignUpUsername, "98765");
        type(first, R.id.edt_signupPassword, "secret1");
        type(first, R.id.edt_signupConfirmPassword, "secret1");
        click(first, R.id.btn_signup);
        assertEquals(first.getString(R.string.toast_check_username), ShadowToast.getTextOfLatestToast());

        type(first, R.id.edt_SignUpUsername, "9876543210");
        // The number is now valid and the password stays secret1, so only the password check can
        // fail.
        type(first, R.id.edt_signupConfirmPassword, "secret2");
        click(first, R.id.btn_signup);
        assertEquals(first.getString(R.string.toast_passwordNotMatch), ShadowToast.getTextOfLatestToast());
        // The pause gives any background request time to reach the server; an empty list checked
        // at once would prove nothing.
        Thread.sleep(200);
        assertTrue(server.requests().isEmpty());
    }

    // a number already registered (no OTP sent) is told and leads back to the login screen
    @Test
    public void anExistingUserIsSentToTheLogin() throws Exception {
        // An access answer whose data is empty is what this test uses for a number that already
        // exists.
        answer("GET/access.json", "{\"status\":\"success\",\"data\":\"\"}");
        BoltSignUpOneActivity first = openFromLogin();
        type(first, R.id.edt_SignUpUsername, "9876543210");
        type(first, R.id.edt_signupPassword, "secret1");
        type(first, R.id.edt_signupConfirmPassword, "secret1");
        click(first, R.id.btn_signup);
        idleUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(BoltLoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertEquals(first.getString(R.string.toast_user_already_exist), ShadowToast.getTextOfLatestToast());
    }
}
