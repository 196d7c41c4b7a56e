/*
 * Contract for storing and reading back a single user name; TestPresenter works through it.
 */
package com.seldevo.fax.ui.test;

public interface IUserModel {
    void setUserName(String userName);
    String getUserName();
}
