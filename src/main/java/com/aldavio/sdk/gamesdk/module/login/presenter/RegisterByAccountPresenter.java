/*
 * Drives the account-registration view of a LoginDialog by checking the name, the password and the
 * agreement box, then sending a registration request. On a 200 response it closes the dialog,
 * saves a picture of the new credentials to the gallery and reports a register event for tracking.
 * getAccount can prefill both fields from a server-issued account and show that password in plain
 * text. The other methods switch views, toggle password visibility or report a cancel.
 */
package com.aldavio.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.login.LoginDialog;
import com.aldavio.sdk.gamesdk.module.login.interfaces.IRegisterByAccountPresenter;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.model.login.UserInfoBean;
import com.aldavio.sdk.msdk.module.login.LoginHandle;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.SDKUtils;
import com.aldavio.sdk.msdk.utils.ToastUtils;
import com.aldavio.sdk.track.TouTiaoManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterByAccountPresenter implements IRegisterByAccountPresenter {
    private Context mContext;
    private LoginDialog loginDialog;
    private HttpManager manager;


    /**
     * True means the next showPassword call reveals the password. getAccount sets it to false
     * because it already shows the password.
     */
    private boolean isShowPwd = true;

    public RegisterByAccountPresenter(Context context, LoginDialog dialog, HttpManager manager) {
        this.mContext = context;
        this.loginDialog = dialog;
        this.manager = manager;
    }

    @Override
    public void toRegister(EditText name, EditText password, boolean isAgree) {

        final String account = name.getText().toString();
        final String pwd = password.getText().toString();
        // Checks run in the order account, password, agreement. The first one that fails shows a
        // toast, and no request is sent.
        if (account.equals("") || account == "") {
            ToastUtils.showToast(mContext, "请输入您的账号");
            return;
        }
        if (pwd.equals("") || pwd == "") {
            ToastUtils.showToast(mContext, "请输入您的密码");
            return;
        }

        if (!isAgree) {
            ToastUtils.showToast(mContext, "请阅读用户协议后勾选同意");
            return;
        }

        manager.regAccountReauest(account, pwd, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                // handleLoginData runs on every success callback with the typed password on the
                // bean. The dismiss, the saved image and the register event follow only a 200
                // code.
                UserInfoBean info = new UserInfoBean();
                info.setPwd(pwd);
                LoginHandle.handleLoginData(mContext, data, info, loginDialog.getYLResultListener());
                if (data.getCode() == 200) {
                    loginDialog.dismiss();
                    // The picture is drawn from the account and password captured at tap time, not
                    // from the response.
                    saveImg(mContext, account, pwd);
                    //今日头条-注册事件回传
                    TouTiaoManager.getInstance().setRegister("game", true);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    @Override
    public void toLoginHome() {
        loginDialog.showLoginHomeView();
    }

    @Override
    public void toRegByPhone() {
        loginDialog.showRegisterByPhoneView();
    }

    @Override
    public void showPassword(ImageView eye, EditText password) {
        // Switches between plain and masked text with the matching eye icon, then inverts the flag
        // so the next call does the opposite.
        if (isShowPwd) {
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eye.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", mContext));
        } else {
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eye.setImageResource(LayoutUtil.getIdByName("sim_close_eye_icon", "drawable", mContext));
        }
        isShowPwd = !isShowPwd;
    }

    @Override
    public void close() {
        // Reports code 205 as a failure before dismissing, so the caller sees a cancelled login.
        loginDialog.getYLResultListener().onFail(205, "取消登录");
        loginDialog.dismiss();
    }

    /**
     * Parses the response data as JSON and decodes its uinfo string with SDKUtils.decodeSpecial,
     * then parses the result again to read vname and pwd. Both fields are set only after both keys
     * are read. So a missing key or malformed JSON at any step throws JSONException, which is
     * printed and leaves the fields unchanged.
     */
    public void getAccount(final EditText name, final EditText password, final ImageView eye) {
        manager.getAccount(new FTHttpClient.OpenCallBack() {

            @Override
            public void onSuccess(ResponseData data) {
                JSONObject json;
                try {
                    json = new JSONObject(data.getData());
                    String uinfo = new SDKUtils(mContext).decodeSpecial(json.getString("uinfo"));
                    LogUtil.w("getAccount uinfo received");
                    json = new JSONObject(uinfo);
                    String account = json.getString("vname");
                    String pwd = json.getString("pwd");
                    name.setText(account);
                    password.setText(pwd);
                    name.setSelection(name.getText().toString().length());
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eye.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", mContext));
                    // Kept in step with the plain-text display so the next eye tap masks the
                    // password.
                    isShowPwd = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });

    }

    /**
     * Inflates the credential layout off-screen and fills the account and password labels. The
     * logo is hidden when isShowPureUI is "1". The view is never attached to a window, so the
     * explicit measure and the layout at 390 by 320 dp give it a size before its drawing cache is
     * saved to the gallery.
     */
    @SuppressWarnings("deprecation")
    private static void saveImg(Context context, String username, String password) {
        View view = View.inflate(context, LayoutUtil.getIdByName("sim_save_pwd_img", "layout", context), null);

        TextView textName = view.findViewById(LayoutUtil.getIdByName("accountTv", "id", context));
        TextView textPwd = view.findViewById(LayoutUtil.getIdByName("pwdTv", "id", context));
        ImageView mLogo = view.findViewById(LayoutUtil.getIdByName("sim_logo", "id", context));
        if ((FTGameSDKConstant.isShowPureUI == "1") || ("1".equals(FTGameSDKConstant.isShowPureUI))) {
            mLogo.setVisibility(View.GONE);
        }
        textName.setText("游戏账号:" + username);
        textPwd.setText("游戏密码:" + password);
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, dip2px(context, 390), dip2px(context, 320));
        view.buildDrawingCache();
        SDKUtils.saveImageToGallery(context, view.getDrawingCache());
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel. At density 2.75,
     * 390 dp gives 1072.5 + 0.5 = 1073 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
