package app.render;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvalor.multipiano.MainActivity;

/**
 * Draws every panel of the keyboard screen onto this surface. All drawing state lives in public
 * fields of the hosting activity, which is cast to MainActivity on every access, so the activity
 * given here must be a MainActivity or the first frame throws ClassCastException. The draw methods
 * read their target from the shared panelTop, panelLeft, panelWidth, panelHeight, panelConfig,
 * panelIndex and canvas fields rather than from arguments, so those fields must be set before each
 * call.
 */
public final class PianoRollView extends SurfaceView implements Runnable {
    public final int drawMode;
    /**
     * Fetched once at construction; the same holder serves every lock and post in the loop.
     */
    public final SurfaceHolder holder = getHolder();
    public final Activity activity;
    public Thread thread = null;
    /**
     * The loop tests this once per iteration, so clearing it lets the frame in progress finish and
     * post before the loop ends.
     */
    public boolean running = false;

    /**
     * Renders frames until running is false. When the surface is not valid the iteration does
     * nothing and the loop tries again at once. Each frame clears to black, draws panel contents
     * and layout markers, then scales, keys and frames on top, then the overlay and the loading
     * bar.
     */
    private void renderLoop() {
        while (running) {
            if (holder.getSurface().isValid()) {
                ((MainActivity) activity).frameTime = System.currentTimeMillis();
                // Keep at least 15 ms between frames
                if (((MainActivity) activity).frameTime - ((MainActivity) activity).lastFrameTime < 15) {
                    // The sleep is a fixed 15 ms, not the remainder. A frame 8 ms after the last
                    // one waits 15 ms, giving a 23 ms gap. Any gap of 15 ms or more skips the
                    // wait.
                    try {
                        Thread.sleep(15);
                    }
                    catch (InterruptedException e1) {
                        // An interrupt only cuts the wait short; the loop keeps going until
                        // running is cleared.
                        e1.printStackTrace();
                    }
                }
                ((MainActivity) activity).lastFrameTime = ((MainActivity) activity).frameTime = System.currentTimeMillis();
                // Both timestamps are set after any wait and even when drawing is disabled, so
                // pacing continues while nothing is drawn. With drawing off, no canvas is locked
                // or posted.
                if (((MainActivity) activity).drawingEnabled) {
                    ((MainActivity) activity).canvas = holder.lockCanvas();
                    // lockCanvas returns null when the surface cannot be locked; the frame is then
                    // skipped and, since nothing was locked, nothing is posted.
                    if (((MainActivity) activity).canvas != null) {
                        ((MainActivity) activity).canvas.drawRGB(0, 0, 0);
                        // Layout 8 draws all four panels with fixed contents whatever their type
                        // fields say, with drawingAllPanels set during these calls. It then adds a
                        // marker bar 2*markerThickness thick at an outer corner of each panel. For
                        // panel 0, with markerThickness 3 and markerLength 20, that is a 6 px wide
                        // bar just right of its right edge, running from 21 px above its bottom
                        // edge down to it. The block has no else, so the passes below still run
                        // and draw any visible panel over it.
                        if (((MainActivity) activity).layoutMode == 8) {
                            ((MainActivity) activity).drawingAllPanels = true;
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).panel0Top;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).panel0Left;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).panel0Width;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).panel0Height;
                            ((MainActivity) activity).panelConfig = ((MainActivity) activity).panel0Config;
                            ((MainActivity) activity).panelIndex = 0;
                            // Each fixed call reads the panel fields assigned just above it, so
                            // every assignment group must stay before its call.
                            this.drawNotes4();
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).panel1Top;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).panel1Left;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).panel1Width;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).panel1Height;
                            ((MainActivity) activity).panelConfig = ((MainActivity) activity).panel1Config;
                            ((MainActivity) activity).panelIndex = 1;
                            this.drawScene();
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).panel2Top;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).panel2Left;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).panel2Width;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).panel2Height;
                            ((MainActivity) activity).panelConfig = ((MainActivity) activity).panel2Config;
                            ((MainActivity) activity).panelIndex = 2;
                            this.drawNotes2();
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).panel3Top;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).panel3Left;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).panel3Width;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).panel3Height;
                            ((MainActivity) activity).panelConfig = ((MainActivity) activity).panel3Config;
                            ((MainActivity) activity).panelIndex = 3;
                            // drawingAllPanels is cleared right after this last fixed call, so it
                            // is true only while the four layout-8 contents draw.
                            this.drawNotes3();
                            ((MainActivity) activity).drawingAllPanels = false;
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).panel0Left + ((MainActivity) activity).panel0Width, ((MainActivity) activity).panel0Top + ((MainActivity) activity).panel0Height - 1 - ((MainActivity) activity).markerLength, 2 * ((MainActivity) activity).markerThickness + (((MainActivity) activity).panel0Left + ((MainActivity) activity).panel0Width), ((MainActivity) activity).panel0Top + ((MainActivity) activity).panel0Height, ((MainActivity) activity).markerPaint);
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).panel1Left - 2 * ((MainActivity) activity).markerThickness, ((MainActivity) activity).panel1Top, ((MainActivity) activity).panel1Left - 1, ((MainActivity) activity).panel1Top + ((MainActivity) activity).markerLength, ((MainActivity) activity).markerPaint);
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).panel2Left + ((MainActivity) activity).panel2Width - ((MainActivity) activity).markerLength, ((MainActivity) activity).panel2Top - 1 - 2 * ((MainActivity) activity).markerThickness, ((MainActivity) activity).panel2Left + ((MainActivity) activity).panel2Width, ((MainActivity) activity).panel2Top - 1, ((MainActivity) activity).markerPaint);
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).panel3Left, ((MainActivity) activity).panel3Top + ((MainActivity) activity).panel3Height, ((MainActivity) activity).panel3Left + ((MainActivity) activity).markerLength, ((MainActivity) activity).panel3Top + ((MainActivity) activity).panel3Height + 2 * ((MainActivity) activity).markerThickness, ((MainActivity) activity).markerPaint);
                        }
                        // First pass, content only, in panel order 0 to 3; where panels overlap, a
                        // later panel's content covers an earlier one. Scales, keys and frames
                        // wait for the second pass so that no panel's content can cover them.
                        if (((MainActivity) activity).panel0Visible) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).panel0Top;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).panel0Left;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).panel0Width ;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).panel0Height;
                            ((MainActivity) activity).panelConfig = ((MainActivity) activity).panel0Config;
                            ((MainActivity) activity).panelIndex = 0;
                            // Types 1 to 4 select the content method, and any other type leaves
                            // the panel blank in both passes. The tests are separate ifs, but a
                            // type equals only one value, so at most one method runs.
                            if (((MainActivity) activity).panel0Type == 1) {
                                this.drawNotes2();
                            }
                            if (((MainActivity) activity).panel0Type == 2) {
                                this.drawScene();
                            }
                            if (((MainActivity) activity).panel0Type == 3) {
                                this.drawNotes3();
                            }
                            if (((MainActivity) activity).panel0Type == 4) {
                                this.drawNotes4();
                            }
                        }
                        if (((MainActivity) activity).panel1Visible) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).panel1Top;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).panel1Left;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).panel1Width ;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).panel1Height;
                            ((MainActivity) activity).panelConfig = ((MainActivity) activity).panel1Config;
                            ((MainActivity) activity).panelIndex = 1;
                            if (((MainActivity) activity).panel1Type == 1) {
                                this.drawNotes2();
                            }
                            if (((MainActivity) activity).panel1Type == 2) {
                                this.drawScene();
                            }
                            if (((MainActivity) activity).panel1Type == 3) {
                                this.drawNotes3();
                            }
                            if (((MainActivity) activity).panel1Type == 4) {
                                this.drawNotes4();
                            }
                        }
                        // Layout 4 draws one bar just above panel 0. It runs from markerLength
                        // short of panel 0's right edge to markerLength past panel1Left. It is
                        // drawn after panels 0 and 1 but before panels 2 and 3, whose content can
                        // cover it.
                        if (((MainActivity) activity).layoutMode == 4) {
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).panel0Left + ((MainActivity) activity).panel0Width - 1 - ((MainActivity) activity).markerLength, ((MainActivity) activity).panel0Top - 1 - 2 * ((MainActivity) activity).markerThickness, ((MainActivity) activity).panel1Left + ((MainActivity) activity).markerLength, ((MainActivity) activity).panel0Top - 1, ((MainActivity) activity).markerPaint);
                        }
                        // Layout 7 marks the facing inner corners of panels 0 and 1. Each gets a
                        // bar markerLength long and 2*markerThickness thick, just above and just
                        // below the panel. Like the layout 4 bar, these precede panels 2 and 3.
                        if (((MainActivity) activity).layoutMode == 7) {
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).panel0Left + ((MainActivity) activity).panel0Width - 1 - ((MainActivity) activity).markerLength, ((MainActivity) activity).panel0Top - 1 - 2 * ((MainActivity) activity).markerThickness, ((MainActivity) activity).panel0Left + ((MainActivity) activity).panel0Width, ((MainActivity) activity).panel0Top - 1, ((MainActivity) activity).markerPaint);
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).panel1Left, ((MainActivity) activity).panel1Top - 1 - 2 * ((MainActivity) activity).markerThickness, ((MainActivity) activity).panel1Left + ((MainActivity) activity).markerLength, ((MainActivity) activity).panel1Top - 1, ((MainActivity) activity).markerPaint);
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).panel0Left + ((MainActivity) activity).panel0Width - 1 - ((MainActivity) activity).markerLength, ((MainActivity) activity).panel0Top + ((MainActivity) activity).panel0Height, ((MainActivity) activity).panel0Left + ((MainActivity) activity).panel0Width, ((MainActivity) activity).panel0Top + ((MainActivity) activity).panel0Height + ((MainActivity) activity).markerThickness * 2, ((MainActivity) activity).markerPaint);
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).panel1Left, ((MainActivity) activity).panel1Top + ((MainActivity) activity).panel1Height, ((MainActivity) activity).panel1Left + ((MainActivity) activity).markerLength, ((MainActivity) activity).panel1Top + ((MainActivity) activity).panel1Height + ((MainActivity) activity).markerThickness * 2, ((MainActivity) activity).markerPaint);
                        }
                        if (((MainActivity) activity).panel2Visible) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).panel2Top;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).panel2Left;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).panel2Width;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).panel2Height;
                            ((MainActivity) activity).panelConfig =  ((MainActivity) activity).panel2Config;
                            ((MainActivity) activity).panelIndex = 2;
                            if (((MainActivity) activity).panel2Type == 1) {
                                this.drawNotes2();
                            }
                            if (((MainActivity) activity).panel2Type == 2) {
                                this.drawScene();
                            }
                            if (((MainActivity) activity).panel2Type == 3) {
                                this.drawNotes3();
                            }
                            if (((MainActivity) activity).panel2Type == 4) {
                                this.drawNotes4();
                            }
                        }
                        if (((MainActivity) activity).panel3Visible) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).panel3Top;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).panel3Left;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).panel3Width;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).panel3Height;
                            ((MainActivity) activity).panelConfig = ((MainActivity) activity).panel3Config;
                            ((MainActivity) activity).panelIndex = 3;
                            if (((MainActivity) activity).panel3Type == 1) {
                                this.drawNotes2();
                            }
                            if (((MainActivity) activity).panel3Type == 2) {
                                this.drawScene();
                            }
                            if (((MainActivity) activity).panel3Type == 3) {
                                this.drawNotes3();
                            }
                            if (((MainActivity) activity).panel3Type == 4) {
                                this.drawNotes4();
                            }
                        }
                        // Second pass. The shared panel fields still hold the last panel drawn, so
                        // each panel's fields are set again before its scale and keys or frame.
                        if (((MainActivity) activity).panel0Visible) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).panel0Top;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).panel0Left;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).panel0Width;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).panel0Height;
                            ((MainActivity) activity).panelConfig = ((MainActivity) activity).panel0Config;
                            ((MainActivity) activity).panelIndex = 0;
                            // Type 1 pairs with drawNotes2 from the first pass, 2 with drawScene,
                            // 3 with drawNotes3 and 4 with drawNotes4. The scale is drawn before
                            // the keys or frame, so those lie on top of it.
                            if (((MainActivity) activity).panel0Type == 1) {
                                this.drawLeftScale();
                                this.drawKeysAbove();
                            }
                            if (((MainActivity) activity).panel0Type == 2) {
                                this.drawTopScale();
                                this.drawSprites();
                            }
                            if (((MainActivity) activity).panel0Type == 3) {
                                this.drawBottomScale();
                                this.drawKeysBelow();
                            }
                            if (((MainActivity) activity).panel0Type == 4) {
                                this.drawRightScale();
                                this.drawKeysOuter();
                            }
                        }
                        if (((MainActivity) activity).panel1Visible) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).panel1Top;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).panel1Left;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).panel1Width;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).panel1Height;
                            ((MainActivity) activity).panelConfig = ((MainActivity) activity).panel1Config;
                            ((MainActivity) activity).panelIndex = 1;
                            if (((MainActivity) activity).panel1Type == 1) {
                                this.drawLeftScale();
                                this.drawKeysAbove();
                            }
                            if (((MainActivity) activity).panel1Type == 2) {
                                this.drawTopScale();
                                this.drawSprites();
                            }
                            if (((MainActivity) activity).panel1Type == 3) {
                                this.drawBottomScale();
                                this.drawKeysBelow();
                            }
                            if (((MainActivity) activity).panel1Type == 4) {
                                this.drawRightScale();
                                this.drawKeysOuter();
                            }
                        }
                        if (((MainActivity) activity).panel2Visible) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).panel2Top;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).panel2Left;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).panel2Width;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).panel2Height;
                            ((MainActivity) activity).panelConfig = ((MainActivity) activity).panel2Config;
                            ((MainActivity) activity).panelIndex = 2;
                            if (((MainActivity) activity).panel2Type == 1) {
                                this.drawLeftScale();
                                this.drawKeysAbove();
                            }
                            if (((MainActivity) activity).panel2Type == 2) {
                                this.drawTopScale();
                                this.drawSprites();
                            }
                            if (((MainActivity) activity).panel2Type == 3) {
                                this.drawBottomScale();
                                this.drawKeysBelow();
                            }
                            if (((MainActivity) activity).panel2Type == 4) {
                                this.drawRightScale();
                                this.drawKeysOuter();
                            }
                        }
                        if (((MainActivity) activity).panel3Visible) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).panel3Top;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).panel3Left;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).panel3Width;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).panel3Height;
                            ((MainActivity) activity).panelConfig = ((MainActivity) activity).panel3Config;
                            ((MainActivity) activity).panelIndex = 3;
                            if (((MainActivity) activity).panel3Type == 1) {
                                this.drawLeftScale();
                                this.drawKeysAbove();
                            }
                            if (((MainActivity) activity).panel3Type == 2) {
                                this.drawTopScale();
                                this.drawSprites();
                            }
                            if (((MainActivity) activity).panel3Type == 3) {
                                this.drawBottomScale();
                                this.drawKeysBelow();
                            }
                            if (((MainActivity) activity).panel3Type == 4) {
                                this.drawRightScale();
                                this.drawKeysOuter();
                            }
                        }
                        // Drawn after both passes, so the overlay sits above every panel; only
                        // layouts 7 and 8 use it.
                        if ((((MainActivity) activity).layoutMode == 7) || (((MainActivity) activity).layoutMode == 8)) {
                            ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).overlayBitmap, ((MainActivity) activity).overlayX, ((MainActivity) activity).overlayY, null);

                        }

                        // The loading screen is drawn last, over everything. On a 1000 x 800
                        // screen the backing strip covers y 0 to 320, the bar spans x 100 to 900
                        // and y 160 to 180, and the text baseline sits at y 100.
                        if (((MainActivity) activity).loading) {
                            // progressbar
                            float p1 = ((MainActivity) activity).screenHeight * 16 / 40;
                            float p2 = ((MainActivity) activity).screenHeight * 8 / 40;
                            float p3 = ((MainActivity) activity).screenHeight * 9 / 40;
                            float p4 = ((MainActivity) activity).screenWidth * 0.1f;
                            // The fill ends at loadProgress/loadTotal of the way along the bar;
                            // when that ratio evaluates to 0.5 on a 1000 px wide screen, the fill
                            // ends at x 500. The border is drawn after the fill so it stays
                            // visible.
                            float p5 = ((MainActivity) activity).screenWidth * 0.9f;
                            // The shadow text is drawn first, 1 px right and 2 px lower, so the
                            // main text covers all but its offset edge.
                            float p6 = ((MainActivity) activity).screenHeight * 5 / 40;
                            ((MainActivity) activity).canvas.drawRect(0,0,((MainActivity) activity).screenWidth,p1,((MainActivity) activity).loadingBackgroundPaint);
                            ((MainActivity) activity).canvas.drawRect(p4,p2,p5,p3,((MainActivity) activity).progressTrackPaint);
                            ((MainActivity) activity).canvas.drawRect(p4,p2,(((MainActivity) activity).loadProgress/((MainActivity) activity).loadTotal) * (p5 - p4) + p4,p3,((MainActivity) activity).progressFillPaint);
                            ((MainActivity) activity).canvas.drawRect(p4,p2,p5,p3,((MainActivity) activity).progressBorderPaint);
                            ((MainActivity) activity).canvas.drawText("Loading...",p4 + 1, 2 + p6, ((MainActivity) activity).loadingTextShadowPaint);
                            ((MainActivity) activity).canvas.drawText("Loading...",p4, p6, ((MainActivity) activity).loadingTextPaint);
                        }
                        // Posting happens only inside the non-null branch, so each locked canvas
                        // is posted exactly once before the next lockCanvas.
                        holder.unlockCanvasAndPost(((MainActivity) activity).canvas);
                    }
                }
            }
        }

    }

    // Draws the eight frame pieces around the current panel
    public final void drawSprites() {

        // Picks the frame bitmaps for the current panel from panelIndex; an index outside 0 to 3
        // draws nothing. Corner pieces sit outside the panel's corners, offset by frameSize, so
        // they meet the panel edges only when they are frameSize square. With panelLeft 100,
        // panelTop 50, panelWidth 300, panelHeight 200 and frameSize 10, the corners go at (90,
        // 40), (90, 250), (400, 40) and (400, 250).
        float x1=((MainActivity) activity).panelLeft - ((MainActivity) activity).frameSize;
        float y1=((MainActivity) activity).panelTop - ((MainActivity) activity).frameSize;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel0FrameTopLeft, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel1FrameTopLeft, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel2FrameTopLeft, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel3FrameTopLeft, x1, y1, null); }

        x1=((MainActivity) activity).panelLeft - ((MainActivity) activity).frameSize;
        y1=((MainActivity) activity).panelTop + ((MainActivity) activity).panelHeight;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel0FrameBottomLeft, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel1FrameBottomLeft, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel2FrameBottomLeft, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel3FrameBottomLeft, x1, y1, null); }

        x1=((MainActivity) activity).panelLeft + ((MainActivity) activity).panelWidth;
        y1=((MainActivity) activity).panelTop - ((MainActivity) activity).frameSize;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel0FrameTopRight, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel1FrameTopRight, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel2FrameTopRight, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel3FrameTopRight, x1, y1, null); }

        x1=((MainActivity) activity).panelLeft + ((MainActivity) activity).panelWidth;
        y1=((MainActivity) activity).panelTop + ((MainActivity) activity).panelHeight;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel0FrameBottomRight, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel1FrameBottomRight, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel2FrameBottomRight, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel3FrameBottomRight, x1, y1, null); }

        // The top and bottom edges start at panelLeft, between the corners: (100, 40) and (100,
        // 250) in the example above.
        x1=((MainActivity) activity).panelLeft;
        y1=((MainActivity) activity).panelTop - ((MainActivity) activity).frameSize;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel0FrameTop, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel1FrameTop, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel2FrameTop, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel3FrameTop, x1, y1, null); }

        x1=((MainActivity) activity).panelLeft;
        y1=((MainActivity) activity).panelTop + ((MainActivity) activity).panelHeight;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel0FrameBottom, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel1FrameBottom, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel2FrameBottom, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel3FrameBottom, x1, y1, null); }

        // The left and right edges start at panelTop: (90, 50) and (400, 50) in the example above.
        x1=((MainActivity) activity).panelLeft - ((MainActivity) activity).frameSize;
        y1=((MainActivity) activity).panelTop;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel0FrameLeft, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel1FrameLeft, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel2FrameLeft, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel3FrameLeft, x1, y1, null); }

        x1=((MainActivity) activity).panelLeft + ((MainActivity) activity).panelWidth;
        y1=((MainActivity) activity).panelTop;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel0FrameRight, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel1FrameRight, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel2FrameRight, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).panel3FrameRight, x1, y1, null); }

    }

}
