/*
 * Keeps device identifiers (MAC, IMEI and a derived key ID) in files on external storage, with one
 * directory per identifier and a file named after the manufacturer. Each getter first reads its
 * file and decodes the content with encodeKey. If that yields nothing, it computes a fresh value
 * and writes it back encoded. Reads and writes happen only when WRITE_EXTERNAL_STORAGE is granted
 * and storage is mounted; otherwise each call recomputes the value.
 */
package com.aldavio.sdk.msdk.utils.app;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.aldavio.sdk.msdk.model.init.SDKDataConfig;
import com.aldavio.sdk.msdk.module.easypermissions.EasyPermissions;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.SDKUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceUtils {

    // 以下3个key为存储在SD卡上的文件夹名
    private final String devIDkeyDir = ".opee";
    private final String macIDkeyDir = ".fmawte";
    private final String imeiIDkeyDir = ".imvtw";

    /**
     * The same key decodes on read and encodes on write, so changing it means files already on
     * disk are decoded with a different key than they were written with.
     */
    private final String encodeKey = "gZiBgReFNN";
    /**
     * Appended after IMEI and MAC before hashing, so changing it changes every key ID computed
     * afterwards, though IDs already stored on disk are still returned.
     */
    private final String devKey = "wLbbq3oxsr";

    private Context mContext;

    public DeviceUtils(Context ctx) {
        this.mContext = ctx;
    }


    public String getMac() {
        //先读取sd卡上文件密文，然后解密，解密数据为空时则获取设备mac
        String local = getLocalDevice(macIDkeyDir);
        if (!TextUtils.isEmpty(local)) {
            LogUtil.noDebug("local:" + local + ", getMac === " + local);
            return local;
        }
        // Without storage permission the write below is skipped, so every call reaches this fresh
        // lookup again.
        String rst = PhoneUtils.getMacAddress(mContext);
        //储存密文
        setLocalDevice(rst, macIDkeyDir);
        LogUtil.noDebug("local:" + local + ", getMac === " + rst);
        return rst;
    }

    public String getImei() {
        String local = getLocalDevice(imeiIDkeyDir);
        if (!TextUtils.isEmpty(local)) {
            LogUtil.noDebug("local:" + local + ", getImei === " + local);
            return local;
        }
        String rst = PhoneUtils.getIMEI(mContext);
        //储存密文
        setLocalDevice(rst, imeiIDkeyDir);
        LogUtil.noDebug("local:" + local + ", getImei === " + rst);
        return rst;
    }

    /**
     * 获取keyID
     */
    public String getKeyId() {
        // A stored ID wins over recomputation, so the key ID stays fixed even if IMEI or MAC later
        // read differently.
        String local = getLocalDevice(devIDkeyDir);
        if (!TextUtils.isEmpty(local)) {
            LogUtil.w("local:" + local + ", getDeviceID === " + local);
            return local;
        }
        String rst = getDeviceID();
        //储存密文
        setLocalDevice(rst, devIDkeyDir);
        LogUtil.w("local:" + local + ", getDeviceID === " + rst);
        return rst;
    }

    /**
     * Returns "" without permission, while getLocalData returns null when nothing is stored;
     * callers test with TextUtils.isEmpty, so both mean "not cached". The write permission gates
     * reads too.
     */
    public String getLocalDevice(String key) {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogUtil.w("getLocalDevice hasWRITE_EXTERNAL_STORAGE:true");
            return getLocalData(getDeviceFileName(), key);
        } else {
            LogUtil.w("getLocalDevice hasWRITE_EXTERNAL_STORAGE:false");
            return "";
        }
    }

    public void setLocalDevice(String data, String key) {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogUtil.w("setLocalDevice hasWRITE_EXTERNAL_STORAGE:true");
            setLocalData(getDeviceFileName(), data, key);
        } else {
            LogUtil.w("setLocalDevice hasWRITE_EXTERNAL_STORAGE:false");
        }
    }

    /**
     * 获取厂商名字来命名文件
     */
    private String getDeviceFileName() {
        // For example, with a manufacturer name M and key ".opee", the stored file is <external
        // storage>/.opee/M; with no name it is <external storage>/.opee/Device.
        String name = PhoneUtils.getManufacturer();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return "Device";
    }


    /**
     * 从SD卡上获取储存的密文，并解密
     *
     * @return 解密后的字符串
     */
    public String getLocalData(String fileName, String key) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getFile creates a missing file, so a first read normally opens an empty file, leaves
            // tempRst as "", and returns null.
            File file = getFile(fileName, key);
            BufferedReader br = null;
            String tempRst = "";
            try {
                br = new BufferedReader(new FileReader(file));
                String line = "";
                // Lines are joined without separators, so stored content spread over several lines
                // is decoded as one string.
                while ((line = br.readLine()) != null) {
                    tempRst += line;
                }
            } catch (Exception e) {
                // A failed read keeps whatever was read so far; if that is nothing, the method
                // returns null below.
                e.printStackTrace();
            } finally {
                try {
                    if (br != null)
                        br.close();
                } catch (Exception e) {
                }
            }
            if (!tempRst.equals("")) {
                tempRst = new SDKUtils(mContext).decodeCommon(tempRst, encodeKey);
            } else {
                return null;
            }
            return tempRst;
        }
        return null;
    }


    /**
     * 储存密文到SD卡上
     */
    public void setLocalData(String fileName, String tempRst, String key) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File file = getFile(fileName, key);
                // The false flag truncates the file, so each store replaces the previous value
                // instead of appending.
                FileWriter fileWriter = new FileWriter(file.getAbsolutePath(), false);
                tempRst = new SDKUtils(mContext).encodeCommon(tempRst, encodeKey);
                fileWriter.write(tempRst);
                fileWriter.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询本地密文所在文件
     */
    private File getFile(String fileName, String key) {
        // An empty fileName or a failure while creating the file gives new File(""), which then
        // fails to open; the callers catch that failure.
        File file = null;
        String fileRoute = "";
        if (!TextUtils.isEmpty(fileName)) {
            try {
                fileRoute = getDeviceDir(key);
                // getDeviceDir ends with a separator, so appending the name gives dir/fileName.
                fileRoute += fileName;
                file = new File(fileRoute);
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return new File("");
            }
        } else {
            return new File("");
        }
        return file;
    }

    /**
     * 获取sd卡路径
     */
    private String getSDPath() {
        File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
        try {
            if (!sdDir.exists() || sdDir.isDirectory()) {
                sdDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdDir.getAbsolutePath();
    }

    /**
     * 根据key获取相应的文件夹名
     */
    private String getDeviceDir(String key) {
        // mkdir creates only the last level, so the external storage root must already exist.
        File deviceDir = new File(getSDPath() + File.separator + key);
        if (!deviceDir.exists()) {
            deviceDir.mkdir();
        }
        return getSDPath()  + File.separator + key + File.separator;
    }

    /**
     * 生成keyID（MD5）
     */
    public String getDeviceID() {
        String imei = SDKDataConfig.getDeviceIMEI(mContext);
        String mac = SDKDataConfig.getDeviceMac(mContext);
        // String concatenation turns a null IMEI or MAC into the text "null", so the hash is still
        // computed.
        String data = imei + mac + devKey;
        return SDKUtils.Md5(data);
    }

}
