// Stand-in for the third-party image loader (com.zhy.base.imageloader), which no registry serves.
package com.zhy.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches an image over HTTP off the main thread and sets it on the view on the main thread.
 * No caching. A view reused for another URL in the meantime keeps the newer request's image.
 */
public class ImageLoader {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ImageLoader instance;
    /** The last url asked for each view (touched on the main thread only). */
    private final Map<ImageView, String> latest = new WeakHashMap<ImageView, String>();

    public static synchronized ImageLoader with(Context ctx) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** Does nothing for a null or empty url; a failed load leaves the view as it was. */
    public void load(final String url, final ImageView view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        latest.put(view, url);
        POOL.execute(() -> {
            Bitmap bmp = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    bmp = BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                Log.w("ImageLoader", "load failed: " + url + " " + e);
            }
            final Bitmap result = bmp;
            MAIN.post(() -> {
                if (result != null && url.equals(latest.get(view))) {
                    view.setImageBitmap(result);
                }
            });
        });
    }
}
