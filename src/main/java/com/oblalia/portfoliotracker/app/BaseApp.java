/*
 * Application subclass that publishes itself through the static baseApp field and opens the
 * private preferences file myPTracker in onCreate. The other methods keep login details, an
 * offline coin list stored as JSON, and API keys in that one file, so they work only after
 * onCreate has run. isConnected reports whether an active network is usable.
 */
package com.oblalia.portfoliotracker.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.oblalia.portfoliotracker.login.UserInfoModel;
import com.oblalia.portfoliotracker.orderHistory.model.offlineCoinName;

import java.util.ArrayList;
import java.util.List;

public class BaseApp extends Application {

    /**
     * Stays null until the framework calls onCreate, so getBaseAppInstance returns null before
     * then.
     */
    public static BaseApp baseApp;
    private static final String LIST_KEY = "list_key";

    public BaseApp() {

    }

    public static synchronized BaseApp getBaseAppInstance() {
        return baseApp;
    }

    SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        this.baseApp = this;

        sharedPreferences = getSharedPreferences("myPTracker", MODE_PRIVATE);
    }




    public boolean isConnected() {
        // Uses the static instance rather than this, so it depends on onCreate having set baseApp.
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApp.getBaseAppInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // All three checks must pass; an absent network, or one that is present but not connected
        // or not available, gives false.
        if (activeNetInfo != null && activeNetInfo.isConnected() && activeNetInfo.isAvailable()) {

            return true;
        } else

            return false;

    }

    /**
     * Replaces the whole stored list under LIST_KEY with its JSON form; apply() writes to disk
     * asynchronously.
     */
    public void offlineCoinList(List<offlineCoinName> offlinelist) {

        Gson gson = new Gson();
        String jsonText = gson.toJson(offlinelist);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LIST_KEY, jsonText);
        editor.apply();

    }

    public ArrayList<offlineCoinName> readOfflineCoinList() {

        // When no list has been saved the default is an empty string, for which Gson returns null,
        // so callers get null instead of an empty list.
        String jsonText = sharedPreferences.getString(LIST_KEY, "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so the items come back
        // as offlineCoinName objects.
        ArrayList<offlineCoinName> offlinelist = gson.fromJson(jsonText, new TypeToken<ArrayList<offlineCoinName>>() {
        }.getType());
        return offlinelist;
    }


    /**
     * Every login sets isUserLogin to true and resets currencyPreference to inr, overwriting any
     * earlier choice.
     */
    public void saveLoginInfo(UserInfoModel uinfo) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("id", uinfo.getId());
        editor.putString("name", uinfo.getName());

        editor.putString("email", uinfo.getEmail());
        editor.putString("mobile", uinfo.getMobile());
        editor.putBoolean("isUserLogin", true);
        editor.putString("currencyPreference", "inr");
        editor.apply();

    }

    public boolean isUserLogin() {
        boolean isUserLogin = sharedPreferences.getBoolean("isUserLogin", false);
        return isUserLogin;
    }

    /**
     * Missing keys fall back to id 0, empty strings and inr, so a never-logged-in user still gets
     * a non-null model.
     */
    public UserInfoModel getLogInUserInfo() {
        UserInfoModel uinfo = new UserInfoModel();
        uinfo.setId(sharedPreferences.getInt("id", 0));
        uinfo.setName(sharedPreferences.getString("name", ""));
        uinfo.setEmail(sharedPreferences.getString("email", ""));
        uinfo.setMobile(sharedPreferences.getString("mobile", ""));
        uinfo.setCurrencyPreference(sharedPreferences.getString("currencyPreference", "inr"));

        return uinfo;
    }

    /**
     * Only clears the flag; the id, name, email and mobile stay stored and getLogInUserInfo still
     * returns them.
     */
    public void logout() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isUserLogin", false);
        editor.apply();
    }


    /**
     * Both values go into the same myPTracker file under the keys apiKey and secretKey.
     */
    public void saveApiKey(String apiKey, String secretkey) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("apiKey", apiKey);
        editor.putString("secretKey", secretkey);
        editor.apply();
    }

    public void getAPIkey() {
        String apiKey=sharedPreferences.getString("apiKey", "");
        String secretKey=sharedPreferences.getString("secretKey", "");

    }

    public void GetUserDataCoins() {

    }

    public void GetWazirXCurrentMarketPrice() {

    }

}
