/*
 * Keeps one app-wide WebSocket connection to the heartbeat endpoint. init(context) builds an
 * OkHttp client with three-second timeouts and the request. run() then opens the socket, and
 * close() shuts the most recent one. The listener only logs open, message, close and failure
 * events, so nothing else reacts to the socket.
 */
package com.aldavio.sdk.http.api.websocket;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import com.aldavio.sdk.http.api.ApiUrl;
import com.aldavio.sdk.http.api.FTHttpUtils;
import com.aldavio.sdk.msdk.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SDKHttpWebSocket {

    /**
     * Volatile so that a thread reading the field outside the lock sees a fully built instance.
     */
    private static volatile SDKHttpWebSocket sdkInstance = null;
    private OkHttpClient mClient;
    private Request request;
    private WebSocket websocket;
    private Context mContext;

    /**
     * The second null check inside the lock stops two racing first callers from building two
     * instances.
     */
    private static SDKHttpWebSocket create() {
        synchronized (SDKHttpWebSocket.class) {
            if (sdkInstance==null) {
                sdkInstance = new SDKHttpWebSocket();
            }
        }
        return sdkInstance;
    }

    public static SDKHttpWebSocket getInstance() {
        if (sdkInstance == null) {
            sdkInstance = create();
        }
        return sdkInstance;
    }

    /**
     * 创建websocket
     */
    public void init(Context context) {
        mContext = context;
        // Each init call replaces the client, so a later run() uses the newest one.
        mClient = new OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(3, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(3, TimeUnit.SECONDS)//设置连接超时时间
                .build();

        // If building the heartbeat URL throws IOException, only the stack trace is printed and
        // request keeps its previous value; while that is null, run() logs a failure instead.
        try {
            // The URL is built from the context, which is why init needs one before run().
            String url = FTHttpUtils.buildUinfoUrl(mContext, ApiUrl.FTSDK_HEART_BEAT);
            LogUtil.w("[websocket] url = " + url);
            request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 建立连接
     */
    public void run() {
        // This guard also stops run() from going ahead before any init(), because request is only
        // assigned there.
        if (request == null) {
            LogUtil.w("[websocket] 连接失败");
            return;
        }
        // Each call opens a new connection, and the field keeps only the latest one, which is the
        // one close() acts on.
        websocket = mClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                LogUtil.w("[websocket] 连接成功");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                LogUtil.w("[websocket] 收到消息 onMessage " + text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                LogUtil.w("[websocket] 收到消息 onMessage bytes");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                LogUtil.w("[websocket] 连接关闭");
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                LogUtil.w("[websocket] 连接失败");
            }
        });
    }

    /**
     * 关闭连接
     */
    public void close() {
        if (null != websocket) {
            // Code 1000 is the normal-closure status defined for WebSocket, and the reason text is
            // sent along with it.
            websocket.close(1000, "manual close");
        }
    }
}
