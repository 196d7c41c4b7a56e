/*
 * Holds a single user name in a field, which stays null until setUserName is called.
 */
package com.seldevo.fax.ui.test;

/**
 * Keeps the user name in memory.
 */
public class UserModel implements IUserModel {
    private String userName;

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getUserName() {
        return userName;
    }
}
