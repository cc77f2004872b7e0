/*
 * Plain holder for the signed-in user's id, name, email, mobile and currency preference.
 * ServerTestBase builds one from the register answer with Gson and passes it to
 * BaseApp.saveLoginInfo.
 */
package com.oblalia.portfoliotracker.login;

/**
 * The signed-in user as BaseApp stores it.
 */
public class UserInfoModel {
    int id;
    /**
     * currencyPreference has a setter but no getter in this class.
     */
    String name, email, mobile, currencyPreference;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCurrencyPreference(String currencyPreference) {
        this.currencyPreference = currencyPreference;
    }
}
