/*
 * Loads bitmaps from the app's assets by path on a background thread and hands them back on the
 * thread that created the loader. load answers at once from the cache when a bitmap is still held;
 * otherwise it queues a request in pending and makes sure a worker thread is running. The worker
 * drains pending one request at a time, checks the cache again, decodes the asset otherwise,
 * stores it, and posts the drawable to the listener through mainHandler. The pending list and
 * workerDone are shared between callers and the worker and are read and written under the pending
 * lock.
 */
package com.mivorio.dev745235.app862545;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BitmapLoader {
    private static final String TAG = "BitmapLoader";
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * loader, and every listener callback runs there.
     */
    private final Handler mainHandler = new Handler();
    private final LoadWorker worker = new LoadWorker();
    final BitmapCache cache;
    private final ArrayList<LoadRequest> pending;
    /**
     * Held weakly so the loader does not keep the context alive; once it is collected, queued
     * requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;
    private Thread thread = new Thread(worker);
    private boolean workerDone = false; // guarded by pending

    private BitmapLoader(BitmapCache cache, Context context) {
        this.cache = cache;
        this.pending = new ArrayList<>();
        this.contextRef = new WeakReference<>(context);
    }

    public static BitmapLoader create(Context context) {
        return new BitmapLoader(new MemoryBitmapCache(), context);
    }

    /**
     * Returns a drawable only on a cache hit whose bitmap is still held; otherwise it returns
     * null, and the listener is called later, or never if the asset cannot be opened or decoded.
     */
    public final BitmapDrawable load(String path, OnBitmapLoadedListener listener) {
        // contains only says the key was stored; the soft reference may have been cleared, so get
        // can return null and the path is queued again.
        if (cache.contains(path)) {
            Bitmap bmp = cache.get(path);
            if (bmp != null) {
                return new BitmapDrawable(bmp);
            }
        }
        final LoadRequest request = new LoadRequest(path, listener);
        synchronized (pending) {
            pending.add(request);
            // A Thread object cannot be started twice, so a finished worker thread, or one that
            // has found the queue empty and is leaving, is replaced by a fresh one wrapping the
            // same runnable.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else if (thread.getState() != Thread.State.TERMINATED && !workerDone) {
                // worker is still running and will take the new request
            } else { //thread must be TERMINATED or leaving so let's start it again
                workerDone = false;
                thread = new Thread(worker);
                thread.start();
            }
        }
        return null;
    }

    protected interface BitmapCache {
        Bitmap get(String path);

        void put(String path, Bitmap bitmap);

        boolean contains(String path);
    }

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(BitmapDrawable bmpDrawable);
    }

    final class LoadRequest {
        final String path;
        final OnBitmapLoadedListener listener;

        public LoadRequest(String path, OnBitmapLoadedListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    final class LoadWorker implements Runnable {
        public final void run() {
            // Every thread is built on this one runnable, so locking it keeps a new thread from
            // running the loop while an earlier one is still finishing.
            synchronized (this) {
                while (true) {
                    final LoadRequest request;
                    // The queue is read under the lock that load takes, and an empty queue marks
                    // the worker done there, so load starts a new thread for a later request.
                    synchronized (pending) {
                        workerDone = pending.isEmpty();
                        if (workerDone) return;
                        // Requests are taken in the order load queued them.
                        request = pending.remove(0);
                    }

                    // A path queued twice is decoded once: the later request finds the bitmap
                    // cached and only gets a callback.
                    if (cache.contains(request.path) && cache.get(request.path) != null) {
                        mainHandler.post(new Runnable() {
                            public final void run() {
                                if (request.listener != null) {
                                    // The bitmap is read again on the main thread and may have
                                    // been cleared in the meantime, in which case no callback is
                                    // made.
                                    final Bitmap bitmap = cache.get(request.path);
                                    if (bitmap != null) {
                                        request.listener.onBitmapLoaded(new BitmapDrawable(bitmap));
                                    }
                                }

                            }
                        });
                        continue; //don't re-load this request
                    }

                    Context context = null;
                    if (contextRef != null) {
                        context = contextRef.get();
                    }
                    if (context != null) {
                        // An IOException from opening or closing the asset drops the request with
                        // no callback, and the loop moves on to the next one.
                        try {
                            InputStream inputStream = context.getResources().getAssets().open(request.path);
                            try {
                                // When no target size is set yet, both sides take the screen's
                                // largest dimension, giving a square bound; a value of zero or
                                // less leaves the target unchanged.
                                if (!BitmapDecoder.hasTargetSize()) {
                                    int maxDim = ScreenMetrics.getMaxDimension();
                                    if (maxDim > 0) {
                                        BitmapDecoder.targetHeight = maxDim;
                                        BitmapDecoder.targetWidth = maxDim;
                                    }
                                }

                                Bitmap bitmap = BitmapDecoder.decode(inputStream, BitmapDecoder.getTargetWidth(), BitmapDecoder.getTargetHeight());
                                if (bitmap != null) {
                                    // Cached before the callback is posted, so a later load for
                                    // the same path can return a drawable at once.
                                    cache.put(request.path, bitmap);
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    mainHandler.post(new Runnable() {
                                        public final void run() {
                                            if (request.listener != null) {
                                                request.listener.onBitmapLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                // Runs even when decode throws, so the asset stream is closed on
                                // every path.
                                inputStream.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
    }

    protected static final class MemoryBitmapCache implements BitmapCache {

        /**
         * Values are soft references, so the VM may clear a bitmap under memory pressure while its
         * key stays, and contains can be true while get returns null.
         */
        private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<>();

        public MemoryBitmapCache() {
        }

        public final Bitmap get(String path) {
            // Expects the key to be present; both callers check contains first.
            return this.cache.get(path).get();
        }

        public final void put(String path, Bitmap bitmap) {
            this.cache.put(path, new SoftReference<>(bitmap));
        }

        public final boolean contains(String path) {
            return this.cache.containsKey(path);
        }
    }
}
