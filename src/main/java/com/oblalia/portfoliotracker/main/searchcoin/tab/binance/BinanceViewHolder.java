/*
 * Row holder that finds the name and price TextViews once at creation and fills them from a
 * BinanceSymbolResponse on each bind.
 */
package com.oblalia.portfoliotracker.main.searchcoin.tab.binance;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.main.model.BinanceSymbolResponse;

public class BinanceViewHolder extends RecyclerView.ViewHolder {

    TextView coinName,coinPrice;
    public BinanceViewHolder(@NonNull View itemView) {
        super(itemView);
        coinName=itemView.findViewById(R.id.coinName);
        coinPrice=itemView.findViewById(R.id.coinCurrentPrice);
    }

    /**
     * Called for every bind, so a recycled row has both texts overwritten.
     */
    public void bindView(BinanceSymbolResponse binanceSymbolResponse) {

        coinName.setText(binanceSymbolResponse.getSymbol());
        coinPrice.setText(binanceSymbolResponse.getPrice());
    }
}
