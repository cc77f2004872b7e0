/*
 * Fragment that lists WazirX markets and keeps them fresh on a timer. onCreateView sets up the
 * list and posts a Runnable on a Handler. The Runnable fetches the market-status JSON with
 * AsyncHttpClient and reposts itself, and onDestroyView removes it to stop the loop. Each
 * successful response clears and refills one shared list of SearchCoinModel rows, then sets a new
 * adapter over it.
 */
package com.oblalia.portfoliotracker.main.searchcoin.tab;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.app.ApiClient;
import com.oblalia.portfoliotracker.main.searchcoin.SearchCoinAdapter;
import com.oblalia.portfoliotracker.main.searchcoin.SearchCoinModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WazirXCoinsTab extends Fragment {


    /**
     * Built once per instance from the shared base URL, so every request targets the market-status
     * path.
     */
    private String WAZIRX_COIN_DATA_URL = ApiClient.WAZIRX_COIN_BASE_URL + "market-status";
    ArrayList<SearchCoinModel> searchCoinModelArrayList;
    SearchCoinAdapter searchCoinAdapter;
    Handler handler;

    public WazirXCoinsTab() {
        // Required empty public constructor
    }

    RecyclerView wazirXfragmentRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wazir_x_coins, container, false);
        wazirXfragmentRecyclerView = view.findViewById(R.id.wazirXfragmentRecyclerView);

        // The list must exist before the first fetch, since onSuccess clears and fills it.
        searchCoinModelArrayList = new ArrayList<>();
        wazirXfragmentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        handler = new Handler();
        // A delay of 0 runs the first fetch on the next pass of the main loop instead of waiting a
        // full interval.
        handler.postDelayed(updateTimerThread, 0);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the Runnable would keep fetching every 180000 ms (3 × 60 × 1000) and
        // setting adapters on a view that is gone.
        handler.removeCallbacks(updateTimerThread);
    }

    // Reloads the market data every three minutes
    private Runnable updateTimerThread = new Runnable() {

        @Override
        public void run() {
            getWazirXCoinsData();
            handler.postDelayed(this, 180000);
        }

    };


    public void getWazirXCoinsData() {
        AsyncHttpClient client = new AsyncHttpClient();
        configSSL(client);

        client.get(WAZIRX_COIN_DATA_URL, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    JSONArray jsonArray = response.getJSONArray("markets");
                    // Cleared only after markets has been read, so a response without it leaves
                    // the previous rows; clearing keeps each refresh from appending duplicates.
                    searchCoinModelArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String baseMarket = jsonArray.getJSONObject(i).getString("baseMarket");
                        String quoteMarket = jsonArray.getJSONObject(i).getString("quoteMarket");

                        // Markets without a buy field are skipped, and the test against "0.0" is a
                        // text compare: "0.0" is dropped while "0" or "0.00" would be kept.
                        if (jsonArray.getJSONObject(i).has("buy")) {
                            String buy = jsonArray.getJSONObject(i).getString("buy");
                            if (!buy.equals("0.0"))
                                searchCoinModelArrayList.add(new SearchCoinModel(baseMarket, quoteMarket, buy));
                        }
                    }

                    // Every successful refresh builds a fresh adapter over the same list rather
                    // than notifying the old one.
                    searchCoinAdapter = new SearchCoinAdapter(searchCoinModelArrayList);
                    wazirXfragmentRecyclerView.setAdapter(searchCoinAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Errors are ignored; the next timer tick retries.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }
        });
    }

    /**
     * Any exception from setting the factory is swallowed, leaving the client with whatever
     * factory it already had.
     */
    public static void configSSL(AsyncHttpClient client) {
        try {
            // Default factory: verifies certificates and host names
            client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        } catch (Exception ignored) {
        }
    }


}
