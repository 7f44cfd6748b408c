/*
 * Drives the start screen with touch events on its piano view, then checks both the activity's
 * fields and the frames its render thread posts through the HostSurfaceView shadow. Each test
 * starts the activity, waits for the loader thread to end, and takes the view's holder; nextFrame
 * then blocks up to five seconds for the next posted frame. column and row rebuild the tile grid
 * from the activity's own layout fields, so the tap targets and the pixel probes follow any layout
 * change. Pixels are judged by coarse colour tests rather than exact values.
 */
package com.ralvalor.multipiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.ralvalor.multipiano.host.HostSurfaceView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start screen's jobs, driven by touches on its view, then the hit test and the clamp. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {
    private ActivityController<StartActivity> controller;
    private StartActivity sa;
    private HostSurfaceView.Holder screen;

    @Before
    public void startAndLoad() throws InterruptedException {
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        sa = controller.get();
        // join returns silently when the 20 second bound runs out, so the next assertion is what
        // tells a finished loader from a stuck one.
        sa.loaderThread.join(20000);
        assertFalse("loader still running", sa.loaderThread.isAlive());
        screen = HostSurfaceView.of(sa.pianoView);
    }

    @After
    public void pause() {
        controller.pause();
    }

    private void touch(int action, float x, float y) {
        // A single-pointer event with down and event time 0; recycle returns it to the pool once
        // dispatch is done.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        sa.pianoView.dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private float column(int n) {
        // Tiles sit four to a row, each taking tileWidth plus a margin on both sides; for n = 7,
        // (7 - 1) % 4 = 2, so x = tileMargin + 2 * (tileWidth + 2 * tileMargin).
        return sa.tileMargin + ((n - 1) % 4) * (sa.tileWidth + 2 * sa.tileMargin);
    }

    private float row(int n) {
        // Rows start at arrangementY; for n = 7, (7 - 1) / 4 = 1, so it is the second row.
        return sa.arrangementY + sa.tileMargin + ((n - 1) / 4) * (sa.tileHeight + 2 * sa.tileMargin);
    }

    /** Taps the centre of layout icon n (1..8). */
    private void tapLayout(int n) {
        tap(column(n) + sa.tileWidth / 2, row(n) + sa.tileHeight / 2);
    }

    /** The pixel on the left side of the selection frame around tile n. */
    private int frameSide(Bitmap frame, int n) {
        // Samples 9 px left of the tile's left edge at mid-height, outside the tile, where the
        // frame's left bar is expected.
        return frame.getPixel((int) column(n) - 9, (int) (row(n) + sa.tileHeight / 2));
    }

    private static boolean pale(int c) {
        // A light yellowish test: (230, 220, 150) passes, but white (255, 255, 255) fails because
        // blue is not at least 30 below red.
        return Color.red(c) > 150 && Color.green(c) > 150 && Color.blue(c) < Color.red(c) - 30;
    }

    private static int light(int c) {
        // Mean of the three channels, 0 to 255; the tests take under 60 as dark and over 150 as
        // light.
        return (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
    }

    private Bitmap nextFrame() throws InterruptedException {
        Bitmap frame = screen.nextFrame(5000);
        assertNotNull("no frame", frame);
        return frame;
    }

    /**
     * Depth first with the parent before its children, so the list keeps the view tree's order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void loadingRingShowsProgressThenThePickerFollows() throws InterruptedException {
        // After the loader finishes, progress has reached every step and the loaded flag is set.
        assertEquals(sa.loadSteps, sa.loadProgress);
        assertTrue(sa.loaded);
        Bitmap picker = nextFrame();
        // With fresh preferences the frame surrounds the stored arrangement's tile.
        assertTrue(pale(frameSide(picker, sa.pianoArrangement)));
        nextFrame(); // both buffers now hold the picker: the ring is drawn over it uncleared
        // Half way: spokes from 3 o'clock clockwise to 9 o'clock, none above the centre.
        sa.loaded = false;
        // With loaded cleared and half the steps done, the test expects the next frame to show the
        // ring half filled.
        sa.loadProgress = sa.loadSteps / 2;
        Bitmap ring = nextFrame();
        float cx = sa.screenWidth / 2, cy = sa.screenHeight / 2, r = sa.screenWidth * .315f;
        // .707 is cos 45°, so this point lies on the ring's radius, down and to the right of the
        // centre, inside the filled half.
        int lowerRight = ring.getPixel((int) (cx + r * .707f), (int) (cy + r * .707f));
        assertTrue(Color.blue(lowerRight) > Color.red(lowerRight) + 40);
        // The point straight above the centre lies in the unfilled half, so it must still match
        // the picker frame.
        assertEquals(picker.getPixel((int) cx, (int) (cy - r)), ring.getPixel((int) cx, (int) (cy - r)));
    }

    @Test
    public void tapOnAnIconMovesTheSelectionFrame() throws InterruptedException {
        // Tile 2 is the selection a fresh start is expected to show.
        assertTrue(pale(frameSide(nextFrame(), 2)));
        tapLayout(7);
        assertEquals(7, sa.pianoArrangement);
        Bitmap frame = nextFrame();
        assertTrue(pale(frameSide(frame, 7)));
        assertFalse(pale(frameSide(frame, 2)));
    }

    @Test
    public void sliderDragMovesTheKnobAndRescalesTheStrip() throws InterruptedException {
        // A row 20 px above the bottom button band, used to probe the gap between the first two
        // keys of the strip.
        int y = (int) (sa.screenHeight - sa.continueButtonHeight) - 20;
        int oldEdge = sa.keyWidthPx;
        Bitmap before = nextFrame();
        float x = (sa.sliderStart + sa.sliderEnd) / 2;
        // The down event at the slider start grabs the knob; a move to the middle of the track
        // should map linearly to the middle of the width range.
        touch(MotionEvent.ACTION_DOWN, sa.sliderStart, sa.sliderY);
        touch(MotionEvent.ACTION_MOVE, x, sa.sliderY);
        float mid = (sa.minKeyWidth + sa.maxKeyWidth) / 2;
        assertEquals(mid, sa.keyWidth, 0.01f);
        // keyWidthPx is keyWidth truncated, so it must equal the truncated midpoint.
        assertEquals((int) mid, sa.keyWidthPx);
        Bitmap after = nextFrame();
        int knob = after.getPixel((int) x, (int) sa.sliderY);
        assertTrue(Color.red(knob) > 200 && Color.green(knob) > 200 && Color.blue(knob) < 150);
        // The gap between the first two keys moves from the old key width to the new one.
        assertTrue(light(before.getPixel(oldEdge, y)) < 60 && light(before.getPixel(sa.keyWidthPx, y)) > 150);
        // After rescaling, the old edge falls inside the first key and is light, while the new
        // edge is the dark gap.
        assertTrue(light(after.getPixel(oldEdge, y)) > 150 && light(after.getPixel(sa.keyWidthPx, y)) < 60);
        touch(MotionEvent.ACTION_UP, x, sa.sliderY);
        // The up event must end the drag.
        assertFalse(sa.draggingSlider);
    }

    @Test
    public void infoIconOpensTheDialogAndItsLinksOpenTheirPages() {
        // Taps the centre of a square of side infoBottom, which the tap assumes starts at infoLeft
        // at the top of the screen.
        tap(sa.infoLeft + sa.infoBottom / 2, sa.infoBottom / 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<TextView> links = new ArrayList<>();
        WebView page = null;
        for (View v : views) {
            if (v instanceof WebView) page = (WebView) v;
            // The exact class check leaves out TextView subclasses such as Button, so only plain
            // clickable text views count as links.
            if (v.getClass() == TextView.class && v.hasOnClickListeners()) links.add((TextView) v);
        }
        assertEquals("file:///android_asset/index_multi_piano.html", shadowOf(page).getLastLoadedUrl());
        // The links are matched to urls in view-tree order, with more-apps first.
        assertEquals(2, links.size());
        int[] urls = {R.string.more_apps_url, R.string.privacy_policy_url};
        for (int i = 0; i < 2; i++) {
            links.get(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent.
            Intent started = shadowOf(sa).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(sa.getString(urls[i])), started.getData());
        }
    }

    @Test
    public void continueStoresTheChoicesShowsLoadingAndOpensThePiano() throws InterruptedException {
        tapLayout(3);
        nextFrame();
        // openPiano waits on this thread for the render thread; the watchdog bounds that wait.
        AtomicBoolean timedOut = new AtomicBoolean();
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(10000);
                timedOut.set(true);
                // Setting launchReady releases openPiano's wait if it hangs, so the test fails
                // instead of blocking forever.
                sa.launchReady = true;
            } catch (InterruptedException e) {
                // the tap returned in time
            }
        });
        watchdog.start();
        tap(sa.screenWidth / 2, sa.continueButtonTop + sa.continueButtonHeight / 2);
        // Interrupting the sleeping watchdog lands in its catch, so timedOut stays false when the
        // tap returned in time.
        watchdog.interrupt();
        assertFalse("Continue hung", timedOut.get());
        int overlay = nextFrame().getPixel((int) (sa.screenWidth / 2), (int) (sa.stripTop - 20));
        // launchOverlayPaint (230, 50, 60, 50) over the black background
        assertEquals(45, Color.red(overlay), 3);
        assertEquals(54, Color.green(overlay), 3);
        SharedPreferences prefs = sa.getSharedPreferences("prefs", 0);
        // The chosen tile and the key width are stored under these keys in the "prefs" file.
        assertEquals(3, prefs.getInt("PianoArrangement", 0));
        assertEquals(sa.keyWidth, prefs.getFloat("KeyWidth", 0), 0f);
        assertEquals("com.ralvalor.multipiano.PIANO", shadowOf(sa).getNextStartedActivity().getAction());
    }

    @Test
    public void gridHitTestSelectsEachTileUpToItsCorners() {
        for (int n = 1; n <= 8; n++) {
            // One pixel inside the top-left corner, and then one inside the bottom-right corner,
            // must each select tile n.
            tap(column(n) + 1, row(n) + 1);
            assertEquals(n, sa.pianoArrangement);
            // Clearing the choice between the two taps makes the second assertion depend only on
            // the second tap.
            sa.pianoArrangement = 0;
            tap(column(n) + sa.tileWidth - 1, row(n) + sa.tileHeight - 1);
            assertEquals(n, sa.pianoArrangement);
        }
    }

    @Test
    public void sliderClampsAtBothEnds() {
        touch(MotionEvent.ACTION_DOWN, sa.sliderStart, sa.sliderY);
        // Moving far past the left end must clamp to the minimum width, and moving to the screen's
        // right edge must clamp to the maximum.
        touch(MotionEvent.ACTION_MOVE, 0, sa.sliderY);
        assertEquals(sa.minKeyWidth, sa.keyWidth, 0f);
        touch(MotionEvent.ACTION_MOVE, sa.screenWidth, sa.sliderY);
        assertEquals(sa.maxKeyWidth, sa.keyWidth, 0f);
        touch(MotionEvent.ACTION_UP, sa.screenWidth, sa.sliderY);
    }
}
