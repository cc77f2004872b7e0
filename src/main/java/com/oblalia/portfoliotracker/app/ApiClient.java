/*
 * Builds Retrofit clients for five HTTP bases (the app's own portfolio API, two WazirX paths, the
 * Binance ticker and the fear-and-greed index), all with Gson conversion and all exposing the same
 * ApiInterface. Each getter builds its Retrofit on first call, keeps it in a static field, and
 * returns a new ApiInterface proxy from it on every call. Every base URL passes through host(), so
 * a single system property can move all traffic to another server.
 */
package com.oblalia.portfoliotracker.app;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * One cached instance per base URL, each null until its getter first runs; the getters never
     * clear them, so a later base URL change is not picked up by a client that has already been
     * built.
     */
    private static Retrofit retrofit, retrofitBinance, retrofitWazirx, retrofitWazirxSapi, retrofitFearGreed;

    /**
     * The one setting that points every base URL at another host, for example
     * -Dportfoliotracker.host=http://127.0.0.1:8080 for the replacement server in stubs/. Unset,
     * the URLs stay as written.
     */
    static String host(String url) {
        String host = System.getProperty("portfoliotracker.host");
        return host == null ? url : url.replaceFirst("^https://[^/]+", host);
    }


    /**
     * These constants are evaluated once when the class loads, so the property must be set before
     * ApiClient is first used; each keeps its trailing slash, which Retrofit requires of a base
     * URL.
     */
    public static final String WAZIRX_COIN_BASE_URL = host("https://api.wazirx.com/api/v2/");
    public static final String COIN_BASE_URL = host("https://tracker-api.example/portfoliotracker/api/");
    public static final String BINANCE_COIN_BASE_URL = host("https://api.binance.com/api/v3/ticker/");
    public static final String FEAR_GREED_BASE_URL = host("https://api.alternative.me/");


    public static ApiInterface getApiClients() {

        if (retrofit == null) {
            retrofit =
                    new Retrofit.Builder()
                            .baseUrl(COIN_BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
        }
        // create() is called on every request for a client, so callers get a new proxy each time
        // while the underlying Retrofit is shared.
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
                    .baseUrl(host("https://api.wazirx.com/sapi/v1/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitWazirxSapi.create(ApiInterface.class);
    }

    public static ApiInterface getApiClientsFearGreed() {
        if (retrofitFearGreed == null) {
            retrofitFearGreed =
                    new Retrofit.Builder()
                            .baseUrl(FEAR_GREED_BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
        }
        return retrofitFearGreed.create(ApiInterface.class);
    }
}
