/*
 * Shows the logged-in user's per-coin fund balances in a list, together with two totals. onCreate
 * binds the views, fetches once and lets a swipe-to-refresh gesture fetch again. Each successful
 * response replaces the list adapter, sums the buying, selling and profit/loss strings of all
 * rows, and passes the sums to getPortfolioSummary for display. Every path through the callback
 * stops the refresh spinner.
 */
package com.oblalia.portfoliotracker.funds;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.app.ApiClient;
import com.oblalia.portfoliotracker.app.BaseApp;
import com.oblalia.portfoliotracker.funds.model.FundsModel;
import com.oblalia.portfoliotracker.funds.model.FundsResponseModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundsActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    ArrayList<FundsModel> fundsModelArrayList;
    TextView totalInvestmentTV, totalProfitLossTV;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Per-row values written only inside the summing loop in getFunds; after a fetch they hold the
     * last row's numbers.
     */
    double investPerCoin, sellingPerCoin, profitLossPerCoin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds);

        prepareViews();
        // The layout manager is set before the first fetch, so the adapter created in the callback
        // can lay out rows at once.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        getFunds(BaseApp.baseApp.getLogInUserInfo().getId());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats the same request for the same user, and the callback clears
                // the spinner.
                getFunds(BaseApp.baseApp.getLogInUserInfo().getId());
            }
        });
    }

    private void prepareViews() {
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout=findViewById(R.id.swipeRefresh);

        totalInvestmentTV = findViewById(R.id.totalInvestmentOrder);
        totalProfitLossTV = findViewById(R.id.avgPriceCoinOrder);

    }

    private void getFunds(int admin_id) {

        ApiClient.getApiClients().getFundsBalance(admin_id).enqueue(new Callback<FundsResponseModel>() {
            @Override
            public void onResponse(Call<FundsResponseModel> call, Response<FundsResponseModel> response) {
                // An error status has no body: the list and totals on screen stay.
                if (response.body() == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }

                fundsModelArrayList = response.body().getData();

                // A new adapter is built for each response instead of updating the old one, so the
                // list always matches the latest fetch.
                FundsAdapter fundsAdapter = new FundsAdapter(fundsModelArrayList);
                recyclerView.setAdapter(fundsAdapter);

                double total_buying_price_series = 0;
                double total_profit_loss_series = 0;
                double total_sell_amount_series = 0;

                for (int i=0; i<fundsModelArrayList.size(); i++){
                    // Amounts arrive as strings, and each one must parse as a double for the
                    // totals to be computed. For two rows bought at 1000 and 500 and sold for 400
                    // and 0, the sums are 1500 buying and 400 selling.
                    investPerCoin = Double.parseDouble(fundsModelArrayList.get(i).getBuying_price());
                    total_buying_price_series += investPerCoin;

                    sellingPerCoin = Double.parseDouble(fundsModelArrayList.get(i).getSelling_price());
                    total_sell_amount_series += sellingPerCoin;


                    profitLossPerCoin = Double.parseDouble(fundsModelArrayList.get(i).getProfit_loss());
                    total_profit_loss_series += profitLossPerCoin;


                }
                // Shows the full sums, zero for an empty list.
                getPortfolioSummary(total_buying_price_series, total_profit_loss_series, total_sell_amount_series);
                // Stop the refresh indicator even when the list is empty
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<FundsResponseModel> call, Throwable t) {
                // The list and totals keep what they showed before; the spinner stops.
                Log.d("TAG", "onFailure: "+ t.getLocalizedMessage());
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Shows the net amount still invested as buying minus selling, so 1500 - 400 gives Rs.1100;
     * the profit/loss sum is shown as is. The #.## pattern keeps at most two decimals and drops
     * trailing zeros, so 1100.50 prints as 1100.5.
     */
    void getPortfolioSummary(double investment_series, double profit_loss_series, double selling_series){
        DecimalFormat formatPrice = new DecimalFormat("#.##");

        totalInvestmentTV.setText("Rs."+(formatPrice.format(investment_series - selling_series)));
        totalProfitLossTV.setText("Rs."+(formatPrice.format(profit_loss_series)));
    }
}
