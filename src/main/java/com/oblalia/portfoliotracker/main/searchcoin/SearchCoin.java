/*
 * Shows a searchable list of trading markets from the exchange's market-status endpoint and lets
 * the user pick one. onCreate queues marketStatusRequest on a Volley queue. Its listener turns
 * each market that has a non-zero buy price into a SearchCoinModel, passes the coin names to
 * BaseApp, and installs a SearchCoinAdapter whose filter is driven by the toolbar SearchView. The
 * static searchCoinInstance is set on resume and cleared on destroy, so a tap in
 * SearchCoinViewHolder can finish this screen. getWazirXCoinsData and getBinanceCoinsData fetch
 * through AsyncHttpClient instead, append to the same model list and then rebuild the adapter.
 */
package com.oblalia.portfoliotracker.main.searchcoin;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.app.ApiClient;
import com.oblalia.portfoliotracker.app.BaseApp;
import com.oblalia.portfoliotracker.orderHistory.model.offlineCoinName;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCoin extends AppCompatActivity {

    RecyclerView searchViewRecyclerView;
    RadioButton wazirXRadioBtn, binanceRadioBtn, tradingViewRadioBtn;
    /**
     * Rows shown in the list. The adapter keeps this same list object, so its filter rewrites this
     * list in place.
     */
    ArrayList<SearchCoinModel> searchCoinModelArrayList;
    /**
     * Coin names only, collected alongside the rows and handed to BaseApp once the market-status
     * response is parsed.
     */
    ArrayList<offlineCoinName> offlineCoinNameArrayList;
    private String WAZIRX_COIN_DATA_URL = ApiClient.WAZIRX_COIN_BASE_URL + "market-status";
    /**
     * The symbol is appended directly, so a call with "BTCUSDT" requests ...price?symbol=BTCUSDT.
     */
    private String BINANCE_COIN_DATA_URL = "https://api.binance.com/api/v3/ticker/price?symbol=";
    Handler handler;
    SearchCoinAdapter searchCoinAdapter;
    ProgressBar progressBar;
    Button checkPriceButton;
    /**
     * Created in onCreate and stopped in onDestroy, so onDestroy depends on onCreate having run
     * first.
     */
    RequestQueue mRequestQue;

    /**
     * Static handle to the live screen. It is null until the first onResume and null again after
     * onDestroy, so outside callers such as the row click handler can use it only while this
     * activity is alive.
     */
    public static SearchCoin searchCoinInstance;

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the handle always points at the instance that was resumed most
        // recently.
        searchCoinInstance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchCoinInstance = null;
        // Stops the queue's dispatchers so that no queued request is processed after the activity
        // is gone.
        mRequestQue.stop();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_coin2);

        searchViewRecyclerView = findViewById(R.id.searchViewRecyclerView);
        progressBar = findViewById(R.id.progress_bar);

        searchCoinModelArrayList = new ArrayList<>();
        offlineCoinNameArrayList = new ArrayList<>();
        searchViewRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRequestQue = Volley.newRequestQueue(getApplicationContext());
        // The request is sent once per creation. The progress bar stays visible until one of the
        // two listeners hides it.
        mRequestQue.add(marketStatusRequest);
    }

    /**
     * Built as a field initializer, so it exists before onCreate. Its callbacks touch views only
     * after Volley delivers a response, and by then onCreate has already looked the views up.
     */
    JsonObjectRequest marketStatusRequest = new JsonObjectRequest(
            WAZIRX_COIN_DATA_URL,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Each market must carry baseMarket and quoteMarket. If one is missing, a
                        // JSONException ends the whole parse, which leaves the list partly filled
                        // and the progress bar showing.
                        JSONArray marketsJSONArray = response.getJSONArray("markets");
                        String coinName;
                        String coinCurrency;
                        String coinBuyPrice;
                        for(int i=0;i<marketsJSONArray.length();i++){
                            coinName = marketsJSONArray.getJSONObject(i).getString("baseMarket");
                            coinCurrency = marketsJSONArray.getJSONObject(i).getString("quoteMarket");
                                // Markets without a buy field are skipped. A buy price that is
                                // exactly the string "0.0" is skipped too, but a zero written
                                // differently, such as "0", passes this string comparison.
                                if ( marketsJSONArray.getJSONObject(i).has("buy")){
                                    coinBuyPrice = marketsJSONArray.getJSONObject(i).getString("buy");
                                    if(!coinBuyPrice.equals("0.0")){
                                        searchCoinModelArrayList.add(new SearchCoinModel(coinName,coinCurrency,coinBuyPrice));
                                        offlineCoinNameArrayList.add(new offlineCoinName(coinName));
                                    }
                                }

                        }
                        BaseApp.baseApp.offlineCoinList(offlineCoinNameArrayList);
                        // The new adapter copies the list as it stands at this point, so clearing
                        // the search later brings back every market parsed here.
                        searchCoinAdapter = new SearchCoinAdapter(searchCoinModelArrayList);
                        searchViewRecyclerView.setAdapter(searchCoinAdapter);
                        progressBar.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the list stays empty and the only feedback is a short toast. No
                    // retry is made.
                    Log.d("XOX Tag: -> ","onResponse -> "+error.toString());
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SearchCoin.this, "Failed", Toast.LENGTH_SHORT).show();
                }
            });

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_menu,menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) menuItem.getActionView();

        // Submitting and every keystroke both run the same filter. The null check covers typing
        // before the market list has arrived.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if(searchCoinAdapter!=null){
                    searchCoinAdapter.getFilter().filter(query);
                }
                // Returning false leaves the SearchView free to apply its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if(searchCoinAdapter!=null){
                    searchCoinAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * When run, it refetches market data through getWazirXCoinsData.
     */
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            getWazirXCoinsData();
        }
    };

    /**
     * Requests the price for one symbol and, on success, appends the parsed markets to the shared
     * list before replacing the adapter. The parser reads a markets array, so a response body
     * without that key raises JSONException and the list is left unchanged.
     */
    public void getBinanceCoinsData(String currency) {
        AsyncHttpClient client = new AsyncHttpClient();
        configSSL(client);
        client.get(BINANCE_COIN_DATA_URL+currency,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONArray marketsJSONArray = response.getJSONArray("markets");
                    String coinName;
                    String coinCurrency;
                    String coinBuyPrice;
                    for(int i=0;i<marketsJSONArray.length();i++){
                        coinName = marketsJSONArray.getJSONObject(i).getString("baseMarket");
                        coinCurrency = marketsJSONArray.getJSONObject(i).getString("quoteMarket");
                        if ( marketsJSONArray.getJSONObject(i).has("buy")){
                            coinBuyPrice = marketsJSONArray.getJSONObject(i).getString("buy");
                            if(!coinBuyPrice.equals("0.0")){
                                searchCoinModelArrayList.add(new SearchCoinModel(coinName,coinCurrency,coinBuyPrice));
                            }
                        }

                    }
                    searchCoinAdapter = new SearchCoinAdapter(searchCoinModelArrayList);
                    searchViewRecyclerView.setAdapter(searchCoinAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Failures go only to the default handler, and the user gets no feedback.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Downloads market-status again through AsyncHttpClient and shows the progress bar when the
     * request starts. Parsed markets are appended to the existing list rather than replacing it,
     * so each call adds another copy of every market. Unlike the Volley path, it does not touch
     * the offline name list.
     */
    public void getWazirXCoinsData() {
        AsyncHttpClient client = new AsyncHttpClient();
        configSSL(client);
        client.get(WAZIRX_COIN_DATA_URL,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONArray marketsJSONArray = response.getJSONArray("markets");
                    String coinName;
                    String coinCurrency;
                    String coinBuyPrice;
                    for(int i=0;i<marketsJSONArray.length();i++){
                        coinName = marketsJSONArray.getJSONObject(i).getString("baseMarket");
                        coinCurrency = marketsJSONArray.getJSONObject(i).getString("quoteMarket");
                        if ( marketsJSONArray.getJSONObject(i).has("buy")){
                            coinBuyPrice = marketsJSONArray.getJSONObject(i).getString("buy");
                            if(!coinBuyPrice.equals("0.0")){
                                searchCoinModelArrayList.add(new SearchCoinModel(coinName,coinCurrency,coinBuyPrice));
                            }
                        }

                    }
                    searchCoinAdapter = new SearchCoinAdapter(searchCoinModelArrayList);
                    searchViewRecyclerView.setAdapter(searchCoinAdapter);
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The progress bar shown in onStart is not hidden here. The failure is only
                // written to the debug log.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("XOX Tag: -> ","onSuccess -> "+statusCode+headers+throwable.getMessage()+errorResponse);
            }
        });
    }

    /**
     * Used by both AsyncHttpClient fetches. Any exception raised while setting the factory is
     * ignored, and the client keeps the factory it already had.
     */
    public static void configSSL(AsyncHttpClient client) {
        try {
            // Default factory: verifies certificates and host names
            client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        } catch (Exception e) {
        }
    }

}
