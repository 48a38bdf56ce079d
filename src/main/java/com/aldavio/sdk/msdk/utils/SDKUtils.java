/*
 * A set of helpers. It covers Base64 and repeating-XOR string encodings, MD5 hex digests, numeric
 * version comparison and unicode-escape decoding. File helpers cover assets, gallery images and
 * the download folder. Only getDev and the encode/decode methods are instance methods, and only
 * getDev uses the stored Context. getSecretKey reads the stored app key from SharedPreferences and
 * unpacks it with ZipString.
 */
package com.aldavio.sdk.msdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.utils.app.DeviceUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDKUtils {

    private Context mContext;

    public SDKUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 解码服务器数据（Base64，UTF-8）
     */
    public String decodeSpecial(String data) {
        // Invalid Base64 throws IllegalArgumentException here. It is not caught, unlike in
        // decodeCommon.
        return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
    }

    /**
     * 编码发送给服务器的数据（UTF-8，Base64）
     */
    public String encodeSpecial(String data) {
        return Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 与key循环异或后Base64编码
     */
    public String encodeCommon(String data, String key) {
        if (data == null) {
            return "";
        }
        // Example: data "A" (0x41) with key "B" (0x42) XORs to 0x03, which Base64-encodes to
        // "Aw==". An empty key throws ArithmeticException from the modulo when data is not empty.
        return Base64.getEncoder().encodeToString(xor(data.getBytes(StandardCharsets.UTF_8), key));
    }

    /**
     * encodeCommon 的逆运算，无法解码时返回""
     */
    public String decodeCommon(String data, String key) {
        if (data == null) {
            return "";
        }
        try {
            // Surrounding whitespace is trimmed first, and invalid Base64 gives "". XOR undoes
            // itself, so the same key restores the original bytes.
            return new String(xor(Base64.getDecoder().decode(data.trim()), key), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats over the data. With a 3-byte key, data byte 3 uses key byte 0 again
            // (3 % 3).
            out[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return out;
    }

    /**
     * 设备ID
     */
    public String getDev() {
        return new DeviceUtils(mContext).getKeyId();
    }

    /**
     * 签名密钥：本地保存的appkey（ZipString编码）
     */
    public static String getSecretKey(Context context) {
        // getStringData returns "" when the key is unset, and zipString2Json maps "" to "", so a
        // missing app key gives "".
        return ZipString.zipString2Json(SharePrefController.getStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_APPKEY));
    }

    public static String Md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF stops negative bytes from sign-extending, so each byte becomes
                // exactly two lowercase hex digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 is a required algorithm on Java platforms. This catch also wraps the
            // NullPointerException from a null input.
            throw new RuntimeException(e);
        }
    }

    /**
     * 版本号比较：a较新返回1，相同返回0，较旧返回-1
     */
    public static int VersionComparison(String a, String b) {
        String[] va = a == null ? new String[0] : a.trim().split("\\.");
        String[] vb = b == null ? new String[0] : b.trim().split("\\.");
        // Parts are compared as numbers, and missing parts count as 0. So "1.10" vs "1.9" gives 1,
        // and "1.2" vs "1.2.0" gives 0. A null version is treated as having no parts.
        int len = Math.max(va.length, vb.length);
        for (int i = 0; i < len; i++) {
            int na = i < va.length ? parseVersionPart(va[i]) : 0;
            int nb = i < vb.length ? parseVersionPart(vb[i]) : 0;
            if (na > nb) {
                return 1;
            }
            if (na < nb) {
                return -1;
            }
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // A part that is not a number, including an empty one, counts as 0, so "1.a" equals
            // "1.0".
            return 0;
        }
    }

    /**
     * 把 \\uXXXX 转成对应字符，用于日志输出
     */
    public static String encodingtoStr(String str) {
        if (str == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char ch = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * 读取assets中的配置文件，失败返回null
     */
    public static Properties readPropertites(Context context, String fileName) {
        try {
            // Read as UTF-8, not the ISO-8859-1 that Properties.load uses for a raw InputStream. A
            // missing asset gives null.
            InputStream in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            in.close();
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 保存图片到应用图片目录并加入相册
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        try {
            // Falls back to internal storage when app-specific external storage is unavailable.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The millisecond timestamp in the name stops repeated saves from overwriting each
            // other.
            File file = new File(dir, "sim_account_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value 100 for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // insertImage adds a copy of the file to MediaStore and returns its URI string, or
            // null. Success means that URI was returned, and the file in the app folder stays in
            // place.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
            return uri != null;
        } catch (Exception e) {
            LogUtil.w("saveImageToGallery failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * 下载文件保存目录
     */
    public static String getSDPath(Context context) {
        // The app-specific external root is used when present, and internal files otherwise, so
        // the path is never null.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
