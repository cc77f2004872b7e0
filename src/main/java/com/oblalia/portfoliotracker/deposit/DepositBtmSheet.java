/*
 * Bottom sheet form for entering a deposit or withdrawal amount and choosing inr or usdt. The
 * no-argument constructor gives add mode; the other constructor takes a row position and model for
 * update mode, and those views are pre-filled from the model. On save, the amount must be digits
 * only. The values then go to the open DepositMoney screen through its static instance, either as
 * a new record or by changing the passed model in place and sending it with its position.
 */
package com.oblalia.portfoliotracker.deposit;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.app.BaseApp;
import com.oblalia.portfoliotracker.deposit.model.DepositModel;

public class DepositBtmSheet extends BottomSheetDialogFragment {
    /**
     * Set in onResume and cleared in onDestroy.
     */
    public static DepositBtmSheet instance;

    /**
     * Adapter position of the row being edited; only read in update mode.
     */
    int updatePos;
    /**
     * Defaults to add, so a sheet built with the no-argument constructor creates a new record.
     */
    DepositAction depositAction = DepositAction.add;
    /**
     * Record being edited; null in add mode, and changed in place when an update is saved.
     */
    DepositModel depositModel;


    public DepositBtmSheet() {
    }

    public DepositBtmSheet(int updatePos, DepositAction depositAction, DepositModel depositModel) {
        this.updatePos = updatePos;
        this.depositAction = depositAction;
        this.depositModel = depositModel;
    }

    public EditText amount;
    public EditText coinCurrency;
    RadioButton depositRadio,withdrawalRadio;

    RadioButton inrCurrencyRadio, usdtCurrencyRadio;

    Button save;
    TextView sheetTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetStyle);
        // Kept across a configuration change, so an open edit sheet stays in update mode.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // All the view lookups below read from this inflated layout.
        final View view = View.inflate(getContext(), R.layout.deposit_add_bottomsheet, null);
        dialog.setContentView(view);
        // The dialog's own sheet container, which gets the rounded background set below.
        FrameLayout bottomSheet = dialog.getWindow().findViewById(R.id.design_bottom_sheet);

        save = view.findViewById(R.id.save);
        amount = view.findViewById(R.id.depositMoneyAmountBtm);
        inrCurrencyRadio = view.findViewById(R.id.inrCurrencyRadioBtn);
        usdtCurrencyRadio = view.findViewById(R.id.usdtCurrencyRadioBtn);
        sheetTitle = view.findViewById(R.id.sheetTitle);
        depositRadio = view.findViewById(R.id.depositRadioBtn);
        withdrawalRadio = view.findViewById(R.id.withdrawalRadioBtn);


        bottomSheet.setBackgroundResource(R.drawable.bg_bottomsheet);

        // Pre-filling has to come after the lookups above, since prepareViewsForUpdate writes into
        // those views.
        if (depositAction.equals(DepositAction.update)){
            prepareViewsForUpdate();
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String amt = amount.getText().toString();
                // Accepts one or more ASCII digits and nothing else: "250" passes, while "25.5",
                // "-5" and an empty field all fail.
                if (!amt.matches("\\d+")) {
                    Toast.makeText(getContext(), "Fill correctly", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (depositAction==DepositAction.add){
                    String transaction ;
                    // Deposit is chosen whenever the withdrawal radio is not checked, including
                    // when neither radio is checked.
                    if (withdrawalRadio.isChecked()){
                        transaction = "Withdraw";
                    }else {
                        transaction = "Deposit";
                    }
                    String currency = "inr";
                    // Any state other than inr being checked, even no selection, gives usdt.
                    if (!inrCurrencyRadio.isChecked()){
                        currency = "usdt";
                    }
                    // Only a whole number reaches the server, as getAmountAdmin parses it with
                    // Integer.parseInt.
                    DepositMoney.instance.addDepositMoney(transaction,amt,currency, String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));
                    dialog.dismiss();
                }else {
                    String transaction ;
                    if (withdrawalRadio.isChecked()){
                        transaction = "Withdraw";
                    }else {
                        transaction = "Deposit";
                    }

                    String currency = "inr";
                    if (!inrCurrencyRadio.isChecked()){
                        currency = "usdt";
                    }
                    // These setters change the same object held in the adapter's list, so the row
                    // holds the new values before the server answers.
                    depositModel.setAmount(amt);
                    depositModel.setCoin_currency(currency);
                    depositModel.setTransaction(transaction);
                    // updatePos is the adapter position captured when the row's menu was opened.
                    DepositMoney.instance.updateAmount(updatePos,depositModel);
                    dialog.dismiss();
                }

            }
        });


        // The sheet's parent view carries the BottomSheetBehavior; setting it to expanded opens
        // the sheet at full height instead of at its peek height.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior();
        ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
        // Hooks in the callback below so that dragging the sheet out of view dismisses the
        // fragment.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * A stored transaction other than "Withdraw" checks the deposit radio, and a currency other
     * than "inr" checks usdt.
     */
    private void prepareViewsForUpdate() {
        sheetTitle.setText("Update Amount");
        save.setText("Update");
        amount.setText(depositModel.getAmount());
        if (depositModel.getTransaction().equals("Withdraw")){
            withdrawalRadio.setChecked(true);
        }else {
            depositRadio.setChecked(true);
        }

        if (depositModel.getCoin_currency().equals("inr")){
            inrCurrencyRadio.setChecked(true);
        }else {
            usdtCurrencyRadio.setChecked(true);
        }

    }

    /**
     * Reacts only to state changes; slide offsets are ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Dismissing on the hidden state removes the fragment, so it does not stay attached
            // after being swiped away.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

}
