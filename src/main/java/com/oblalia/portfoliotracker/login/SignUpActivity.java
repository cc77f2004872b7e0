/*
 * Collects name, email, password and mobile, and on the sign-up click hands them to VerifyOTP as
 * intent extras once none is blank. This screen makes no network call itself and stays on the back
 * stack under VerifyOTP.
 */
package com.oblalia.portfoliotracker.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.oblalia.portfoliotracker.R;

/**
 * Sign-up form. VerifyOTP checks the mobile number and then registers the user with these fields.
 */
public class SignUpActivity extends AppCompatActivity {
    EditText name, email, password, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        mobile = findViewById(R.id.mobile);

        findViewById(R.id.signUp).setOnClickListener(view -> {
            // Fields are checked in form order and only the first blank one is flagged. A field
            // holding only spaces counts as blank.
            for (EditText field : new EditText[]{name, email, password, mobile}) {
                if (field.getText().toString().trim().isEmpty()) {
                    field.setError("Required");
                    field.requestFocus();
                    return;
                }
            }
            // These extra keys are what VerifyOTP has to read. The password goes untrimmed and the
            // other three trimmed.
            startActivity(new Intent(this, VerifyOTP.class)
                    .putExtra("name", name.getText().toString().trim())
                    .putExtra("email", email.getText().toString().trim())
                    .putExtra("password", password.getText().toString())
                    .putExtra("mobile", mobile.getText().toString().trim()));
        });
    }
}
