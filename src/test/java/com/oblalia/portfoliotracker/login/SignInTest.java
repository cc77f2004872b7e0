/*
 * Drives the sign-in, sign-up, code verification and logout screens under Robolectric, then checks
 * both what the UI shows and what the backend holds. Each screen is started and then followed
 * through the intent it launches, so the helpers rely on consuming those intents in order. Sign-up
 * reads the verification code from the "PhoneAuthProvider" log and types either that code or a
 * wrong one into VerifyOTP. Results are cross-checked with direct api calls to user/login.php, and
 * the shared BaseApp.baseApp tells whether a user is held as logged in.
 */
package com.oblalia.portfoliotracker.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthProvider;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.ServerTestBase;
import com.oblalia.portfoliotracker.app.BaseApp;
import com.oblalia.portfoliotracker.main.portfolio.CoinPortfolio;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTestBase {

    /**
     * Fills the login form and taps the button without waiting. The request may finish after this
     * returns, so callers must wait for any toast or login state themselves. It returns the
     * activity so that field errors can be read.
     */
    private static LoginActivity login(String email, String password) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    /** Sign-up form -> VerifyOTP, with the code the stand-in sent typed in. */
    private static VerifyOTP signUp(String email, String mobile, boolean rightCode) throws Exception {
        // The sign-up screen is reached through the login screen's button, and the started intent
        // is followed to get the live SignUpActivity.
        start(LoginActivity.class).findViewById(R.id.signUp).performClick();
        SignUpActivity form = follow(nextStarted());
        // values and ids are parallel arrays: values[i] goes into the field ids[i], so adding a
        // field means adding to both at the same index.
        String[] values = {"Asha", email, "secret", mobile};
        int[] ids = {R.id.name, R.id.email, R.id.password, R.id.mobile};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        form.findViewById(R.id.signUp).performClick();
        // Submitting the form is expected to start VerifyOTP for the entered mobile.
        VerifyOTP verify = follow(nextStarted());
        // Waits for one of two outcomes: a code logged under the tag when one is sent, or a toast
        // when the form or number is refused. Without the toast branch, a refused number would
        // keep this wait from ever ending.
        await(() -> !ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // When no code was logged because the number was refused, nothing is typed and VerifyOTP
        // is returned untouched.
        if (!sms.isEmpty()) {
            // The regex keeps only the six digits at the end of the last logged message, so "...
            // 482913" gives "482913". Taking the last entry skips any older code logged earlier in
            // the same test.
            String code = sms.get(sms.size() - 1).msg.replaceAll(".*(\\d{6})$", "$1");
            ((EditText) verify.findViewById(R.id.otp)).setText(rightCode ? code : code.equals("000000") ? "111111" : "000000");
            verify.findViewById(R.id.next).performClick();
        }
        return verify;
    }

    @Test
    public void openingTheAppSignedInSkipsTheForm() {
        // With a user already signed in, the login screen must forward to CoinPortfolio and finish
        // itself, so Back does not return to the form.
        signIn();
        LoginActivity activity = start(LoginActivity.class);
        assertEquals(CoinPortfolio.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logInOpensThePortfolioAndKeepsTheUser() {
        // register returns the backend's JSON, where data.id is the new user's id; it is later
        // compared with the id the app stores after login.
        int id = register("ravi@example.com", "pw1").getAsJsonObject("data").get("id").getAsInt();
        login("ravi@example.com", "pw1");
        // Login completes asynchronously, so the stored user is read only after the app reports a
        // logged-in user.
        await(() -> BaseApp.baseApp.isUserLogin());
        assertEquals(id, BaseApp.baseApp.getLogInUserInfo().getId());
        assertEquals("ravi@example.com", BaseApp.baseApp.getLogInUserInfo().getEmail());
        assertEquals(CoinPortfolio.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOrEmptyFieldDoesNotLogIn() {
        register("mina@example.com", "right");
        login("mina@example.com", "wrong");
        // A wrong password reaches the backend and comes back as a toast, hence the wait.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());

        // An empty password is caught on the form itself: the field gets an error, no user is
        // stored and no screen is started.
        LoginActivity empty = login("mina@example.com", "");
        assertEquals("Enter password", ((EditText) empty.findViewById(R.id.password)).getError().toString());
        assertFalse(BaseApp.baseApp.isUserLogin());
        assertNull(nextStarted());
    }

    @Test
    public void registerWithTheSentCodeThenLogIn() throws Exception {
        // Passing true types the code taken from the log, so registration should go through.
        VerifyOTP verify = signUp("new@example.com", "+919812345678", true);
        await(() -> "Successfully Registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(verify.isFinishing());
        // Confirms the account exists by logging in directly against the backend; "error" false
        // means the credentials were accepted.
        assertFalse(api("user/login.php", "email", "new@example.com", "password", "secret").get("error").getAsBoolean());
    }

    @Test
    public void wrongCodeRegistersNobody() throws Exception {
        VerifyOTP verify = signUp("late@example.com", "+919812345678", false);
        // A wrong code is reported in a Snackbar on VerifyOTP rather than in a toast.
        await(() -> verify.findViewById(R.id.snackbar_text) != null);
        assertEquals("Invalid code entered...", ((TextView) verify.findViewById(R.id.snackbar_text)).getText().toString());
        // The same direct login must now fail, which shows no account was created.
        assertTrue(api("user/login.php", "email", "late@example.com", "password", "secret").get("error").getAsBoolean());
    }

    /** Instant verification delivers a credential with no code; it goes to sign-in, which the stand-in refuses. */
    @Test
    public void anInstantCredentialIsSignedInWith() throws Exception {
        VerifyOTP verify = Robolectric.buildActivity(VerifyOTP.class, new Intent(RuntimeEnvironment.getApplication(), VerifyOTP.class)
                .putExtra("mobile", "+919812345678")).setup().get();
        // The callbacks object is private in VerifyOTP and is reached by reflection under the name
        // "mCallbacks". Renaming that field makes this test fail with NoSuchFieldException.
        java.lang.reflect.Field callbacks = VerifyOTP.class.getDeclaredField("mCallbacks");
        callbacks.setAccessible(true);
        ((PhoneAuthProvider.OnVerificationStateChangedCallbacks) callbacks.get(verify))
                .onVerificationCompleted(PhoneAuthProvider.getCredential("instant", null));
        // The outcome appears as a Snackbar on the same screen.
        await(() -> verify.findViewById(R.id.snackbar_text) != null);
    }

    @Test
    public void secondRegistrationOfAnEmailFails() throws Exception {
        // The email is already taken before the form is submitted, so the final registration step
        // is expected to report "Failed".
        register("taken@example.com", "x");
        signUp("taken@example.com", "+919812345678", true);
        await(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, no further screen is started.
        assertNull(nextStarted());
    }

    @Test
    public void malformedMobileOrEmptyFieldIsRefused() throws Exception {
        // "98123" lacks the leading "+" and country code, so the number is refused with a toast
        // naming E.164, and no code is logged.
        signUp("nine@example.com", "98123", true);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("E.164"));
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty());

        start(LoginActivity.class).findViewById(R.id.signUp).performClick();
        SignUpActivity form = follow(nextStarted());
        // Submitting an empty form flags the name field with an error and starts nothing.
        form.findViewById(R.id.signUp).performClick();
        assertEquals("Required", ((EditText) form.findViewById(R.id.name)).getError().toString());
        assertNull(nextStarted());
    }

    @Test
    public void logoutReturnsToTheLoginForm() {
        signIn();
        CoinPortfolio portfolio = start(CoinPortfolio.class);
        // The logout item is clicked through the Robolectric shadow, as if it were picked from the
        // options menu.
        shadowOf(portfolio).clickMenuItem(R.id.logout);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flag is tested with a bit mask because other flags may be set on the same intent.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(BaseApp.baseApp.isUserLogin());
        assertTrue(portfolio.isFinishing());
    }
}
