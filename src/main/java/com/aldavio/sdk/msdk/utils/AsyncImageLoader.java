/*
 * Loads images over HTTP on one new thread per request and keeps decoded bitmaps in memory, keyed
 * by URL, for as long as this loader lives. On a cache hit the bitmap is returned at once. On a
 * miss the method returns null and later calls the callback on the main thread with the bitmap,
 * the given ImageView and the URL, so callers must handle both paths. A failed load produces no
 * callback.
 */
package com.aldavio.sdk.msdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片，已加载的图片缓存在内存中
 */
public class AsyncImageLoader {

    /**
     * Read by callers and written by worker threads, so every access is synchronized on the map
     * itself. Nothing is ever evicted.
     */
    private final Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context mContext;

    public AsyncImageLoader(Context context) {
        this.mContext = context;
    }

    /**
     * 有缓存时直接返回图片；否则返回null，加载完成后在主线程回调
     */
    public Bitmap loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback imageCallback) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        // Two requests for the same uncached URL each start a thread, and the later put replaces
        // the earlier bitmap.
        synchronized (imageCache) {
            Bitmap cached = imageCache.get(imageUrl);
            if (cached != null) {
                return cached;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadImageFromUrl(imageUrl);
                // Network errors and data that cannot be decoded both give null. In that case
                // nothing is cached and no callback runs, so a later call tries again.
                if (bitmap == null) {
                    return;
                }
                synchronized (imageCache) {
                    imageCache.put(imageUrl, bitmap);
                }
                // Posted to the main looper so the callback can touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageCallback.imageLoaded(bitmap, imageView, imageUrl);
                    }
                });
            }
        }).start();
        return null;
    }

    private Bitmap loadImageFromUrl(String imageUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            // With 10 s connect and read timeouts, a stalled server ends the worker with null
            // instead of blocking it forever.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            LogUtil.w("loadImageFromUrl failed: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                // The connection is released in finally, on success and on failure alike.
                conn.disconnect();
            }
        }
    }

    public interface ImageCallback {
        void imageLoaded(Bitmap bitmap, ImageView imageView, String imageUrl);
    }
}
