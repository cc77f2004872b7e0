/*
 * Displays one portfolio coin as a row and offers edit and delete through a long-press menu.
 * bindView works out the average price, the current value and the profit or loss from the model.
 * It colors the text and the side indicator green, neutral or red, then keeps the model in
 * currentCoinModel. The menu passes that model and the holder's adapter position to
 * CoinPortfolio.activity, so menu actions act on the coin last bound here.
 */
package com.oblalia.portfoliotracker.main.portfolio;

import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.main.model.CoinModel;

import java.text.DecimalFormat;

public class CoinHolder extends RecyclerView.ViewHolder {
    TextView coinName, coinQty, coinBuyingAmount, coinCurrentPrice, averageCoinPrice,
            differenceCoinPrice;
    CoinModel currentCoinModel;
    CardView childCard;
    View viewIndicator;
    boolean isSaw = false;

    public CoinHolder(View itemView, CoinAdapter adapter) {
        super(itemView);
        coinName = itemView.findViewById(R.id.coinName);
        coinQty = itemView.findViewById(R.id.coinQty);
        coinBuyingAmount = itemView.findViewById(R.id.coinBuyingPrice);
        coinCurrentPrice = itemView.findViewById(R.id.coinCurrentPrice);
        averageCoinPrice = itemView.findViewById(R.id.averageCoinPrice);
        differenceCoinPrice = itemView.findViewById(R.id.differenceCoinPrice);
        childCard = itemView.findViewById(R.id.childLinearLayoutCoinItem);
        viewIndicator = itemView.findViewById(R.id.viewIndicator);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    private void showMenu() {
        PopupMenu popupMenu = new PopupMenu(coinName.getContext(), coinName);
        popupMenu.getMenuInflater().inflate(R.menu.coin_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.edit:
                        // getAdapterPosition is read at click time, so it reflects moves or
                        // removals that happened after the row was bound.
                        CoinPortfolio.activity.openBtmSheetEditCoin(currentCoinModel, getAdapterPosition(), CoinAction.update);
                        break;
                    case R.id.delete:
                        // Delete sends the coin's own id as well as its row position.
                        CoinPortfolio.activity.deleteCoin(currentCoinModel.getId(), getAdapterPosition());
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * coin_buy_price is the total paid. With qty 2, buy 100 and current 60, the average is 100 / 2
     * = 50.00 and the current amount is 120. The difference is 120 - 100 = 20, shown in green as
     * "₹ 20.00" with an up arrow. A quantity of 0 makes the average a non-finite double instead of
     * throwing.
     */
    public void bindView(CoinModel coinModel) {
        // Quantity gets four decimals, so 0.5 becomes "0.5000"; money values get two.
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        DecimalFormat decimalFormat1 = new DecimalFormat("0.00");

        double averagePrice = (coinModel.getCoin_buy_price() / coinModel.getCoin_qty());
        double differencePrice = (coinModel.getCoin_current_price() * coinModel.getCoin_qty()
                - coinModel.getCoin_buy_price());
        double currentAmount = coinModel.getCoin_current_price()*coinModel.getCoin_qty();
        averageCoinPrice.setText("Avg: " + decimalFormat1.format(averagePrice));
        coinName.setText("Name: " + coinModel.getCoin_name().toUpperCase() + " | "
                + coinModel.getCoin_currency().toUpperCase());
        coinQty.setText("Qty: " + decimalFormat.format(coinModel.getCoin_qty()));
        coinBuyingAmount.setText("Inv. Val: " + decimalFormat1.format(
                coinModel.getCoin_buy_price()));
        coinCurrentPrice.setText("LTP: " + decimalFormat1.format(
                coinModel.getCoin_current_price()));
        // This test matches differencePrice > 0, because both use the same product. An exact zero
        // is neutral. A loss shows its absolute value after a minus sign: current 40 gives -20,
        // shown in red as "- ₹ 20.00".
        if (currentAmount > coinModel.getCoin_buy_price()) {
            differenceCoinPrice.setTextColor(Color.GREEN);
            viewIndicator.setBackgroundColor(Color.GREEN);
            differenceCoinPrice.setText("₹ " + decimalFormat1.format(differencePrice));
            differenceCoinPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_up,0);
        } else if(differencePrice==0.0){
            differenceCoinPrice.setText("₹ " + decimalFormat1.format(differencePrice));
            differenceCoinPrice.setTextColor(Color.WHITE);
            // The neutral case clears both the arrow and the indicator color, so a recycled row
            // keeps nothing from an earlier gain or loss.
            viewIndicator.setBackgroundColor(Color.TRANSPARENT);
            differenceCoinPrice.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }else{
            differenceCoinPrice.setText("- ₹ " + decimalFormat1.format(Math.abs(differencePrice)));
            differenceCoinPrice.setTextColor(Color.RED);
            viewIndicator.setBackgroundColor(Color.RED);
            differenceCoinPrice.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down,0);
        }
        // Every bind resets the model's visible flag to false.
        coinModel.setVisible(false);
        // Kept for the long-press menu, which acts on this model.
        this.currentCoinModel = coinModel;
    }

    public CoinModel getCurrentCoinModel() {
        return currentCoinModel;
    }
}
