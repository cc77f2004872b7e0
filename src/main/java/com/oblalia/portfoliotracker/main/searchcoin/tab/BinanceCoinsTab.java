/*
 * Fragment whose view holds a list and which, each time that view is created, asks the Binance
 * client through Retrofit for the details of one fixed symbol pair. The reply arrives on the
 * Retrofit callback, and only its symbol is printed to standard output.
 */
package com.oblalia.portfoliotracker.main.searchcoin.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.app.ApiClient;
import com.oblalia.portfoliotracker.main.model.BinanceSymbolResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BinanceCoinsTab extends Fragment {


    View rootView;
    RecyclerView recyclerView;
    public BinanceCoinsTab() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_binance_coins_tab, container, false);
        recyclerView = rootView.findViewById(R.id.BinanceSearchCoinRecyclerView);

        // Called from onCreateView, so each time the tab's view is rebuilt the request is sent
        // again.
        getCoinPriceBinance();
        return rootView;
    }

    public void getCoinPriceBinance() {
        ApiClient
                .getApiClientsBinance()
                .getBinanceSymbolDetail("BNBBTC")
                .enqueue(new Callback<BinanceSymbolResponse>() {
                    @Override
                    public void onResponse(Call<BinanceSymbolResponse> call, Response<BinanceSymbolResponse> response) {
                        // An error status carries no body.
                        if (response.body() != null) {
                            System.out.println(response.body().getSymbol());
                        }
                    }

                    // A network or conversion failure is dropped with no message or retry.
                    @Override
                    public void onFailure(Call<BinanceSymbolResponse> call, Throwable t) {
                    }
                });
    }
}
