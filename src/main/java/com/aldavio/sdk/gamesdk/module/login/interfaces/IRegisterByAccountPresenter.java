/*
 * Actions of the account registration screen: switch to the login or phone registration screen,
 * submit an account, password and checkbox state, toggle password visibility, and close.
 */
package com.aldavio.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * 账号注册
 */
public interface IRegisterByAccountPresenter {

    void toLoginHome();

    void toRegByPhone();

    void toRegister(EditText etAccount,EditText etPwd,boolean isChecked);

    void showPassword(ImageView ivPwdStatus, EditText etPwd);

    void close();
}
