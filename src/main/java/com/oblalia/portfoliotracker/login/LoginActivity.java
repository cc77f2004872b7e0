/*
 * Decides at launch between sending a user that BaseApp already holds straight to CoinPortfolio
 * and showing the login form. A login click checks the two fields locally and posts them through
 * ApiClient. On a non-error answer it saves the returned user in BaseApp and then replaces this
 * screen with the portfolio. Any other answer, or a network failure, only shows a toast and leaves
 * the form in place.
 */
package com.oblalia.portfoliotracker.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.app.ApiClient;
import com.oblalia.portfoliotracker.app.BaseApp;
import com.oblalia.portfoliotracker.main.portfolio.CoinPortfolio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher screen. A signed-in user goes straight to the portfolio; anyone else gets the email and
 * password form, or the way to sign up.
 */
public class LoginActivity extends AppCompatActivity {
    EditText email, password;
    Button login, signUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView so a signed-in user never sees the form. finish drops this
        // screen from the back stack, and return skips the view wiring.
        if (BaseApp.baseApp.isUserLogin()) {
            startActivity(new Intent(this, CoinPortfolio.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        signUp = findViewById(R.id.signUp);

        login.setOnClickListener(view -> loginUser());
        signUp.setOnClickListener(view -> startActivity(new Intent(this, SignUpActivity.class)));
    }

    private void loginUser() {
        // Only the email is trimmed; the password is sent exactly as typed, spaces included.
        String emailText = email.getText().toString().trim();
        String passwordText = password.getText().toString();
        // Checks run in order and stop at the first empty field, which gets the error and the
        // focus. No request is made until both fields are filled.
        if (emailText.isEmpty()) {
            email.setError("Enter email");
            email.requestFocus();
            return;
        }
        if (passwordText.isEmpty()) {
            password.setError("Enter password");
            password.requestFocus();
            return;
        }
        ApiClient.getApiClients().loginUser(emailText, passwordText).enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                // A missing body, as on an HTTP error answer, and a body with error set both fall
                // through to the toast branch.
                if (response.body() != null && !response.body().isError()) {
                    // The user is saved before the portfolio starts, so the next launch takes the
                    // shortcut in onCreate.
                    BaseApp.baseApp.saveLoginInfo(response.body().getData());
                    startActivity(new Intent(LoginActivity.this, CoinPortfolio.class));
                    finish();
                } else {
                    // Shows the server's message when a body came back, otherwise the fixed text
                    // "Failed".
                    Toast.makeText(LoginActivity.this, response.body() != null ? response.body().getMessage() : "Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                // The message is appended with no space, so a message of "timeout" shows
                // "Failuretimeout".
                Toast.makeText(LoginActivity.this, "Failure" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
