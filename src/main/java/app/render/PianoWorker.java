package app.render;

import android.graphics.Color;
import android.graphics.Paint;

import com.ralvalor.multipiano.MainActivity;

// Mode 0: layout and paints, 1: sound definitions, 2: wave table generation, other: audio output
public final class PianoWorker implements Runnable {
    /**
     * mode is fixed at construction, so each instance runs exactly one mode. Mode 2 and the
     * default mode keep looping until their flags are cleared.
     */
    public final int mode;
    public final MainActivity activity;

    public PianoWorker(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Every mode writes directly into fields of the shared activity. The audio mode sets the
     * mixerBusy flag while it reads and mixes voice state, and clears it afterwards.
     */
    @Override
    public final void run() {
        switch( mode ) {
            case 0: {

                    // All rotations and panels start disabled so each layout enables only its own.
                    // A pianoArrangement outside 1 to 8 leaves everything disabled and keeps the
                    // previous sizes, apart from tileSize.
                    activity.needRot90 = false;
                    activity.needRot0 = false;
                    activity.needRot270 = false;
                    activity.needRot180 = false;
                    activity.greenEnabled = false;
                    activity.redEnabled = false;
                    activity.blueEnabled = false;
                    activity.yellowEnabled = false;

                    // Set the margin, tileSize: the width of a panel's frame, half the gap between
                    // panels
                    if (activity.pianoArrangement == 1 ) {
                        // Layout 1 uses a 5% margin and the others 2%, so a width of 1080 gives 54
                        // or 22 (21.6 rounded).
                        activity.tileSize = Math.round(activity.screenWidth * 0.05f);
                    }
                    else {
                        activity.tileSize = Math.round(activity.screenWidth * 0.02f);
                    }

                    // Init variables for each layout
                    if (activity.pianoArrangement == 1) {
                        activity.greenType = 1;
                        activity.greenY = activity.tileSize;
                        activity.greenX = activity.tileSize;
                        activity.greenW = activity.screenWidth - activity.greenY - activity.greenX;
                        // greenY and greenX are both equal to tileSize here, so the height
                        // loses 2 · tileSize just as the width does.
                        activity.greenH = activity.screenHeight - activity.greenY - activity.greenX;
                        // limit = 51 - extent / keyWidth, so a longer key area or a smaller
                        // keyWidth gives a lower limit. An offset above its new limit is pulled
                        // down to it, as onTouch's clamp does.
                        activity.greenMax = 51.0f - activity.greenH / activity.keyWidth;
                        if (activity.greenOffset > activity.greenMax ) {
                            activity.greenOffset = activity.greenMax;
                        }
                        // Layout 1 scales sliderRatio by 0.6. With greenW 972 and sliderRatio
                        // 0.2, keyHeightPx = floor(0.88 · 972) = 855 and sliderThickness = 117.
                        activity.keyHeightPx = (int) Math.floor((1.0 - activity.sliderRatio * 0.6) * activity.greenW);
                        activity.sliderThickness = activity.greenW - activity.keyHeightPx;

                        activity.needRot90 = true;
                        activity.greenEnabled = true;
                    }

                    // Init variables for each layout
                    if (activity.pianoArrangement == 2) {
                        activity.greenType = 1;
                        // Two equal halves sit side by side with four margins. Width 1080 with
                        // margin 22 gives greenW round(0.5 · 992) = 496, redW 496 and
                        // redX 3 · 22 + 496 = 562.
                        activity.greenW = Math.round(0.5 * (activity.screenWidth - 4.0f * activity.tileSize));
                        activity.greenY = activity.tileSize;
                        activity.greenX = activity.tileSize;
                        activity.greenH = activity.screenHeight - activity.greenY - activity.greenX;

                        activity.redType = 1;
                        activity.redW = activity.screenWidth - 4.0f * activity.tileSize - activity.greenW;
                        activity.redY = activity.tileSize;
                        activity.redX = 3.0f * activity.tileSize + activity.greenW;
                        activity.redH = activity.greenH;

                        activity.greenMax = 51.0f - activity.greenH / activity.keyWidth;
                        activity.redMax = activity.greenMax;
                        if (activity.greenOffset > activity.greenMax ) {
                            activity.greenOffset = activity.greenMax;
                        }
                        if (activity.redOffset > activity.redMax ) {
                            activity.redOffset = activity.redMax;
                        }

                        // sliderThickness is what is left of greenW after keyHeightPx, so the two
                        // always add up to greenW.
                        activity.keyHeightPx = (int) Math.floor(activity.greenW * (1f - activity.sliderRatio));
                        activity.sliderThickness = activity.greenW - activity.keyHeightPx;

                        activity.needRot90 = true;
                        activity.greenEnabled = true;
                        activity.redEnabled = true;
                    }

                    // Init variables for each layout
                    if (activity.pianoArrangement == 3 ) {
                        activity.greenType = 1;
                        activity.greenW = Math.round(0.5 * (activity.screenWidth - 4.0f * activity.tileSize));
                        activity.greenY = activity.tileSize;
                        activity.greenX = activity.tileSize;
                        activity.greenH = activity.screenHeight - activity.greenY - activity.greenX;

                        // The geometry matches layout 2; only redType differs, plus the
                        // needRot270 set just below.
                        activity.redType = 3;
                        activity.redW = activity.screenWidth - 4.0f * activity.tileSize - activity.greenW;
                        activity.redY = activity.tileSize;
                        activity.redX = 3.0f * activity.tileSize + activity.greenW;
                        activity.redH = activity.greenH;

                        activity.greenMax = 51.0f - activity.greenH / activity.keyWidth;
                        activity.redMax = activity.greenMax;
                        if (activity.greenOffset > activity.greenMax ) {
                            activity.greenOffset = activity.greenMax;
                        }
                        if (activity.redOffset > activity.redMax ) {
                            activity.redOffset = activity.redMax;
                        }

                        activity.keyHeightPx = (int) Math.floor(activity.greenW * (1f - activity.sliderRatio));
                        activity.sliderThickness = activity.greenW - activity.keyHeightPx;

                        activity.needRot90 = true;
                        activity.greenEnabled = true;
                        activity.redEnabled = true;
                    }

                    if (activity.pianoArrangement == 3) {
                        activity.needRot270 = true;
                    }

                    // Init variables for each layout
                    if (activity.pianoArrangement == 4) {

                        activity.greenType = 1;
                        activity.greenW = Math.round(0.5 * (activity.screenWidth - 4.0f * activity.tileSize));
                        // The left column has width greenW. On 1080 × 1920 with margin 22,
                        // greenW is 496, greenY 562 and greenH 1920 - 496 - 88 =
                        // 1336.
                        activity.greenY = 3.0f * activity.tileSize + activity.greenW;
                        activity.greenX = activity.tileSize;
                        activity.greenH = activity.screenHeight - activity.greenW - 4.0f * activity.tileSize;

                        activity.redType = 3;
                        activity.redW = activity.screenWidth - 4.0f * activity.tileSize - activity.greenW;
                        activity.redY = activity.greenY;
                        activity.redX = activity.greenY;
                        // redH equals greenH, so greenMax and redMax come out the same.
                        activity.redH = activity.screenHeight - 4.0f * activity.tileSize - activity.greenW;

                        activity.blueType = 4;
                        activity.blueW = activity.screenWidth - 2.0f * activity.tileSize;
                        activity.blueY = activity.tileSize;
                        activity.blueX = activity.tileSize;
                        activity.blueH = activity.greenW;

                        activity.greenMax = 51.0f - activity.greenH / activity.keyWidth;
                        activity.redMax = 51.0f - activity.redH / activity.keyWidth;
                        // The blue panel's limit comes from its width, not its height.
                        activity.blueMax = 51.0f - activity.blueW / activity.keyWidth;
                        if (activity.greenOffset > activity.greenMax ) {
                            activity.greenOffset = activity.greenMax;
                        }
                        if (activity.redOffset > activity.redMax ) {
                            activity.redOffset = activity.redMax;
                        }
                        if (activity.blueOffset > activity.blueMax ) {
                            activity.blueOffset = activity.blueMax;
                        }

                        activity.keyHeightPx = (int) Math.floor(activity.greenW * (1f - activity.sliderRatio));
                        activity.sliderThickness = activity.greenW - activity.keyHeightPx;

                        activity.needRot90 = true;
                        activity.needRot270 = true;
                        activity.needRot180 = true;
                        activity.greenEnabled = true;
                        activity.redEnabled = true;
                        activity.blueEnabled = true;
                    }

                    // Init variables for each layout
                    if (activity.pianoArrangement == 5 ) {
                        // Layouts 5 and 6 share all geometry and differ only in greenType
                        // (2 or 4) and needRot180.
                        activity.greenType = 2;
                        activity.greenW = activity.screenWidth - 2 * activity.tileSize;
                        activity.greenY = activity.tileSize;
                        activity.greenX = activity.tileSize;
                        // Three equal rows with six margins: height 1920 with margin 22 gives
                        // round(1788 / 3) = 596.
                        activity.greenH = Math.round((activity.screenHeight - 6.0f * activity.tileSize) / 3.0f);

                        activity.redType = 2;
                        activity.redW = activity.screenWidth - 2.0f * activity.tileSize;
                        activity.redY = 3.0f * activity.tileSize + activity.greenH;
                        activity.redX = activity.tileSize;
                        activity.redH = activity.greenH;

                        activity.blueType = 2;
                        activity.blueW = activity.redW;
                        // Rows start at 3 · margin + h and 5 · margin + 2h, so with h = 596 they
                        // start at 662 and 1302. blueH takes the rest: 1920 - 1302 - 22 =
                        // 596.
                        activity.blueY = 5.0f * activity.tileSize + activity.greenH + activity.greenH;
                        activity.blueX = activity.tileSize;
                        activity.blueH = activity.screenHeight - activity.blueY - activity.tileSize;

                        activity.greenMax = 51.0f - activity.greenW / activity.keyWidth;
                        activity.redMax = 51.0f - activity.redW / activity.keyWidth;
                        activity.blueMax = activity.redMax;
                        if (activity.greenOffset > activity.greenMax ) {
                            activity.greenOffset = activity.greenMax;
                        }
                        if (activity.redOffset > activity.redMax ) {
                            activity.redOffset = activity.redMax;
                        }
                        // blueMax equals redMax here, so comparing against redMax gives the same
                        // result.
                        if (activity.blueOffset > activity.redMax ) {
                            activity.blueOffset = activity.redMax;
                        }

                        // In these row layouts keyHeightPx is taken from greenH, not
                        // greenW.
                        activity.keyHeightPx = (int) Math.floor(activity.greenH * (1f - activity.sliderRatio));
                        activity.sliderThickness = activity.greenH - activity.keyHeightPx;


                        activity.needRot0 = true;
                        activity.greenEnabled = true;
                        activity.redEnabled = true;
                        activity.blueEnabled = true;
                    }

                    // Init variables for each layout
                    if (activity.pianoArrangement == 6 ) {
                        activity.greenType = 4;
                        activity.greenW = activity.screenWidth - 2 * activity.tileSize;
                        activity.greenY = activity.tileSize;
                        activity.greenX = activity.tileSize;
                        activity.greenH = Math.round((activity.screenHeight - 6.0f * activity.tileSize) / 3.0f);

                        activity.redType = 2;
                        activity.redW = activity.screenWidth - 2.0f * activity.tileSize;
                        activity.redY = 3.0f * activity.tileSize + activity.greenH;
                        activity.redX = activity.tileSize;
                        activity.redH = activity.greenH;

                        activity.blueType = 2;
                        activity.blueW = activity.redW;
                        activity.blueY = 5.0f * activity.tileSize + activity.greenH + activity.greenH;
                        activity.blueX = activity.tileSize;
                        activity.blueH = activity.screenHeight - activity.blueY - activity.tileSize;

                        activity.greenMax = 51.0f - activity.greenW / activity.keyWidth;
                        activity.redMax = 51.0f - activity.redW / activity.keyWidth;
                        activity.blueMax = activity.redMax;
                        if (activity.greenOffset > activity.greenMax ) {
                            activity.greenOffset = activity.greenMax;
                        }
                        if (activity.redOffset > activity.redMax ) {
                            activity.redOffset = activity.redMax;
                        }
                        if (activity.blueOffset > activity.redMax ) {
                            activity.blueOffset = activity.redMax;
                        }

                        activity.keyHeightPx = (int) Math.floor(activity.greenH * (1f - activity.sliderRatio));
                        activity.sliderThickness = activity.greenH - activity.keyHeightPx;

                        activity.needRot0 = true;
                        activity.needRot180 = true;
                        activity.greenEnabled = true;
                        activity.redEnabled = true;
                        activity.blueEnabled = true;
                    }


                    // Init variables for each layout
                    if (activity.pianoArrangement == 7) {
                        // The side bands take half of the height left after a square of
                        // screenWidth, but never less than a third of the width. On 1080 × 1920
                        // this gives 420, which is above 360 and so is kept.
                        float bandSpan = (activity.screenHeight - activity.screenWidth) / 2.0f;
                        if (bandSpan < activity.screenWidth / 3.0f ) {
                            bandSpan = Math.round(activity.screenWidth / 3.0f);
                        }

                        float bandThickness = bandSpan - 2.0f * activity.tileSize;
                        // This caps the bands so two of them plus six margins fit the width. With
                        // 420 - 44 = 376, 6 · 22 + 752 = 884 fits within 1080 and nothing changes.
                        if ( activity.tileSize * 6.0f + 2.0f * bandThickness > activity.screenWidth ) {
                            bandThickness = (activity.screenWidth - 6 * activity.tileSize) / 2.0f;
                        }

                        activity.greenType = 1;
                        activity.greenW = bandThickness;
                        // This is the height left after two bands of bandThickness and six margins:
                        // 1920 - 752 - 132 = 1036.
                        activity.greenH = activity.screenHeight - bandThickness - bandThickness - activity.tileSize * 6.0f;
                        activity.greenY = 3.0f * activity.tileSize + activity.greenW;
                        activity.greenX = activity.tileSize;

                        activity.redType = 3;
                        activity.redW = bandThickness;
                        activity.redY = activity.greenY;
                        activity.redX = activity.screenWidth - activity.greenW - activity.tileSize;
                        activity.redH = activity.greenH;

                        activity.blueType = 4;
                        activity.blueW = activity.screenWidth - 2.0f * activity.tileSize;
                        activity.blueY = activity.tileSize;
                        activity.blueX = activity.tileSize;
                        activity.blueH = activity.greenW;

                        activity.yellowType = 2;
                        activity.yellowW = activity.screenWidth - 2.0f * activity.tileSize;
                        // The bottom band starts one bandThickness plus a margin above the screen
                        // bottom: 1920 - 376 - 22 = 1522.
                        activity.yellowY = activity.screenHeight - bandThickness - activity.tileSize;
                        activity.yellowX = activity.tileSize;
                        activity.yellowH = activity.greenW;

                        activity.backgroundY = activity.greenY - activity.tileSize;
                        activity.backgroundX = 2.0f * activity.tileSize + activity.greenW;
                        activity.backgroundH = 2.0f * activity.tileSize + activity.greenH;
                        // The background fills the gap between the two columns: 1080 - 752 - 88 = 240.
                        activity.backgroundW = activity.screenWidth - 2.0f * activity.greenW - 4.0f * activity.tileSize;

                        activity.greenMax = 51.0f - activity.greenH / activity.keyWidth;
                        activity.redMax = activity.greenMax;
                        activity.blueMax = 51.0f - activity.blueW / activity.keyWidth;
                        activity.yellowMax = activity.blueMax;
                        if (activity.greenOffset > activity.greenMax ) {
                            activity.greenOffset = activity.greenMax;
                        }
                        if (activity.redOffset > activity.redMax ) {
                            activity.redOffset = activity.redMax;
                        }
                        if (activity.blueOffset > activity.blueMax ) {
                            activity.blueOffset = activity.blueMax;
                        }
                        if (activity.yellowOffset > activity.yellowMax ) {
                            activity.yellowOffset = activity.yellowMax;
                        }

                        activity.keyHeightPx = (int) Math.floor(activity.greenW * (1f - activity.sliderRatio));
                        activity.sliderThickness = activity.greenW - activity.keyHeightPx;

                        activity.needRot90 = true;
                        activity.needRot0 = true;
                        activity.needRot270 = true;
                        activity.needRot180 = true;
                        activity.greenEnabled = true;
                        activity.redEnabled = true;
                        activity.blueEnabled = true;
                        activity.yellowEnabled = true;
                    }

                    // Init variables for each layout
                    if (activity.pianoArrangement == 8) {
                        float bandSpan = (activity.screenHeight - activity.screenWidth) / 2.0f;
                        if (bandSpan < activity.screenWidth / 3.0f ) {
                            bandSpan = Math.round(activity.screenWidth / 3.0f);
                        }

                        float bandThickness = bandSpan - 2.0f * activity.tileSize;
                        if ( activity.tileSize * 6.0f + 2.0f * bandThickness > activity.screenWidth ) {
                            bandThickness = (activity.screenWidth - 6 * activity.tileSize) / 2.0f;
                        }

                        // Space left of the right column and above the bottom row
                        float rightEdge = activity.screenWidth - bandThickness;
                        float bottomEdge = activity.screenHeight - bandThickness;

                        activity.greenType = 4;
                        // With bandThickness 376 on 1080 × 1920, rightEdge is 704, bottomEdge 1544 and
                        // greenW 704 - 88 = 616.
                        activity.greenW = rightEdge - 4.0f * activity.tileSize;
                        activity.greenY = activity.tileSize;
                        activity.greenX = activity.tileSize;
                        activity.greenH = bandThickness;

                        activity.redType = 2;
                        activity.redW = activity.greenW;
                        // The bottom band starts one margin above bottomEdge: 1544 - 22 = 1522.
                        activity.redY = bottomEdge - activity.tileSize;
                        activity.redX = 3.0f * activity.tileSize + bandThickness;
                        activity.redH = bandThickness;

                        activity.blueType = 1;
                        activity.blueW = bandThickness;
                        activity.blueY = activity.redX;
                        activity.blueX = activity.tileSize;
                        // In the example this is 1544 - 88 = 1456, and the yellow panel uses the same
                        // height.
                        activity.blueH = bottomEdge - 4.0f * activity.tileSize;

                        activity.yellowType = 3;
                        activity.yellowW = bandThickness;
                        activity.yellowY = activity.tileSize;
                        activity.yellowX = rightEdge - activity.tileSize;
                        activity.yellowH = activity.blueH;

                        activity.backgroundY = activity.redX - activity.tileSize;
                        activity.backgroundX = 2.0f * activity.tileSize + bandThickness;
                        activity.backgroundH = activity.blueH - bandThickness;
                        // In the example the background is 704 - 376 - 88 = 240 wide and 1456 - 376 = 1080
                        // high.
                        activity.backgroundW = rightEdge - bandThickness - 4.0f * activity.tileSize;

                        activity.greenMax = 51.0f - activity.greenW / activity.keyWidth;
                        activity.redMax = activity.greenMax;
                        activity.blueMax = 51.0f - activity.blueH / activity.keyWidth;
                        activity.yellowMax = activity.blueMax;
                        if (activity.greenOffset > activity.greenMax ) {
                            activity.greenOffset = activity.greenMax;
                        }
                        if (activity.redOffset > activity.redMax ) {
                            activity.redOffset = activity.redMax;
                        }
                        if (activity.blueOffset > activity.blueMax ) {
                            activity.blueOffset = activity.blueMax;
                        }
                        if (activity.yellowOffset > activity.yellowMax ) {
                            activity.yellowOffset = activity.yellowMax;
                        }

                        activity.keyHeightPx = (int) Math.floor((1f - activity.sliderRatio) * bandThickness);
                        // greenH is bandThickness here, so sliderThickness and keyHeightPx again add up
                        // to the band thickness.
                        activity.sliderThickness = activity.greenH - activity.keyHeightPx;

                        activity.needRot90 = true;
                        activity.needRot0 = true;
                        activity.needRot270 = true;
                        activity.needRot180 = true;
                        activity.greenEnabled = true;
                        activity.redEnabled = true;
                        activity.blueEnabled = true;
                        activity.yellowEnabled = true;
                    }


                    // Instantiate colors, assign values
                    activity.orangeOutlinePaint = new Paint();
                    // The outline paints are fully opaque and drawn as 1-pixel STROKE.
                    activity.orangeOutlinePaint.setColor(Color.argb(255,255,150,0));
                    activity.orangeOutlinePaint.setStrokeWidth(1);
                    activity.orangeOutlinePaint.setStyle(Paint.Style.STROKE);

                    activity.blueOutlinePaint = new Paint();
                    activity.blueOutlinePaint.setColor(Color.argb(255,0,0,255));
                    activity.blueOutlinePaint.setStrokeWidth(1);
                    activity.blueOutlinePaint.setStyle(Paint.Style.STROKE);

                    activity.greenOutlinePaint = new Paint();
                    activity.greenOutlinePaint.setColor(Color.argb(255,0,255,0));
                    activity.greenOutlinePaint.setStrokeWidth(1);
                    activity.greenOutlinePaint.setStyle(Paint.Style.STROKE);

                    activity.redOutlinePaint = new Paint();
                    activity.redOutlinePaint.setColor(Color.argb(255,255,0,0));
                    activity.redOutlinePaint.setStrokeWidth(1);
                    activity.redOutlinePaint.setStyle(Paint.Style.STROKE);

                    activity.yellowOutlinePaint = new Paint();
                    activity.yellowOutlinePaint.setColor(Color.argb(255, 255, 255, 0));
                    activity.yellowOutlinePaint.setStrokeWidth(1);
                    activity.yellowOutlinePaint.setStyle(Paint.Style.STROKE);

                    activity.scalePaint = new Paint();
                    activity.scalePaint.setColor( Color.rgb(0, 0, 0) );
                    activity.scalePaint.setStrokeWidth(1);

                    // scalePaint and markerPaint are built identically but are separate
                    // objects, so changing one leaves the other as it is: the scales recolour
                    // scalePaint line by line, and markerPaint stays black for the marker bars.
                    activity.markerPaint = new Paint();
                    activity.markerPaint.setColor( Color.rgb(0, 0, 0) );
                    activity.markerPaint.setStrokeWidth(1);

                    // The marker bars of layouts 4, 7 and 8 run along the black-key half of a
                    // panel's end and fill that panel's own half of the 2 · tileSize gap.
                    activity.markerLength = activity.keyHeightPx * 0.5f;
                    activity.markerHalfThickness = (int) (activity.tileSize / 2.0f);

                    // The fill paints keep Paint's default FILL style and are about 70% opaque
                    // (alpha 180 of 255).
                    activity.greenPaint = new Paint();
                    activity.greenPaint.setColor( Color.argb(180, 0, 150, 0) );
                    activity.greenPaint.setStrokeWidth(1);

                    activity.redPaint = new Paint();
                    activity.redPaint.setColor( Color.argb(180, 200, 0, 0) );
                    activity.redPaint.setStrokeWidth(1);

                    activity.bluePaint = new Paint();
                    activity.bluePaint.setColor( Color.argb(180, 0, 0, 200) );
                    activity.bluePaint.setStrokeWidth(1);

                    activity.yellowPaint = new Paint();
                    activity.yellowPaint.setColor( Color.argb(180, 160, 160, 0) );
                    activity.yellowPaint.setStrokeWidth(1 );


                    activity.loadingStripPaint = new Paint();
                    activity.loadingStripPaint.setColor(Color.argb(230, 50, 60, 50));

                    activity.progressTrackPaint = new Paint();
                    activity.progressTrackPaint.setColor(Color.argb(200, 20, 20, 20));
                    activity.progressTrackPaint.setStrokeWidth(3);

                    activity.progressBorderPaint = new Paint();
                    activity.progressBorderPaint.setColor( Color.argb(100, 120, 120, 120 ) );
                    activity.progressBorderPaint.setStyle(Paint.Style.STROKE);
                    activity.progressBorderPaint.setStrokeWidth(3);

                    activity.progressFillPaint = new Paint();
                    activity.progressFillPaint.setColor(Color.argb(220, 250, 240, 40));

                    activity.loadingTextPaint = new Paint();
                    activity.loadingTextPaint.setColor(Color.argb(200, 255, 250, 250));
                    // Text size follows screen height, so 1920 gives 64.
                    activity.loadingTextPaint.setTextSize(activity.screenHeight / 30);
                    activity.loadingTextPaint.setStrokeWidth(3);

                    activity.loadingShadowPaint = new Paint();
                    activity.loadingShadowPaint.setColor(Color.argb(200, 0, 0, 0));
                    activity.loadingShadowPaint.setTextSize(activity.screenHeight / 30);
                    activity.loadingShadowPaint.setStrokeWidth(3);

                    // Bitmaps load only after the layout sizes above are set.
                    activity.loadKeyBitmaps();

                    // Set last, once layout, paints and bitmaps have all been assigned.
                    activity.layoutReady = true;

                    break;
                }

                case 1: {

                    // Sound definitions are written only while touchReady is false; after
                    // that this case does nothing.
                    if( !activity.touchReady ) {

                        // Define the first sound
                        activity.soundNames[0] = "Sound 3";     // Name of the sound
                        activity.attackTimes[0] = 250.0f;       // Linear attack rate (ms)
                        activity.decayTimes[0] = 500.0f;        // Decay rate for the total sound
                        activity.sustainFactors[0] = 1.0f;      // Level factor applied per buffer after attack
                        activity.partialCounts[0] = 6;          // Number of sin-wave generators to combine

                        // Set spectrum and relative power for each partial. The partials will be forced to
                        // the correct pitch of each key.

                        for (int i = 0; i < 18; i += 3) {
                            // Slot i / 3 gets amplitude 1700 / (i + 1) and frequency multiple
                            // i + 1. Slot 0 is 1700 at 1x, slot 1 is 425 at 4x, and slot 5 is
                            // about 106 at 16x.
                            activity.partialLevels[0][i / 3] = 1700.0f / (i + 1);
                            activity.partialMultiples[0][i / 3] = i + 1;
                        }

                        activity.soundNames[1] = "Piano";     // Name of the sound
                        activity.attackTimes[1] = 1.0f;       // Linear attack rate (ms)
                        activity.decayTimes[1] = 1200.0f;     // Decay rate for the total sound
                        activity.sustainFactors[1] = 0.96f;      // Level factor applied per buffer after attack
                        activity.partialCounts[1] = 6;        // Number of sin-wave generators to combine

                        // partialMultiples are multiples of the note's fundamental, and the generator
                        // reads only the first partialCounts entries.
                        activity.partialLevels[1][0] = 5000;        // Level of the partial
                        activity.partialMultiples[1][0] = 1;

                        activity.partialLevels[1][1] = 750;
                        activity.partialMultiples[1][1] = 2;

                        activity.partialLevels[1][2] = 125;
                        activity.partialMultiples[1][2] = 3;

                        activity.partialLevels[1][3] = 125;
                        activity.partialMultiples[1][3] = 4;

                        activity.partialLevels[1][4] = 100;
                        activity.partialMultiples[1][4] = 5;

                        activity.partialLevels[1][5] = 125;
                        activity.partialMultiples[1][5] = 6;
                        activity.partialLevels[1][6] = 125;
                        activity.partialMultiples[1][6] = 7;
                        activity.partialLevels[1][7] = 50;
                        activity.partialMultiples[1][7] = 8;
                        activity.partialLevels[1][8] = 50;
                        activity.partialMultiples[1][8] = 9;

                        // Hands the definitions to the mode-2 loop, which rebuilds the wave tables
                        // on its next poll.
                        activity.tablesPending = true;
                    }
                    break;

            }

                case 2: {

                    // This thread raises the flag itself, so clearing workerRunning before the
                    // thread starts does not stop it. Clearing it later ends the loop after the
                    // current sleep or rebuild.
                    activity.workerRunning = true;

                    while( activity.workerRunning ) {

                        // Tables are rebuilt only while tablesPending is set.
                        if( activity.tablesPending ) {

                            activity.tablesBuilt = 0.0f;
                            activity.tablesTotal = 84.0f;

                            // Calculate sound tables
                            for (int i = 0; i < 85; i++) {

                                activity.tablesBuilt += 1.0f;

                                // Period length in samples, starting at 32.703203 Hz
                                float period = 44100.0f / (float) (Math.pow(2.0, i / 12.0f) * 32.703203);

                                // Use a whole number of periods covering at least 2000 samples, so the
                                // table can be looped continuously
                                int cycles = (int) Math.ceil(2000.0f / period);

                                // Bring to whole number of samples
                                float x = Math.round(period * cycles);

                                // Tables are stored from index 4 onwards
                                int table = i + 4;
                                // For i = 0, period = 44100 / 32.703203 ≈ 1348.49 samples, cycles
                                // = ceil(2000 / 1348.49) = 2, and length = round(2696.98) = 2697.
                                // For i = 12, one octave up, period ≈ 674.25, cycles = 3, and
                                // length = 2023.
                                int length = (int) x;
                                // keyWaveLength and keyWaveCycles share the table's index, and the
                                // mixer wraps playback at the keyWaveLength of the voice's table.
                                activity.keyWaveLength[table] = length;
                                activity.keyWaveCycles[table] = cycles;

                                // Angular speed fitted to the table length and number of cycles
                                float angStep = (float) (44100.0f * cycles / x * 6.283185307179586);

                                // Volume slightly lower with higher notes
                                float noteLevel = (85.0f - i) / 95.0f + 0.1f;

                                float peak = 0.0f;
                                for (int start = 0; start < length; start++) {

                                    float value = 0.0f;
                                    // Partials come from the sound selected by soundIndex at
                                    // rebuild time. Changing soundIndex afterwards leaves the
                                    // tables as they are until tablesPending is set again.
                                    for (int j = 0; j < activity.partialCounts[activity.soundIndex]; j++) {
                                        // noteLevel runs from 85/95 + 0.1 ≈ 0.995 at i = 0 down to
                                        // 1/95 + 0.1 ≈ 0.111 at i = 84.
                                        float amp = activity.partialLevels[activity.soundIndex][j] * noteLevel;
                                        // 2.2675737e-05 is 1/44100, so the phase at sample n is
                                        // partialFreq · 2π · cycles · n / length. At n = length
                                        // every whole-number partial has completed a whole number
                                        // of cycles, so the table loops without a step. Rounding
                                        // the length shifts pitch slightly: 3 cycles over 2023
                                        // samples gives 65.40 Hz against 65.41.
                                        value = (float) (Math.sin(activity.partialMultiples[activity.soundIndex][j] * angStep * start * 2.2675737e-05f) * amp + value);
                                    }
                                    // Samples are raw sums of partial amplitudes, in the same
                                    // units the mixer later scales and clips at 30000.
                                    activity.keyWaveforms[table][start] = value;
                                    if (value > peak)
                                        peak = value;
                                }

                            }

                            // Set only after all 85 tables have been filled.
                            activity.touchReady = true;
                            activity.tablesPending = false;

                        }

                        try {
                            // Polls for a pending rebuild every 25 ms. An interrupt is printed and
                            // the loop carries on.
                            Thread.sleep(25);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                }

                default: {

                    // This loop runs until audioRunning is cleared. Each pass of the inner loop
                    // mixes and writes one 1024-sample buffer.
                    while( activity.audioRunning ) {

                        boolean playing;
                        // play() is called again on every outer pass. If it throws
                        // IllegalStateException, the pass waits 50 ms and the inner loop is
                        // skipped.
                        try {
                            activity.audioTrack.play();
                            playing = true;
                        }
                        catch (IllegalStateException e) {
                            // Ignore, retried on the next pass
                            try {
                                Thread.sleep( 50 );
                            }
                            catch( InterruptedException ex ) {

                            }
                            playing = false;
                        }

                        boolean fade;
                        int i, pos, j, ti;
                        float level, increment;

                        while (activity.audioRunning && playing) {

                            // One timestamp is taken per buffer, so attack and release for every
                            // voice in this buffer are measured from the same instant.
                            long currentTime = System.currentTimeMillis();

                            // Clear mixer
                            for (i = 0; i < 1024; i++)
                                activity.sampleBuffer[i] = 0.0f;

                            // Local copies of the voice properties used during mixing and manipulation
                            boolean[] localVoiceActive = new boolean[30];
                            boolean[] localVoiceHeld = new boolean[30];
                            boolean[] localVoiceRetriggered = new boolean[30];
                            float[] localVoiceLevel = new float[30];
                            float[] localVoiceStartLevel = new float[30];
                            float[] localVoiceEnvelope = new float[30];
                            int[] localVoicePos = new int[30];
                            int[] localVoiceKey = new int[30];

                            // Mark mixer as rendering (no modifications voice properties allowed)
                            activity.mixerBusy = true;

                            // Fetch (copy) the current values from the voices
                            for (i = 0; i < 30; i++) {
                                // Only active voices are copied. The fresh arrays leave inactive
                                // entries false or zero, and those entries are not read.
                                localVoiceActive[i] = activity.noteActive[i];
                                if (localVoiceActive[i] == true) {
                                    localVoiceHeld[i] = activity.noteHeld[i];
                                    localVoiceKey[i] = activity.noteKey[i];
                                    localVoiceRetriggered[i] = activity.noteRetrigger[i];
                                    localVoiceLevel[i] = activity.noteLevel[i];
                                    localVoiceStartLevel[i] = activity.noteStartLevel[i];
                                    localVoiceEnvelope[i] = activity.noteEnvelope[i];
                                    localVoicePos[i] = activity.notePosition[i];
                                }
                            }

                            // Cycle each tone
                            for (ti = 0; ti < 30; ti++) {

                                if (localVoiceActive[ti] == true) {

                                    fade = false;

                                    if (localVoiceHeld[ti] == true && activity.noteAttackDone[ti] == false) {
                                        // Attack is linear in wall-clock milliseconds since
                                        // noteStartTime, so with attackTime 250, 100 ms gives
                                        // 0.4. Reaching 1.0 clamps the level and sets
                                        // noteAttackDone directly on the activity, so the next
                                        // buffer takes the sustain branch.
                                        localVoiceLevel[ti] = (currentTime - activity.noteStartTime[ti]) / activity.attackTimes[activity.soundIndex];
                                        if (localVoiceLevel[ti] > 1.0f) {
                                            localVoiceLevel[ti] = 1.0f;
                                            activity.noteAttackDone[ti] = true;
                                        }
                                        // The envelope follows the attack and sustain level and is
                                        // left untouched during release, so it keeps the level the
                                        // release started from.
                                        localVoiceEnvelope[ti] = localVoiceLevel[ti];
                                    }
                                    else if( localVoiceHeld[ti] == true ) {
                                        // Sustain multiplies the level once per buffer, not per
                                        // millisecond. With 0.96, ten buffers leave about 0.665,
                                        // and a factor of 1.0 holds the level.
                                        localVoiceLevel[ti] *= activity.sustainFactors[activity.soundIndex];
                                        localVoiceEnvelope[ti] = localVoiceLevel[ti];
                                    }
                                    else {
                                        // Decay/release
                                        float release = activity.decayTimes[activity.soundIndex];
                                        // A retriggered voice releases with a divisor of 5 instead of the
                                        // sound's decay time, so from an envelope of 1.0 it
                                        // reaches zero after 5 ms.
                                        if (localVoiceRetriggered[ti] == true)
                                            release = 5.0f;

                                        // Fade out, faster for lower envelope levels
                                        if (  localVoiceEnvelope[ti] > 0.0f)
                                            localVoiceLevel[ti] = localVoiceEnvelope[ti] - ((currentTime - activity.noteEndTime[ti]) / (localVoiceEnvelope[ti] * release));
                                        else {
                                            // A non-positive envelope ends the voice without
                                            // evaluating the division.
                                            localVoiceLevel[ti] = 0.0f;
                                            fade = true;
                                        }
                                        // Release falls linearly from the envelope value. Envelope
                                        // 1.0 with decay 1200 loses 0.5 after 600 ms, while
                                        // envelope 0.5 has a divisor of 600 and hits zero after
                                        // 300 ms. Going below zero clamps to 0 and marks the voice
                                        // to be deactivated once this buffer is mixed.
                                        if (localVoiceLevel[ti] < 0.0f) {
                                            localVoiceLevel[ti] = 0.0f;
                                            fade = true;
                                        }
                                    }

                                    // Apply the volume smoothly, interpolating linearly from the
                                    // previous level to the new one over the buffer
                                    level = localVoiceStartLevel[ti];
                                    // The ramp starts from the level the previous buffer ended on
                                    // and reaches the new level by the last sample, so volume
                                    // never jumps between buffers. Going from 0 to 0.4, the step
                                    // is 0.4 / 1024 = 0.000390625.
                                    increment = (localVoiceLevel[ti] - level) / 1024.0f;
                                    pos = localVoicePos[ti];

                                    // Wave table of the voice's note
                                    float[] waveTable = activity.keyWaveforms[localVoiceKey[ti]];
                                    // pos must start below keyWaveLength of this table. It wraps to
                                    // 0 at that length, which spans a whole number of wave cycles,
                                    // so looping keeps the phase continuous.
                                    for (j = 0; j < 1024; j++) {
                                        activity.sampleBuffer[j] += waveTable[pos] * level;
                                        level += increment;

                                        pos++;
                                        if (pos >= activity.keyWaveLength[localVoiceKey[ti]])
                                            pos = 0;
                                    }

                                    // Deactivate a voice
                                    if (fade) {
                                        // Only the active flag is cleared here; position and
                                        // levels below are still written back for this voice.
                                        activity.noteActive[ti] = false;
                                    }

                                    // Set new level
                                    activity.notePosition[ti] = pos;
                                    // Storing the final level as the next start level is what
                                    // links consecutive ramps.
                                    activity.noteStartLevel[ti] = localVoiceLevel[ti];
                                    activity.noteEnvelope[ti] = localVoiceEnvelope[ti];
                                    activity.noteLevel[ti] = localVoiceLevel[ti];


                                }

                            }

                            // Indicate rendering is done and voice properties can be modified
                            activity.mixerBusy = false;

                            // Write each sample to the 16-bit buffer, using a soft cut-off above 30000
                            for (i = 0; i < 1024; i++) {

                                // Samples within ±30000 are cast unchanged. The cast truncates
                                // toward zero, so 123.9 becomes 123.
                                if (Math.abs(activity.sampleBuffer[i]) < 30000) {
                                    activity.audioBuffer[i] = (short) (activity.sampleBuffer[i]);
                                } else {
                                    float mix = activity.sampleBuffer[i];
                                    if (mix >= 30000) {
                                        // Above 30000 only a tenth of the excess passes through. A
                                        // mix of 40000 becomes 31000, and the 32765 cap is reached
                                        // at a mix of 57650, so the cast to short never wraps.
                                        int soft = (int) ((mix - 30000.0f) * 0.1 + 30000.0);
                                        if (soft >= 32765)
                                            soft = 32765;
                                        activity.audioBuffer[i] = (short) soft;
                                    } else if (mix <= -30000) {
                                        // This mirrors the positive branch: -40000 becomes -31000,
                                        // and -32765 is the floor.
                                        int soft = (int) ((mix + 30000.0f) * 0.1 - 30000.0);
                                        if (soft <= -32765)
                                            soft = -32765;
                                        activity.audioBuffer[i] = (short) soft;
                                    }
                                }

                            }

                            // Writes exactly the 1024 samples mixed above, the same length used
                            // for sampleBuffer and audioBuffer throughout.
                            activity.audioTrack.write(activity.audioBuffer, 0, 1024);

                        }
                    }

                }

        }

    }

}
