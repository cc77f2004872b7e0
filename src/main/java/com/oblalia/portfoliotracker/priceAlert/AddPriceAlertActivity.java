/*
 * Screen for creating a price alert or editing an existing one. onCreate binds the views and
 * prefills them from Intent extras when a "coin_name" extra is present. It then queues a
 * market-status request whose reply fills the coin dropdown. Picking an entry writes the current
 * buy price and targets 10% above and below it into the fields. Save sends the form through the
 * static PriceAlertActivity.instance: a new alert goes to addPriceAlert, and in edit mode only the
 * alert's flags go to updatePriceAlert. Save needs the coin field to hold "first/second" text and
 * PriceAlertActivity to still be alive.
 */
package com.oblalia.portfoliotracker.priceAlert;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.app.ApiClient;
import com.oblalia.portfoliotracker.app.BaseApp;
import com.oblalia.portfoliotracker.main.model.CoinCurrentPriceModel;
import com.oblalia.portfoliotracker.main.model.WazirXResponse;
import com.oblalia.portfoliotracker.main.searchcoin.SearchCoinModel;
import com.oblalia.portfoliotracker.priceAlert.model.PriceAlertModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPriceAlertActivity extends AppCompatActivity {

  PriceAlertModel priceAlertIntent;

  AutoCompleteTextView selectMarket;
  AutoCompleteTextView selectCoinName;
  CheckBox targetHighCheckbox, targetLowCheckbox;
  CheckBox notificationCheckbox, alarmCheckbox;
  EditText targetHighEditText, targetLowEditText;
  TextView currentCoinPriceTv;
  Button saveBtn;
  /**
   * Each dropdown label has the form "BASE/QUOTE#i", where i is the entry's index in the markets
   * array; the list below holds those same indices in the same order.
   */
  ArrayList<String> coinNameArrayList;
  ArrayList<Integer> coinNameArrayListDuplicate;
  String usdtCurrentPrice, wrxCurrentPrice, btcCurrentPrice;
  RequestQueue queue;

  /**
   * Set by Save to "1" or "0" from the checkboxes just before the alert is sent.
   */
  String notificationOnOff;
  String alarmOnOff;

  CoinCurrentPriceModel coinCurrentPriceModel;
  ArrayList<CoinCurrentPriceModel> wazirxMarketPriceArrayList;
  ArrayAdapter arrayAdapter;
  ArrayList<SearchCoinModel> searchCoinModelArrayList;

  /**
   * Built when the activity is constructed, but the callback only touches views once the reply
   * arrives, after onCreate has run prepareViews.
   */
  JsonObjectRequest marketStatusRequest =
      new JsonObjectRequest(
          ApiClient.WAZIRX_COIN_BASE_URL + "market-status",
          response -> {
            try {
              // Parsing json object response
              // response will be a json object
              JSONArray jsonArray = response.getJSONArray("markets");
              coinNameArrayList = new ArrayList<>();
              coinNameArrayListDuplicate = new ArrayList<>();
              searchCoinModelArrayList = new ArrayList<>();

              // The filter drops markets, so adapter positions drift from JSON indices; that is
              // why each label carries "#i". For example, if entries 0 and 1 are dropped, the
              // first label ends in "#2".
              for (int i = 0; i < jsonArray.length(); i++) {
                String coinName = jsonArray.getJSONObject(i).getString("baseMarket");
                String market = jsonArray.getJSONObject(i).getString("quoteMarket");

                if (jsonArray.getJSONObject(i).has("buy")) {
                  String coinPrice = jsonArray.getJSONObject(i).getString("buy");

                  // The string comparison only skips a price written exactly as "0.0", and entries
                  // with no "buy" key are skipped too.
                  if (!coinPrice.equals("0.0")) {
                    coinNameArrayList.add(
                        coinName.toUpperCase() + "/" + market.toUpperCase() + "#" + i);
                    coinNameArrayListDuplicate.add(i);
                    searchCoinModelArrayList.add(new SearchCoinModel(coinName, market, coinPrice));
                  }
                }
              }

              arrayAdapter =
                  new ArrayAdapter<String>(
                      getApplicationContext(),
                      android.R.layout.simple_list_item_1,
                      coinNameArrayList);

              selectCoinName.setAdapter(arrayAdapter);
              // Opens the list as soon as the reply arrives, without waiting for typing.
              selectCoinName.showDropDown();

              selectCoinName.setOnItemClickListener(
                  (parent, view, position, id) -> {
                    // For the label "BTC/INR#4", splitting on "/" gives ["BTC", "INR#4"], and
                    // splitting on "#" gives ["BTC/INR", "4"], so currentId becomes 4.
                    String[] parts = selectCoinName.getText().toString().split("/");
                    // the index into the markets array follows the '#'
                    String[] partId =
                        selectCoinName.getText().toString().split("#");

                    String selectedMarket = selectMarket.getText().toString();
                    String selectedCoinName = parts[0];
                    String selectedBaseMarket = parts[1];

                    int currentId = Integer.parseInt(partId[1]);

                    Log.d(
                        "XOX Tag: -> ",
                        "onResponse CoinName-> " + coinNameArrayList.get(position));
                    Log.d(
                        "XOX Tag: -> ",
                        "onResponse Duplicate-> " + coinNameArrayListDuplicate.get(position));

                    try {

                      // Reads from the jsonArray captured in this reply, so the price is the one
                      // current when market-status answered, not a fresh quote.
                      String currentPrice =
                          jsonArray.getJSONObject(currentId).getString("buy"); // current price

                      String selectedCoinNameOnSelected =
                          jsonArray.getJSONObject(currentId).getString("baseMarket");
                      String selectedCoinBaseMarketOnSelected =
                          jsonArray.getJSONObject(currentId).getString("quoteMarket");

                      double value = Double.parseDouble(currentPrice);
                      // For a buy price of "200", tenpercent is 20, so the high target becomes
                      // 220.0 and the low target 180.0.
                      double tenpercent = (value / 100.0f) * 10.0f;
                      currentCoinPriceTv.setText(currentPrice);
                      targetHighEditText.setText(String.valueOf(value + tenpercent));
                      // Kept as "currency/coin", the form Save reads.
                      selectCoinName.setText(selectedCoinBaseMarketOnSelected + "/" + selectedCoinNameOnSelected);
                      targetLowEditText.setText(String.valueOf(value - tenpercent));
                    } catch (JSONException e) {
                      e.printStackTrace();
                    }

                    Log.d(
                        "XOX Tag: -> ",
                        "onResponse DUP-> " + parent.getItemAtPosition(position) + " id " + currentId);
                  });
            } catch (JSONException e) {
              e.printStackTrace();
            }
          },
          error -> {
            // A failed request is only logged, and the coin dropdown stays without entries.
            Log.d("XOX Tag: -> ", "onResponse -> " + error.toString());
          });

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_price_alert);

    prepareViews();

    // The presence of "coin_name" marks edit mode. Only the text fields and the two flag
    // checkboxes are prefilled, and a flag is checked only when its extra is exactly "1". The
    // target checkboxes keep their layout state.
    if (getIntent().getStringExtra("coin_name") != null) {

      int id = getIntent().getIntExtra("id", 0);
      String coinMarket = getIntent().getStringExtra("coin_market");
      String coinName = getIntent().getStringExtra("coin_name");
      String targetHigh = getIntent().getStringExtra("targetHigh");
      String targetLow = getIntent().getStringExtra("targetLow");
      String switchOnOff = getIntent().getStringExtra("switchOnOff");
      String currency = getIntent().getStringExtra("currency");

      String notification = getIntent().getStringExtra("notification");
      String alarm = getIntent().getStringExtra("alarm");

      selectMarket.setText(coinMarket);
      selectCoinName.setText(coinName);
      targetHighEditText.setText(targetHigh);
      targetLowEditText.setText(targetLow);

      notificationCheckbox.setChecked("1".equals(notification));
      alarmCheckbox.setChecked("1".equals(alarm));
    }

    // One queue per activity; onDestroy stops it.
    queue = Volley.newRequestQueue(getApplicationContext());

    queue.add(marketStatusRequest);

    saveBtn.setOnClickListener(
        v -> {
          // Expects "CURRENCY/COIN" in the coin field, as picking a market leaves it.
          String[] parts = selectCoinName.getText().toString().split("/");
          String coinMarket = selectMarket.getText().toString();

          // Text without "/" leaves parts with one element, and reading parts[1] then throws
          // ArrayIndexOutOfBoundsException. Anything after a second "/" is ignored.
          String currency = parts[0];
          String coin_name = parts[1];

          // New alerts are always sent with active_alert "0".
          String active_alert = "0";
          // An unchecked target is sent as "0"; a checked target sends the raw field text without
          // parsing it.
          String target_high = targetHighCheckbox.isChecked() ? targetHighEditText.getText().toString() : "0";
          String target_low = targetLowCheckbox.isChecked() ? targetLowEditText.getText().toString() : "0";

          /*!0-off, 1-on*/
          if (notificationCheckbox.isChecked()) {
            notificationOnOff = "1";
          } else {
            notificationOnOff = "0";
          }

          if (alarmCheckbox.isChecked()) {
            alarmOnOff = "1";
          } else {
            alarmOnOff = "0";
          }

          String active_notification = notificationOnOff;
          String active_alarm = alarmOnOff;

          // Passed in the slot that addPriceAlert names other.
          String last_notified_price = "none";
          String admin_id = String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId());

          // instance is null if PriceAlertActivity was never resumed or has been destroyed, and
          // this call then throws. The request is asynchronous, and this screen stays open.
          PriceAlertActivity.instance.addPriceAlert(coinMarket, currency, coin_name, target_high, target_low, active_alert, active_notification,
              active_alarm, last_notified_price, admin_id);

        });
    // In edit mode Save updates the opened alert instead.
    if (getIntent().getStringExtra("coin_name") != null) {
      // This must run after the add listener is set: a View keeps a single click listener, so this
      // call replaces it.
      updatePriceAlert();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the queue's dispatchers.
    queue.stop();
  }

  private void getWazirXMarketPrice() {

    Call<WazirXResponse> call = ApiClient.getApiClientsWazirx().getWazirXMarketPrices();

    call.enqueue(
        new Callback<WazirXResponse>() {
          @Override
          public void onResponse(Call<WazirXResponse> call, Response<WazirXResponse> response) {
            wazirxMarketPriceArrayList = new ArrayList<>();

            for (int i = 0; i < response.body().getMarkets().size(); i++) {

              String currency = response.body().getMarkets().get(i).getBaseMarket();
              String baseMarket = response.body().getMarkets().get(i).getQuoteMarket();
              String buyPrice = response.body().getMarkets().get(i).getBuy();

              usdtCurrentPrice = response.body().getMarkets().get(35).getBuy();
              btcCurrentPrice = response.body().getMarkets().get(36).getBuy();
              wrxCurrentPrice = response.body().getMarkets().get(71).getBuy();

              if (!"0.0".equals(buyPrice)) {
                coinCurrentPriceModel = new CoinCurrentPriceModel(currency, baseMarket, buyPrice);
              }

              wazirxMarketPriceArrayList.add(coinCurrentPriceModel);
            }
          }

          @Override
          public void onFailure(Call<WazirXResponse> call, Throwable t) {
          }
        });
  }

  /**
   * Edit mode: Save changes the opened alert's flags instead of adding a second alert.
   */
  private void updatePriceAlert() {
    // Sends the intent's id (0 if missing), the alert's original switchOnOff unchanged, and the
    // current checkbox states. Edits to targets, coin or market are not sent.
    saveBtn.setOnClickListener(
        v -> PriceAlertActivity.instance.updatePriceAlert(getIntent().getIntExtra("id", 0),
            getIntent().getStringExtra("switchOnOff"), notificationCheckbox.isChecked() ? "1" : "0",
            alarmCheckbox.isChecked() ? "1" : "0"));
  }

  /**
   * onCreate must call this after setContentView and before any view is used.
   */
  private void prepareViews() {
    selectMarket = findViewById(R.id.selectMarket);
    selectCoinName = findViewById(R.id.selectCoinName);

    targetHighCheckbox = findViewById(R.id.greater);
    targetLowCheckbox = findViewById(R.id.lower);

    notificationCheckbox = findViewById(R.id.notification);
    alarmCheckbox = findViewById(R.id.alarm);

    targetHighEditText = findViewById(R.id.targetHigh);
    targetLowEditText = findViewById(R.id.targetLow);

    currentCoinPriceTv = findViewById(R.id.coinCurrentPrice);

    saveBtn = findViewById(R.id.saveBtn);
  }
}
