package app.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.activity.result.a_2;

import com.ralvalor.multipiano.MainActivity;
import com.ralvalor.multipiano.StartActivity;

public final class PianoRollView extends SurfaceView implements Runnable {
    public final Activity activity;
    public boolean running = false;
    public final int draw_mode;

    public final SurfaceHolder holder = getHolder();

    public PianoRollView(MainActivity activity, Context context) {
        super(context);

        this.draw_mode = 0;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The only constructor sets the final draw_mode to 0, so this dispatches to renderLoop().
        switch (this.draw_mode) {
            default -> {
                while (running) {
                    if (holder.getSurface().isValid()) {
                        // The activity must be a StartActivity; any other type throws
                        // ClassCastException here.
                        StartActivity sa = (StartActivity) this.activity;
                        // sleep 15 ms when the next frame is due within 15 ms
                        long t = System.currentTimeMillis();
                        long s = sa.nextFrameTime - t;
                        // s is negative when the frame is already late. The sleep is a fixed 15
                        // ms, not s, and an interrupt just ends it early.
                        if (s < 15) {
                            try {
                                Thread.sleep(15);
                            } catch (InterruptedException e) {
                            }
                            long tt = System.currentTimeMillis();
                        }
                        if (!sa.layoutsLoaded) {
                            // loading screen with a progress ring
                            sa.canvas = holder.lockCanvas();
                            if (sa.canvas != null) {
                                Paint paint = new Paint();
                                float tw, tw1;
                                paint.setColor(Color.argb(255, 200, 200, 200));
                                float x = sa.screenWidth * .5f;
                                float y = sa.screenHeight * .5f;
                                Paint paint0 = new Paint();
                                paint0.setColor(Color.argb(255, 200, 200, 200));
                                paint0.setTextSize(sa.screenWidth * .08f);
                                paint0.setStrokeWidth(2);
                                paint0.setStyle(Paint.Style.FILL_AND_STROKE);
                                paint.setTextSize(sa.screenWidth * .1f);
                                paint.setStrokeWidth(2);
                                float r = sa.screenWidth * .35f;
                                tw = paint.measureText("Loading") * .5f;
                                Paint p = new Paint();
                                p.setColor(Color.argb(255, 85, 140, 250));// progress color
                                p.setStrokeWidth(5);
                                // Progress is shown as degrees of a full ring, so 30 of 60 gives
                                // 180. The float math means a zero loadTotal gives Infinity, which
                                // is clamped below, or NaN, which draws no spokes.
                                float e = sa.loadProgress * 360f / sa.loadTotal;
                                if (e > 360) e = 360f;
                                float alpha;
                                float x1, y1, x2, y2;
                                // One spoke is drawn per degree, starting at 3 o'clock and running
                                // clockwise because canvas y grows downward. The inner end sits at
                                // 80% of r, giving a ring 0.07 screen widths thick.
                                for (float i = 0; i < e; i += 1f) {

                                    alpha = 50 + 150f * i / 360f;
                                    // Once the ring passes 120 degrees, the first 1.5*(e-120)
                                    // degrees get 54 more alpha, so the bright band reaches the
                                    // leading edge exactly at 360. For example, at e=240 the first
                                    // 180 degrees are bright. The peak, 104+150*359/360, stays
                                    // under 255.
                                    if (e > 120f && i < 1.5f * (e - 120f))
                                        alpha = 104 + 150f * i / 360f;
                                    p.setAlpha((int) alpha);
                                    float a1 = (float) (i / 180f * Math.PI);
                                    x1 = (float) (r * Math.cos(a1));
                                    y1 = (float) (r * Math.sin(a1));
                                    x2 = x1 * .8f;
                                    y2 = y1 * .8f;
                                    sa.canvas.drawLine(x + x1, y + y1, x + x2, y + y2, p);
                                }
                                tw1 = paint0.measureText("Multi Piano") * .5f;
                                // tw and tw1 are half text widths, so subtracting them centres
                                // each string on x.
                                sa.canvas.drawText("Loading", x - tw , y + sa.screenWidth * .03f, paint);
                                sa.canvas.drawText("Multi Piano", x - tw1 , sa.screenHeight * .1f + sa.screenWidth * .04f, paint0);
                                holder.unlockCanvasAndPost(sa.canvas);
                            }
                        } else {
                            sa.canvas = holder.lockCanvas();
                            if (sa.canvas != null) {
                                sa.canvas.drawRGB(0, 0, 0);
                                float x = sa.screenHeight * 3F / 40;
                                // The shadow copy is drawn first, 2 px lower, so the main text
                                // lies on top of it.
                                sa.canvas.drawText(" Select Piano Layout:", 0, x + 2, sa.shadowTextPaint);
                                sa.canvas.drawText(" Select Piano Layout:", 0, x, sa.textPaint);

                                // layout icons, two rows of four, centred in their tiles
                                float x1 = a_2.c(sa.layoutTileWidth, sa.layoutIconWidth, .5f, 0 + sa.layoutTileMargin);
                                float y1 = a_2.c(sa.layoutTileHeight, sa.layoutIconHeight, .5f, sa.layoutTop + sa.layoutTileMargin);
                                sa.canvas.drawBitmap(sa.layoutIcon1, x1, y1, null);
                                // Each tile step is one tile width plus a margin on both sides.
                                x1 = x1 + sa.layoutTileWidth + sa.layoutTileMargin + sa.layoutTileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon2, x1, y1, null);
                                x1 = x1 + sa.layoutTileWidth + sa.layoutTileMargin + sa.layoutTileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon3, x1, y1, null);
                                x1 = x1 + sa.layoutTileWidth + sa.layoutTileMargin + sa.layoutTileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon4, x1, y1, null);
                                float x2 = a_2.c(sa.layoutTileWidth, sa.layoutIconWidth, .5f, 0 + sa.layoutTileMargin);
                                float y2 = y1 + sa.layoutTileHeight + sa.layoutTileMargin + sa.layoutTileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon5, x2, y2, null);
                                x2 = x2 + sa.layoutTileWidth + sa.layoutTileMargin + sa.layoutTileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon6, x2, y2, null);
                                x2 = x2 + sa.layoutTileWidth + sa.layoutTileMargin + sa.layoutTileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon7, x2, y2, null);
                                x2 = x2 + sa.layoutTileWidth + sa.layoutTileMargin + sa.layoutTileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon8, x2, y2, null);
                                // selectedLayout is 1-based: 1 to 4 are the top row and 5 to 8 the
                                // bottom row, so 6 gives column 1 on row two. The rectangle
                                // follows the tile origin, not the icon offset, and overhangs the
                                // tile by 8 to 9 px.
                                int q = (sa.selectedLayout - 1) % 4;
                                x = sa.layoutTileMargin + q * (sa.layoutTileWidth + sa.layoutTileMargin + sa.layoutTileMargin) + 0;
                                y1 = sa.layoutTop + sa.layoutTileMargin;
                                if (sa.selectedLayout > 4) y1 += (sa.layoutTileMargin + sa.layoutTileHeight + sa.layoutTileMargin);
                                sa.canvas.drawRect(x - 9, y1 - 9, x + sa.layoutTileWidth + 8, y1 + sa.layoutTileHeight + 8, sa.selectionPaint);
                                sa.canvas.drawRect(0 + sa.screenWidth / 10, sa.buttonTop + 5, 0 + sa.buttonWidth - 1f - sa.screenWidth / 10, sa.buttonTop + sa.buttonHeight - 6, sa.buttonPaint);
                                x = sa.screenHeight * 39F / 40;

