/*
 * Converts strings to and from a compact text form: UTF-8 bytes compressed with Deflater's zlib
 * format and then Base64-encoded, and back again. Both directions return "" for null input, empty
 * input or any failure, so callers cannot tell a failure from an empty value.
 * SDKUtils.getSecretKey uses zipString2Json on the stored app key.
 */
package com.aldavio.sdk.msdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * 字符串压缩编码（Deflater + Base64）
 */
public class ZipString {

    public static String json2ZipString(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DeflaterOutputStream out = new DeflaterOutputStream(bos);
            out.write(str.getBytes(StandardCharsets.UTF_8));
            // close() finishes the deflater. Without it, the compressed bytes read from bos below
            // would be incomplete.
            out.close();
            return Base64.getEncoder().encodeToString(bos.toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    public static String zipString2Json(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        try {
            // Invalid Base64 or bytes that are not zlib data throw, and the catch turns that into
            // "".
            InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(str)));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Reads the inflated output in 1 KB chunks until the end of the stream.
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            in.close();
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
