/*
 * Puts a bitmap into an ImageView from one of two sources. A file path is decoded at once on the
 * calling thread. An http(s) URL is fetched asynchronously with one shared OkHttp client, and the
 * result is applied on the main thread through a main-looper handler. Any failure leaves the
 * view's current image unchanged.
 */
package com.syrador.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows an image from a local path or an http(s) URL; nothing changes when there is none or it fails.
 */
public class ImageLoader {
    /**
     * One client serves every load, so its connection pool and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Network callbacks arrive on OkHttp's worker threads, but views may only be touched on the
     * main thread, so decoded bitmaps are posted through this handler.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void loadAvatar(Context context, String urlOrPath, final ImageView view) {
        if (TextUtils.isEmpty(urlOrPath)) return;
        // Anything that does not start with an http scheme is treated as a file path; a missing or
        // undecodable file yields null and is ignored.
        if (!urlOrPath.startsWith("http://") && !urlOrPath.startsWith("https://")) {
            Bitmap bitmap = BitmapFactory.decodeFile(urlOrPath);
            if (bitmap != null) view.setImageBitmap(bitmap);
            return;
        }
        client.newCall(new Request.Builder().url(urlOrPath).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Decodes on the worker thread; a non-2xx status or an undecodable body gives
                    // null, and the view is left alone.
                    final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                    if (bitmap == null) return;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } finally {
                    // Closing in finally releases the body and its connection on every path,
                    // including the early return for a null bitmap.
                    response.close();
                }
            }
        });
    }
}
