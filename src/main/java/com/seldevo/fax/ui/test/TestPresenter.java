/*
 * Sits between a view and a UserModel it creates itself: setUserName writes to the model and then
 * notifies the view, and getUserName reads the model back.
 */
package com.seldevo.fax.ui.test;

public class TestPresenter {

    private ITestView view;
    private IUserModel model;

    public TestPresenter(ITestView view) {
        this.view = view;
        this.model = new UserModel();
    }

    public void setUserName(String userName) {
        model.setUserName(userName);
        view.showSuccessToast();
    }

    public String getUserName() {
        return model.getUserName();
    }

}
