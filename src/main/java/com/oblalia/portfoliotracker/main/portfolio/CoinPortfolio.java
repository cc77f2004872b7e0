/*
 * Shows the signed-in user's coin holdings in a list, with the total buy value, the current value
 * and their difference, and opens deposit, order history and assets screens. The holdings come
 * from the app's server; market prices come separately from the exchange's market list, and both
 * responses arrive asynchronously into shared fields. The price button then matches each holding
 * to a market by coin name and quote currency and converts the price to INR using INR-market buy
 * prices kept in text fields. It updates the adapter and the totals, and posts INR-quoted rows
 * back to the server. Add, edit, delete and drag-reorder each call the server, and most of them
 * reload the list afterwards.
 */
package com.oblalia.portfoliotracker.main.portfolio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.about.About;
import com.oblalia.portfoliotracker.app.ApiClient;
import com.oblalia.portfoliotracker.app.BaseApp;
import com.oblalia.portfoliotracker.deposit.DepositMoney;
import com.oblalia.portfoliotracker.funds.FundsActivity;
import com.oblalia.portfoliotracker.login.LoginActivity;
import com.oblalia.portfoliotracker.main.feargreed.FearGreed;
import com.oblalia.portfoliotracker.main.model.AddNewCoinResponse;
import com.oblalia.portfoliotracker.main.model.CoinCurrentPriceModel;
import com.oblalia.portfoliotracker.main.model.CoinModel;
import com.oblalia.portfoliotracker.main.model.CoinResponseModel;
import com.oblalia.portfoliotracker.main.model.WazirXResponse;
import com.oblalia.portfoliotracker.orderHistory.OrderHistoryActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoinPortfolio extends AppCompatActivity {
    private final String WAZIRX_GET_CURRENT_PRICE_URL = "https://api.wazirx.com/api/v2/market-status";
    private final String WAZIRX_GET_CURRENT_PRICE_URL_TICKERS = "https://api.wazirx.com/api/v2/tickers";
    private final String BINANCE_GET_CURRENT_PRICE_URL = "https://api.binance.com/api/v3/ticker/price?symbol=";
    String TAG = "BugsCatch";
    RadioButton wazirXRadioBtn, binanceRadioBtn, tradingViewRadioBtn;
    TextView totalInvestment, totalProfitLoss, getTotalProfitLossDifference;
    FloatingActionButton addCoin;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    CardView goToDeposit, goToOrder, goToMyAssets;
    double PortfolioProfitLossDifference;
    CoinAdapter coinAdapter;
    Button checkPriceButton;
    Handler handler;
    CoinCurrentPriceModel coinCurrentPriceModel;
    /**
     * NewUpdateDataArray holds one price row per market from the last market response that had a
     * body. It stays null until that first body arrives, and the price button refuses to run while
     * it is null.
     */
    ArrayList<CoinCurrentPriceModel> coinCurrentPriceModelArrayList, NewUpdateDataArray;
    ArrayList<CoinCurrentPriceModel> coinCurrentPriceModelArrayLists;
    ArrayList<CoinModel> NewDataModelArrayList;
    CoinCurrentPriceModel NewcoinCurrentPriceModel;
    ArrayList<CoinModel> jsonArrayDataList;
    /**
     * ForDuplicateDataArrayListUserCoin is the holdings list from the latest holdings response.
     * After getCoinAdmin it is the same list object the adapter shows, and the price button
     * changes its models in place.
     */
    ArrayList<CoinModel> ForDuplicateDataArrayListUserCoin, coinModelRemoteArrayList;
    /**
     * Set to the running instance on each resume and cleared to null on destroy, so the reference
     * is only present while this screen exists.
     */
    public static CoinPortfolio activity;

    /**
     * Conversion rates kept as text and parsed at each use. getWazirXCoinPrice overwrites each one
     * with the buy price of the matching INR market; until such a response arrives, these initial
     * texts are used.
     */
    String usdtCurrentPrice = "78.16";
    String wrxCurrentPrice = "100";
    String btcCurrentPrice = "3600000";
    /**
     * True once a price press has multiplied the buy prices of the current holdings list into INR.
     * It is reset whenever a holdings response installs a new list, so each list is converted only
     * once.
     */
    boolean isPriceChanged = false;
    /* ad */
    private AdView mAdView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_portfolio);
        prepareViews();

        // The completion callback is empty, so nothing waits for initialization; the banner
        // request below is made straight away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The holdings request is started before any listener is set; the adapter and the totals
        // only appear when its response arrives.
        getCoinAdmin(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));

        goToDeposit.setOnClickListener(

                view -> startActivity(new Intent(this, DepositMoney.class))
        );

        goToOrder.setOnClickListener(view -> startActivity(new Intent(this, OrderHistoryActivity.class)));

        goToMyAssets.setOnClickListener(

                view -> startActivity(new Intent(this, FundsActivity.class))
        );


        // onCreate already runs on the UI thread, so the helper is attached at once. It uses
        // simpleCallback, which is built as a field initializer before onCreate runs.
        runOnUiThread(() -> new ItemTouchHelper(simpleCallback).attachToRecyclerView(recyclerView));

        addCoin.setOnClickListener(view -> openBtmSheetNewCoin());

        // A pull to refresh reloads the holdings, and the spinner is stopped by every outcome of
        // getCoinAdmin. Market prices are not refreshed here.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getCoinAdmin(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));
        });


        checkPriceButton.setOnClickListener(view -> {

            // The adapter is created only once the holdings have loaded, or once a first coin has
            // been added, so this guard also waits for the holdings.
            if (coinAdapter == null || NewUpdateDataArray == null) {
                Toast.makeText(this, "Please wait loading coins", Toast.LENGTH_SHORT).show();
            } else {

                // Only the first exchange choice has an action; with either other radio selected,
                // a press does nothing.
                if (wazirXRadioBtn.isChecked()) {
                    getWazirXCoinPrice();
                    // Both requests finish later on their own. The matching loop below reads
                    // NewUpdateDataArray and ForDuplicateDataArrayListUserCoin as left by earlier
                    // responses, not by these calls. Buy prices already converted by an earlier
                    // press (isPriceChanged, cleared when a holdings response replaces the list)
                    // are not converted again.
                    getCoinAdminInfo(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));

                    coinCurrentPriceModelArrayLists = new ArrayList<>();
                    NewDataModelArrayList = new ArrayList<>();
                    jsonArrayDataList = new ArrayList<>();
                    // Every market row is compared with every holding, so the work is markets
                    // times holdings. A holding with no matching market is left out of the
                    // refreshed list and out of the totals below.
                    for (int i = 0; i < NewUpdateDataArray.size(); i++) {
                        for (int j = 0; j < ForDuplicateDataArrayListUserCoin.size(); j++) {
                            if (ForDuplicateDataArrayListUserCoin.get(j).getCoin_name().equalsIgnoreCase(NewUpdateDataArray.get(i).getCoinName()) &&
                                    NewUpdateDataArray.get(i).getCoinCurrency().equalsIgnoreCase(ForDuplicateDataArrayListUserCoin.get(j).getCoin_currency())) {
                                // The buy price is read before the switch, so the conversion below
                                // multiplies the value the model held when this press began, unless
                                // an earlier press has already converted it.
                                double generalBuyPrice = ForDuplicateDataArrayListUserCoin.get(j).getCoin_buy_price(); // recent model buy

                                // The switch is case-sensitive while the match above ignores case,
                                // so a holding whose currency is not written in lowercase matches
                                // a market but reaches no case and is not added. Example for usdt:
                                // a market price of "0.5" with usdtCurrentPrice "80" sets a
                                // current price of 40, and a buy price of 0.45 becomes 36 if it
                                // has not been converted yet.
                                switch (ForDuplicateDataArrayListUserCoin.get(j).getCoin_currency()) {
                                    case "wrx":
                                        ForDuplicateDataArrayListUserCoin.get(j).setCoin_current_price(Double.parseDouble(NewUpdateDataArray.get(i).getCurrentPrice()) * Double.parseDouble(wrxCurrentPrice));
                                        if (!isPriceChanged) ForDuplicateDataArrayListUserCoin.get(j).setCoin_buy_price(generalBuyPrice * Double.parseDouble(wrxCurrentPrice));
                                        NewDataModelArrayList.add(ForDuplicateDataArrayListUserCoin.get(j));
                                        break;
                                    // INR markets need no conversion, and only these rows go into
                                    // jsonArrayDataList, so only INR-quoted holdings are posted
                                    // back to the server.
                                    case "inr":
                                        ForDuplicateDataArrayListUserCoin.get(j).setCoin_current_price(Double.valueOf(NewUpdateDataArray.get(i).getCurrentPrice()));
                                        NewDataModelArrayList.add(ForDuplicateDataArrayListUserCoin.get(j));
                                        jsonArrayDataList.add(ForDuplicateDataArrayListUserCoin.get(j));
                                        break;
                                    case "usdt":
                                        ForDuplicateDataArrayListUserCoin.get(j).setCoin_current_price(Double.parseDouble(NewUpdateDataArray.get(i).getCurrentPrice()) * Double.parseDouble(usdtCurrentPrice));
                                        if (!isPriceChanged) ForDuplicateDataArrayListUserCoin.get(j).setCoin_buy_price(generalBuyPrice * Double.parseDouble(usdtCurrentPrice));
                                        NewDataModelArrayList.add(ForDuplicateDataArrayListUserCoin.get(j));
                                        break;
                                    case "btc":
                                        ForDuplicateDataArrayListUserCoin.get(j).setCoin_current_price(Double.parseDouble(NewUpdateDataArray.get(i).getCurrentPrice()) * Double.parseDouble(btcCurrentPrice));
                                        if (!isPriceChanged) ForDuplicateDataArrayListUserCoin.get(j).setCoin_buy_price(generalBuyPrice * Double.parseDouble(btcCurrentPrice));
                                        NewDataModelArrayList.add(ForDuplicateDataArrayListUserCoin.get(j));
                                        break;
                                }
                            }
                        }
                    }
                    // Set even when nothing matched, which marks the whole current list as
                    // converted.
                    isPriceChanged = true;

                    // remove duplicate models

                    Set<CoinModel> set = new LinkedHashSet<>();
                    // The set drops repeats, as judged by CoinModel's equals and hashCode, and
                    // keeps first-seen order. A model can be added more than once when several
                    // market rows match it.
                    set.addAll(NewDataModelArrayList);

                    // Clear the list
                    NewDataModelArrayList.clear();
                    // add the elements of set with no duplicates to the list
                    NewDataModelArrayList.addAll(set);

                    // The adapter receives the matched and converted models, which can be fewer
                    // than the holdings it showed before.
                    coinAdapter.updateCoinPrice(NewDataModelArrayList);
                    // Gson turns the INR rows into a JSON array string, which
                    // sendArrayOfUpdateItems posts without looking at the reply.
                    String CoinModelUpdateInDatabase = new GsonBuilder().create().toJsonTree(jsonArrayDataList).getAsJsonArray().toString();
                    sendArrayOfUpdateItems(CoinModelUpdateInDatabase);
                    double totalPortfolio = 0;
                    double portfolioCurrentValue = 0;

                    // The buy side adds each stored buy price as it is, while the current side
                    // multiplies quantity by current price. Example: a buy price of 1000 with
                    // quantity 2 at 600 gives 1000 against 1200.
                    for (int i = 0; i < NewDataModelArrayList.size(); i++) {
                        totalPortfolio += NewDataModelArrayList.get(i).getCoin_buy_price();
                        portfolioCurrentValue += (NewDataModelArrayList.get(i).getCoin_qty() * NewDataModelArrayList.get(i).getCoin_current_price());
                    }

                    getPortfolioSummary(portfolioCurrentValue, totalPortfolio);


                }
            }
        });
        // Market prices are first requested when the screen opens, so the button can have data
        // before the first press.
        getWazirXCoinPrice();


    }

    public void getWazirXCoinPrice() {

        // A single request returns every market. Its callback runs on the main thread, so it can
        // write the shared fields and show toasts directly.
        Call<WazirXResponse> call = ApiClient.getApiClientsWazirx().getWazirXMarketPrices();

        call.enqueue(new Callback<WazirXResponse>() {
            @Override
            public void onResponse(Call<WazirXResponse> call, Response<WazirXResponse> response) {

                // The list is replaced only when a body came back. A null body (an error
                // status) keeps the markets of the last answer for the price button.
                if (response.body() != null) {
                    NewUpdateDataArray = new ArrayList<>();
                    for (int i = 0; i < response.body().getMarkets().size(); i++) {

                        String baseMarket = response.body().getMarkets().get(i).getBaseMarket();
                        String quoteMarket = response.body().getMarkets().get(i).getQuoteMarket();
                        String buy = response.body().getMarkets().get(i).getBuy();
                        String precision = response.body().getMarkets().get(i).getQuotePrecision();

                        // Markets without a buy value are skipped entirely, both for the rates and
                        // for the price rows.
                        if (response.body().getMarkets().get(i).getBuy() != null) {

                            // Each of these three checks overwrites a conversion rate with the buy
                            // price of the INR market for usdt, btc or wrx. When a market appears
                            // twice, the last non-"0.0" entry wins.
                            if (!(buy.equals("0.0")) && response.body().getMarkets().get(i).getQuoteMarket().equalsIgnoreCase("inr") && response.body().getMarkets().get(i).getBaseMarket().equalsIgnoreCase("usdt")) {
                                usdtCurrentPrice = response.body().getMarkets().get(i).getBuy();
                            }
                            if (!(buy.equals("0.0")) && response.body().getMarkets().get(i).getQuoteMarket().equalsIgnoreCase("inr") && response.body().getMarkets().get(i).getBaseMarket().equalsIgnoreCase("btc")) {
                                btcCurrentPrice = response.body().getMarkets().get(i).getBuy();
                            }
                            if (!(buy.equals("0.0")) && response.body().getMarkets().get(i).getQuoteMarket().equalsIgnoreCase("inr") && response.body().getMarkets().get(i).getBaseMarket().equalsIgnoreCase("wrx")) {
                                wrxCurrentPrice = response.body().getMarkets().get(i).getBuy();
                            }


                            // A market with a buy of "0.0" adds no price row.
                            if (!"0.0".equals(buy)) {
                                // Only the exact text "0.0" is filtered, so a buy written any
                                // other way as zero still adds a row. The buy price is stored as
                                // text and parsed when the button is pressed.
                                coinCurrentPriceModel = new CoinCurrentPriceModel(
                                        baseMarket, quoteMarket, buy);
                                NewcoinCurrentPriceModel = new CoinCurrentPriceModel(
                                        baseMarket, quoteMarket, buy);
                                coinCurrentPriceModelArrayList = new ArrayList<>();


                                coinCurrentPriceModelArrayList.add(coinCurrentPriceModel);
                                NewUpdateDataArray.add(coinCurrentPriceModel);
                            }
                        }
                    }
                } else {
                    // With no body the previous price list and rates are kept. A transport failure
                    // in onFailure is silent and also keeps them.
                    Toast.makeText(CoinPortfolio.this, "WazirX Loading! Wait", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<WazirXResponse> call, Throwable t) {
            }
        });
    }


    public void getCoinAdminInfo(String AdminId) {
        // Fetches the same holdings as getCoinAdmin but only swaps the shared list and clears the
        // conversion flag. It does not touch the adapter, the sort order or the totals.
        Call<CoinResponseModel> call = ApiClient.getApiClients().getAdminCoins(AdminId);

        call.enqueue(new Callback<CoinResponseModel>() {
            @Override
            public void onResponse(Call<CoinResponseModel> call, Response<CoinResponseModel> response) {
                if (response.body() != null) {
                    ForDuplicateDataArrayListUserCoin = response.body().getData();
                    isPriceChanged = false;
                }

            }

            @Override
            public void onFailure(Call<CoinResponseModel> call, Throwable t) {
            }
        });
    }

    public void getCoinAdmin(String AdminId) {
        // This is the full reload: it replaces the shared list, sorts it, builds a new adapter,
        // recomputes the totals and stops the refresh spinner.
        Call<CoinResponseModel> call = ApiClient.getApiClients().getAdminCoins(AdminId);

        call.enqueue(new Callback<CoinResponseModel>() {
            @Override
            public void onResponse(Call<CoinResponseModel> call, Response<CoinResponseModel> response) {
                // An error status has no body; the list shown so far stays.
                if (response.body() == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }

                ForDuplicateDataArrayListUserCoin = response.body().getData();
                isPriceChanged = false;


                // Sorting is ascending by buy price and happens in place, so the shared list and
                // the response data end up in the same order.
                Collections.sort(ForDuplicateDataArrayListUserCoin, new Comparator<CoinModel>() {
                    @Override
                    public int compare(CoinModel pp1, CoinModel pp2) {
                        return pp1.getCoin_buy_price().compareTo(pp2.getCoin_buy_price());
                    }
                });
                // The adapter is given the same list as ForDuplicateDataArrayListUserCoin. onMove
                // swaps the adapter's own list, which the price button may have replaced.
                coinAdapter = new CoinAdapter(ForDuplicateDataArrayListUserCoin);
                recyclerView.setAdapter(coinAdapter);

                double totalPortfolio = 0;
                double portfolioCurrentValue = 0;
                // The loop reads response.body().getData(), which is the list just sorted, so the
                // sums are the same as over the shared list. Example: buy prices 1000 and 500,
                // quantity 2 at 600 and quantity 1 at 400, give an invested total of 1500 and a
                // current value of 1600.
                for (int i = 0; i < response.body().getData().size(); i++) {
                    double buyPrice = response.body().getData().get(i).getCoin_buy_price();
                    double currentPrice = response.body().getData().get(i).getCoin_current_price();
                    totalPortfolio += response.body().getData().get(i).getCoin_buy_price();
                    portfolioCurrentValue += (response.body().getData().get(i).getCoin_qty() * response.body().getData().get(i).getCoin_current_price());

                }
                getPortfolioSummary(portfolioCurrentValue, totalPortfolio);
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<CoinResponseModel> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void getPortfolioSummary(double portfolioCurrentValue, double totalPortfolio) {
        // The "0.00" pattern rounds to two places using DecimalFormat's default half-even
        // rounding.
        DecimalFormat df = new DecimalFormat("0.00");

        PortfolioProfitLossDifference = portfolioCurrentValue - totalPortfolio;
        totalInvestment.setText("₹ " + df.format(totalPortfolio));
        totalProfitLoss.setText("₹ " + df.format(portfolioCurrentValue));


        // The first branch compares the two totals, and the second checks for an exact difference
        // of zero; any other result counts as a loss. Example: a current value of 1600 against
        // 1500 shows a green "₹ 100.00". A current value of 974.5 against 1000 shows a red "- ₹
        // 25.50", with the sign written as text in front of the absolute value.
        if (portfolioCurrentValue > totalPortfolio) {
            getTotalProfitLossDifference.setTextColor(Color.GREEN);
            getTotalProfitLossDifference.setText("₹ " + df.format(PortfolioProfitLossDifference));
        } else if (PortfolioProfitLossDifference == 0) {
            getTotalProfitLossDifference.setTextColor(Color.WHITE);
            getTotalProfitLossDifference.setText("₹ " + df.format(PortfolioProfitLossDifference));
        } else {
            getTotalProfitLossDifference.setTextColor(Color.RED);
            getTotalProfitLossDifference.setText("- ₹ " + df.format(Math.abs(PortfolioProfitLossDifference)));
        }
    }


    /**
     * Dragging is allowed in all four directions and swiping in none, so onSwiped never runs.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper
            .SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0) {
        @Override
        public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh1, @NonNull RecyclerView.ViewHolder vh2) {
            // vh1 is the row being dragged and vh2 the row it passes over. Their server ids, not
            // their positions, are sent to sortCoinByPriority.
            String posTo = String.valueOf(((CoinHolder)vh1).getCurrentCoinModel().getId());
            String posFrom = String.valueOf(((CoinHolder)vh2).getCurrentCoinModel().getId());
            // The swap acts on the adapter's own list and happens before the server call, so the
            // screen shows the new order even if the server rejects it.
            Collections.swap(coinAdapter.coinModelArrayList, vh1.getAdapterPosition(), vh2.getAdapterPosition());
            rv.getAdapter().notifyItemMoved(vh1.getAdapterPosition(), vh2.getAdapterPosition());
            sortCoinByPriority(posTo,posFrom);
            // Returning false tells the helper the move was not accepted, although the swap and
            // the notification above have already been applied.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };


    public void sendArrayOfUpdateItems(String CoinModelUpdateInDatabase) {

        // The JSON text is passed as a single argument, and both callbacks are empty, so success
        // and failure look the same on screen.
        Call<AddNewCoinResponse> call = ApiClient.getApiClients().sendJsonArray(CoinModelUpdateInDatabase);
        call.enqueue(new Callback<AddNewCoinResponse>() {
            @Override
            public void onResponse(Call<AddNewCoinResponse> call, Response<AddNewCoinResponse> response) {

            }

            @Override
            public void onFailure(Call<AddNewCoinResponse> call, Throwable t) {

            }
        });
    }


    public void addNewCoin(String coinName, double coinQty, double coinBuyPrice, double coinCurrentPrice, String priority, String adminId, String coin_currency) {

        Call<AddNewCoinResponse> call = ApiClient
                .getApiClients()
                .addCoin(
                        coinName,
                        coinQty,
                        coinBuyPrice,
                        coinCurrentPrice,
                        priority,
                        adminId,
                        coin_currency
                );
        call.enqueue(new Callback<AddNewCoinResponse>() {
            @Override
            public void onResponse(Call<AddNewCoinResponse> call, Response<AddNewCoinResponse> response) {


                // A success needs both a body and a false error flag; anything else shows "Fail".
                if (response.body() != null && !response.body().isError()) {
                    // With an adapter already present the new coin is appended in place, with no
                    // resort and no new totals.
                    if (coinAdapter != null) {
                        coinAdapter.addNewCoin(response.body().getData());
                    } else {
                        // With no adapter yet, a one-item list is shown at once and the full
                        // reload then replaces it with the sorted holdings and totals.
                        coinModelRemoteArrayList = new ArrayList<>();
                        coinModelRemoteArrayList.add(response.body().getData());
                        coinAdapter = new CoinAdapter(coinModelRemoteArrayList);
                        recyclerView.setAdapter(coinAdapter);
                        getCoinAdmin(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));
                    }


                } else {
                    Toast.makeText(CoinPortfolio.this, "Fail", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<AddNewCoinResponse> call, Throwable t) {
                Toast.makeText(CoinPortfolio.this, "Failure" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void updateCoin(int position, CoinModel coinModel) {
        // Only the id, name, quantity, buy price and current price are sent, so the currency and
        // priority are not part of an update.
        Call<AddNewCoinResponse> call = ApiClient
                .getApiClients()
                .updateCoin(
                        coinModel.getId(),
                        coinModel.getCoin_name(),
                        coinModel.getCoin_qty(),
                        coinModel.getCoin_buy_price(),
                        coinModel.getCoin_current_price()
                );
        call.enqueue(new Callback<AddNewCoinResponse>() {
            @Override
            public void onResponse(Call<AddNewCoinResponse> call, Response<AddNewCoinResponse> response) {
                // The full reload that follows rebuilds and re-sorts the list in any case, so a
                // rejected update shows the stored values again.
                if (response.body() != null && !response.body().isError()) {
                    // position is the index given when the edit sheet was opened. The reload below
                    // replaces the list whatever that index pointed to.
                    coinAdapter.updateCoin(coinModel, position);
                    Toast.makeText(CoinPortfolio.this, "Success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CoinPortfolio.this, "Fail", Toast.LENGTH_SHORT).show();
                }
                getCoinAdmin(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));
            }

            @Override
            public void onFailure(Call<AddNewCoinResponse> call, Throwable t) {

            }
        });

    }

    public void deleteCoin(int id, int deletePosition) {
        // Only the coin id goes to the server; deletePosition is used only to remove the row
        // locally after a success.
        Call<AddNewCoinResponse> call = ApiClient
                .getApiClients()
                .deleteCoin(id);
        call.enqueue(new Callback<AddNewCoinResponse>() {
            @Override
            public void onResponse(Call<AddNewCoinResponse> call, Response<AddNewCoinResponse> response) {
                // A deleted row is removed locally first, then the whole list is reloaded from
                // the server.
                if (response.body() != null && !response.body().isError()) {
                    coinAdapter.deleteCoin(deletePosition);
                    Toast.makeText(CoinPortfolio.this, "Success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CoinPortfolio.this, "Failed", Toast.LENGTH_SHORT).show();
                }
                getCoinAdmin(String.valueOf(BaseApp.baseApp.getLogInUserInfo().getId()));
            }

            @Override
            public void onFailure(Call<AddNewCoinResponse> call, Throwable t) {
                Toast.makeText(CoinPortfolio.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void sortCoinByPriority(String posFirst, String posSecond){
        // The two arguments are the ids captured in onMove, in dragged-then-target order.
        Call<CoinModel> call = ApiClient
                .getApiClients()
                .sortCoinByPriorty(posFirst,posSecond);
        call.enqueue(new Callback<CoinModel>() {
            @Override
            public void onResponse(@NonNull Call<CoinModel> call, @NonNull Response<CoinModel> response) {
                // A non-success status and a transport failure only log, so the user sees nothing
                // in those cases.
                if(response.isSuccessful()){
                    try{
                        Gson gson = new Gson();
                        // The body is turned back into JSON to read its "error" field. A null body
                        // or a missing field throws here and is only logged, with no toast.
                        JSONObject jsonObject = new JSONObject(gson.toJson(response.body()));
                        if(!jsonObject.getBoolean("error")){
                            Toast.makeText(CoinPortfolio.this, "Success", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(CoinPortfolio.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e){
                        Log.d("DEBUG TAG", "onResponse: sortCoinByPriority() - "+e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<CoinModel> call, Throwable t) {
                Log.d("XOX Tag: -> ", "onResponse -> not working");
            }
        });
    }

    /**
     * Every field used by the listeners and callbacks is looked up here, so this must run after
     * setContentView and before any listener is set.
     */
    private void prepareViews() {
        // adView and mAdView are found from the same layout id; onCreate loads the banner through
        // mAdView.
        adView = findViewById(R.id.adView);
        addCoin = findViewById(R.id.addCoinBtn);
        recyclerView = findViewById(R.id.recyclerView);
        totalInvestment = findViewById(R.id.totalInvestmentCP);
        totalProfitLoss = findViewById(R.id.totalProfitLoss);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        getTotalProfitLossDifference = findViewById(R.id.totalDifference);
        checkPriceButton = findViewById(R.id.checkPriceBtn);
        wazirXRadioBtn = findViewById(R.id.wazirxRadioBtn);
        binanceRadioBtn = findViewById(R.id.binanceRadioBtn);
        tradingViewRadioBtn = findViewById(R.id.tradingViewRadioBtn);
        goToDeposit = findViewById(R.id.depositTVCardView);
        goToOrder = findViewById(R.id.orderHistoryTVCardView);
        goToMyAssets = findViewById(R.id.myAssetsCV);
    }

    public void openBtmSheetNewCoin() {
        // The no-argument sheet is for adding a coin, while openBtmSheetEditCoin passes the row
        // index, the action and the model for editing.
        AddCoinBottomSheet addCoinBottomSheet = new AddCoinBottomSheet();
        addCoinBottomSheet.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
    }

    public void openBtmSheetEditCoin(CoinModel coinModel, int position, CoinAction coinAction) {
        AddCoinBottomSheet addCoinBottomSheet = new AddCoinBottomSheet(position, coinAction, coinModel);
        addCoinBottomSheet.show(getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // After logout the login screen is opened with FLAG_ACTIVITY_CLEAR_TOP and this
            // activity finishes, so going back does not return to the portfolio.
            case R.id.logout:
                BaseApp.baseApp.logout();
                startActivity(new Intent(this, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                return true;

            case R.id.fearGreedIndex:
                startActivity(new Intent(this, FearGreed.class));
                return true;

            case R.id.about_us:
                startActivity(new Intent(this, About.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static reference is set on every resume rather than in onCreate, so it points to
        // this screen again after it has been paused.
        activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on destroy, so code that reads activity must handle null once the screen has
        // been destroyed.
        activity = null;
    }
}
