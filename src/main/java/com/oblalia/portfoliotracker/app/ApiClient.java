package com.oblalia.portfoliotracker.app;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit, retrofitBinance, retrofitWazirx, retrofitWazirxSapi;


    public static final String WAZIRX_COIN_BASE_URL = "https://api.wazirx.com/api/v2/";
    public static final String COIN_BASE_URL = "https://tracker-api.example/portfoliotracker/api/";
    public static final String BINANCE_COIN_BASE_URL = "https://api.binance.com/api/v3/ticker/";


    public static ApiInterface getApiClients() {

        if (retrofit == null) {
            retrofit =
                    new Retrofit.Builder()
                            .baseUrl(COIN_BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
        }
        return retrofit.create(ApiInterface.class);
    }

    public static ApiInterface getApiClientsBinance() {
        if (retrofitBinance == null) {
            retrofitBinance =
                    new Retrofit.Builder()
                            .baseUrl(BINANCE_COIN_BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
        }
        return retrofitBinance.create(ApiInterface.class);
    }

    public static ApiInterface getApiClientsWazirx() {
        if (retrofitWazirx == null) {
            retrofitWazirx =
                    new Retrofit.Builder()
                            .baseUrl(WAZIRX_COIN_BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
        }
        return retrofitWazirx.create(ApiInterface.class);
    }

    public static ApiInterface getApiWazirxRetrofit() {

        if (retrofitWazirxSapi == null) {
            retrofitWazirxSapi =
                new Retrofit.Builder()
                    .baseUrl("https://api.wazirx.com/sapi/v1/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitWazirxSapi.create(ApiInterface.class);
    }
}
