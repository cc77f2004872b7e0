/*
 * Holds the views for one deposit row. bindView fills in the amount, currency and date, colours
 * the side indicator red for withdrawals and green otherwise, and remembers the bound model. A
 * long press opens a popup menu whose delete and edit items call DepositMoney.instance with that
 * model and the row's current adapter position.
 */
package com.oblalia.portfoliotracker.deposit;

import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.deposit.model.DepositModel;

public class DepositViewHolder  extends RecyclerView.ViewHolder {
    /**
     * Set last in bindView; the menu actions act on whichever record was bound most recently.
     */
    DepositModel currentItemDepositModel;
    TextView amountTv,dateTv ,amountCurrencyTv;
    View viewIndicator;

    public DepositViewHolder(@NonNull View itemView) {
        super(itemView);


        amountTv = itemView.findViewById(R.id.amountDepositItem);
        dateTv = itemView.findViewById(R.id.dateTVDeposit);
        amountCurrencyTv = itemView.findViewById(R.id.coinCurrencyDepositItem);
        viewIndicator=itemView.findViewById(R.id.viewIndicator);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });



    }

    private void showMenu() {
        PopupMenu popupMenu = new PopupMenu(amountTv.getContext(), amountTv);
        popupMenu.getMenuInflater().inflate(R.menu.coin_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.delete) {
                    // getAdapterPosition is read at tap time, so the index reflects any inserts or
                    // removals made since binding.
                    DepositMoney.instance.deleteAmount(currentItemDepositModel.getId(),getAdapterPosition());
                } else if (itemId == R.id.edit) {
                    DepositMoney.instance.openBtmSheetEditAmount(currentItemDepositModel,getAdapterPosition(),DepositAction.update);
                }
                return true;
            }
        });
        popupMenu.show();
    }

    public void bindView(DepositModel depositModel) {

        // The amount always gets an "Rs." prefix, whatever currency is shown beside it.
        amountTv.setText("Rs."+depositModel.getAmount());
        amountCurrencyTv.setText(depositModel.getCoin_currency());
        dateTv.setText(depositModel.getDate());

        // Uses contains, so any transaction text that includes "Withdraw" counts as a withdrawal,
        // while the sheet compares with equals.
        if (depositModel.getTransaction().contains("Withdraw")){
            viewIndicator.setBackgroundColor(Color.RED);
        }else {
            viewIndicator.setBackgroundColor(Color.GREEN);
        }
        currentItemDepositModel = depositModel;
    }


}