                                sa.canvas.drawText("Continue", sa.continueTextX + 1 , x + 2, sa.continueShadowPaint);
                                sa.canvas.drawText("Continue", sa.continueTextX, x, sa.textPaint);

                                drawScene();

                                // прозрачный градиент сверху кадра
                                float dtr = 255 / sa.fadeHeight;
                                float tr = 255f, tt;
                                for (int t1 = (int) sa.fadeTop; t1 < sa.fadeTop + sa.fadeHeight; t1++, tr -= dtr) {
                                    sa.fadePaint.setColor(Color.argb((int) tr, 0, 0, 0));
                                    tt = t1;
                                    sa.canvas.drawLine(0, tt, 0 + sa.fadeWidth, tt, sa.fadePaint);
                                }

                                x = sa.screenHeight * 27F / 40;
                                sa.canvas.drawText(" Key Width", 1, x + 2, sa.shadowTextPaint);
                                sa.canvas.drawText(" Key Width", 0, x, sa.textPaint);
                                // The knob moves sliderStep pixels per unit of key width above the
                                // minimum: keyWidth 60, minimum 40 and step 3 put it 60 px right
                                // of sliderStart.
                                float xx = sa.sliderStart + (sa.keyWidth - sa.minKeyWidth) * sa.sliderStep;

                                if (!sa.sliderTouched) {
                                    sa.canvas.drawLine(sa.sliderStart, sa.sliderY, sa.sliderEnd, sa.sliderY, sa.sliderTrackPaint);
                                    sa.canvas.drawCircle(xx, sa.sliderY, sa.sliderKnobRadius, sa.sliderKnobRingPaint);
                                    sa.canvas.drawCircle(xx, sa.sliderY, sa.sliderKnobRadius * .6f, sa.sliderKnobPaint);
                                } else {
                                    sa.canvas.drawLine(sa.sliderStart, sa.sliderY, sa.sliderEnd, sa.sliderY, sa.sliderActiveTrackPaint);
                                    sa.canvas.drawCircle(xx, sa.sliderY, sa.sliderKnobRadius, sa.sliderKnobPaint);
                                }

                                if (sa.highlightActive) {
                                    // The highlight lasts 3000 ms from highlightStartTime; the
                                    // frame that clears the flag is still drawn highlighted.
                                    long cc = System.currentTimeMillis() - sa.highlightStartTime;
                                    if (cc > 3000) sa.highlightActive = false;
                                    sa.canvas.drawBitmap(sa.headerBitmap, sa.headerBitmapX, 0, sa.highlightPaint);
                                } else {
                                    sa.canvas.drawBitmap(sa.headerBitmap, sa.headerBitmapX, 0, null);
                                }

                                // This is drawn last so the dimming overlay covers everything else
                                // in the frame; loadingOverlayShown is set before the frame is
                                // posted.
                                if (sa.layoutLoading) {
                                    sa.canvas.drawRect(0, 0, sa.screenWidth, sa.screenHeight, sa.overlayPaint);// loading
                                    x = sa.screenHeight * 8F / 40;
                                    sa.canvas.drawText("Loading.....", sa.screenWidth * .1f + 1, x + 2, sa.shadowTextPaint);
                                    sa.canvas.drawText("Loading.....", sa.screenWidth * .1f, x, sa.textPaint);
                                    sa.loadingOverlayShown = true;
                                }

                                holder.unlockCanvasAndPost(sa.canvas);
                            }
                        }
                    }
                }
            }
            case 0 -> renderLoop();
        }
    }
}
