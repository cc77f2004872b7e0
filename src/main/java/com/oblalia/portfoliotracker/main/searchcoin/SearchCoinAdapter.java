/*
 * Feeds SearchCoinModel rows into a RecyclerView and narrows them by a case-insensitive substring
 * match on the coin name. The constructor keeps the caller's list as the displayed list and a copy
 * as the full set. The filter always searches the copy, and publishResults rewrites the displayed
 * list in place before telling the view to redraw.
 */
package com.oblalia.portfoliotracker.main.searchcoin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchCoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Displayed rows. This is the same object the caller passed in, so filtering also changes the
     * caller's list.
     */
    ArrayList<SearchCoinModel> searchCoinModelArrayList;
    /**
     * Unfiltered copy taken at construction. Rows added to the caller's list later do not appear
     * here, so the filter cannot find them.
     */
    ArrayList<SearchCoinModel> allSearchCoinModelArrayList;

    public SearchCoinAdapter(ArrayList<SearchCoinModel> searchCoinModelArrayList) {
        this.searchCoinModelArrayList = searchCoinModelArrayList;
        allSearchCoinModelArrayList = new ArrayList<>(searchCoinModelArrayList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.search_coin_item,parent,false);
        return new SearchCoinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SearchCoinViewHolder.
        SearchCoinViewHolder normalViewHolder = (SearchCoinViewHolder)holder;
        normalViewHolder.BindCoinView(searchCoinModelArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return searchCoinModelArrayList.size();
    }

    /**
     * Swaps in a different list object. From then on, publishResults changes that list rather than
     * the caller's.
     */
    public void filterList(ArrayList<SearchCoinModel> filteredList) {
        searchCoinModelArrayList = filteredList;
        notifyDataSetChanged();
    }

    Filter myFilter = new Filter() {
        // Android's Filter runs this on a worker thread and publishResults on the UI thread, so
        // this method only builds a new list and leaves the displayed one untouched.
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<SearchCoinModel> filterdNames = new ArrayList<>();

            // A null or empty query brings back every row from the full copy.
            if(charSequence == null || charSequence.length() ==0){
                filterdNames.addAll(0,allSearchCoinModelArrayList);
            }else{
                for(SearchCoinModel searchCoinModel : allSearchCoinModelArrayList){
                    // Both sides are lower-cased, so the query "Bt" matches a coin named "btc".
                    if(searchCoinModel.getCoinName().toLowerCase().contains(charSequence.toString().toLowerCase())){
                        filterdNames.add(searchCoinModel);
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filterdNames;

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clearing and then refilling keeps the same list object, so the adapter and the
            // caller both go on seeing one list.
            searchCoinModelArrayList.clear();
            searchCoinModelArrayList.addAll((Collection<? extends SearchCoinModel>) filterResults.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return myFilter;
    }
}
