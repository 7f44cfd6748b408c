/*
 * Runs a setup screen where the user picks a key width on a slider and an arrangement number from
 * a tile grid, then saves both to the "prefs" SharedPreferences and starts the piano activity by
 * intent action. onCreate loads the saved choices, writing screen-based defaults first when they
 * are absent, then starts a loader thread and sets a PianoRollView as the content. onResume starts
 * that view's thread and only then lets onTouch act; onPause stops it and waits for the loader.
 * onTouch hit-tests touches against geometry fields for the info area, slider, tile grid and
 * continue button, and a slider touch rescales the key bitmaps through scaleMatrix.
 */
package com.ralvalor.multipiano;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.tasks.UiTask;

import app.render.PianoRollView;
import app.render.LinkClickListener;
import app.render.MathUtil;

/**
 * onCreate registers the activity as the touch listener of pianoView, so onTouch receives every
 * touch on the content.
 */
public class StartActivity extends Activity implements View.OnTouchListener {
    public final boolean enabled = true;
    /**
     * Set true at the end of onResume; while it is false, onTouch consumes events without acting
     * on them.
     */
    public boolean resumed = false;
    public volatile boolean loaded = false;

    public PianoRollView pianoView;
    public SharedPreferences prefs;
    /**
     * scaleKeyBitmaps resamples with this matrix; onTouch sets its horizontal scale to keyWidth /
     * maxKeyWidth before each rescale.
     */
    public Matrix scaleMatrix;
    public Paint sliderTrackPaint;
    public Paint orangeOutlinePaint, launchOverlayPaint, infoHighlightPaint, selectedPaint, sliderTrackDragPaint, sliderThumbFillPaint,
            sliderThumbRingPaint, blackOutlinePaint, labelPaint, continueShadowPaint, stripFadePaint,
            continueButtonPaint, labelShadowPaint;
    public Canvas canvas;
    public Bitmap key1Source;
    public Bitmap key2Source;
    public Bitmap key3Source;
    public Bitmap key4Source;
    public Bitmap infoIconBitmap, key1, key2, key3;
    public Bitmap key5Source, key7Source, key8Source, key9Source;
    public Bitmap layoutIcon1, layoutIcon2, layoutIcon3, layoutIcon4;
    public Bitmap layoutIcon5, layoutIcon6, layoutIcon7, layoutIcon8;
    public Bitmap key7, key8, key9;
    public Bitmap key4, key5;
    public long startTime;
    public int loadProgress = 0;
    public final int loadSteps = 28;
    public float layoutIconWidth = 125.0f;
    public float layoutIconHeight = 200.0f;
    /**
     * Arrangement number from 1 to 8 chosen on the tile grid; 2 is the default written to prefs
     * when none is stored.
     */
    public int pianoArrangement = 2;
    public float screenWidth, screenHeight;
    public volatile boolean infoHighlighted = false;
    /**
     * openPiano sets this before it waits, and onResume clears it together with launchReady.
     */
    public volatile boolean launching = false;
    /**
     * openPiano busy-waits until this becomes true; onResume resets it, so each launch needs it to
     * be set again.
     */
    public volatile boolean launchReady = false;
    public float tileHeight;
    public float tileMargin;
    public float tileWidth;
    public float contentWidth;
    public float sliderScale;
    public int keyHeightPx;
    public int keyWidthPx;
    public float keyWidth;
    public float stripHeight;
    /**
     * These bounds are fixed in onCreate from the screen width, and every slider update clamps
     * keyWidth to them.
     */
    public float minKeyWidth, maxKeyWidth;
    public float stripTop, stripWidth;
    public float arrangementSpan, arrangementY, continueButtonTop, arrangementWidth, continueButtonHeight;
    public float infoBottom, infoLeft;
    public boolean draggingSlider;
    public int sliderPointer; // pointer ID of the finger dragging the slider
    public float continueTextX, sliderStart, sliderEnd, sliderY, sliderRadius;
    public long lastInfoTime;
    public Thread loaderThread;

    /**
     * Saves the arrangement and key width with commit, which writes synchronously, before the
     * launch. It then sleeps in 10 ms steps until launchReady turns true. launchReady is volatile,
     * so a write from another thread is seen here. openPiano is called from onTouch, so the touch
     * handler does not return while it waits.
     */
    public final void openPiano() {
        launching = true;
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("PianoArrangement", pianoArrangement);
        editor.putFloat("KeyWidth", keyWidth);
        editor.commit();
        while (!launchReady) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        startActivity(new Intent("com.ralvalor.multipiano.PIANO"));
    }

