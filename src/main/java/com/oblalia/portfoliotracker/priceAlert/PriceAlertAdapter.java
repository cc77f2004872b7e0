/*
 * RecyclerView adapter that shows one PriceAlertHolder row for each PriceAlertModel in the list it
 * was given. It inflates item_price_alert for each row and binds the model at that row's position.
 */
package com.oblalia.portfoliotracker.priceAlert;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.priceAlert.model.PriceAlertModel;

import java.util.ArrayList;

public class PriceAlertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  ArrayList<PriceAlertModel> priceAlertModelArrayList;

  public PriceAlertAdapter(
      ArrayList<PriceAlertModel> priceAlertModelArrayList) {
    // Keeps the caller's list reference; later changes to that list reach the screen only after a
    // notify call.
    this.priceAlertModelArrayList = priceAlertModelArrayList;

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    return new PriceAlertHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_price_alert, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    // The cast holds because onCreateViewHolder only ever creates PriceAlertHolder.
    PriceAlertHolder myViewHolder = (PriceAlertHolder) holder;
    myViewHolder.bindView(priceAlertModelArrayList.get(position));

  }

  @Override
  public int getItemCount() {
    // The row count is the size of the list it was given.
    return priceAlertModelArrayList.size();
  }
}
