/*
 * Confirms a phone number with a one-time code and then registers the user on the app's server.
 * onCreate asks PhoneAuthProvider to send a code to the "mobile" extra. onCodeSent keeps the
 * verification id and starts a 30-second resend cooldown. A typed or auto-read code is paired with
 * that id and signed in through FirebaseAuth. A successful sign-in triggers signUp, which posts
 * the name, email, password and mobile extras and opens LoginActivity when the server reports no
 * error. mVerificationId links sending to checking: a code can only be checked after onCodeSent
 * has set it.
 */
package com.oblalia.portfoliotracker.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.app.ApiClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyOTP extends AppCompatActivity implements View.OnClickListener {
    private Button next;
    private EditText otp;
    private TextView resendOtp;

    private FirebaseAuth mAuth;
    /**
     * Set only by onCodeSent and null until the first code has been sent; each later onCodeSent
     * call replaces it with the newest id.
     */
    private String mVerificationId;
    /**
     * Kept so startResendTimer can cancel a running countdown before it starts another.
     */
    private CountDownTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        prepareViews();
        mAuth = FirebaseAuth.getInstance();
        // The number comes from the launching intent's "mobile" extra; resend and signUp read the
        // same extra again.
        sendVerificationCode(getIntent().getStringExtra("mobile"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                String code = otp.getText().toString().trim();
                // Codes shorter than six characters after trimming are rejected before any network
                // call: "12345" shows the field error and "123456" goes on. Longer input passes
                // this check and is left for Firebase to judge.
                if (code.isEmpty() || code.length() < 6) {
                    otp.setError("Enter valid code");
                    otp.requestFocus();
                    return;
                }
                verifyVerificationCode(code);
                break;
            case R.id.resendOtp:
                // The label also serves as the cooldown state: the timer's onFinish sets it to
                // "Resend OTP" and every tick overwrites it, so taps during "Please Wait n" do
                // nothing.
                if (resendOtp.getText().toString().equals("Resend OTP")) {
                    sendVerificationCode(getIntent().getStringExtra("mobile"));
                    // onCodeSent starts the timer again for the new code; startResendTimer cancels
                    // the older countdown, so only one runs.
                    startResendTimer();
                }
                break;
        }
    }

    private void prepareViews() {
        otp = findViewById(R.id.otp);
        next = findViewById(R.id.next);
        resendOtp = findViewById(R.id.resendOtp);
    }

    private void sendVerificationCode(String mobile) {
        // The 60-second timeout bounds automatic code detection. Passing this activity ties the
        // callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(mobile,
                60,
                TimeUnit.SECONDS,
                this,
                mCallbacks);

    }

    /**
     * Receives the outcome of every verifyPhoneNumber call made by this activity.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks
            mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // A credential can arrive without an SMS code, for example on instant verification.
            // Then getSmsCode is null and the credential itself is used to sign in.
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                // An auto-read code takes the same path as a typed one, so it also needs
                // mVerificationId from onCodeSent.
                otp.setText(code);
                verifyVerificationCode(code);
            } else {
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // A failure only shows Firebase's message and starts no retry; the user can resend
            // once the label allows it.
            Toast.makeText(VerifyOTP.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            // s is the verification id; getCredential later pairs it with the entered code.
            mVerificationId = s;
            startResendTimer();
        }
    };

    private void verifyVerificationCode(String code) {
        // Without an id no code has been sent yet, so the input is flagged instead of signing in.
        if (mVerificationId != null) {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
            signInWithPhoneAuthCredential(credential);
        } else {
            otp.setError("Enter valid code");
            otp.requestFocus();
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Because the listener is scoped to this activity, it is removed when the activity stops.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            signUp();
                        } else {
                            String message = "Something is wrong, we will fix it soon...";
                            // Only an invalid-credentials error, such as a mistyped code, gets its
                            // own message; any other exception gets the general text.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                message = "Invalid code entered...";
                            }
                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
                            // The empty listener only adds a Dismiss button; tapping a Snackbar
                            // action closes the bar.
                            snackbar.setAction("Dismiss", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            snackbar.show();
                        }
                    }
                });
    }

    private void startResendTimer() {
        // The cooldown is 30 seconds, updated once per second. Integer division floors the
        // seconds, so 29 850 ms left shows "Please Wait 29". A running countdown is replaced.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                resendOtp.setText("Please Wait " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                resendOtp.setText("Resend OTP");
            }
        }.start();
    }

    private void registerUser(String name, String email, String password, String mobileNumber) {
        ApiClient.getApiClients().registerUser(name, email, password, mobileNumber
        ).enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                Toast.makeText(VerifyOTP.this, "Successfully Registered", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(VerifyOTP.this, LoginActivity.class).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                Toast.makeText(VerifyOTP.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Runs after a successful Firebase sign-in. It reads the four registration values from the
     * launching intent and posts them, while the button reads "Please Wait..." and stays disabled
     * until the call returns.
     */
    public void signUp() {
        String fullName = getIntent().getStringExtra("name");
        String email = getIntent().getStringExtra("email");
        String password = getIntent().getStringExtra("password");
        String mobileNumber = getIntent().getStringExtra("mobile");
        next.setText("Please Wait...");
        next.setEnabled(false);
        // Block touches while the registration request is running
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ApiClient.getApiClients().registerUser(fullName, email, password, mobileNumber
        ).enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                // Success needs a parsed body whose isError is false. A null body, as Retrofit
                // gives for a non-2xx response, counts as failure.
                if (response.body() != null && !response.body().isError()) {

                    // Every outcome clears the touch block and re-enables the button; otherwise
                    // the flag set above would leave the screen unresponsive.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    next.setText("Done");
                    next.setEnabled(true);
                    Toast.makeText(VerifyOTP.this, "Successfully Registered", Toast.LENGTH_SHORT).show();
                    // finish drops this screen from the back stack once LoginActivity is started.
                    startActivity(new Intent(VerifyOTP.this, LoginActivity.class).
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                } else {
                    Toast.makeText(VerifyOTP.this, "Failed", Toast.LENGTH_SHORT).show();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    next.setText("Done");
                    next.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                // Transport failures, such as no network, take the same reset path as an error
                // reported by the server.
                Toast.makeText(VerifyOTP.this, "Failed", Toast.LENGTH_SHORT).show();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                next.setText("Done");
                next.setEnabled(true);
            }
        });
    }


}
