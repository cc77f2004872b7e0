/*
 * Declares every HTTP endpoint the app calls as one Retrofit service. All ApiClient getters create
 * this same interface, so a method gives a valid URL only on the client whose base matches its
 * relative path: the php paths belong to the app's own API, price? to the ticker base,
 * market-status to the WazirX v2 base, and fng/ to the fear-and-greed base. Each method returns an
 * unexecuted Call; GET methods send parameters as URL queries, and POST methods send form-encoded
 * bodies built from their @Field values.
 */
package com.oblalia.portfoliotracker.app;

import com.oblalia.portfoliotracker.deposit.model.AddDepositResponse;
import com.oblalia.portfoliotracker.deposit.model.DepositResponse;
import com.oblalia.portfoliotracker.funds.model.FundsResponseModel;
import com.oblalia.portfoliotracker.login.UserModel;
import com.oblalia.portfoliotracker.main.feargreed.FearGreedResponse;
import com.oblalia.portfoliotracker.main.model.AddNewCoinResponse;
import com.oblalia.portfoliotracker.main.model.BinanceSymbolResponse;
import com.oblalia.portfoliotracker.main.model.CoinModel;
import com.oblalia.portfoliotracker.main.model.CoinResponseModel;
import com.oblalia.portfoliotracker.main.model.WazirXResponse;
import com.oblalia.portfoliotracker.orderHistory.model.AddOrderResponse;
import com.oblalia.portfoliotracker.orderHistory.model.OrderHistoryResponseModel;
import com.oblalia.portfoliotracker.priceAlert.model.AddPriceAlertResponse;
import com.oblalia.portfoliotracker.priceAlert.model.PriceAlertResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {


    /**
     * admin_id is a String here but an int in the order history calls; Retrofit turns both into
     * the same query text, e.g. admin_id=5.
     */
    @GET("coin/getCoin.php")
    Call<CoinResponseModel> getAdminCoins(@Query("admin_id") String admin_id);

    @GET("deposit/getDeposit.php")
    Call<DepositResponse> getAdminDeposit(@Query("admin_id") String admin_id);


    @GET("priceAlert/getPriceAlert.php")
    Call<PriceAlertResponse> getPriceAlert(@Query("admin_id") String admin_id);

    /**
     * Ten positional String fields, including the three active_* flags, are sent as text; callers
     * must pass them in exactly this order because they all share one type.
     */
    @FormUrlEncoded
    @POST("priceAlert/addPriceAlert.php")
    Call<AddPriceAlertResponse> addPriceAlert(@Field("market") String market, @Field("currency") String currency, @Field("coin_name") String coin_name, @Field("target_high") String target_high, @Field("target_low") String target_low, @Field("active_alert") String active_alert, @Field("active_notification") String active_notification, @Field("active_alarm") String active_alarm, @Field("other") String other, @Field("admin_id") String admin_id);


    @FormUrlEncoded
    @POST("priceAlert/deletePriceAlert.php")
    Call<AddPriceAlertResponse> deletePriceAlert(@Field("id") int id);

    /**
     * Shares its path and field name with deletePriceAlert; Retrofit repeats an array field once
     * per element, so {"3","7"} is sent as id=3&id=7.
     */
    @FormUrlEncoded
    @POST("priceAlert/deletePriceAlert.php")
    Call<AddPriceAlertResponse> deletePriceAlerts(@Field("id") String[] pricealert);


    @FormUrlEncoded
    @POST("priceAlert/updatePriceAlert.php")
    Call<AddPriceAlertResponse> updatePriceAlert(@Field("id") int id, @Field("active_alert") String active_alert, @Field("active_notification") String active_notification, @Field("active_alarm") String active_alarm);


    /**
     * The double fields are sent as their Java string form, so 0.0001 goes out as 1.0E-4 and 2.5
     * as 2.5.
     */
    @FormUrlEncoded
    @POST("coin/addCoin.php")
    Call<AddNewCoinResponse> addCoin(@Field("coin_name") String coin_name, @Field("coin_qty") double coin_qty, @Field("coin_buy_price") double coin_buy_price, @Field("coin_current_price") double coin_current_price, @Field("priority") String priority, @Field("admin_id") String admin_id, @Field("coin_currency") String coin_currency);

    @FormUrlEncoded
    @POST("coin/updateCoin.php")
    Call<AddNewCoinResponse> updateCoin(@Field("id") int id, @Field("coin_name") String coin_name, @Field("coin_qty") double coin_qty, @Field("coin_buy_price") double coin_buy_price, @Field("coin_current_price") double coin_current_price);


    @FormUrlEncoded
    @POST("coin/deleteCoin.php")
    Call<AddNewCoinResponse> deleteCoin(@Field("id") int id);

    /**
     * The whole batch travels as one pre-serialized string in the json field, so the caller must
     * build the JSON text before calling.
     */
    @FormUrlEncoded
    @POST("coin/updateMultipleCoin.php")
    Call<AddNewCoinResponse> sendJsonArray(@Field("json") String json);


    /**
     * Sends only the two positions as strings and, unlike the other coin posts, decodes the reply
     * as a CoinModel.
     */
    @FormUrlEncoded
    @POST("coin/orderCoinByPriority.php")
    Call<CoinModel> sortCoinByPriorty(@Field("posFirst") String posFirst,@Field("posSecond") String posSecond);



    @FormUrlEncoded
    @POST("deposit/addDeposit.php")
    Call<AddDepositResponse> addDeposit(@Field("transaction") String transaction, @Field("amount") String amount, @Field("coin_currency") String coin_currency, @Field("admin_id") String admin_id);

    @FormUrlEncoded
    @POST("deposit/deleteDeposit.php")
    Call<AddDepositResponse> deleteDeposit(@Field("id") int id);


    /**
     * The deposit id is the only int field; amount, currency and transaction type go as
     * caller-formatted strings.
     */
    @FormUrlEncoded
    @POST("deposit/updateDeposit.php")
    Call<AddDepositResponse> updateDeposit(@Field("id") int id, @Field("amount") String amount, @Field("coin_currency") String coin_currency, @Field("transaction") String transaction);


    /**
     * Credentials go in the form body rather than the query, and the reply is decoded into a
     * UserModel.
     */
    @FormUrlEncoded
    @POST("user/login.php")
    Call<UserModel> loginUser(
            @Field("email") String email,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("user/register.php")
    Call<UserModel> registerUser(
            @Field("name") String name,
            @Field("email") String email,
            @Field("password") String password,
            @Field("mobile") String mobile
    );


    /**
     * Here quantity, prices and fees are Strings, not the doubles addCoin uses, so the caller
     * decides their formatting; order_type is sent under the key orderType.
     */
    @FormUrlEncoded
    @POST("orderHistory/addOrderHistory.php")
    Call<AddOrderResponse> addOrderHistory(@Field("coin_name") String coin_name, @Field("coin_qty") String coin_qty, @Field("coin_buy_price") String coin_buy_price, @Field("coin_current_price") String coin_current_price, @Field("priority") String priority, @Field("admin_id") String admin_id, @Field("coin_currency") String coin_currency, @Field("orderType") String order_type, @Field("coin_id") String coin_id, @Field("fees") String fees);

    @FormUrlEncoded
    @POST("orderHistory/updateOrderHistory.php")
    Call<AddOrderResponse> updateOrderHistory(@Field("id") int id, @Field("coin_name") String coin_name, @Field("coin_qty") String coin_qty, @Field("coin_buy_price") String coin_buy_price, @Field("coin_current_price") String coin_current_price, @Field("orderType") String order_type, @Field("fees") String fees);


    /**
     * Takes admin_id as an int, unlike the String used by the coin and deposit reads.
     */
    @GET("orderHistory/getOrderHistory.php")
    Call<OrderHistoryResponseModel> getOrderHistoryAdmin(@Query("admin_id") int admin_id);


    @GET("orderHistory/getFundsBalance.php")
    Call<FundsResponseModel> getFundsBalance (@Query("admin_id") int admin_id);

    @FormUrlEncoded
    @POST("orderHistory/deleteOrderHistory.php")
    Call<AddOrderResponse> deleteOrderHistory(@Field("id") int id);


    /**
     * Resolved against the ticker base, so the symbol is appended as the symbol query parameter to
     * .../ticker/price.
     */
    @GET("price?")
    Call<BinanceSymbolResponse> getBinanceSymbolDetail(@Query("symbol") String symbol);


    /**
     * Takes no parameters and returns the whole market status in one response, resolved against
     * the v2 base as .../api/v2/market-status.
     */
    @GET("market-status")
    Call<WazirXResponse> getWazirXMarketPrices();

    /**
     * Resolved against the fear-and-greed base as .../fng/ with no query.
     */
    @GET("fng/")
    Call<FearGreedResponse> getFearGreedIndex();

}
