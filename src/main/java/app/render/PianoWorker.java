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
     * rendering flag while it reads and mixes voice state, and clears it afterwards.
     */
    @Override
    public final void run() {
        switch( mode ) {
            case 0: {

                    // All groups and rows start disabled so each layout enables only its own. A
                    // layoutMode outside 1 to 8 leaves everything disabled and keeps the previous
                    // sizes, apart from margin.
                    activity.group1Enabled = false;
                    activity.group2Enabled = false;
                    activity.group3Enabled = false;
                    activity.group4Enabled = false;
                    activity.row1Enabled = false;
                    activity.row2Enabled = false;
                    activity.row3Enabled = false;
                    activity.row4Enabled = false;

                    // Set margin
                    if (activity.layoutMode == 1 ) {
                        // Layout 1 uses a 5% margin and the others 2%, so a width of 1080 gives 54
                        // or 22 (21.6 rounded).
                        activity.margin = Math.round((float) activity.screenWidth * 0.05f);
                    }
                    else {
                        activity.margin = Math.round((float) activity.screenWidth * 0.02f);
                    }

                    // Init variables for each layout
                    if (activity.layoutMode == 1) {
                        activity.sectionCount = 1;
                        activity.marginLeft = activity.margin;
                        activity.marginRight = activity.margin;
                        activity.innerWidth = activity.screenWidth - activity.marginLeft - activity.marginRight;
                        // marginLeft and marginRight are both equal to margin here, so the height
                        // loses 2 · margin just as the width does.
                        activity.innerHeight = activity.screenHeight - activity.marginLeft - activity.marginRight;
                        // limit = 51 - extent / keyScale, so a longer key area or a smaller
                        // keyScale gives a lower limit. minLimit only moves down in this method,
                        // keeping the smallest limit seen across layout passes.
                        activity.limit1 = 51.0f - activity.innerHeight / activity.keyScale;
                        if (activity.minLimit1 > activity.limit1 ) {
                            activity.minLimit1 = activity.limit1;
                        }
                        // Layout 1 scales pressRatio by 0.6. With innerWidth 972 and pressRatio
                        // 0.5, shiftOffset = floor(0.7 · 972) = 680 and offsetX = 292.
                        activity.shiftOffset = (int) Math.floor((1.0 - activity.pressRatio * 0.6) * activity.innerWidth);
                        activity.offsetX = activity.innerWidth - activity.shiftOffset;

                        activity.group1Enabled = true;
                        activity.row1Enabled = true;
                    }

                    // Init variables for each layout
                    if (activity.layoutMode == 2) {
                        activity.sectionCount = 1;
                        // Two equal halves sit side by side with four margins. Width 1080 with
                        // margin 22 gives innerWidth round(0.5 · 992) = 496, group2Width 496 and
                        // group2Right 3 · 22 + 496 = 562.
                        activity.innerWidth = Math.round(0.5 * ((float) activity.screenWidth - 4.0f * (float) activity.margin));
                        activity.marginLeft = activity.margin;
                        activity.marginRight = activity.margin;
                        activity.innerHeight = activity.screenHeight - activity.marginLeft - activity.marginRight;

                        activity.group1Count = 1;
                        activity.group2Width = (float) activity.screenWidth - 4.0f * (float) activity.margin - (float) activity.innerWidth;
                        activity.group2Left = activity.margin;
                        activity.group2Right = 3.0f * (float) activity.margin + (float) activity.innerWidth;
                        activity.group2Height = activity.innerHeight;

                        activity.limit1 = 51.0f - activity.innerHeight / activity.keyScale;
                        activity.limit2 = activity.limit1;
                        if (activity.minLimit1 > activity.limit1 ) {
                            activity.minLimit1 = activity.limit1;
                        }
                        if (activity.minLimit2 > activity.limit2 ) {
                            activity.minLimit2 = activity.limit2;
                        }

                        // offsetX is what is left of innerWidth after shiftOffset, so the two
                        // always add up to innerWidth.
                        activity.shiftOffset = (int) Math.floor(((float) activity.innerWidth) * (1f - activity.pressRatio));
                        activity.offsetX = activity.innerWidth - activity.shiftOffset;

                        activity.group1Enabled = true;
                        activity.row1Enabled = true;
                        activity.row2Enabled = true;
                    }

                    // Init variables for each layout
                    if (activity.layoutMode == 3 ) {
                        activity.sectionCount = 1;
                        activity.innerWidth = Math.round(0.5 * ((float) activity.screenWidth - 4.0f * (float) activity.margin));
                        activity.marginLeft = activity.margin;
                        activity.marginRight = activity.margin;
                        activity.innerHeight = activity.screenHeight - activity.marginLeft - activity.marginRight;

                        // The geometry matches layout 2; only group1Count differs, plus the
                        // group3Enabled set just below.
                        activity.group1Count = 3;
                        activity.group2Width = (float) activity.screenWidth - 4.0f * (float) activity.margin - (float) activity.innerWidth;
                        activity.group2Left = activity.margin;
                        activity.group2Right = 3.0f * (float) activity.margin + (float) activity.innerWidth;
                        activity.group2Height = activity.innerHeight;

                        activity.limit1 = 51.0f - activity.innerHeight / activity.keyScale;
                        activity.limit2 = activity.limit1;
                        if (activity.minLimit1 > activity.limit1 ) {
                            activity.minLimit1 = activity.limit1;
                        }
                        if (activity.minLimit2 > activity.limit2 ) {
                            activity.minLimit2 = activity.limit2;
                        }

                        activity.shiftOffset = (int) Math.floor(((float) activity.innerWidth) * (1f - activity.pressRatio));
                        activity.offsetX = activity.innerWidth - activity.shiftOffset;

                        activity.group1Enabled = true;
                        activity.row1Enabled = true;
                        activity.row2Enabled = true;
                    }

                    if (activity.layoutMode == 3) {
                        activity.group3Enabled = true;
                    }

                    // Init variables for each layout
                    if (activity.layoutMode == 4) {

                        activity.sectionCount = 1;
                        activity.innerWidth = Math.round(0.5 * ((float) activity.screenWidth - 4.0f * (float) activity.margin));
                        // The left column has width innerWidth. On 1080 × 1920 with margin 22,
                        // innerWidth is 496, marginLeft 562 and innerHeight 1920 - 496 - 88 =
                        // 1336.
                        activity.marginLeft = 3.0f * (float) activity.margin + (float) activity.innerWidth;
                        activity.marginRight = activity.margin;
                        activity.innerHeight = activity.screenHeight - activity.innerWidth - 4.0f * (float) activity.margin;

                        activity.group1Count = 3;
                        activity.group2Width = (float) activity.screenWidth - 4.0f * (float) activity.margin - (float) activity.innerWidth;
                        activity.group2Left = activity.marginLeft;
                        activity.group2Right = activity.marginLeft;
                        // group2Height equals innerHeight, so limit1 and limit2 come out the same.
                        activity.group2Height = (float) activity.screenHeight - 4.0f * (float) activity.margin - (float) activity.innerWidth;

                        activity.group2Count = 4;
                        activity.group3Width = (float) activity.screenWidth - 2.0f * (float) activity.margin;
                        activity.group3Left = activity.margin;
                        activity.group3Right = activity.margin;
                        activity.group3Height = (float)activity.innerWidth;

                        activity.limit1 = 51.0f - activity.innerHeight / activity.keyScale;
                        activity.limit2 = 51.0f - activity.group2Height / activity.keyScale;
                        // The third group's limit comes from its width, not its height.
                        activity.limit3 = 51.0f - activity.group3Width / activity.keyScale;
                        if (activity.minLimit1 > activity.limit1 ) {
                            activity.minLimit1 = activity.limit1;
                        }
                        if (activity.minLimit2 > activity.limit2 ) {
                            activity.minLimit2 = activity.limit2;
                        }
                        if (activity.minLimit3 > activity.limit3 ) {
                            activity.minLimit3 = activity.limit3;
                        }

                        activity.shiftOffset = (int) Math.floor((float)activity.innerWidth * (1f - activity.pressRatio));
                        activity.offsetX = activity.innerWidth - activity.shiftOffset;

                        activity.group1Enabled = true;
                        activity.group3Enabled = true;
                        activity.group4Enabled = true;
                        activity.row1Enabled = true;
                        activity.row2Enabled = true;
                        activity.row3Enabled = true;
                    }

                    // Init variables for each layout
                    if (activity.layoutMode == 5 ) {
                        // Layouts 5 and 6 share all geometry and differ only in sectionCount (2 or
                        // 4) and group4Enabled.
                        activity.sectionCount = 2;
                        activity.innerWidth = activity.screenWidth - 2 * activity.margin;
                        activity.marginLeft = activity.margin;
                        activity.marginRight = activity.margin;
                        // Three equal rows with six margins: height 1920 with margin 22 gives
                        // round(1788 / 3) = 596.
                        activity.innerHeight = Math.round(((float) activity.screenHeight - 6.0f * (float) activity.margin) / 3.0f);

                        activity.group1Count = 2;
                        activity.group2Width = (float) activity.screenWidth - 2.0f * (float) activity.margin;
                        activity.group2Left = 3.0f * (float) activity.margin + (float) activity.innerHeight;
                        activity.group2Right = activity.margin;
                        activity.group2Height = (float) activity.innerHeight;

                        activity.group2Count = 2;
                        activity.group3Width = (float) activity.group2Width;
                        // Rows start at 3 · margin + h and 5 · margin + 2h, so with h = 596 they
                        // start at 662 and 1302. group3Height takes the rest: 1920 - 1302 - 22 =
                        // 596.
                        activity.group3Left = 5.0f * (float) activity.margin + (float) activity.innerHeight + (float) activity.innerHeight;
                        activity.group3Right = activity.margin;
                        activity.group3Height = (float) activity.screenHeight - (float) activity.group3Left - (float) activity.margin;

                        activity.limit1 = 51.0f - activity.innerWidth / activity.keyScale;
                        activity.limit2 = 51.0f - activity.group2Width / activity.keyScale;
                        activity.limit3 = activity.limit2;
                        if (activity.minLimit1 > activity.limit1 ) {
                            activity.minLimit1 = activity.limit1;
                        }
                        if (activity.minLimit2 > activity.limit2 ) {
                            activity.minLimit2 = activity.limit2;
                        }
                        // limit3 equals limit2 here, so comparing against limit2 gives the same
                        // result.
                        if (activity.minLimit3 > activity.limit2 ) {
                            activity.minLimit3 = activity.limit2;
                        }

                        // In these row layouts the shift is taken from innerHeight, not
                        // innerWidth.
                        activity.shiftOffset = (int) Math.floor(((float) activity.innerHeight) * (1f - activity.pressRatio));
                        activity.offsetX = activity.innerHeight - activity.shiftOffset;


                        activity.group2Enabled = true;
                        activity.row1Enabled = true;
                        activity.row2Enabled = true;
                        activity.row3Enabled = true;
                    }

                    // Init variables for each layout
                    if (activity.layoutMode == 6 ) {
                        activity.sectionCount = 4;
                        activity.innerWidth = activity.screenWidth - 2 * activity.margin;
                        activity.marginLeft = activity.margin;
                        activity.marginRight = activity.margin;
                        activity.innerHeight = Math.round(((float) activity.screenHeight - 6.0f * (float) activity.margin) / 3.0f);

                        activity.group1Count = 2;
                        activity.group2Width = (float) activity.screenWidth - 2.0f * (float) activity.margin;
                        activity.group2Left = 3.0f * (float) activity.margin + (float) activity.innerHeight;
                        activity.group2Right = activity.margin;
                        activity.group2Height = (float) activity.innerHeight;

                        activity.group2Count = 2;
                        activity.group3Width = (float) activity.group2Width;
                        activity.group3Left = 5.0f * (float) activity.margin + (float) activity.innerHeight + (float) activity.innerHeight;
                        activity.group3Right = activity.margin;
                        activity.group3Height = (float) activity.screenHeight - (float) activity.group3Left - (float) activity.margin;

                        activity.limit1 = 51.0f - activity.innerWidth / activity.keyScale;
                        activity.limit2 = 51.0f - activity.group2Width / activity.keyScale;
                        activity.limit3 = activity.limit2;
                        if (activity.minLimit1 > activity.limit1 ) {
                            activity.minLimit1 = activity.limit1;
                        }
                        if (activity.minLimit2 > activity.limit2 ) {
                            activity.minLimit2 = activity.limit2;
                        }
                        if (activity.minLimit3 > activity.limit2 ) {
                            activity.minLimit3 = activity.limit2;
                        }

                        activity.shiftOffset = (int) Math.floor(((float) activity.innerHeight) * (1f - activity.pressRatio));
                        activity.offsetX = activity.innerHeight - activity.shiftOffset;

                        activity.group2Enabled = true;
                        activity.group4Enabled = true;
                        activity.row1Enabled = true;
                        activity.row2Enabled = true;
                        activity.row3Enabled = true;
                    }


                    // Init variables for each layout
                    if (activity.layoutMode == 7) {
                        // The side bands take half of the height left after a square of
                        // screenWidth, but never less than a third of the width. On 1920 × 1080
                        // this gives 420, which is above 360 and so is kept.
                        float tempHeight = (float)(activity.screenHeight - activity.screenWidth) / 2.0f;
                        if (tempHeight < (float)activity.screenWidth / 3.0f ) {
                            tempHeight = (float)Math.round((float)activity.screenWidth / 3.0f);
                        }

                        float tempWidth = tempHeight - 2.0f * (float)activity.margin;
                        // This caps the bands so two of them plus six margins fit the width. With
                        // 420 - 44 = 376, 6 · 22 + 752 = 884 fits within 1080 and nothing changes.
                        if ( (float)activity.margin * 6.0f + 2.0f * tempWidth > (float)activity.screenWidth ) {
                            tempWidth = (float)(activity.screenWidth - 6 * activity.margin) / 2.0f;
                        }

                        activity.sectionCount = 1;
                        activity.innerWidth = tempWidth;
                        // This is the height left after two bands of tempWidth and six margins:
                        // 1920 - 752 - 132 = 1036.
                        activity.innerHeight = activity.screenHeight - tempWidth - tempWidth - (float) activity.margin * 6.0f;
                        activity.marginLeft = 3.0f * (float) activity.margin + (float) activity.innerWidth;
                        activity.marginRight = activity.margin;

                        activity.group1Count = 3;
                        activity.group2Width = tempWidth;
                        activity.group2Left = activity.marginLeft;
                        activity.group2Right = activity.screenWidth - activity.innerWidth - activity.margin;
                        activity.group2Height = activity.innerHeight;

                        activity.group2Count = 4;
                        activity.group3Width = (float) activity.screenWidth - 2.0f * (float) activity.margin;
                        activity.group3Left = activity.margin;
                        activity.group3Right = activity.margin;
                        activity.group3Height = (float) activity.innerWidth;

                        activity.group3Count = 2;
                        activity.group4Width = (float) activity.screenWidth - 2.0f * (float) activity.margin;
                        // The bottom band starts one tempWidth plus a margin above the screen
                        // bottom: 1920 - 376 - 22 = 1522.
                        activity.group4Left = (float) activity.screenHeight - tempWidth - activity.margin;
                        activity.group4Right = activity.margin;
                        activity.group4Height = (float) activity.innerWidth;

                        activity.group5Left = activity.marginLeft - (float) activity.margin;
                        activity.group5Right = 2.0f * (float) activity.margin + (float) activity.innerWidth;
                        activity.group5Height = 2.0f * (float) activity.margin + (float) activity.innerHeight;
                        // group5 fills the gap between the two columns: 1080 - 752 - 88 = 240.
                        activity.group5Width = (float) activity.screenWidth - 2.0f * (float) activity.innerWidth - 4.0f * (float) activity.margin;

                        activity.limit1 = 51.0f - activity.innerHeight / activity.keyScale;
                        activity.limit2 = activity.limit1;
                        activity.limit3 = 51.0f - activity.group3Width / activity.keyScale;
                        activity.limit4 = activity.limit3;
                        if (activity.minLimit1 > activity.limit1 ) {
                            activity.minLimit1 = activity.limit1;
                        }
                        if (activity.minLimit2 > activity.limit2 ) {
                            activity.minLimit2 = activity.limit2;
                        }
                        if (activity.minLimit3 > activity.limit3 ) {
                            activity.minLimit3 = activity.limit3;
                        }
                        if (activity.minLimit4 > activity.limit4 ) {
                            activity.minLimit4 = activity.limit4;
                        }

                        activity.shiftOffset = (int) Math.floor(((float) activity.innerWidth) * (1f - activity.pressRatio));
                        activity.offsetX = activity.innerWidth - activity.shiftOffset;

                        activity.group1Enabled = true;
                        activity.group2Enabled = true;
                        activity.group3Enabled = true;
                        activity.group4Enabled = true;
                        activity.row1Enabled = true;
                        activity.row2Enabled = true;
                        activity.row3Enabled = true;
                        activity.row4Enabled = true;
                    }

                    // Init variables for each layout
                    if (activity.layoutMode == 8) {
                        float tempHeight = (float)(activity.screenHeight - activity.screenWidth) / 2.0f;
                        if (tempHeight < (float)activity.screenWidth / 3.0f ) {
                            tempHeight = (float)Math.round((float)activity.screenWidth / 3.0f);
                        }

                        float tempWidth = tempHeight - 2.0f * (float)activity.margin;
                        if ( (float)activity.margin * 6.0f + 2.0f * tempWidth > (float)activity.screenWidth ) {
                            tempWidth = (float)(activity.screenWidth - 6 * activity.margin) / 2.0f;
                        }

                        // Space left of the right column and above the bottom row
                        float rightEdge = (float) activity.screenWidth - tempWidth;
                        float bottomEdge = (float) activity.screenHeight - tempWidth;

                        activity.sectionCount = 4;
                        // With tempWidth 376 on 1080 × 1920, rightEdge is 704, bottomEdge 1544 and
                        // innerWidth 704 - 88 = 616.
                        activity.innerWidth = rightEdge - 4.0f * (float) activity.margin;
                        activity.marginLeft = activity.margin;
                        activity.marginRight = activity.margin;
                        activity.innerHeight = tempWidth;

                        activity.group1Count = 2;
                        activity.group2Width = activity.innerWidth;
                        // The bottom band starts one margin above bottomEdge: 1544 - 22 = 1522.
                        activity.group2Left = bottomEdge - activity.margin;
                        activity.group2Right = 3.0f * (float) activity.margin + tempWidth;
                        activity.group2Height = tempWidth;

                        activity.group2Count = 1;
                        activity.group3Width = tempWidth;
                        activity.group3Left = activity.group2Right;
                        activity.group3Right = activity.margin;
                        // In the example this is 1544 - 88 = 1456, and group4 uses the same
                        // height.
                        activity.group3Height = bottomEdge - 4.0f * (float) activity.margin;

                        activity.group3Count = 3;
                        activity.group4Width = tempWidth;
                        activity.group4Left = activity.margin;
                        activity.group4Right = rightEdge - activity.margin;
                        activity.group4Height = activity.group3Height;

                        activity.group5Left = activity.group2Right - (float) activity.margin;
                        activity.group5Right = 2.0f * (float) activity.margin + tempWidth;
                        activity.group5Height = activity.group3Height - tempWidth;
                        // In the example group5 is 704 - 376 - 88 = 240 wide and 1456 - 376 = 1080
                        // high.
                        activity.group5Width = rightEdge - tempWidth - 4.0f * (float) activity.margin;

                        activity.limit1 = 51.0f - activity.innerWidth / activity.keyScale;
                        activity.limit2 = activity.limit1;
                        activity.limit3 = 51.0f - activity.group3Height / activity.keyScale;
                        activity.limit4 = activity.limit3;
                        if (activity.minLimit1 > activity.limit1 ) {
                            activity.minLimit1 = activity.limit1;
                        }
                        if (activity.minLimit2 > activity.limit2 ) {
                            activity.minLimit2 = activity.limit2;
                        }
                        if (activity.minLimit3 > activity.limit3 ) {
                            activity.minLimit3 = activity.limit3;
                        }
                        if (activity.minLimit4 > activity.limit4 ) {
                            activity.minLimit4 = activity.limit4;
                        }

                        activity.shiftOffset = (int) Math.floor((1f - activity.pressRatio) * tempWidth);
                        // innerHeight is tempWidth here, so offsetX and shiftOffset again add up
                        // to the band thickness.
                        activity.offsetX = activity.innerHeight - activity.shiftOffset;

                        activity.group1Enabled = true;
                        activity.group2Enabled = true;
                        activity.group3Enabled = true;
                        activity.group4Enabled = true;
                        activity.row1Enabled = true;
                        activity.row2Enabled = true;
                        activity.row3Enabled = true;
                        activity.row4Enabled = true;
                    }


                    // Instantiate colors, assign values
                    activity.strokeOrange = new Paint();
                    // The outline paints are fully opaque and drawn as 1-pixel STROKE.
                    activity.strokeOrange.setColor(Color.argb(255,255,150,0));
                    activity.strokeOrange.setStrokeWidth(1);
                    activity.strokeOrange.setStyle(Paint.Style.STROKE);

                    activity.strokeBlue = new Paint();
                    activity.strokeBlue.setColor(Color.argb(255,0,0,255));
                    activity.strokeBlue.setStrokeWidth(1);
                    activity.strokeBlue.setStyle(Paint.Style.STROKE);

                    activity.strokeGreen = new Paint();
                    activity.strokeGreen.setColor(Color.argb(255,0,255,0));
                    activity.strokeGreen.setStrokeWidth(1);
                    activity.strokeGreen.setStyle(Paint.Style.STROKE);

                    activity.strokeRed = new Paint();
                    activity.strokeRed.setColor(Color.argb(255,255,0,0));
                    activity.strokeRed.setStrokeWidth(1);
                    activity.strokeRed.setStyle(Paint.Style.STROKE);

                    activity.strokeYellow = new Paint();
                    activity.strokeYellow.setColor(Color.argb(255, 255, 255, 0));
                    activity.strokeYellow.setStrokeWidth(1);
                    activity.strokeYellow.setStyle(Paint.Style.STROKE);

                    activity.blackStroke = new Paint();
                    activity.blackStroke.setColor( Color.rgb(0, 0, 0) );
                    activity.blackStroke.setStrokeWidth(1);

                    // blackStroke and blackStrokeAlt are built identically but are separate
                    // objects, so changing one leaves the other as it is.
                    activity.blackStrokeAlt = new Paint();
                    activity.blackStrokeAlt.setColor( Color.rgb(0, 0, 0) );
                    activity.blackStrokeAlt.setStrokeWidth(1);

                    // The fill paints keep Paint's default FILL style and are about 70% opaque
                    // (alpha 180 of 255).
                    activity.fillGreen = new Paint();
                    activity.fillGreen.setColor( Color.argb(180, 0, 150, 0) );
                    activity.fillGreen.setStrokeWidth(1);

                    activity.fillRed = new Paint();
                    activity.fillRed.setColor( Color.argb(180, 200, 0, 0) );
                    activity.fillRed.setStrokeWidth(1);

                    activity.fillBlue = new Paint();
                    activity.fillBlue.setColor( Color.argb(180, 0, 0, 200) );
                    activity.fillBlue.setStrokeWidth(1);

                    activity.fillYellow = new Paint();
                    activity.fillYellow.setColor( Color.argb(180, 160, 160, 0) );
                    activity.fillYellow.setStrokeWidth(1 );


                    activity.boardFill = new Paint();
                    activity.boardFill.setColor(Color.argb(230, 50, 60, 50));

                    activity.boardBorder = new Paint();
                    activity.boardBorder.setColor(Color.argb(200, 20, 20, 20));
                    activity.boardBorder.setStrokeWidth(3);

                    activity.pressedStroke = new Paint();
                    activity.pressedStroke.setColor( Color.argb(100, 120, 120, 120 ) );
                    activity.pressedStroke.setStyle(Paint.Style.STROKE);
                    activity.pressedStroke.setStrokeWidth(3);

                    activity.highlightFill = new Paint();
                    activity.highlightFill.setColor(Color.argb(220, 250, 240, 40));

                    activity.textFill = new Paint();
                    activity.textFill.setColor(Color.argb(200, 255, 250, 250));
                    // Text size follows screen height, so 1920 gives 64.
                    activity.textFill.setTextSize(activity.screenHeight / 30);
                    activity.textFill.setStrokeWidth(3);

                    activity.textShadow = new Paint();
                    activity.textShadow.setColor(Color.argb(200, 0, 0, 0));
                    activity.textShadow.setTextSize(activity.screenHeight / 30);
                    activity.textShadow.setStrokeWidth(3);

                    // Bitmaps load only after the layout sizes above are set.
                    activity.loadKeyBitmaps();

                    // Set last, once layout, paints and bitmaps have all been assigned.
                    activity.threadStarted = true;

                    break;
                }

                case 1: {

                    // Sound definitions are written only while soundTablesReady is false; after
                    // that this case does nothing.
                    if( !activity.soundTablesReady ) {

                        // Define the first sound
                        activity.soundNames[0] = "Sound 3";     // Name of the sound
                        activity.attackTimes[0] = 250.0f;       // Linear attack rate (ms)
                        activity.decayTimes[0] = 500.0f;        // Decay rate for the total sound
                        activity.sustainLevels[0] = 1.0f;      // Level factor applied per buffer after attack
                        activity.partialCounts[0] = 6;          // Number of sin-wave generators to combine

                        // Set spectrum and relative power for each partial. The partials will be forced to
                        // the correct pitch of each key.

                        for (int i = 0; i < 18; i += 3) {
                            // Every third slot gets amplitude 1700 / (i + 1) and frequency
                            // multiple i + 1. Slot 0 is 1700 at 1x, slot 3 is 425 at 4x, and slot
                            // 15 is about 106 at 16x.
                            activity.partialAmps[0][i] = 1700.0f / (i + 1);
                            activity.partialFreqs[0][i] = i + 1;
                        }

                        activity.soundNames[1] = "Piano";     // Name of the sound
                        activity.attackTimes[1] = 1.0f;       // Linear attack rate (ms)
                        activity.decayTimes[1] = 1200.0f;     // Decay rate for the total sound
                        activity.sustainLevels[1] = 0.96f;      // Level factor applied per buffer after attack
                        activity.partialCounts[1] = 6;        // Number of sin-wave generators to combine

                        // partialFreqs are multiples of the note's fundamental, and the generator
                        // reads only the first partialCounts entries.
                        activity.partialAmps[1][0] = 5000;        // Level of the partial
                        activity.partialFreqs[1][0] = 1;

                        activity.partialAmps[1][1] = 750;
                        activity.partialFreqs[1][1] = 2;

                        activity.partialAmps[1][2] = 125;
                        activity.partialFreqs[1][2] = 3;

                        activity.partialAmps[1][3] = 125;
                        activity.partialFreqs[1][3] = 4;

                        activity.partialAmps[1][4] = 100;
                        activity.partialFreqs[1][4] = 5;

                        activity.partialAmps[1][5] = 125;
                        activity.partialFreqs[1][5] = 6;
                        activity.partialAmps[1][6] = 125;
                        activity.partialFreqs[1][6] = 7;
                        activity.partialAmps[1][7] = 50;
                        activity.partialFreqs[1][7] = 8;
                        activity.partialAmps[1][8] = 50;
                        activity.partialFreqs[1][8] = 9;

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

                            activity.noteIndex = 0.0f;
                            activity.noteCount = 84.0f;

                            // Calculate sound tables
                            for (int i = 0; i < 85; i++) {

                                activity.noteIndex += 1.0f;

                                // Period length in samples, starting at 32.703203 Hz
                                float period = 44100.0f / (float) (Math.pow(2.0, i / 12.0f) * 32.703203);

                                // Use a whole number of periods covering at least 2000 samples, so the
                                // table can be looped continuously
                                int cycles = (int) Math.ceil(2000.0f / period);

                                // Bring to whole number of samples
                                float x = (float)Math.round(period * cycles);

                                // Tables are stored from index 4 onwards
                                int table = i + 4;
                                // For i = 0, period = 44100 / 32.703203 ≈ 1348.49 samples, cycles
                                // = ceil(2000 / 1348.49) = 2, and length = round(2696.98) = 2697.
                                // For i = 12, one octave up, period ≈ 674.25, cycles = 3, and
                                // length = 2023.
                                int length = (int) x;
                                // periodLength and cycleCount share the table's index, and the
                                // mixer wraps playback at the periodLength of the voice's table.
                                activity.periodLength[table] = length;
                                activity.cycleCount[table] = cycles;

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
                                        float amp = activity.partialAmps[activity.soundIndex][j] * noteLevel;
                                        // 2.2675737e-05 is 1/44100, so the phase at sample n is
                                        // partialFreq · 2π · cycles · n / length. At n = length
                                        // every whole-number partial has completed a whole number
                                        // of cycles, so the table loops without a step. Rounding
                                        // the length shifts pitch slightly: 3 cycles over 2023
                                        // samples gives 65.40 Hz against 65.41.
                                        value = (float) (Math.sin(activity.partialFreqs[activity.soundIndex][j] * angStep * start * 2.2675737e-05f) * amp + value);
                                    }
                                    // Samples are raw sums of partial amplitudes, in the same
                                    // units the mixer later scales and clips at 30000.
                                    activity.waveTables[table][start] = value;
                                    if (value > peak)
                                        peak = value;
                                }

                            }

                            // Set only after all 85 tables have been filled.
                            activity.soundTablesReady = true;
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
                                activity.mixBuffer[i] = 0.0f;

                            // Local copies of the voice properties used during mixing and manipulation
                            boolean[] localVoiceActive = new boolean[30];
                            boolean[] localVoiceAttacking = new boolean[30];
                            boolean[] localVoiceHeld = new boolean[30];
                            float[] localVoiceLevel = new float[30];
                            float[] localVoiceStartLevel = new float[30];
                            float[] localVoiceEnvelope = new float[30];
                            int[] localVoicePos = new int[30];
                            int[] localVoiceSound = new int[30];

                            // Mark mixer as rendering (no modifications voice properties allowed)
                            activity.rendering = true;

                            // Fetch (copy) the current values from the voices
                            for (i = 0; i < 30; i++) {
                                // Only active voices are copied. The fresh arrays leave inactive
                                // entries false or zero, and those entries are not read.
                                localVoiceActive[i] = activity.voiceActive[i];
                                if (localVoiceActive[i] == true) {
                                    localVoiceAttacking[i] = activity.voiceAttacking[i];
                                    localVoiceSound[i] = activity.voiceSound[i];
                                    localVoiceHeld[i] = activity.voiceHeld[i];
                                    localVoiceLevel[i] = activity.voiceLevel[i];
                                    localVoiceStartLevel[i] = activity.voiceStartLevel[i];
                                    localVoiceEnvelope[i] = activity.voiceEnvelope[i];
                                    localVoicePos[i] = activity.voicePos[i];
                                }
                            }

                            // Cycle each tone
                            for (ti = 0; ti < 30; ti++) {

                                if (localVoiceActive[ti] == true) {

                                    fade = false;

                                    if (localVoiceAttacking[ti] == true && activity.voiceAttackDone[ti] == false) {
                                        // Attack is linear in wall-clock milliseconds since
                                        // voiceStartTime, so with attackTime 250, 100 ms gives
                                        // 0.4. Reaching 1.0 clamps the level and sets
                                        // voiceAttackDone directly on the activity, so the next
                                        // buffer takes the sustain branch.
                                        localVoiceLevel[ti] = (float) (currentTime - activity.voiceStartTime[ti]) / (float) activity.attackTimes[activity.soundIndex];
                                        if (localVoiceLevel[ti] > 1.0f) {
                                            localVoiceLevel[ti] = 1.0f;
                                            activity.voiceAttackDone[ti] = true;
                                        }
                                        // The envelope follows the attack and sustain level and is
                                        // left untouched during release, so it keeps the level the
                                        // release started from.
                                        localVoiceEnvelope[ti] = localVoiceLevel[ti];
                                    }
                                    else if( localVoiceAttacking[ti] == true ) {
                                        // Sustain multiplies the level once per buffer, not per
                                        // millisecond. With 0.96, ten buffers leave about 0.665,
                                        // and a factor of 1.0 holds the level.
                                        localVoiceLevel[ti] *= activity.sustainLevels[activity.soundIndex];
                                        localVoiceEnvelope[ti] = localVoiceLevel[ti];
                                    }
                                    else {
                                        // Decay/release
                                        float release = activity.decayTimes[activity.soundIndex];
                                        // A held voice releases with a divisor of 5 instead of the
                                        // sound's decay time, so from an envelope of 1.0 it
                                        // reaches zero after 5 ms.
                                        if (localVoiceHeld[ti] == true)
                                            release = 5.0f;

                                        // Fade out, faster for lower envelope levels
                                        if (  localVoiceEnvelope[ti] > 0.0f)
                                            localVoiceLevel[ti] = localVoiceEnvelope[ti] - ((float) (currentTime - activity.voiceReleaseTime[ti]) / (localVoiceEnvelope[ti] * release));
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
                                    float[] currentPack = activity.waveTables[localVoiceSound[ti]];
                                    // pos must start below periodLength of this table. It wraps to
                                    // 0 at that length, which spans a whole number of wave cycles,
                                    // so looping keeps the phase continuous.
                                    for (j = 0; j < 1024; j++) {
                                        activity.mixBuffer[j] += currentPack[pos] * level;
                                        level += increment;

                                        pos++;
                                        if (pos >= activity.periodLength[localVoiceSound[ti]])
                                            pos = 0;
                                    }

                                    // Deactivate a voice
                                    if (fade) {
                                        // Only the active flag is cleared here; position and
                                        // levels below are still written back for this voice.
                                        activity.voiceActive[ti] = false;
                                    }

                                    // Set new level
                                    activity.voicePos[ti] = pos;
                                    // Storing the final level as the next start level is what
                                    // links consecutive ramps.
                                    activity.voiceStartLevel[ti] = localVoiceLevel[ti];
                                    activity.voiceEnvelope[ti] = localVoiceEnvelope[ti];
                                    activity.voiceLevel[ti] = localVoiceLevel[ti];


                                }

                            }

                            // Indicate rendering is done and voice properties can be modified
                            activity.rendering = false;

                            // Write each sample to the 16-bit buffer, using a soft cut-off above 30000
                            for (i = 0; i < 1024; i++) {

                                // Samples within ±30000 are cast unchanged. The cast truncates
                                // toward zero, so 123.9 becomes 123.
                                if (Math.abs(activity.mixBuffer[i]) < 30000) {
                                    activity.audioBuffer[i] = (short) (activity.mixBuffer[i]);
                                } else {
                                    float mix = activity.mixBuffer[i];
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
                            // for mixBuffer and audioBuffer throughout.
                            activity.audioTrack.write(activity.audioBuffer, 0, 1024);

                        }
                    }

                }

        }

    }

}
