/*
 * Shows a bottom sheet that either adds a coin to the portfolio or edits an existing one. The
 * no-argument constructor leaves add mode. The three-argument one sets update mode with a row
 * position and the coin to edit, and setupDialog then prefills the fields from that coin. Save
 * checks and parses the four inputs, hands the result to CoinPortfolio.activity through addNewCoin
 * or updateCoin, then dismisses. The static instance points at the resumed sheet from onResume
 * until onDestroy.
 */
package com.oblalia.portfoliotracker.main.portfolio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.oblalia.portfoliotracker.main.model.CoinModel;
import com.oblalia.portfoliotracker.main.searchcoin.SearchCoin;

public class AddCoinBottomSheet extends BottomSheetDialogFragment {
    public EditText coinName, coinQty, coinBuyingPrice, coinCurrentPrice;
    Button save;
    /**
     * Add unless the three-argument constructor sets another value; on save, any value other than
     * add takes the update path.
     */
    CoinAction coinAction = CoinAction.add;
    TextView sheetTitle;
    CoinModel coinModel;
    /**
     * Non-null only between onResume and onDestroy. A sheet resumed later overwrites it, and
     * destroying any sheet clears it.
     */
    public static AddCoinBottomSheet instance;
    /**
     * Adapter position of the coin being edited; add mode does not use it.
     */
    int updatePos;
    /**
     * Passed unchanged to addNewCoin. Nothing in this class assigns it, and update mode leaves the
     * coin's currency as it was.
     */
    public String coinCurrency;

    public AddCoinBottomSheet() {
    }

    /**
     * Save edits coinModel in place, and updatePos tells the portfolio which row changed, so the
     * two must refer to the same row.
     */
    public AddCoinBottomSheet(int updatePos, CoinAction coinAction, CoinModel coinModel) {
        this.updatePos = updatePos;
        this.coinAction = coinAction;
        this.coinModel = coinModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetStyle);
        // Kept across a rotation, so update mode and its coin survive the new activity.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on resume rather than on create, so instance refers to a sheet that is on screen.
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
        View convertView = View.inflate(getContext(), R.layout.coin_add_bottomsheet, null);
        dialog.setContentView(convertView);
        // Parent of the inflated content; its CoordinatorLayout params carry the
        // BottomSheetBehavior used further down.
        View parent = ((View) convertView.getParent());
        // design_bottom_sheet is the Material container that wraps the content, and it gets the
        // custom background here.
        FrameLayout bottomSheet = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        save = convertView.findViewById(R.id.save);
        coinName = convertView.findViewById(R.id.coinNameBtm);
        coinQty = convertView.findViewById(R.id.coinQtyBtm);
        coinBuyingPrice = convertView.findViewById(R.id.coinBuyingPriceBtm);
        coinCurrentPrice = convertView.findViewById(R.id.coinCurrentPriceBtm);
        sheetTitle = convertView.findViewById(R.id.sheetTitle);
        bottomSheet.setBackgroundResource(R.drawable.bg_bottomsheet);

        // Prefill has to follow the findViewById calls above, because prepareViewsForUpdate writes
        // into those views.
        if (coinAction.equals(CoinAction.update)) {
            prepareViewsForUpdate();
        }

        coinName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the name opens SearchCoin instead of taking typed text; sheetTitle's
                // context provides the Context for the Intent.
                startActivity(new Intent(sheetTitle.getContext(), SearchCoin.class));
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coinAction == CoinAction.add) {
                    // Both modes require all four fields to be filled, the numbers parseable.
                    if (coinName.getText().toString().isEmpty() ||
                            coinQty.getText().toString().isEmpty() ||
                            coinBuyingPrice.getText().toString().isEmpty() ||
                            coinCurrentPrice.getText().toString().isEmpty()) {
                        Toast.makeText(getContext(), "Fill correctly", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // These locals shadow the EditText fields, so the fields are reached through
                    // AddCoinBottomSheet.this.
                    String coinName = AddCoinBottomSheet.this.coinName.getText().toString();
                    Double coinQty, coinBuyingPrice, coinCurrentPrice;
                    // parseDouble accepts "12.5" and "1e3" but throws on "1,000" or "12.5.1"; that
                    // shows the same toast and keeps the sheet open.
                    try {
                        coinQty = Double.parseDouble(AddCoinBottomSheet.this.coinQty.getText().toString());
                        coinBuyingPrice = Double.parseDouble(AddCoinBottomSheet.this.coinBuyingPrice.getText().toString());
                        coinCurrentPrice = Double.parseDouble(AddCoinBottomSheet.this.coinCurrentPrice.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(), "Fill correctly", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Passes the literal "1", the logged-in user's id as a string, and
                    // coinCurrency after the three numbers.
                    CoinPortfolio.activity.addNewCoin(coinName,
                            coinQty, coinBuyingPrice, coinCurrentPrice, "1",
                            String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()), coinCurrency);
                    dialog.dismiss();
                } else {
                    if (coinName.getText().toString().isEmpty() ||
                            coinQty.getText().toString().isEmpty() ||
                            coinBuyingPrice.getText().toString().isEmpty() ||
                            coinCurrentPrice.getText().toString().isEmpty()) {
                        Toast.makeText(getContext(), "Fill correctly", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String coinName = AddCoinBottomSheet.this.coinName.getText().toString();
                    Double coinQty, coinBuyingPrice, coinCurrentPrice;
                    try {
                        coinQty = Double.parseDouble(AddCoinBottomSheet.this.coinQty.getText().toString());
                        coinBuyingPrice = Double.parseDouble(AddCoinBottomSheet.this.coinBuyingPrice.getText().toString());
                        coinCurrentPrice = Double.parseDouble(AddCoinBottomSheet.this.coinCurrentPrice.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(), "Fill correctly", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The coin given to the constructor is changed in place before updateCoin is
                    // called, so any list holding that object already sees the new values.
                    coinModel.setCoin_name(coinName);
                    coinModel.setCoin_qty(coinQty);
                    coinModel.setCoin_buy_price(coinBuyingPrice);
                    coinModel.setCoin_current_price(coinCurrentPrice);
                    CoinPortfolio.activity.updateCoin(updatePos, coinModel);
                    dialog.dismiss();
                }
            }
        });
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
        // Opens the sheet fully expanded instead of at its peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);


        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);

        }
    }

    /**
     * Only STATE_HIDDEN is acted on: dragging the sheet out of view dismisses the fragment. Slide
     * offsets are ignored.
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

    private void prepareViewsForUpdate() {
        sheetTitle.setText("Update Coin");
        save.setText("Update");
        coinName.setText(coinModel.getCoin_name());
        // Concatenating a Double uses Double.toString, so 0.5 shows "0.5" and 0.0001 shows
        // "1.0E-4", and parseDouble reads both back on save. A null value shows "null", which save
        // refuses.
        coinQty.setText("" + coinModel.getCoin_qty());
        coinBuyingPrice.setText("" + coinModel.getCoin_buy_price());
        coinCurrentPrice.setText("" + coinModel.getCoin_current_price());
    }

}
