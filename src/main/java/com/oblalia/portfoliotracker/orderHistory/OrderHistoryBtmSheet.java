/*
 * Bottom-sheet dialog for entering a new trade order or editing an existing one. The constructor
 * fixes the mode and, for an edit, the order and its list position. setupDialog inflates the form,
 * fills it from the order in update mode, wires the save button and expands the sheet. On save all
 * four fields must be non-empty; add mode hands the typed values to
 * OrderHistoryActivity.activity.addNewOrder, while update mode writes them into the held model and
 * calls updateOrder with the stored position. The static instance field points at the sheet from
 * its first resume until it is destroyed.
 */
package com.oblalia.portfoliotracker.orderHistory;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.app.BaseApp;
import com.oblalia.portfoliotracker.orderHistory.model.OrderHistoryModel;
import com.oblalia.portfoliotracker.orderHistory.model.offlineCoinName;

import java.util.ArrayList;

public class OrderHistoryBtmSheet extends BottomSheetDialogFragment {
    RadioGroup radioGroup;
    RadioButton buyRadioBtn, sellRadioBtn;

    ArrayAdapter<ArrayList<offlineCoinName>> adapter;
    public String coinCurrency;
    ArrayList<offlineCoinName> offlineCoinNameArrayList;
    public EditText coinNameOrderBtm, feesOrderBtm, coinTradeOrderBtm, coinTradePriceOrderBtm;
    Button save;
    TextView sheetTitle;

    /**
     * Defaults to add, so a sheet built with the no-argument constructor opens an empty form; only
     * OrderAction.update makes setupDialog prefill the views and the save handler edit instead of
     * create.
     */
    OrderAction orderAction = OrderAction.add;

    String coinName, coinId;

    /**
     * Row index of the edited order, handed back unchanged to updateOrder; it is only read in
     * update mode.
     */
    int updatePos;

    /**
     * The order being edited; prepareViewsForUpdate reads it and the save handler mutates this
     * same object, so in update mode it must be non-null.
     */
    OrderHistoryModel orderHistoryModel;

    /**
     * The framework uses this constructor when it restores the fragment in a new process.
     * Constructor arguments are not restored then, so orderAction stays add and orderHistoryModel
     * is null; across a configuration change the retained instance keeps them.
     */
    public OrderHistoryBtmSheet() {
    }

