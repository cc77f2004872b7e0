/*
 * Lists the logged-in user's price alerts and sends add and update requests for them. onCreate
 * asks for the alerts of the user's id, and the add button opens AddPriceAlertActivity, which
 * calls back into addPriceAlert or updatePriceAlert through the static instance. Every request
 * uses Retrofit's enqueue, so results arrive later on callbacks. The adapter is built only once,
 * from the first successful list reply or add reply, whichever comes first.
 */
package com.oblalia.portfoliotracker.priceAlert;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.app.ApiClient;
import com.oblalia.portfoliotracker.app.BaseApp;
import com.oblalia.portfoliotracker.priceAlert.model.AddPriceAlertResponse;
import com.oblalia.portfoliotracker.priceAlert.model.PriceAlertModel;
import com.oblalia.portfoliotracker.priceAlert.model.PriceAlertResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceAlertActivity extends AppCompatActivity {

    PriceAlertAdapter priceAlertAdapter;
    RecyclerView recyclerView;
    /**
     * Handed to the adapter when it is built, and replaced rather than changed afterwards.
     */
    ArrayList<PriceAlertModel> priceAlertModelArrayList;
    Button addPriceAlertBtn;
    /**
     * Lets AddPriceAlertActivity reach this screen. It is set in onResume and cleared in onDestroy.
     */
    public static PriceAlertActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_alert);

        prepareViews();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        getAdminPriceAlerts();
        getWazirXMarketPrice();

        addPriceAlertBtn.setOnClickListener(v -> {
            Intent intent = new Intent(PriceAlertActivity.this, AddPriceAlertActivity.class);
            startActivity(intent);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on resume and kept while paused, so it stays reachable while AddPriceAlertActivity
        // is on top.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, calls made from AddPriceAlertActivity find null.
        instance = null;
    }

    private void getAdminPriceAlerts() {

        // The alerts are asked for by the logged-in user's id, as a string.
        Call<PriceAlertResponse> call = ApiClient.getApiClients().getPriceAlert(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));

        call.enqueue(
                new Callback<PriceAlertResponse>() {
                    @Override
                    public void onResponse(
                            Call<PriceAlertResponse> call, Response<PriceAlertResponse> response) {


                        // A response with isError() false is expected to carry the alert list in
                        // getData(). An error status has no body and is shown as a failure.
                        if (response.body() != null && !response.body().isError()) {

                            // When an adapter already exists the reply is dropped, so the list is
                            // filled only once per activity instance.
                            if (priceAlertAdapter != null) {
                                System.out.println("INSIDE IF");

                            } else {
                                System.out.println("INSIDE ELSE");

                                priceAlertModelArrayList = response.body().getData();


                                priceAlertAdapter = new PriceAlertAdapter(priceAlertModelArrayList);
                                recyclerView.setAdapter(priceAlertAdapter);
                            }

                        } else {

                            // Appends the HTTP status message directly, with no separator.
                            Toast.makeText(PriceAlertActivity.this, "Fail" + response.message(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PriceAlertResponse> call, Throwable t) {
                        Toast.makeText(PriceAlertActivity.this, "Failure" + t.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * The arguments go to the API call in the same order. AddPriceAlertActivity passes "none" as
     * other and "0" as active_alert.
     */
    public void addPriceAlert(String market, String currency, String coin_name, String target_high,
                              String target_low, String active_alert, String active_notification,
                              String active_alarm, String other, String admin_id) {

        Call<AddPriceAlertResponse> call = ApiClient.getApiClients().addPriceAlert(market,currency,coin_name,target_high,target_low,active_alert,active_notification,active_alarm,other,admin_id);

        call.enqueue(
                new Callback<AddPriceAlertResponse>() {
                    @Override
                    public void onResponse(
                            Call<AddPriceAlertResponse> call, Response<AddPriceAlertResponse> response) {

                        if (response.body() != null && !response.body().isError()) {

                            // If the adapter already exists, the new alert is not added to the
                            // list on screen. If it is still null, the list starts with just this
                            // alert.
                            if (priceAlertAdapter != null) {
                                System.out.println("INSIDE IF");

                            } else {

                                System.out.println("INSIDE ELSE");

                                priceAlertModelArrayList = new ArrayList<>();
                                priceAlertModelArrayList.add(response.body().getData());

                                priceAlertAdapter = new PriceAlertAdapter(priceAlertModelArrayList);
                                recyclerView.setAdapter(priceAlertAdapter);
                            }

                        } else {
                            Toast.makeText(PriceAlertActivity.this, "Fail", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddPriceAlertResponse> call, Throwable t) {
                        Toast.makeText(PriceAlertActivity.this, "Failure" + t.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Sends the flag update. Neither callback reads the reply, so nothing on screen changes either
     * way.
     */
    public void updatePriceAlert(int id,
                                  String active_alert,
                                  String active_notification, String active_alarm) {

        ApiClient.getApiClients().updatePriceAlert(id,active_alert,active_notification,active_alarm).enqueue(new Callback<AddPriceAlertResponse>() {
            @Override
            public void onResponse(Call<AddPriceAlertResponse> call, Response<AddPriceAlertResponse> response) {

            }

            @Override
            public void onFailure(Call<AddPriceAlertResponse> call, Throwable t) {

            }
        });

    }

    private void deletePriceAlert(int id) {
        ApiClient.getApiClients().deletePriceAlert(id).enqueue(new Callback<AddPriceAlertResponse>() {
            @Override
            public void onResponse(Call<AddPriceAlertResponse> call, Response<AddPriceAlertResponse> response) {

            }

            @Override
            public void onFailure(Call<AddPriceAlertResponse> call, Throwable t) {

            }
        });
    }

    private void getWazirXMarketPrice() {
    }

    /**
     * onCreate calls this right after setContentView, before the layout manager is set.
     */
    private void prepareViews() {
        recyclerView = findViewById(R.id.recyclerViewPriceAlert);
        addPriceAlertBtn = findViewById(R.id.addPriceAlert);
    }
}
