/*
 * Gives a Robolectric SurfaceView a holder that app drawing code can use and tests can read frames
 * from. Layout and detach events on the real view become Holder.resize calls, which decide when
 * callbacks hear of a surface being created, changed or destroyed. lockCanvas and
 * unlockCanvasAndPost share the two bitmaps and the lock counters under the holder's monitor.
 * Tests reach the same holder through of(view). Listeners are registered only once the view is
 * attached.
 */
package com.ralvalor.multipiano.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host's part for a SurfaceView (Robolectric gives none): once the view is laid out its holder has a
 * valid surface, lockCanvas() gives a canvas on a bitmap of the view's size (two buffers, swapped on
 * each post), and the last posted frame is kept. Callbacks get surfaceCreated/Changed on the first
 * layout and surfaceDestroyed on detach. Safe to draw from any thread.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView
        implements View.OnLayoutChangeListener, View.OnAttachStateChangeListener {
    @RealObject private SurfaceView view;
    private final Holder holder = new Holder();

    /** The holder of a view under this shadow. */
    public static Holder of(SurfaceView view) {
        // Shadow.extract gives the shadow Robolectric made for the view; the cast throws
        // ClassCastException if another shadow class is active for SurfaceView.
        return ((HostSurfaceView) Shadow.extract(view)).holder;
    }

    /** Writes a frame (from lastFrame or nextFrame) as a PNG file. */
    public static void savePng(Bitmap frame, File file) throws IOException {
        // getAbsoluteFile makes sure a bare file name still has a parent directory to create;
        // existing directories are fine.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        // Removing before adding keeps one registration when the view is attached more than once,
        // so each event reaches resize once.
        view.removeOnLayoutChangeListener(this);
        view.addOnLayoutChangeListener(this);
        view.removeOnAttachStateChangeListener(this);
        view.addOnAttachStateChangeListener(this);
        // A view attached again after a detach already has its size, and no layout change may
        // follow, so the surface is made valid again here.
        if (view.getWidth() > 0) holder.resize(view.getWidth(), view.getHeight());
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        holder.resize(r - l, b - t);
    }

    @Override
    public void onViewAttachedToWindow(View v) {}

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Size 0 makes resize send surfaceDestroyed and makes the surface invalid until the next
        // layout.
        holder.resize(0, 0);
    }

    public static final class Holder implements SurfaceHolder {
        /**
         * Copy-on-write lets a callback add or remove callbacks while resize is iterating over the
         * list.
         */
        private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        /**
         * Volatile because isValid and getSurfaceFrame read these without taking the holder's
         * lock.
         */
        private volatile int width, height; // 0 while there is no surface
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return width > 0;
            }
        };
        /**
         * back is what lockCanvas draws into, front the last posted frame; both are guarded by the
         * holder's monitor.
         */
        private Bitmap back, front;
        private int locks, postedLock; // lockCanvas calls, and the call whose frame was posted last

        /**
         * Example: 0x0 to 100x50 sends surfaceCreated then surfaceChanged(100, 50); 100x50 to
         * 200x50 sends only surfaceChanged; any size of 0 or less sends surfaceDestroyed if there
         * was a surface.
         */
        void resize(int w, int h) {
            if (w == width && h == height) return;
            if (w <= 0 || h <= 0) {
                if (width > 0) for (Callback c : callbacks) c.surfaceDestroyed(this);
                width = height = 0;
                return;
            }
            // Read before the new width is written, since afterwards a first surface could not be
            // told apart from a resize.
            boolean created = width == 0;
            // Written together under the lock so lockCanvas never sees a width from one size and a
            // height from another.
            synchronized (this) {
                width = w;
                height = h;
            }
            if (created) for (Callback c : callbacks) c.surfaceCreated(this);
            for (Callback c : callbacks) c.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
        }

        /** A copy of the last posted frame, or null before the first post. */
        public synchronized Bitmap lastFrame() {
            // A copy, because after the next post this bitmap becomes the back buffer and is drawn
            // over.
            return front == null ? null : front.copy(Bitmap.Config.ARGB_8888, true);
        }

        /** Waits for a frame locked after this call and returns its copy; null on timeout. */
        public synchronized Bitmap nextFrame(long timeoutMs) throws InterruptedException {
            // Only a lock made after this call counts. Example: locks is 3 now; posting lock 3's
            // frame leaves postedLock at 3 and keeps waiting, posting lock 4 ends the wait.
            int after = locks;
            for (long t = 0; postedLock <= after; t += 5) {
                if (t >= timeoutMs) return null;
                // wait releases the monitor so drawing threads can lock and post; t grows by 5 per
                // wait even when notifyAll wakes it early.
                wait(5);
            }
            return lastFrame();
        }


        @Override
        public synchronized Canvas lockCanvas(Rect dirty) {
            if (width == 0) return null;
            // dirty is not used. A new back buffer is made after a resize, or when the swapped-in
            // front has a different size, and starts black.
            if (back == null || back.getWidth() != width || back.getHeight() != height) {
                back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                back.eraseColor(Color.BLACK);
            }
            locks++;
            return new Canvas(back);
        }

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // The drawn back buffer becomes the shown frame and the old front is reused for the
            // next lock.
            Bitmap posted = back;
            back = front;
            front = posted;
            // Tells nextFrame which lock's frame is now posted.
            postedLock = locks;
            notifyAll();
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, width, height);
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        /**
         * These requests are ignored: size follows layout only, and surfaceChanged always reports
         * RGBA_8888.
         */
        @Override
        public void setType(int type) {}

        @Override
        public void setFixedSize(int width, int height) {}

        @Override
        public void setSizeFromLayout() {}

        @Override
        public void setFormat(int format) {}

        @Override
        public void setKeepScreenOn(boolean screenOn) {}
    }
}
