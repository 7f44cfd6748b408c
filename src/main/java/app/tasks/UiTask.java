/*
 * Performs one UI action chosen by type on target, and each branch casts target to the class it
 * expects, so a type paired with a target of another class throws ClassCastException. The cases
 * act on a drawable, a drop-down list, a toolbar's overflow menu, an auto-scroller, a drag helper,
 * a bottom sheet's settling and a text field's end icon. Type 5 and any value without a case fall
 * to the default branch, which builds the StartActivity's paints, layout measures and bitmaps in
 * this one call. The auto-scroll branch reposts this same object with postOnAnimation, so one
 * instance drives every scroll frame until it stops.
 */
package app.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.DropDownListView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.AutoScrollHelper;
import androidx.customview.widget.ViewDragHelper;


import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvalor.multipiano.R;
import com.ralvalor.multipiano.StartActivity;

import g0.NestedScrollHelper;


public final class UiTask implements Runnable {

    /**
     * Selects the branch in run(). Any value without a case, including 5, runs the StartActivity
     * setup.
     */
    public final int type;

    /**
     * Object the chosen branch works on; its runtime class must match the cast in that branch.
     */
    public final Object target;

    /**
     * The pair is stored without checking that target suits type, so a mismatch shows up only when
     * run() casts.
     */
    public UiTask(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // setRunning(true) comes before invalidateSelf(), so the redraw that is requested
                // happens with running already set.
                AnimatedDrawable drawable = (AnimatedDrawable) this.target;
                drawable.setRunning(true);
                drawable.invalidateSelf();
                break;
            case 1:
                DropDownListView listView = (DropDownListView) this.target;
                // The state field is cleared before drawableStateChanged(), so that refresh runs
                // with it null.
                listView.state = null;
                listView.drawableStateChanged();
                break;
            case 2:
                ActionMenuView menuView = ((Toolbar) this.target).mMenuView;
                // If the menu view or its presenter is null, the branch does nothing.
                if (menuView != null) {
                    ActionMenuPresenter presenter = menuView.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                    }
                }
                break;
            case 3:
                AutoScrollHelper autoScroller = (AutoScrollHelper) this.target;
                // When running is false the branch neither scrolls nor reposts, which ends the
                // frame loop.
                if (autoScroller.running) {
                    if (autoScroller.needsStart) {
                        // A pending start resets the scroller's clock. startTime and lastTime
                        // become the current time, endTime −1 keeps the stop test below false, and
                        // progress starts at 0.5. This also gives lastTime its value before the
                        // zero check further down reads it.
                        autoScroller.needsStart = false;
                        AutoScrollHelper.ClampedScroller scroller = autoScroller.scroller;
                        scroller.getClass();
                        long startTime = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = startTime;
                        scroller.endTime = -1L;
                        scroller.lastTime = startTime;
                        scroller.progress = 0.5f;
                    }

                    AutoScrollHelper.ClampedScroller scroller = autoScroller.scroller;
                    // && binds tighter than ||, so a missing target stops scrolling at once.
                    // Otherwise scrolling stops only after endTime has been set positive and the
                    // time passes endTime + duration; endTime 1000 with duration 500 stops it from
                    // 1501 on.
                    if (scroller.endTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.endTime + scroller.duration || !autoScroller.hasTarget()) {
                        autoScroller.running = false;
                    } else {
                        if (autoScroller.needsCancel) {
                            // The flag is cleared first so each request sends exactly one
                            // ACTION_CANCEL at (0, 0) to the host view's own onTouchEvent. The
                            // obtained event is then recycled to the pool.
                            autoScroller.needsCancel = false;
                            long now = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            autoScroller.view.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }

                        // Reached only when lastTime is still 0 because no start reset ran. The
                        // exception leaves run() before any scroll or repost.
                        if (scroller.lastTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }

                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        float rampValue = scroller.getInterpolation(currentTime);
                        // elapsed is the time since the previous frame. lastTime is advanced
                        // straight away so the next frame measures from now.
                        long elapsed = currentTime - scroller.lastTime;
                        scroller.lastTime = currentTime;
                        // distance for this frame, weighted by the ramp curve 4v(1 - v)
                        int delta = (int) (elapsed * (rampValue * 4.0f + -4.0f * rampValue * rampValue) * scroller.scale);
                        // Worked delta: rampValue 0.5 gives 4 × 0.5 − 4 × 0.25 = 1, so 16 ms
                        // elapsed at scale 2 yields 32. rampValue 0 or 1 gives 0, and the int cast
                        // truncates toward zero.
                        NestedScrollHelper.scrollOffset(autoScroller.target, delta);

                        View hostView = autoScroller.view;
                        // Reposting this same task schedules the next step for the next animation
                        // frame. The loop goes on until running is false on entry or the stop test
                        // above clears it.
                        hostView.postOnAnimation(this);
                    }
                }
                break;
            case 4:
                ((ViewDragHelper) this.target).setDragState(0);
                break;
            case 6:
                BottomSheetBehavior.StateSettlingTracker settle = (BottomSheetBehavior.StateSettlingTracker) this.target;
                // The posted flag is cleared before anything else, so it is already false when
                // continueSettlingToState runs or the state is set directly.
                settle.isContinueSettlingRunnablePosted = false;
                ViewDragHelper dragger = ((BottomSheetBehavior) settle.behavior).viewDragHelper;
                // While the dragger reports true from f(), settling continues through
                // continueSettlingToState. Otherwise the target state is applied directly, and only
                // while state is 2.
                if (dragger != null && dragger.f()) {
                    settle.continueSettlingToState(settle.targetState);
                } else {
                    BottomSheetBehavior behavior = (BottomSheetBehavior) settle.behavior;
                    if (behavior.state == 2) {
                        behavior.setStateInternal(settle.targetState);
                    }
                }
                break;
            case 7:
                View iconView = ((TextInputLayout) this.target).endLayout.endIconView;
                // performClick() runs the icon's click handling, then
                // jumpDrawablesToCurrentState() sets its drawables to their current state without
                // animating the change.
                iconView.performClick();
                iconView.jumpDrawablesToCurrentState();
                break;
            default:
                // This setup reads screenWidth, screenHeight, keyWidth, minKeyWidth and
                // maxKeyWidth, which must already hold their values when the task runs.
                StartActivity startActivity = (StartActivity) this.target;
                // loadProgress rises by 20 in this branch, once after each setup stage, always
                // in the same order.
                startActivity.loadProgress = startActivity.loadProgress + 1;
                startActivity.orangeOutlinePaint = new Paint();
                startActivity.orangeOutlinePaint.setColor(Color.argb(255, 255, 150, 0));
                // The outline paints use STROKE style so shapes drawn with them are outlined
                // rather than filled.
                startActivity.orangeOutlinePaint.setStrokeWidth(1.0F);
                startActivity.orangeOutlinePaint.setStyle(Paint.Style.STROKE);
                startActivity.launchOverlayPaint = new Paint();
                startActivity.launchOverlayPaint.setColor(Color.argb(230, 50, 60, 50));
                startActivity.labelPaint = new Paint();
                startActivity.labelPaint.setColor(Color.argb(250, 255, 250, 250));
                // The text size must be set here, before continueTextX and sliderStart measure text
                // with this paint.
                startActivity.labelPaint.setTextSize(startActivity.screenHeight / 30.0F);
                startActivity.labelPaint.setStrokeWidth(3.0F);
                startActivity.labelShadowPaint = new Paint();
                startActivity.labelShadowPaint.setColor(Color.argb(250, 0, 0, 0));
                // All three text paints use screenHeight / 30, e.g. 40 px at screenHeight 1200, so
                // label and shadow text measure the same.
                startActivity.labelShadowPaint.setTextSize(startActivity.screenHeight / 30.0F);
                startActivity.labelShadowPaint.setStrokeWidth(3.0F);
                startActivity.continueShadowPaint = new Paint();
                startActivity.continueShadowPaint.setColor(Color.argb(250, 120, 120, 120));
                startActivity.continueShadowPaint.setTextSize(startActivity.screenHeight / 30.0F);
                startActivity.continueShadowPaint.setStrokeWidth(3.0F);
                // continueTextX centres the word; at screenWidth 800 with a measured width of 160
                // it is (800 − 160) / 2 = 320.
                startActivity.continueTextX = (startActivity.screenWidth - startActivity.labelPaint.measureText("Continue")) / 2.0F;
                startActivity.sliderTrackDragPaint = new Paint();
                startActivity.sliderTrackDragPaint.setStrokeWidth(3.0F);
                startActivity.sliderTrackDragPaint.setStyle(Paint.Style.STROKE);
                startActivity.sliderTrackDragPaint.setColor(Color.argb(250, 255, 250, 250));
                startActivity.blackOutlinePaint = new Paint();
                startActivity.blackOutlinePaint.setStrokeWidth(3.0F);
                startActivity.blackOutlinePaint.setStyle(Paint.Style.STROKE);
                startActivity.blackOutlinePaint.setColor(Color.argb(120, 0, 0, 0));
                startActivity.continueButtonPaint = new Paint();
                startActivity.continueButtonPaint.setColor(Color.argb(110, 180, 180, 255));
                startActivity.stripFadePaint = new Paint();
                startActivity.sliderThumbRingPaint = new Paint();
                startActivity.sliderThumbRingPaint.setColor(Color.argb(200, 200, 200, 200));
                startActivity.sliderThumbRingPaint.setStyle(Paint.Style.STROKE);
                startActivity.sliderThumbRingPaint.setStrokeWidth(3.0F);
                startActivity.selectedPaint = new Paint();
                startActivity.selectedPaint.setColor(Color.argb(225, 250, 250, 180));
                startActivity.selectedPaint.setStyle(Paint.Style.STROKE);
                startActivity.selectedPaint.setStrokeWidth(3.0F);
                startActivity.sliderTrackPaint = new Paint();
                startActivity.sliderTrackPaint.setColor(Color.argb(200, 200, 200, 200));
                startActivity.sliderTrackPaint.setStrokeWidth(3.0F);
                startActivity.sliderThumbFillPaint = new Paint();
                startActivity.sliderThumbFillPaint.setColor(Color.argb(250, 255, 255, 80));
                startActivity.sliderThumbFillPaint.setStrokeWidth(3.0F);
                ColorMatrix cm = new ColorMatrix();
                cm.reset();
                // setScale multiplies red by 2.6, green by 1.1 and blue by 0.2 and keeps alpha.
                // Red 80 becomes 208, while red 100 reaches 260 and clamps to 255.
                cm.setScale(2.6f, 1.1f, 0.20f, 1.0f);
                startActivity.infoHighlightPaint = new Paint();
                startActivity.infoHighlightPaint.setColorFilter(new ColorMatrixColorFilter(cm));
                startActivity.loadProgress = startActivity.loadProgress + 1;
                // Eight tile margins are subtracted per dimension below, giving the 80 in the tile
                // example.
                startActivity.tileMargin = 10.0F;
                // contentWidth is the screen width, and stripWidth and arrangementWidth copy it.
                startActivity.contentWidth = startActivity.screenWidth;
                // With screenHeight 1200: continueButtonHeight 90, continueButtonTop 1110, stripTop
                // 840, stripHeight 1200 − 840 − 90 = 270, so keyHeightPx is 270.
                startActivity.continueButtonHeight = startActivity.screenHeight * 3.0F / 40.0F;
                startActivity.continueButtonTop = startActivity.screenHeight - startActivity.continueButtonHeight;
                startActivity.stripTop = startActivity.screenHeight * 28.0F / 40.0F;
                startActivity.stripWidth = startActivity.contentWidth;
                startActivity.stripHeight = startActivity.screenHeight - startActivity.stripTop - startActivity.continueButtonHeight;
                startActivity.keyHeightPx = (int) startActivity.stripHeight;
                startActivity.arrangementWidth = startActivity.contentWidth;
                // With screenHeight 1200: arrangementY 120, arrangementSpan 630 (the span in the
                // tile example), sliderY 798.
                startActivity.arrangementY = startActivity.screenHeight * 4.0F / 40.0F;
                startActivity.arrangementSpan = startActivity.screenHeight * 21.0F / 40.0F;
                startActivity.sliderY = startActivity.screenHeight * 26.6F / 40.0F;
                // sliderStart is a tenth of the width plus the measured label text, and sliderEnd
                // is nine tenths of the width, 720 at width 800.
                startActivity.sliderStart = (startActivity.screenWidth / 10.0F) + startActivity.labelPaint.measureText(" Key Width");
                startActivity.sliderEnd = startActivity.screenWidth * 9.0F / 10.0F;
                // Example: sliderStart 200, sliderEnd 720 and key widths 40 to 120 give 520 / 80 =
                // 6.5 slider pixels per unit. Equal min and max widths make this float division
                // give infinity or NaN instead of throwing.
                startActivity.sliderScale = (startActivity.sliderEnd - startActivity.sliderStart) / (startActivity.maxKeyWidth - startActivity.minKeyWidth);
                // sliderRadius is 12 at screenHeight 1200.
                startActivity.sliderRadius = startActivity.screenHeight / 100.0F;
                // With span 630 and width 800: tileHeight is (630 − 80) / 2 = 275 and
                // tileWidth is (800 − 80) / 4 = 180.
                startActivity.tileHeight = (startActivity.arrangementSpan - startActivity.tileMargin * 8.0F) / 2.0F;
                startActivity.tileWidth = (startActivity.arrangementWidth - startActivity.tileMargin * 8.0F) / 4.0F;
                // Icons start as tall as a tile, with width 0.6383 of that height: 275 × 0.6383 ≈
                // 175.5, which fits the 180 column.
                startActivity.layoutIconHeight = startActivity.tileHeight;
                startActivity.layoutIconWidth = startActivity.layoutIconHeight * 0.6383F;
                // keep the piano images' aspect ratio when the column is too narrow
                if (startActivity.layoutIconWidth > startActivity.tileWidth) {
                    // At width 600 the column is (600 − 80) / 4 = 130, so the width becomes 130
                    // and the height 130 / 0.6383 ≈ 203.7.
                    startActivity.layoutIconWidth = startActivity.tileWidth;
                    startActivity.layoutIconHeight = startActivity.layoutIconWidth / 0.6383F;
                }
                // infoBottom equals continueButtonHeight, and the info bitmap is a square of that
                // side. infoLeft is 800 − 90 = 710 in the example.
                startActivity.infoBottom = startActivity.screenHeight * 3.0F / 40.0F;
                startActivity.infoLeft = startActivity.screenWidth - startActivity.infoBottom;
                startActivity.loadProgress = startActivity.loadProgress + 1;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inScaled false, BitmapFactory does not scale the image by density, so
                // inTargetDensity does not resize it and only createScaledBitmap sets the final
                // size. inSampleSize 1 decodes at full resolution.
                options.inScaled = false;
                options.inSampleSize = 1;
                options.inTargetDensity = DisplayMetrics.DENSITY_XHIGH;
                // The info icon is a square of side (int) infoBottom, 90 px at screenHeight 1200.
                startActivity.infoIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.info1, options), (int) startActivity.infoBottom, (int) startActivity.infoBottom, true);
                startActivity.loadProgress = startActivity.loadProgress + 1;
                // key7, key8 and key9 get half the keyHeightPx height: round(270 × 0.5) = 135.
                // maxKeyWidth is truncated for every key bitmap width.
                int halfKeyHeightPx = Math.round(startActivity.keyHeightPx * 0.5F);
                int keyBitmapWidth = (int) startActivity.maxKeyWidth;
                // scaleMatrix scales only x, by keyWidth / maxKeyWidth; keyWidth 60 with
                // maxKeyWidth 120 gives 0.5, and y stays at 1.
                startActivity.scaleMatrix = new Matrix();
                startActivity.scaleMatrix.setScale(startActivity.keyWidth / startActivity.maxKeyWidth, 1.0F);
                // Keys 1 to 5 are the full keyHeightPx tall. The same options object is reused for
                // every key decode.
                startActivity.key1Source = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.key1, options), keyBitmapWidth, startActivity.keyHeightPx, true);
                startActivity.loadProgress++;
                startActivity.key2Source = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.key2, options), keyBitmapWidth, startActivity.keyHeightPx, true);
                startActivity.loadProgress++;
                startActivity.key3Source = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.key3, options), keyBitmapWidth, startActivity.keyHeightPx, true);
                startActivity.loadProgress++;
                startActivity.key4Source = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.key4, options), keyBitmapWidth, startActivity.keyHeightPx, true);
                startActivity.loadProgress++;
                startActivity.key5Source = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.key5, options), keyBitmapWidth, startActivity.keyHeightPx, true);
                startActivity.loadProgress++;
                startActivity.key7Source = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.key7, options), keyBitmapWidth, halfKeyHeightPx, true);
                startActivity.loadProgress++;
                startActivity.key8Source = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.key8, options), keyBitmapWidth, halfKeyHeightPx, true);
                startActivity.loadProgress++;
                startActivity.key9Source = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.key9, options), keyBitmapWidth, halfKeyHeightPx, true);
                startActivity.loadProgress++;
                // These images decode without options. Width comes from layoutIconWidth and
                // height from layoutIconHeight.
                startActivity.layoutIcon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.pianoa1), (int) startActivity.layoutIconWidth, (int) startActivity.layoutIconHeight, true);
                startActivity.loadProgress++;
                startActivity.layoutIcon2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.pianoa2), (int) startActivity.layoutIconWidth, (int) startActivity.layoutIconHeight, true);
                startActivity.loadProgress++;
                startActivity.layoutIcon3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.pianoa3), (int) startActivity.layoutIconWidth, (int) startActivity.layoutIconHeight, true);
                startActivity.loadProgress++;
                startActivity.layoutIcon4 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.pianoa4), (int) startActivity.layoutIconWidth, (int) startActivity.layoutIconHeight, true);
                startActivity.loadProgress++;
                startActivity.layoutIcon5 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.pianoa5), (int) startActivity.layoutIconWidth, (int) startActivity.layoutIconHeight, true);
                startActivity.loadProgress++;
                startActivity.layoutIcon6 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.pianoa6), (int) startActivity.layoutIconWidth, (int) startActivity.layoutIconHeight, true);
                startActivity.loadProgress++;
                startActivity.layoutIcon7 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.pianoa7), (int) startActivity.layoutIconWidth, (int) startActivity.layoutIconHeight, true);
                startActivity.loadProgress++;
                startActivity.layoutIcon8 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(startActivity.getResources(), R.drawable.pianoa8), (int) startActivity.layoutIconWidth, (int) startActivity.layoutIconHeight, true);
                startActivity.loadProgress++;
                // loadProgress has had its twentieth increment by this point, and every key and
                // icon bitmap field has been assigned before scaleKeyBitmaps() runs.
                startActivity.scaleKeyBitmaps();
                // The picker is drawn only after every bitmap is built and scaled. An exception above
                // leaves loaded unchanged.
                startActivity.loaded = true;
        }

    }
}
