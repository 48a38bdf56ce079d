/*
 * Actions the bind-phone screen calls: request an SMS code, submit the phone number and code, and
 * close.
 */
package com.aldavio.sdk.gamesdk.module.login.interfaces;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 绑定手机号
 */
public interface IBindPhonePresenter {

    void toBindPhone(EditText etPhone, EditText etVCode);

    void getVCode(EditText etPhone, TextView tvEmptyCount);

    void close();
}
