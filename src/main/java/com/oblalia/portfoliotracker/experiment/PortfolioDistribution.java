/*
 * Fetches the logged-in user's coins from the server and draws them as a pie chart of quantity per
 * coin name. onCreate binds the chart view and starts the request. When a response with a body
 * arrives, the callback stores the list, styles the chart with initPieChart and then fills it with
 * showPieChart. A failed request only shows a toast, so the chart keeps its empty state.
 */
package com.oblalia.portfoliotracker.experiment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.app.ApiClient;
import com.oblalia.portfoliotracker.app.BaseApp;
import com.oblalia.portfoliotracker.main.model.CoinModel;
import com.oblalia.portfoliotracker.main.model.CoinResponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PortfolioDistribution extends AppCompatActivity {
    PieChart pieChart;
    /**
     * Holds the last coin list received from the server; only the response callback writes it.
     */
    ArrayList<CoinModel> ForDuplicateDataArrayListUserCoin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_distribution);
        pieChart  = findViewById(R.id.pieChart_view);
        // The request runs asynchronously, so the chart has no data when onCreate returns; the
        // user id is sent as a string.
        getCoinAdmin(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));
    }


    private void showPieChart(ArrayList<CoinModel> arrayListUserCoin) {
        ArrayList<PieEntry> yValues = new ArrayList<>();

        Map<String, Double> user_data = new HashMap<String, Double>();

        // Coins are keyed by name, so the quantities of coins with the same name are added up.
        // Slice order follows the HashMap's iteration order, not the server's list order.
        for (CoinModel coin : arrayListUserCoin){
            user_data.put(coin.getCoin_name(), coin.getCoin_qty()
                    + (user_data.containsKey(coin.getCoin_name()) ? user_data.get(coin.getCoin_name()) : 0));
        }

        // Seven fixed slice colours. MPAndroidChart starts the list over when there are more
        // slices than colours, so an eighth coin name gets the first colour again.
        ArrayList<Integer> colors = new ArrayList<> ();

        colors.add(Color.parseColor("#304567"));
        colors.add(Color.parseColor("#309967"));
        colors.add(Color.parseColor("#476567"));
        colors.add(Color.parseColor("#890567"));
        colors.add(Color.parseColor("#a35567"));
        colors.add(Color.parseColor("#ff5f67"));
        colors.add(Color.parseColor("#3ca567"));

        for (String type : user_data.keySet()) {
            // Each slice's value is the summed quantity for that name, narrowed to float for the
            // chart library.
            yValues.add(new PieEntry(user_data.get(type).floatValue(), type));
        }
        PieDataSet pieDataSet = new PieDataSet(yValues, "type");
        pieDataSet.setValueTextSize(12);
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(true);
        // Together with percent mode from initPieChart, each slice is labelled with its share of
        // the total. For example, quantities 3 and 1 show as 75 and 25 percent.
        pieData.setValueFormatter(new PercentFormatter());

        pieChart.setData(pieData);
        pieChart.invalidate();
    }

    private void initPieChart() {
        // Percent mode makes the chart turn slice values into shares of their sum, which is what
        // the PercentFormatter set in showPieChart labels.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setRotationEnabled(true);
        pieChart.setDragDecelerationFrictionCoef(0.9f);
        pieChart.setRotationAngle(0);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setHoleColor(Color.parseColor("#e66419"));

        pieChart.setTransparentCircleColor(Color.parseColor("#e66419"));
    }
    public void getCoinAdmin(String admin_id) {

        ApiClient.getApiClients().getAdminCoins(admin_id).enqueue(new Callback<CoinResponseModel>() {
            @Override
            public void onResponse(Call<CoinResponseModel> call, Response<CoinResponseModel> response) {
                // An error status has no body, and the chart stays empty.
                if (response.body() == null) {
                    return;
                }

                ForDuplicateDataArrayListUserCoin = response.body().getData();
                // Styling runs before the data is set, and again on every successful response, so
                // repeated calls reapply the same settings.
                initPieChart();
                showPieChart(ForDuplicateDataArrayListUserCoin);
            }
            @Override
            public void onFailure(Call<CoinResponseModel> call, Throwable t) {
                Toast.makeText(PortfolioDistribution.this, "Failure" + t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }
}
