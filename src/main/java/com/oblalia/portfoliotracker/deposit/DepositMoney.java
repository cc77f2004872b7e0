/*
 * Screen that lists the logged-in user's deposit and withdrawal records and shows their net total.
 * Each add, edit or delete goes to the server through ApiClient with Retrofit enqueue. Its
 * callback adjusts the adapter and then reloads with getAmountAdmin, which rebuilds the adapter
 * from the server's list and recomputes the total. The static instance lets DepositBtmSheet and
 * DepositViewHolder call back into this screen; it is set in onResume and cleared in onDestroy.
 */
package com.oblalia.portfoliotracker.deposit;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.app.ApiClient;
import com.oblalia.portfoliotracker.app.BaseApp;
import com.oblalia.portfoliotracker.deposit.model.AddDepositResponse;
import com.oblalia.portfoliotracker.deposit.model.DepositModel;
import com.oblalia.portfoliotracker.deposit.model.DepositResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositMoney extends AppCompatActivity {

    public static DepositMoney instance;
    FloatingActionButton addDepositMoney;
    TextView totalDepositAmountTv;
    RecyclerView recyclerView;
    /**
     * Replaced with a new instance on each load that returns a body; null until the first load or
     * add succeeds.
     */
    DepositAdapter depositAdapter;
    /**
     * Only filled when a record is added while no adapter exists yet.
     */
    ArrayList<DepositModel> depositModelArrayList;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_money);

        addDepositMoney = findViewById(R.id.addMoney);
        totalDepositAmountTv = findViewById(R.id.totalDepositAmount);



        recyclerView = findViewById(R.id.depositMoneyRecycleView);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // The first load runs on creation, using the id from the user info held by BaseApp.
        getAmountAdmin(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));


        addDepositMoney.setOnClickListener(v -> {
            openBtmSheetNewAmount();
        });

        // Pull-to-refresh reruns the same load; its callbacks stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getAmountAdmin(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Builds a new adapter from the server's list instead of merging with the current rows, so any
     * local row edits are replaced by what the server returns.
     */
    public void getAmountAdmin(String admin_id){
        ApiClient.getApiClients().getAdminDeposit(admin_id).enqueue(new Callback<DepositResponse>() {
            @Override
            public void onResponse(Call<DepositResponse> call, Response<DepositResponse> response) {
                // An error status has no body: the rows and total on screen stay.
                if (response.body() == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                depositAdapter = new DepositAdapter(response.body().getData());
                recyclerView.setAdapter(depositAdapter);

                // deposits add to the total, everything else subtracts from it
                int totalDepositAmount = 0;
                // Example: Deposit 500, Withdraw 200, Deposit 100 gives 500 - 200 + 100 = 400. The
                // match on "Deposit" is exact and case-sensitive, and amounts go through
                // Integer.parseInt, so a non-integer amount throws.
                for (int i = 0; i < response.body().getData().size(); i++) {
                    if (response.body().getData().get(i).getTransaction().equals("Deposit")){
                        totalDepositAmount=totalDepositAmount+Integer.parseInt(response.body().getData().get(i).getAmount());
                    }else {
                        totalDepositAmount=totalDepositAmount-Integer.parseInt(response.body().getData().get(i).getAmount());
                    }

                }
                totalDepositAmountTv.setText(String.valueOf(totalDepositAmount));
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DepositResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Posts a new record; the server's reply carries the saved record, which is shown at once
     * before the list is reloaded.
     */
    public void addDepositMoney(String transaction,String amount, String coin_currency,String admin_id){
        ApiClient.getApiClients().addDeposit(transaction,amount,coin_currency,admin_id).enqueue(new Callback<AddDepositResponse>() {
            @Override
            public void onResponse(Call<AddDepositResponse> call, Response<AddDepositResponse> response) {
                if (response.body() != null && !response.body().isError()){
                    // With an adapter already present, the saved row is appended in place and a
                    // reload brings the total up to date.
                    if (depositAdapter!=null){
                        depositAdapter.addNewAmount(response.body().getData());
                        getAmountAdmin(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));
                    }else {
                        // No adapter exists yet, because no load has returned a body, so a
                        // one-item list is started.
                        depositModelArrayList = new ArrayList<>();
                        depositModelArrayList.add(response.body().getData());
                        depositAdapter = new DepositAdapter(depositModelArrayList);
                        recyclerView.setAdapter(depositAdapter);
                        getAmountAdmin(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));
                    }
                }
                else {
                    // Also reached when the server answers with its error flag set.
                    Toast.makeText(DepositMoney.this, "Fail", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddDepositResponse> call, Throwable t) {
                Toast.makeText(DepositMoney.this, "Failure"+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * position is the adapter index captured when the row's menu was opened.
     */
    public void updateAmount(int position,DepositModel depositModel) {
        // Sends the id, amount, currency and transaction type of the edited record.
        ApiClient.getApiClients().updateDeposit(depositModel.getId(),depositModel.getAmount(),depositModel.getCoin_currency(),depositModel.getTransaction()).enqueue(new Callback<AddDepositResponse>() {
            @Override
            public void onResponse(Call<AddDepositResponse> call, Response<AddDepositResponse> response) {
                // Refreshes the edited row when saved, then reloads so the rows and total are the
                // server's either way.
                if (response.body() != null && !response.body().isError()) {
                    // depositAdapter is non-null here, since edit sheets are opened from a row it
                    // shows.
                    depositAdapter.updateAmount(depositModel,position);
                    Toast.makeText(DepositMoney.this, "Success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DepositMoney.this, "Failed", Toast.LENGTH_SHORT).show();
                }
                getAmountAdmin(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));
            }

            @Override
            public void onFailure(Call<AddDepositResponse> call, Throwable t) {
                // The sheet already changed the row's model; the reload shows what the server kept.
                Toast.makeText(DepositMoney.this, "Failed", Toast.LENGTH_SHORT).show();
                getAmountAdmin(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));
            }
        });
    }

    /**
     * id is the record's server id and deletePosition its current adapter index; nothing changes
     * on screen if the server reports an error.
     */
    public void deleteAmount(int id,int deletePosition){
        ApiClient.getApiClients().deleteDeposit(id).enqueue(new Callback<AddDepositResponse>() {
            @Override
            public void onResponse(Call<AddDepositResponse> call, Response<AddDepositResponse> response) {
                // Once deleted, removes the row first, and the reload that follows then replaces
                // the adapter.
                if (response.body() != null && !response.body().isError()) {
                    depositAdapter.deleteAmount(deletePosition);
                    Toast.makeText(DepositMoney.this, "Success", Toast.LENGTH_SHORT).show();
                    getAmountAdmin(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));
                } else {
                    Toast.makeText(DepositMoney.this, "Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddDepositResponse> call, Throwable t) {
                Toast.makeText(DepositMoney.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The sheet built here has no arguments, so it opens in add mode.
     */
    public void openBtmSheetNewAmount(){
        DepositBtmSheet addAmountBottomSheet = new DepositBtmSheet();
        addAmountBottomSheet.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
    }

    /**
     * Passes the row's own model object, which the sheet then edits in place.
     */
    public void openBtmSheetEditAmount(DepositModel depositModel,int position,DepositAction action){
        DepositBtmSheet editAmountBtmSheet = new DepositBtmSheet(position,action,depositModel);
        editAmountBtmSheet.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
    }
}
