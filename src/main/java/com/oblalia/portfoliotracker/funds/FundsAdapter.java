/*
 * Adapts a list of fund balance rows to a RecyclerView, inflating one item layout per row and
 * handing each row to FundsViewHolder.bindView.
 */
package com.oblalia.portfoliotracker.funds;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.funds.model.FundsModel;

import java.util.ArrayList;

public class FundsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Holds the caller's list itself, so the row count follows that list's current size.
     */
    ArrayList<FundsModel> fundsModelArrayList;

    public FundsAdapter(ArrayList<FundsModel> fundsModelArrayList) {
        this.fundsModelArrayList = fundsModelArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FundsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_funds_balance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FundsViewHolder instances.
        FundsViewHolder fundsViewHolder = (FundsViewHolder) holder;
        fundsViewHolder.bindView(fundsModelArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return fundsModelArrayList.size();
    }
}
