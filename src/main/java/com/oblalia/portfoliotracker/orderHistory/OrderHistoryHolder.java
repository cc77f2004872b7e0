/*
 * View holder for one row of the order list, showing the coin name with currency, the quantity, a
 * total, and a red or green type bar. bindView fills the row and keeps the order it shows. A long
 * press opens a popup menu whose edit and delete items pass that kept order, or its id, together
 * with the row's current adapter position, to OrderHistoryActivity.activity. A long press
 * therefore relies on bindView having run first.
 */
package com.oblalia.portfoliotracker.orderHistory;

import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.orderHistory.model.OrderHistoryModel;

public class OrderHistoryHolder extends RecyclerView.ViewHolder {

    TextView coinName, coinQty, differenceCoinPrice, investedCoin, averageCoinPrice, totalOrderValue;
    View viewIndicator;
    /**
     * Replaced on every bindView, so the menu always acts on the order the row shows at the moment
     * of the tap.
     */
    OrderHistoryModel currentOrderHistoryModel;

    public OrderHistoryHolder(View itemView, final OrderHistoryAdapter orderHistoryAdapter) {
        super(itemView);
        coinName = itemView.findViewById(R.id.coinNameOrder);
        coinQty = itemView.findViewById(R.id.coinQtyOrder);
        investedCoin = itemView.findViewById(R.id.investedCoinOrder);
        viewIndicator = itemView.findViewById(R.id.viewIndicator);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu();
                // Returns false, so the long click is reported as not consumed even though the
                // menu opens.
                return false;
            }
        });
    }

    private void showMenu() {
        PopupMenu menu = new PopupMenu(coinName.getContext(), coinName);
        menu.getMenuInflater().inflate(R.menu.coin_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.edit:
                        // The adapter position is read when the item is picked, not when the row
                        // was bound, so it follows any moves since binding; it is
                        // RecyclerView.NO_POSITION while the row is being removed.
                        OrderHistoryActivity.activity.openBtmSheetEditOrder(currentOrderHistoryModel,
                                getAdapterPosition(), OrderAction.update);

                        break;

                    case R.id.delete:
                        OrderHistoryActivity.activity.deleteOrder(currentOrderHistoryModel.getId(),
                                getAdapterPosition());
                        break;
                }
                return true;
            }
        });
        menu.show();
    }

    public void bindView(OrderHistoryModel orderHistoryModel) {
        String coinNm = orderHistoryModel.getCoin_name();
        // Splits on the exact, case-sensitive text INR: "BTCINR" gives "BTC", shown as "BTC | "
        // plus the upper-cased currency, while "btcinr" is not split and shows as "BTCINR".
        String[] currencySplit = coinNm.split("INR");


        coinName.setText(currencySplit[0].toUpperCase() + " | " + orderHistoryModel.getCoin_currency().toUpperCase());
        investedCoin.setText("Total: Rs." + orderHistoryModel.getCoin_buy_price());
        coinQty.setText("No of Coin: " + orderHistoryModel.getCoin_qty());
        // Case is ignored, so "Sell" or "SELL" gives a red bar; every other type gives green.
        if (orderHistoryModel.getOrderType().equalsIgnoreCase("Sell")) {
            viewIndicator.setBackgroundColor(Color.RED);
        } else {
            viewIndicator.setBackgroundColor(Color.GREEN);
        }
        currentOrderHistoryModel = orderHistoryModel;
    }
}