    /**
     * Every bitmap uses scaleMatrix, so the matrix must be set before this runs; onTouch sets its
     * scale just before each call.
     */
    public final void scaleKeyBitmaps() {
        // Each source is resampled through scaleMatrix with filtering. loadProgress rises by
        // one per bitmap, so by eight per call, and onCreate resets it to 0.
        key1 = Bitmap.createBitmap(key1Source, 0, 0,
                key1Source.getWidth(), key1Source.getHeight(), scaleMatrix, true);
        loadProgress += 1;
        key2 = Bitmap.createBitmap(key2Source, 0, 0,
                key2Source.getWidth(), key2Source.getHeight(), scaleMatrix, true);
        loadProgress += 1;
        key3 = Bitmap.createBitmap(key3Source, 0, 0,
                key3Source.getWidth(), key3Source.getHeight(), scaleMatrix, true);
        loadProgress += 1;
        key4 = Bitmap.createBitmap(key4Source, 0, 0,
                key4Source.getWidth(), key4Source.getHeight(), scaleMatrix, true);
        loadProgress += 1;
        key5 = Bitmap.createBitmap(key5Source, 0, 0,
                key5Source.getWidth(), key5Source.getHeight(), scaleMatrix, true);
        loadProgress += 1;
        key7 = Bitmap.createBitmap(key7Source, 0, 0,
                key7Source.getWidth(), key7Source.getHeight(), scaleMatrix, true);
        loadProgress += 1;
        key8 = Bitmap.createBitmap(key8Source, 0, 0,
                key8Source.getWidth(), key8Source.getHeight(), scaleMatrix, true);
        loadProgress += 1;
        key9 = Bitmap.createBitmap(key9Source, 0, 0,
                key9Source.getWidth(), key9Source.getHeight(), scaleMatrix, true);
        loadProgress += 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = false;
        loaded = false;
        loadProgress = 0;
        startTime = System.currentTimeMillis();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // requestWindowFeature must come before setContentView, so it runs here, ahead of the view
        // being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The defaults come from the screen width. On a 1080 px wide screen, keyWidth is 135,
        // minKeyWidth 54 and maxKeyWidth 360.
        keyWidth = screenWidth / 8.0f;
        minKeyWidth = screenWidth / 20.0f;
        maxKeyWidth = screenWidth / 3.0f;
        keyWidthPx = Math.round(keyWidth);
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Defaults are written only for missing keys and then read back. A stored KeyWidth
        // therefore replaces the screen-based value as it is, without being clamped to minKeyWidth
        // or maxKeyWidth.
        if (!prefs.contains("PianoArrangement")) {
            editor.putInt("PianoArrangement", pianoArrangement);
        }
        if (!prefs.contains("KeyWidth")) {
            editor.putFloat("KeyWidth", keyWidth);
        }
        editor.commit();
        pianoArrangement = prefs.getInt("PianoArrangement", pianoArrangement);
        keyWidth = prefs.getFloat("KeyWidth", keyWidth);
        // keyWidthPx is rounded here, while slider updates in onTouch truncate it.
        keyWidthPx = Math.round(keyWidth);
        // The loader thread starts before the view exists and holds a reference to this activity;
        // onPause joins it.
        loaderThread = new Thread(new UiTask(8, this));
        loaderThread.start();
        pianoView = new PianoRollView(this, this);
        pianoView.setOnTouchListener(this);
        setContentView(pianoView);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The view thread is stopped first. Then, if the loader is still running, the UI thread
        // blocks in join until it ends, so the loader does not outlive the pause.
        pianoView.stopThread();
        if (loaderThread.isAlive()) {
            try {
                loaderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // resumed stays false while the view thread starts, so onTouch ignores events until then.
        resumed = false;
        // Launch and drag flags are cleared so that a return to this screen starts fresh, and
        // openPiano waits for a new launchReady.
        launching = false;
        launchReady = false;
        draggingSlider = false;
        infoHighlighted = false;
        pianoView.startThread();
        resumed = true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int actionCode = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        int pointerId = event.getPointerId(actionIndex);
        float x;
        float y;
        // top row starts at 1, bottom row at 5
        int arrangement = 5;

        if (!resumed) {
            return true;
        }
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: // touch by first finger
                x = event.getX(actionIndex);
                y = event.getY(actionIndex);

                // The info area lies to the right of infoLeft and above infoBottom. A tap there
                // builds a new dialog each time and skips the slider and tile checks, but the
                // continue-button check below still runs.
                if (x > infoLeft && y < infoBottom) {
                    lastInfoTime = System.currentTimeMillis();
                    infoHighlighted = true;
                    // The dialog is built in code: a header row with the title and one link, a
                    // second link, and a WebView showing a bundled HTML asset, all inside a
                    // ScrollView. A touch outside it closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    ScrollView scroll = new ScrollView(this);
                    LinearLayout dialogLayout = new LinearLayout(this);
                    TextView title = new TextView(this);
                    LinearLayout header = new LinearLayout(this);
                    WebView webview = new WebView(this);
                    TextView privacyLink = new TextView(this);
                    TextView moreAppsLink = new TextView(this);

                    dialogLayout.setOrientation(LinearLayout.VERTICAL);
                    header.setOrientation(LinearLayout.HORIZONTAL);
                    title.setText("Info");
                    title.setTextSize(20.0f);
                    title.setPadding(4, 12, 4, 16);
                    header.addView(title);
                    moreAppsLink.setText("    Tap here for more apps from Example Studio");
                    moreAppsLink.setTextColor(Color.rgb(30, 170, 250));
                    moreAppsLink.setTextSize(12.0f);
                    moreAppsLink.setPadding(4, 12, 4, 22);
                    header.addView(moreAppsLink);
                    moreAppsLink.setOnClickListener(new LinkClickListener(this, moreAppsLink, 0));
                    dialogLayout.addView(header);
                    privacyLink.setText("Tap here for Privacy Policy");
                    privacyLink.setTextColor(Color.rgb(30, 170, 250));
                    privacyLink.setTextSize(12.0f);
                    privacyLink.setPadding(4, 22, 4, 26);
                    privacyLink.setOnClickListener(new LinkClickListener(this, privacyLink, 1));
                    dialogLayout.addView(privacyLink);
                    dialogLayout.addView(webview);
                    webview.loadUrl("file:///android_asset/index_multi_piano.html");
                    scroll.addView(dialogLayout);
                    builder.setView(scroll);
                    Dialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else if (!draggingSlider) {
                    // mark/change keyWidth
                    if (x > sliderStart - (sliderRadius * 2) && x < sliderEnd + (sliderRadius * 2)
                            && y > sliderY - (sliderRadius * 2) && y < sliderY + (sliderRadius * 2)) {
                        // The hit box reaches 2*sliderRadius beyond the track on every side, so
                        // the fraction passed to MathUtil.addScaledDifference can fall below 0 or
                        // above 1. The result is therefore clamped: below minKeyWidth it stays at
                        // minKeyWidth, and above maxKeyWidth it is cut to maxKeyWidth.
                        draggingSlider = true;
                        sliderPointer = pointerId;
                        float newKeyWidth = minKeyWidth;
                        float interpolated = MathUtil.addScaledDifference(maxKeyWidth, minKeyWidth,
                                (x - sliderStart) / (sliderEnd - sliderStart), minKeyWidth);
                        if (!(interpolated < newKeyWidth)) {
                            newKeyWidth = interpolated;
                        }
                        if (newKeyWidth > maxKeyWidth) {
                            newKeyWidth = maxKeyWidth;
                        }
                        keyWidth = newKeyWidth;
                        // The cast truncates, so 135.7 gives 135.
                        keyWidthPx = (int) newKeyWidth;
                        // Only x is scaled, by keyWidth / maxKeyWidth. With keyWidth 180 and
                        // maxKeyWidth 360, the key bitmaps become half their source width and keep
                        // their height.
                        scaleMatrix.setScale(newKeyWidth / maxKeyWidth, 1);
                        scaleKeyBitmaps();
                    }
                    // select arrangement
                    if (y > arrangementY && y < (arrangementY + arrangementSpan)
                            && x > 0 && x < arrangementWidth) {
                        // The row comes from y. The upper band, down to tileHeight plus two
                        // tileMargin below arrangementY, starts at 1, and the rest keeps 5.
                        if (!(y > arrangementY + tileHeight + tileMargin + tileMargin)) {
                            arrangement = 1;
                        }
                        // Boundaries at 2h+w, 4h+2w and 6h+3w each add one, where h is
                        // tileMargin and w is tileWidth, giving 1 to 4 or 5 to 8. For
                        // example, with h=20 and w=30 the boundaries are 70, 140 and 210, so x=150
                        // in the upper band gives 3.
                        if (x > tileMargin * 2.0f + tileWidth) {
                            arrangement++;
                        }
                        if (x > 4.0f * tileMargin + 2.0f * tileWidth) {
                            arrangement++;
                        }
                        // The third boundary adds the last step. With h=20 and w=30, x=220 in the
                        // lower band passes 70, 140 and 210 and gives 8.
                        pianoArrangement = x > tileMargin * 6.0f + tileWidth * 3.0f ? arrangement + 1 : arrangement;
                    }
                }
                // Only y is tested, so a touch anywhere across this band opens the piano, whatever
                // the earlier checks matched.
                if (y >= continueButtonTop && y < (continueButtonTop + continueButtonHeight)) {
                    openPiano();
                }
                break;
            // A further finger follows the same slider and tile rules as the first finger, except
            // that the info area is not checked and a tile can be chosen while another finger
            // drags the slider.
            case MotionEvent.ACTION_POINTER_DOWN:
                x = event.getX(actionIndex);
                y = event.getY(actionIndex);
                if (!draggingSlider) {
                    if (x > sliderStart - (sliderRadius * 2) && x < sliderEnd + (sliderRadius * 2)
                            && y > sliderY - (sliderRadius * 2) && y < sliderY + (sliderRadius * 2)) {
                        draggingSlider = true;
                        // The new finger becomes the drag pointer only when no drag is already in
                        // progress.
                        sliderPointer = pointerId;
                        float newKeyWidth = minKeyWidth;
                        float interpolated = MathUtil.addScaledDifference(maxKeyWidth, minKeyWidth,
                                (x - sliderStart) / (sliderEnd - sliderStart), minKeyWidth);
                        if (!(interpolated < newKeyWidth)) {
                            newKeyWidth = interpolated;
                        }
                        if (newKeyWidth > maxKeyWidth) {
                            newKeyWidth = maxKeyWidth;
                        }
                        keyWidth = newKeyWidth;
                        keyWidthPx = (int) newKeyWidth;
                        scaleMatrix.setScale(newKeyWidth / maxKeyWidth, 1);
                        scaleKeyBitmaps();
                    }
                }
                // select arrangement
                if (y > arrangementY && y < (arrangementY + arrangementSpan)
                        && x > 0 && x < arrangementWidth) {
                    if (!(y > arrangementY + tileHeight + tileMargin + tileMargin)) {
                        arrangement = 1;
                    }
                    if (x > tileMargin * 2.0f + tileWidth) {
                        arrangement++;
                    }
                    if (x > 4.0f * tileMargin + 2.0f * tileWidth) {
                        arrangement++;
                    }
                    pianoArrangement = x > tileMargin * 6.0f + tileWidth * 3.0f ? arrangement + 1 : arrangement;
                }
                if (y >= continueButtonTop && y < (continueButtonTop + continueButtonHeight)) {
                    openPiano();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag follows the pointer that started it.
                if (draggingSlider) {
                    // findPointerIndex maps the stored ID to its current index, which can change
                    // as other fingers go down or up. Each move event rebuilds all eight key
                    // bitmaps.
                    x = event.getX(event.findPointerIndex(sliderPointer));
                    float newKeyWidth = minKeyWidth;
                    float interpolated = MathUtil.addScaledDifference(maxKeyWidth, minKeyWidth,
                            (x - sliderStart) / (sliderEnd - sliderStart), minKeyWidth);
                    if (!(interpolated < newKeyWidth)) {
                        newKeyWidth = interpolated;
                    }
                    if (newKeyWidth > maxKeyWidth) {
                        newKeyWidth = maxKeyWidth;
                    }
                    keyWidth = newKeyWidth;
                    keyWidthPx = (int) newKeyWidth;
                    scaleMatrix.setScale(newKeyWidth / maxKeyWidth, 1);
                    scaleKeyBitmaps();
                }
                break;
            // Lifting the dragging finger or the last finger, or a cancelled gesture, ends a drag.
            case MotionEvent.ACTION_POINTER_UP:
                // pointerId belongs to the lifting finger, so lifting any finger other than the
                // dragging one leaves the drag active.
                if (pointerId == sliderPointer) {
                    draggingSlider = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingSlider = false;
                break;
        }
        return true;
    }
}
