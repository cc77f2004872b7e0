/*
 * Row view for one price alert. bindView writes the alert's coin name, targets, active flag and
 * market into the row. A click on the row opens AddPriceAlertActivity in edit mode, with the
 * alert's fields passed as Intent extras.
 */
package com.oblalia.portfoliotracker.priceAlert;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.priceAlert.model.PriceAlertModel;

public class PriceAlertHolder extends RecyclerView.ViewHolder {
  TextView coinName;
  TextView targetHigh;
  TextView targetLow;
  SwitchMaterial switchOnOff;
  TextView coinCurrentPrice;

  /**
   * Set in bindView; when a row is rebound, a click sends the alert bound most recently.
   */
  PriceAlertModel currentPriceAlertData ;
  public PriceAlertHolder(View itemView) {
    super(itemView);

    coinName = itemView.findViewById(R.id.coinNamePriceAlert);
    targetHigh = itemView.findViewById(R.id.coinTargetHigh);
    targetLow = itemView.findViewById(R.id.coinTargetLow);
    switchOnOff = itemView.findViewById(R.id.switchOnOff);
    coinCurrentPrice = itemView.findViewById(R.id.currentPriceAlert);

     // The extra keys match those AddPriceAlertActivity.onCreate reads, and the "coin_name" extra
     // is what puts that screen into edit mode.
     itemView.setOnClickListener(v ->
         itemView
             .getContext()
             .startActivity(
                 new Intent(itemView.getContext(),
                     AddPriceAlertActivity.class)
             .putExtra("id", currentPriceAlertData.getId())
             .putExtra("coin_market", currentPriceAlertData.getMarket())
             .putExtra("coin_name", currentPriceAlertData.getCoin_name())
             .putExtra("targetHigh", currentPriceAlertData.getTarget_high())
             .putExtra("targetLow", currentPriceAlertData.getTarget_low())
             .putExtra("switchOnOff", currentPriceAlertData.getActive_alert())
             .putExtra("currency", currentPriceAlertData.getCurrency())
             .putExtra("notification", currentPriceAlertData.getActive_notification())
             .putExtra("alarm", currentPriceAlertData.getActive_alarm())
         )
     );


  }

  public void bindView(PriceAlertModel priceAlertModel) {

    coinName.setText(priceAlertModel.getCoin_name());
    targetHigh.setText(priceAlertModel.getTarget_high());
    targetLow.setText(priceAlertModel.getTarget_low());
    // The switch is on only when active_alert is exactly "1".
    switchOnOff.setChecked("1".equals(priceAlertModel.getActive_alert()));
    // The view named for the current price shows the alert's market value.
    coinCurrentPrice.setText(priceAlertModel.getMarket());

    // Stored so the click listener, set up in the constructor, can read the bound alert.
    this.currentPriceAlertData = priceAlertModel;
  }
}
