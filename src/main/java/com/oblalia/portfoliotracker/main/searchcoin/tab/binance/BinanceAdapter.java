/*
 * RecyclerView adapter that shows a list of BinanceSymbolResponse items, one BinanceViewHolder per
 * row, each built from the binance_coin_item layout.
 */
package com.oblalia.portfoliotracker.main.searchcoin.tab.binance;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.main.model.BinanceSymbolResponse;

import java.util.ArrayList;

public class BinanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied: changes to the caller's list appear only after a notify call.
     */
    ArrayList<BinanceSymbolResponse> binanceSymbolResponseArrayList;
    public BinanceAdapter(ArrayList<BinanceSymbolResponse> binanceSymbolResponseArrayList) {
        this.binanceSymbolResponseArrayList=binanceSymbolResponseArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        return new BinanceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.binance_coin_item,parent,false));
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns BinanceViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BinanceViewHolder)holder).bindView(binanceSymbolResponseArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return binanceSymbolResponseArrayList.size();
    }
}