    /**
     * Used to open the sheet in a chosen mode; with OrderAction.update, currentOrderModel is
     * dereferenced as soon as the dialog is set up.
     */
    public OrderHistoryBtmSheet(int position, OrderAction action, OrderHistoryModel currentOrderModel) {
        updatePos = position;
        orderAction = action;
        orderHistoryModel = currentOrderModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style has to be set here in onCreate, before the dialog itself is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetStyle);
        setRetainInstance(true);
    }

    /**
     * Static handle set in onResume and cleared only in onDestroy, so it stays set while the sheet
     * is paused and is null before the first resume and after destruction.
     */
    public static OrderHistoryBtmSheet instance;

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
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated without a parent; setContentView places it inside the material
        // design_bottom_sheet frame, which is why that frame is looked up in the window
        // afterwards.
        View view = View.inflate(getContext(), R.layout.add_order_btmsheet, null);
        dialog.setContentView(view);
        FrameLayout bottomSheet = dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet);

        save = view.findViewById(R.id.save);

        coinNameOrderBtm = view.findViewById(R.id.coinNameOrderBtm);
        coinTradeOrderBtm = view.findViewById(R.id.coinTradeOrderBtm);
        coinTradePriceOrderBtm = view.findViewById(R.id.coinPriceTradeOrderBtm);
        feesOrderBtm = view.findViewById(R.id.feesOrderBtm);

        sheetTitle = view.findViewById(R.id.sheetTitle);

        buyRadioBtn = view.findViewById(R.id.buyRadioBtn);
        sellRadioBtn = view.findViewById(R.id.sellRadioBtn);
        radioGroup = view.findViewById(R.id.buySellGroup);

        bottomSheet.setBackgroundResource(R.drawable.bg_bottomsheet);

        // Has to run after every findViewById above, because it writes into those views.
        if (orderAction.equals(OrderAction.update))
            prepareViewsForUpdate();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is read at click time, so the same listener serves both add and update.
                if (orderAction == OrderAction.add) {
                    // One empty field among the four blocks saving and keeps the sheet open with a
                    // toast; only emptiness is tested here.
                    if (coinNameOrderBtm.getText().toString().isEmpty() ||
                            coinTradeOrderBtm.getText().toString().isEmpty() ||
                            coinTradePriceOrderBtm.getText().toString().isEmpty() ||
                            feesOrderBtm.getText().toString().isEmpty()) {
                        Toast.makeText(getContext(), "Fill correctly", Toast.LENGTH_SHORT).show();
                    } else {
                        // Buy unless the sell button is checked, so with neither button checked
                        // the order is saved as Buy.
                        String orderType = "Buy";
                        if (sellRadioBtn.isChecked()) {
                            orderType = "Sell";
                        }
                        String coinName = coinNameOrderBtm.getText().toString();
                        String coinQty = coinTradeOrderBtm.getText().toString();
                        String coinTradePrice = coinTradePriceOrderBtm.getText().toString();
                        // The two "1" arguments and "INR" are fixed values; only the id of the
                        // logged-in user varies with the session.
                        OrderHistoryActivity
                                .activity.addNewOrder(coinName, coinQty, coinTradePrice, "1", "1",
                                String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()), /*admin id*/
                                "INR", orderType);
                        // Dismissed after addNewOrder returns.
                        dialog.dismiss();
                    }
                } else {
                    //update
                    if (coinNameOrderBtm.getText().toString().isEmpty() ||
                            coinTradeOrderBtm.getText().toString().isEmpty() ||
                            coinTradePriceOrderBtm.getText().toString().isEmpty() ||
                            feesOrderBtm.getText().toString().isEmpty()) {
                        Toast.makeText(getContext(), "Fill correctly", Toast.LENGTH_SHORT).show();
                    } else {
                        // The radio group is hidden in update mode; prepareViewsForUpdate set it
                        // from the order's type.
                        String orderType = "Buy";
                        if (sellRadioBtn.isChecked()) {
                            orderType = "Sell";
                        }
                        String coinName = coinNameOrderBtm.getText().toString();
                        String coinQty = coinTradeOrderBtm.getText().toString();
                        // Captured before the setters and written back as is, so an edit leaves
                        // the order's current price unchanged.
                        String coinCurrentPrice = orderHistoryModel.getCoin_current_price();

                        // These setters change the held orderHistoryModel object itself, not a
                        // copy made here.
                        orderHistoryModel.setCoin_name(coinName);
                        orderHistoryModel.setCoin_qty(coinQty);
                        orderHistoryModel.setCoin_buy_price(coinTradePriceOrderBtm.getText().toString());
                        orderHistoryModel.setCoin_current_price(coinCurrentPrice);
                        orderHistoryModel.setOrderType(orderType);

                        OrderHistoryActivity
                                .activity.updateOrder(updatePos, orderHistoryModel);
                        dialog.dismiss();
                    }
                }
            }
        });
        // The parent of the inflated view is the design_bottom_sheet frame inside a
        // CoordinatorLayout, so its layout params carry the BottomSheetBehavior; STATE_EXPANDED
        // opens the sheet at full height rather than at peek height.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Registers the callback that turns a swipe to hidden into a dismiss.
        if ((behavior != null) && (behavior instanceof BottomSheetBehavior)) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * Hides the buy/sell choice and prefills the form. For example, orderType "Sell" checks the
     * sell button, so save writes "Sell" again; any other value, including null, leaves it
     * unchecked and save writes "Buy".
     */
    private void prepareViewsForUpdate() {
        radioGroup.setVisibility(View.GONE);
        sheetTitle.setText("Update Order");
        save.setText("Update");
        coinTradePriceOrderBtm.setText(orderHistoryModel.getCoin_buy_price());
        coinNameOrderBtm.setText(orderHistoryModel.getCoin_name());
        coinTradeOrderBtm.setText(orderHistoryModel.getCoin_qty() + "");
        sellRadioBtn.setChecked("Sell".equals(orderHistoryModel.getOrderType()));
    }

    /**
     * Reacts only to STATE_HIDDEN, so dragging the sheet fully down closes the fragment; sliding
     * is ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
}
