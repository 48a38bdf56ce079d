/*
 * Actions of the account-and-password login screen: log in, choose a saved account from a
 * dropdown, move to the registration and recovery screens, toggle password visibility and close.
 */
package com.aldavio.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 账号密码登录
 */
public interface ILoginHomePresenter {

    void login(EditText etAccount, EditText etPwd);

    void showAccountList(EditText etAccount, EditText etPwd, LinearLayout llDrop);

    void fastRegister();

    void phoneRegister();

    void personal();

    void forgetPwd();

    void kefuMessage();

    void showPassword(ImageView ivPwdStatus, EditText etPwd);

    void close();
}
