/*
 * Screen listing the logged-in user's orders, loaded from the server through Retrofit into an
 * OrderHistoryAdapter on start and on swipe refresh. Adding, updating and deleting each send a
 * request first and change the adapter's list only after the server reports no error, so the list
 * follows the server. The running instance is kept in a static field between onResume and
 * onDestroy so code outside the class can reach these public methods. Bottom sheets are opened for
 * entering new or edited orders.
 */
package com.oblalia.portfoliotracker.orderHistory;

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
import com.oblalia.portfoliotracker.orderHistory.model.AddOrderResponse;
import com.oblalia.portfoliotracker.orderHistory.model.OrderHistoryModel;
import com.oblalia.portfoliotracker.orderHistory.model.OrderHistoryResponseModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryActivity extends AppCompatActivity {

    FloatingActionButton addCoin;
    RecyclerView recyclerView;
    /**
     * Null until the first onResume and again after onDestroy, so callers must check it before
     * use.
     */
    public static OrderHistoryActivity activity;

    OrderHistoryAdapter orderHistoryAdapter;
    /**
     * Used only when an order is added before any history load has produced an adapter.
     */
    ArrayList<OrderHistoryModel> orderHistoryModelArrayList;
    ArrayList<OrderHistoryModel> adminAllOrderCoinArrayList;
    TextView totalInvestTV, averagePriceTV, totalCoinTV;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        prepareViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Assumes a logged-in user is stored in BaseApp; the id selects whose orders are fetched.
        getOrderHistoryAdmin(BaseApp.baseApp.getLogInUserInfo().getId());

        addCoin.setOnClickListener(v -> openBtmSheetNewAddOrder());


        // Pulling down reloads the whole list; both callbacks below stop the spinner, on a reply
        // and on a failure.
        swipeRefreshLayout.setOnRefreshListener(() -> {

            getOrderHistoryAdmin(BaseApp.baseApp.getLogInUserInfo().getId());
        });


    }

    public void getOrderHistoryAdmin(int admin_id) {
        ApiClient
                .getApiClients()
                .getOrderHistoryAdmin(admin_id)
                .enqueue(new Callback<OrderHistoryResponseModel>() {
                    @Override
                    public void onResponse(Call<OrderHistoryResponseModel> call, Response<OrderHistoryResponseModel> response) {
                        // An error status leaves body null, so the old adapter stays on screen.
                        if (response.body() != null) {
                            adminAllOrderCoinArrayList = new ArrayList<>();
                            // A new adapter over the server's list replaces the old one, so each
                            // reload shows exactly what the server returned.
                            orderHistoryAdapter = new OrderHistoryAdapter(response.body().getData());
                            recyclerView.setAdapter(orderHistoryAdapter);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<OrderHistoryResponseModel> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Values go to the server as the given strings; the last two arguments are always "1". The row
     * added afterwards is the order the server returns, not one built locally.
     */
    public void addNewOrder(String coin_name, String coin_qty, String coin_buy_price,
                            String coin_current_price, String priority, String admin_id, String coinCurrency, String orderType) {
        ApiClient
                .getApiClients()
                .addOrderHistory(coin_name, coin_qty, coin_buy_price, coin_current_price, priority, admin_id, coinCurrency, orderType, "1", "1")
                .enqueue(new Callback<AddOrderResponse>() {
                    @Override
                    public void onResponse(Call<AddOrderResponse> call, Response<AddOrderResponse> response) {
                        if (response.body() != null && !response.body().isError()) {

                            // The adapter is null if no load has answered yet; then a one-item
                            // list starts a new adapter, e.g. adding before the first reply shows
                            // just that order.
                            if (orderHistoryAdapter != null) {
                                orderHistoryAdapter.addNewBuySellOrder(response.body().getData());
                            } else {
                                orderHistoryModelArrayList = new ArrayList<>();
                                orderHistoryModelArrayList.add(response.body().getData());
                                orderHistoryAdapter = new OrderHistoryAdapter(orderHistoryModelArrayList);
                                recyclerView.setAdapter(orderHistoryAdapter);
                            }
                        } else {
                            Toast.makeText(OrderHistoryActivity.this, "Fail", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddOrderResponse> call, Throwable t) {
                        Toast.makeText(OrderHistoryActivity.this, "Failure" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends every editable field of the model along with its id; the row is replaced only on
     * success.
     */
    public void updateOrder(int position, final OrderHistoryModel orderHistoryModel) {
        ApiClient
                .getApiClients()
                .updateOrderHistory(orderHistoryModel.getId(), orderHistoryModel.getCoin_name(), orderHistoryModel.getCoin_qty(),
                        orderHistoryModel.getCoin_buy_price(), orderHistoryModel.getCoin_current_price(), orderHistoryModel.getOrderType(), "1")
                .enqueue(new Callback<AddOrderResponse>() {
                    @Override
                    public void onResponse(Call<AddOrderResponse> call, Response<AddOrderResponse> response) {
                        // Runs once the server saved it; position must still index the adapter's
                        // list, or set throws IndexOutOfBoundsException.
                        if (response.body() != null && !response.body().isError()) {
                            // Puts the same model object back at position and redraws the whole
                            // list.
                            orderHistoryAdapter.updateBuySellOrder(orderHistoryModel, position);
                            Toast.makeText(OrderHistoryActivity.this, "Success", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrderHistoryActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            // The sheet already changed the row's model; the reload shows the server's.
                            getOrderHistoryAdmin(BaseApp.baseApp.getLogInUserInfo().getId());
                        }
                    }

                    @Override
                    public void onFailure(Call<AddOrderResponse> call, Throwable t) {
                        Toast.makeText(OrderHistoryActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        // A network failure also reloads, restoring the server's values over the
                        // edited model.
                        getOrderHistoryAdmin(BaseApp.baseApp.getLogInUserInfo().getId());
                    }
                });
    }

    /**
     * Sends the same request as the other overload but ignores the reply, so the screen is neither
     * changed nor reloaded; the caller must keep the row in step.
     */
    public void updateOrder(final OrderHistoryModel orderHistoryModel) {
        ApiClient
                .getApiClients()
                .updateOrderHistory(orderHistoryModel.getId(), orderHistoryModel.getCoin_name(), orderHistoryModel.getCoin_qty(),
                        orderHistoryModel.getCoin_buy_price(), orderHistoryModel.getCoin_current_price(), orderHistoryModel.getOrderType(), "1")
                .enqueue(new Callback<AddOrderResponse>() {
                    @Override
                    public void onResponse(Call<AddOrderResponse> call, Response<AddOrderResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<AddOrderResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * id names the order on the server and deletePosition its row in the adapter; both must point
     * at the same order.
     */
    public void deleteOrder(int id, final int deletePosition) {
        ApiClient
                .getApiClients()
                .deleteOrderHistory(id)
                .enqueue(new Callback<AddOrderResponse>() {
                    @Override
                    public void onResponse(Call<AddOrderResponse> call, Response<AddOrderResponse> response) {
                        if (response.body() != null && !response.body().isError()) {
                            // The row is removed only after the server confirms, and
                            // deletePosition must still be in range, or remove throws
                            // IndexOutOfBoundsException.
                            orderHistoryAdapter.deleteBuySellOrder(deletePosition);
                            Toast.makeText(OrderHistoryActivity.this, "Success", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrderHistoryActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<AddOrderResponse> call, Throwable t) {
                        Toast.makeText(OrderHistoryActivity.this, "Failed" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Must run after setContentView, since every lookup searches the inflated layout.
     */
    private void prepareViews() {
        addCoin = findViewById(R.id.addOrderBtn);
        recyclerView = findViewById(R.id.recyclerView);
        totalInvestTV = findViewById(R.id.totalInvestmentOrder);
        averagePriceTV = findViewById(R.id.avgPriceCoinOrder);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);

    }

    /**
     * Opens the sheet with no order or position, as used by the add button.
     */
    public void openBtmSheetNewAddOrder() {
        OrderHistoryBtmSheet orderHistoryBtmSheet = new OrderHistoryBtmSheet();
        orderHistoryBtmSheet.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
    }


    /**
     * Unlike the add button's sheet, this one receives the row's model, its adapter position and
     * an OrderAction.
     */
    public void openBtmSheetEditOrder(OrderHistoryModel orderHistoryModel, int position, OrderAction orderAction) {
        new OrderHistoryBtmSheet(position, orderAction, orderHistoryModel).show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume rather than once, so the field points at this instance again after
        // another one has replaced or cleared it.
        activity = OrderHistoryActivity.this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not hold a destroyed activity.
        activity = null;
    }
}
