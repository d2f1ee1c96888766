/*
 * Loads gallery thumbnails through one shared instance: getThumbnail answers from an in-memory LRU
 * cache when it can, otherwise queues a decode on a single background thread. A decoded bitmap is
 * wrapped, cached and handed to the caller's ThumbnailLoadCallback on the main thread, so the
 * cache is read and written there alone. A failed decode caches nothing and never calls back, so a
 * later request tries again.
 */
package buraco.araba.modifiyeleri;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes the galleries' thumbnails from the assets off the main thread and keeps them in memory,
 * so that a thumbnail scrolled back into view shows at once.
 */
public final class PhotoCache {
    private static final String TAG = "PhotoCache";
    /**
     * Set once by getInstance; the tests clear it through reflection so each test gets a fresh
     * one.
     */
    private static PhotoCache instance;

    private final AssetManager assets;
    private final Resources resources;
    /**
     * One thread, so decodes run one at a time in the order they were asked for.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    // Only touched on the main thread. Sized in bytes: an eighth of what the app may use.
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private PhotoCache(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
    }

    public static synchronized PhotoCache getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to the first activity
            // that asked.
            instance = new PhotoCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail of the asset at path, or null after starting to decode it; the
     * callback then gets it on the main thread.
     */
    public BitmapDrawable getThumbnail(final String path, final ThumbnailLoadCallback callback) {
        // Must be called on the main thread, the only thread that touches the cache.
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        // Two requests for the same path before the first decode finishes queue two decodes; the
        // later put replaces the earlier drawable.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                if (bitmap == null) {
                    return;
                }
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                        cache.put(path, drawable);
                        callback.onThumbnailLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private Bitmap decode(String path) {
        InputStream stream = null;
        try {
            stream = assets.open(path);
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            Log.w(TAG, "No thumbnail at " + path, e);
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.w(TAG, "Could not close " + path, e);
                }
            }
        }
    }
}
