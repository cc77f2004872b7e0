/*
 * Stand-in for Firebase Authentication (not served here; a sign-in service is not rebuilt), with only
 * the members the app calls. See README.md.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Succeeds only for the code that PhoneAuthProvider sent for the credential's verification id. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String sent = PhoneAuthProvider.sentCode(credential.verificationId);
        if (sent != null && sent.equals(credential.getSmsCode())) {
            return Tasks.forResult(new AuthResult() {
            });
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                "ERROR_INVALID_VERIFICATION_CODE", "The verification code is invalid."));
    }
}
