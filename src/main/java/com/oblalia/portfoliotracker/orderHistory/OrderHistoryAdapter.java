/*
 * RecyclerView adapter over a list of OrderHistoryModel rows, with methods that change the list in
 * place and tell RecyclerView what changed; the activity calls them after the server confirms.
 */
package com.oblalia.portfoliotracker.orderHistory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.orderHistory.model.OrderHistoryModel;

import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the list given to the constructor is the one these methods change.
     */
    ArrayList<OrderHistoryModel> orderHistoryModelArrayList;

    public OrderHistoryAdapter(ArrayList<OrderHistoryModel> orderHistoryModelArrayList) {
        this.orderHistoryModelArrayList = orderHistoryModelArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets this adapter, giving rows a way back to it.
        return new OrderHistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((OrderHistoryHolder) holder).bindView(orderHistoryModelArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return orderHistoryModelArrayList.size();
    }


    //delete single items
    public void deleteBuySellOrder(int deletePosition) {
        // Later rows shift up by one; e.g. removing 1 from 4 rows moves rows 2 and 3 to 1 and 2,
        // which notifyItemRemoved animates.
        orderHistoryModelArrayList.remove(deletePosition);
        notifyItemRemoved(deletePosition);
    }

    public void updateBuySellOrder(OrderHistoryModel orderHistoryModel, int position) {
        orderHistoryModelArrayList.set(position, orderHistoryModel);
        // Redraws every row, not just position.
        notifyDataSetChanged();
    }

    public void addNewBuySellOrder(OrderHistoryModel orderHistoryModel) {
        orderHistoryModelArrayList.add(orderHistoryModel);
        notifyDataSetChanged();
    }


}
