/*
 * Binds a list of CoinModel to coin_item rows through CoinHolder and keeps RecyclerView in step
 * with changes. The constructor keeps the caller's list reference, so deleteCoin, updateCoin and
 * addNewCoin change that list before sending their matching notify call. updateCoinPrice swaps in
 * a different list and redraws every row.
 */
package com.oblalia.portfoliotracker.main.portfolio;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.main.model.CoinModel;

import java.util.ArrayList;

public class CoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<CoinModel> coinModelArrayList;

    public CoinAdapter(ArrayList<CoinModel> coinModelArrayList) {
        this.coinModelArrayList = coinModelArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoinHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_item, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CoinHolder) holder).bindView(coinModelArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return coinModelArrayList.size();
    }

    /**
     * remove(int) shifts the later items down, and the single notify lets RecyclerView animate the
     * gap. The index must lie in 0..size-1.
     */
    public void deleteCoin(int delPosition) {
        coinModelArrayList.remove(delPosition);
        notifyItemRemoved(delPosition);
    }

    public void updateCoin(CoinModel coinModel, int pdPosition) {
        coinModelArrayList.set(pdPosition, coinModel);
        notifyItemChanged(pdPosition);
    }

    public void addNewCoin(CoinModel coinModel) {
        coinModelArrayList.add(coinModel);
        // After the add, the new item sits at size-1: index 3 when the list grows from 3 to 4
        // items.
        notifyItemInserted(getItemCount() - 1);
    }

    public void updateCoinPrice(ArrayList<CoinModel> prices) {
        // From here on the adapter holds the new list, not the one given to the constructor.
        coinModelArrayList = prices;
        notifyDataSetChanged();
    }
}
