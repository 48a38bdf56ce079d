/*
 * Actions of the phone registration screen: switch to the login or account registration screen,
 * request an SMS code, submit the phone, code, password and checkbox state, toggle password
 * visibility, and close.
 */
package com.aldavio.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 手机号注册
 */
public interface IRegisterByPhonePresenter {

    void toLoginHome();

    void toRegByAccount();

    void toRegister(EditText etAccount,EditText etVCode,EditText etPwd,boolean isChecked);

    void getVerificationCode(EditText etAccount,TextView tvEmptyCount);

    void showPassword(ImageView ivPwdStatus, EditText etPwd);

    void close();
}
