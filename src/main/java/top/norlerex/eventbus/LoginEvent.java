/*
 * Constructing the event writes the login flag into BaseActivity's static state and, on logout,
 * replaces the stored user with a new empty MyUser.
 */
package top.norlerex.eventbus;

import base.BaseActivity;

import model.MyUser;

public class LoginEvent {

    public LoginEvent(boolean isLoginStatus) {
        BaseActivity.isLoginStatus = isLoginStatus;
        if(!BaseActivity.isLoginStatus){
            BaseActivity.loginUser = new MyUser();
        }
    }

    public boolean isLoginStatus() {
        return BaseActivity.isLoginStatus;
    }
}
