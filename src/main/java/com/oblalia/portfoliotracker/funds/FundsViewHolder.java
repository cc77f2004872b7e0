/*
 * Holds the views of one fund balance row and fills them from a FundsModel. The constructor looks
 * up the views once per inflated row. bindView runs again whenever the row is recycled for another
 * item, so it sets every text and colour each time.
 */
package com.oblalia.portfoliotracker.funds;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.funds.model.FundsModel;

public class FundsViewHolder extends RecyclerView.ViewHolder{

    TextView coinName;
    TextView pricePerCoin;
    TextView coinQty;
    TextView coinBuyingAmount;
    TextView coinSellingAmount;
    TextView coinStock;
    TextView coinSoldQty;
    TextView coinProfitLoss;
    TextView coinAvgPrice;
    View viewIndicator;

    FundsModel currentItemFundsModel;
    public FundsViewHolder(@NonNull View itemView) {
        super(itemView);
        this.coinName = itemView.findViewById(R.id.coinNameFunds);
        this.pricePerCoin = itemView.findViewById(R.id.coinPricePerCoinFunds);
        this.coinQty = itemView.findViewById(R.id.coinQtyFunds);
        this.coinBuyingAmount = itemView.findViewById(R.id.coinBuyingAmountFunds);
        this.coinSellingAmount = itemView.findViewById(R.id.sellingAmountFunds);
        this.coinSoldQty = itemView.findViewById(R.id.sellCoinFunds);
        this.coinStock = itemView.findViewById(R.id.stockFunds);
        this.coinProfitLoss = itemView.findViewById(R.id.profitLossFunds);
        this.viewIndicator = itemView.findViewById(R.id.viewIndicator);
    }

    public void bindView(FundsModel fundsModel){

        // Removes every case-sensitive occurrence of INR from the pair name before uppercasing.
        // For example, a name BTCINR with currency inr shows as BTC | INR.
        String coin_pair = fundsModel.getCoin_name().replace("INR", "");
        coinName.setText(coin_pair.toUpperCase() + " | " + fundsModel.getCoin_currency().toUpperCase());

        pricePerCoin.setText("Avg: Rs."+fundsModel.getPrice_per_coin());
        coinQty.setText("Buy Qty: "+fundsModel.getCoin_qty());
        coinBuyingAmount.setText("Buy Amount: Rs."+fundsModel.getBuying_price());

        coinSellingAmount.setText("Sell Amount: Rs."+fundsModel.getSelling_price());

        coinSoldQty.setText("Sold Qty: "+fundsModel.getSold_qty());
        coinStock.setText("Stock: "+fundsModel.getStock());

        // The sign is read from the text, and only a leading minus counts as a loss, so zero and
        // positive values both show green. Both branches colour the text and the indicator, so a
        // recycled row never keeps the previous item's colour.
        if (fundsModel.getProfit_loss().startsWith("-")) {
            coinProfitLoss.setTextColor(Color.RED);
            viewIndicator.setBackgroundColor(Color.RED);
        } else {
            coinProfitLoss.setTextColor(Color.GREEN);
            viewIndicator.setBackgroundColor(Color.GREEN);
        }

        coinProfitLoss.setText("P/L: "+fundsModel.getProfit_loss());

        currentItemFundsModel = fundsModel;
    }
}
