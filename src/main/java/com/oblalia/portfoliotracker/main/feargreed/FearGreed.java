/*
 * Loads the Fear & Greed index through the separate fear-greed API client each time the screen is
 * created, and writes the first entry's value and classification into two text views. There is no
 * retry or refresh. On a missing or empty answer, or on a failed call, the views keep their layout
 * text and a toast is shown.
 */
package com.oblalia.portfoliotracker.main.feargreed;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.app.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the current crypto Fear & Greed index: its value and its classification.
 */
public class FearGreed extends AppCompatActivity {
    TextView value, classification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fear_greed);
        value = findViewById(R.id.fearGreedValue);
        classification = findViewById(R.id.fearGreedClassification);

        // The request starts only after both views are found, because the callback writes to them.
        ApiClient.getApiClientsFearGreed().getFearGreedIndex().enqueue(new Callback<FearGreedResponse>() {
            @Override
            public void onResponse(Call<FearGreedResponse> call, Response<FearGreedResponse> response) {
                // Null body, null list and empty list are checked in that order, so get(0) below
                // cannot fail.
                if (response.body() != null && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    // Only the first entry is shown; any further entries are ignored.
                    value.setText(response.body().getData().get(0).getValue());
                    classification.setText(response.body().getData().get(0).getValue_classification());
                } else {
                    Toast.makeText(FearGreed.this, "Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FearGreedResponse> call, Throwable t) {
                // The message is appended with no space after "Failure".
                Toast.makeText(FearGreed.this, "Failure" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
