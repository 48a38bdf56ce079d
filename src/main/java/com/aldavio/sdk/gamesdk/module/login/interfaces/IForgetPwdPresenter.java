/*
 * Actions the password-reset screen calls: request an SMS code, submit the phone, new password and
 * code, toggle password visibility, and go back.
 */
package com.aldavio.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 找回密码
 */
public interface IForgetPwdPresenter {

    void toSetPwd(EditText etPhone, EditText etNewPwd, EditText etVCode);

    void getVCode(EditText etPhone, TextView tvEmptyCount);

    void showPassword(ImageView ivPwdStatus, EditText etPwd);

    void close();
}
