/*
 * Keeps saved accounts as a JSON array in an app-private file, one object per account, keyed by
 * vname. Each public method holds the static LOCK through its whole read-modify-write, so calls
 * from the timer thread and the UI thread cannot interleave. getAccountsFromFile takes the same
 * lock again, which Java's reentrant monitors allow. Adding merges non-empty fields into the
 * existing entry or appends a new one at the end. Deleting matches on uname. A read returns null
 * on any failure, and addAccountToFile treats that as an empty list.
 */
package com.aldavio.sdk.msdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.aldavio.sdk.msdk.model.login.UserInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的账号列表（应用私有文件中的JSON数组），最后一条为最近添加的账号
 */
public class AccountTools {

    private static final String ACCOUNT_FILE = "sim_accounts";
    // 计时线程与界面线程都会读写该文件
    private static final Object LOCK = new Object();

    /**
     * Kept by the constructor, but the methods here use the Context passed to each call.
     */
    private Context mContext;

    public AccountTools(Context context) {
        this.mContext = context;
    }

    /**
     * 按vname新增或更新账号，只写入非空字段
     */
    public void addAccountToFile(Context context, UserInfoBean info) {
        // vname is the merge key, so a record without one is dropped without writing.
        if (info == null || TextUtils.isEmpty(info.getVname())) {
            return;
        }
        synchronized (LOCK) {
            List<UserInfoBean> list = getAccountsFromFile(context);
            // A missing or unreadable file starts a new list, and the write below replaces the
            // file with it.
            if (list == null) {
                list = new ArrayList<UserInfoBean>();
            }
            UserInfoBean saved = null;
            // Stops at the first match, so if the file holds duplicate vnames, only the first one
            // is updated.
            for (UserInfoBean bean : list) {
                if (info.getVname().equals(bean.getVname())) {
                    saved = bean;
                    break;
                }
            }
            if (saved == null) {
                saved = new UserInfoBean();
                saved.setVname(info.getVname());
                list.add(saved);
            }
            // Only non-empty fields overwrite stored ones. A record that carries only endTime
            // therefore keeps the saved uname and pwd.
            if (!TextUtils.isEmpty(info.getUname())) saved.setUname(info.getUname());
            if (!TextUtils.isEmpty(info.getPwd())) saved.setPwd(info.getPwd());
            if (!TextUtils.isEmpty(info.getStartTime())) saved.setStartTime(info.getStartTime());
            if (!TextUtils.isEmpty(info.getEndTime())) saved.setEndTime(info.getEndTime());
            // UserInfoBean 的 playedTime 默认为"0"：只有计时记录（不带账号密码）才写入游戏时长，
            // 登录/改密码保存账号时不会把已记录的游戏时长清零
            boolean isCredentials = !TextUtils.isEmpty(info.getUname()) || !TextUtils.isEmpty(info.getPwd());
            // Example: a save with uname "a" and playedTime "0" leaves the stored playedTime
            // alone, while a save with only vname and playedTime "120" replaces it.
            if (!isCredentials && !TextUtils.isEmpty(info.getPlayedTime())) saved.setPlayedTime(info.getPlayedTime());
            writeAccounts(context, list);
        }
    }

    /**
     * 删除uname对应的账号
     */
    public void delAccountFromFile(Context context, String uname) {
        synchronized (LOCK) {
            List<UserInfoBean> list = getAccountsFromFile(context);
            // When there is no readable file or uname is null, nothing is written.
            if (list == null || uname == null) {
                return;
            }
            // Walking backwards means a removal never shifts an index that has not been checked
            // yet, so every entry with that uname is removed.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (uname.equals(list.get(i).getUname())) {
                    list.remove(i);
                }
            }
            writeAccounts(context, list);
        }
    }

    /**
     * 读取已保存的账号，读取失败时返回null
     */
    public List<UserInfoBean> getAccountsFromFile(Context context) {
        synchronized (LOCK) {
            FileInputStream in = null;
            try {
                in = context.openFileInput(ACCOUNT_FILE);
                // The whole file is read into memory before parsing, because it holds a single
                // JSON array.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
                List<UserInfoBean> list = new ArrayList<UserInfoBean>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    UserInfoBean bean = new UserInfoBean();
                    // vname is required: getString throws when it is missing, which makes the
                    // whole read return null. The other fields are optional.
                    bean.setVname(obj.getString("vname"));
                    if (obj.has("uname")) bean.setUname(obj.getString("uname"));
                    if (obj.has("pwd")) bean.setPwd(obj.getString("pwd"));
                    if (obj.has("startTime")) bean.setStartTime(obj.getString("startTime"));
                    if (obj.has("endTime")) bean.setEndTime(obj.getString("endTime"));
                    if (obj.has("playedTime")) bean.setPlayedTime(obj.getString("playedTime"));
                    list.add(bean);
                }
                return list;
            } catch (Exception e) {
                LogUtil.w("getAccountsFromFile: " + e.getMessage());
                return null;
            } finally {
                try {
                    if (in != null) in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Callers already hold LOCK. Each call rewrites the whole file. Failures are only logged, so
     * the caller cannot tell that the save did not happen.
     */
    private void writeAccounts(Context context, List<UserInfoBean> list) {
        FileOutputStream out = null;
        try {
            JSONArray array = new JSONArray();
            for (UserInfoBean bean : list) {
                JSONObject obj = new JSONObject();
                // vname is always written, while empty fields are left out, which matches the
                // has() checks used when reading.
                obj.put("vname", bean.getVname());
                putIfNotEmpty(obj, "uname", bean.getUname());
                putIfNotEmpty(obj, "pwd", bean.getPwd());
                putIfNotEmpty(obj, "startTime", bean.getStartTime());
                putIfNotEmpty(obj, "endTime", bean.getEndTime());
                putIfNotEmpty(obj, "playedTime", bean.getPlayedTime());
                array.put(obj);
            }
            out = context.openFileOutput(ACCOUNT_FILE, Context.MODE_PRIVATE);
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.w("writeAccounts: " + e.getMessage());
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    private static void putIfNotEmpty(JSONObject obj, String key, String value) throws Exception {
        if (!TextUtils.isEmpty(value)) {
            obj.put(key, value);
        }
    }
}
