/*
 * Binds one market row to three text views. On a tap, it copies that market's name, quote currency
 * and buy price into the open AddCoinBottomSheet and closes the search screen. The tap relies on
 * two static instances, the bottom sheet's and SearchCoin's, both being non-null at click time.
 */
package com.oblalia.portfoliotracker.main.searchcoin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.main.portfolio.AddCoinBottomSheet;

public class SearchCoinViewHolder extends RecyclerView.ViewHolder {

    TextView coinName;
    TextView coinCurrency;
    TextView coinBuyPrice;
    /**
     * Set in BindCoinView and read by the click listener, so a recycled holder always acts on the
     * row it last displayed.
     */
    SearchCoinModel currentSearchCoinModel;

    public SearchCoinViewHolder(@NonNull View itemView) {
        super(itemView);

        this.coinName = itemView.findViewById(R.id.coinName);
        this.coinCurrency = itemView.findViewById(R.id.coinCurrency);
        this.coinBuyPrice = itemView.findViewById(R.id.coinBuyingPrice);

        itemView.setOnClickListener(view -> {
            String coinName = currentSearchCoinModel.getCoinName();
            String coinCurrency = currentSearchCoinModel.getCoinCurrency();
            AddCoinBottomSheet.instance.coinName.setText(coinName);
            AddCoinBottomSheet.instance.coinCurrency = coinCurrency;
            AddCoinBottomSheet.instance.coinCurrentPrice.setText(currentSearchCoinModel.getCoinBuyPrice());
            // Finishes the screen through the static handle, which works only while a SearchCoin
            // is the instance most recently resumed.
            SearchCoin.searchCoinInstance.finish();
        });
    }



    public void BindCoinView(SearchCoinModel searchCoinModel) {
        // Appends " / " so that name and currency read as a pair, for example "BTC / " followed by
        // "INR".
        this.coinName.setText(searchCoinModel.getCoinName()+" / " );
        this.coinCurrency.setText(searchCoinModel.getCoinCurrency());
        this.coinBuyPrice.setText(searchCoinModel.getCoinBuyPrice());
        currentSearchCoinModel = searchCoinModel;
    }


}
