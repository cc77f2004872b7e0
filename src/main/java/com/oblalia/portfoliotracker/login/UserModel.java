package com.oblalia.portfoliotracker.login;

/**
 * Answer of user/login.php and user/register.php: the error flag, the server's message and the
 * user.
 */
public class UserModel {
    boolean error;
    String message;
    UserInfoModel data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public UserInfoModel getData() {
        return data;
    }
}
