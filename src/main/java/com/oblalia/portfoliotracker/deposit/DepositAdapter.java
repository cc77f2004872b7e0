/*
 * Shows a list of deposit records in a RecyclerView, each bound through a DepositViewHolder.
 * Single-row add, change and remove go through the matching notify call so only that row redraws,
 * while swapping in a whole new list redraws everything. The adapter works on the list it is given
 * rather than its own copy.
 */
package com.oblalia.portfoliotracker.deposit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.deposit.model.DepositModel;

import java.util.ArrayList;

public class DepositAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<DepositModel> depositModelArrayList = new ArrayList<>();

    /**
     * Keeps the caller's list reference itself, so edits made through this adapter also change
     * that list.
     */
    public DepositAdapter(ArrayList<DepositModel> depositModelArrayList) {
        this.depositModelArrayList = depositModelArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deposit, parent, false);
        return new DepositViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DepositViewHolder) holder).bindView(depositModelArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return depositModelArrayList.size();
    }

    /**
     * deletePosition must be a current index or remove throws; rows after it shift down by one.
     */
    public void deleteAmount(int deletePosition) {
        depositModelArrayList.remove(deletePosition);
        notifyItemRemoved(deletePosition);
    }

    public void updateAmount(DepositModel depositModel, int position){
        depositModelArrayList.set(position,depositModel);
        notifyItemChanged(position);
    }

    public void addNewAmount(DepositModel data) {
        depositModelArrayList.add(data);
        // The new row is at the last index, size minus one; for example, a fourth item lands at
        // index 3.
        notifyItemInserted(depositModelArrayList.size() - 1);
    }

    /**
     * Replaces the list reference and redraws all rows, unlike the single-row overload above.
     */
    public void updateAmount(ArrayList<DepositModel> depositModelArrayList) {
        this.depositModelArrayList = depositModelArrayList;
        notifyDataSetChanged();
    }
}
