package app.render;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvalor.multipiano.MainActivity;
import com.ralvalor.multipiano.StartActivity;

/**
 * Drawing surface that paints tiles or a key strip onto a canvas owned by the activity. The tile
 * methods need that activity to be a MainActivity, and the non-zero drawMode path in drawScene
 * needs a StartActivity; a cast to the other type throws ClassCastException.
 */
public final class PianoRollView extends SurfaceView implements Runnable {

    public final int drawMode;
    public final Activity activity;
    public Thread thread = null;
    public boolean running = false;
    public final SurfaceHolder holder = getHolder();

    // Draws the eight tiles of the selected set around the centre point, upright.
    public final void drawTiles() {
        // main.canvas must be non-null before any tile method runs, or the first drawBitmap call
        // throws NullPointerException.
        MainActivity main = (MainActivity) activity;
        // topLeftGap is the offset both leftwards and upwards, while rightGap and bottomGap serve
        // only the right and bottom sides. With centerX 500, centerY 300, rightGap 40 and
        // topLeftGap 60, the top-right tile lands at (540, 240).
        float x = main.centerX + main.rightGap;
        float y = main.centerY - main.topLeftGap;
        // Only tileSet values 0 to 3 draw anything, so any other value leaves this slot empty. The
        // checks are separate ifs, but at most one can match.
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileTopRight0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileTopRight1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileTopRight2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileTopRight3, x, y, null);
        }
        x = main.centerX - main.topLeftGap;
        y = main.centerY - main.topLeftGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileTopLeft0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileTopLeft1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileTopLeft2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileTopLeft3, x, y, null);
        }
        x = main.centerX + main.rightGap;
        y = main.centerY + main.bottomGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileBottomRight0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileBottomRight1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileBottomRight2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileBottomRight3, x, y, null);
        }
        x = main.centerX - main.topLeftGap;
        y = main.centerY + main.bottomGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileBottomLeft0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileBottomLeft1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileBottomLeft2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileBottomLeft3, x, y, null);
        }
        x = main.centerX + main.rightGap;
        y = main.centerY;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileRight0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileRight1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileRight2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileRight3, x, y, null);
        }
        x = main.centerX - main.topLeftGap;
        y = main.centerY;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileLeft0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileLeft1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileLeft2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileLeft3, x, y, null);
        }
        // Edge tiles share one coordinate with the centre, so the top and bottom tiles start
        // exactly at centerX.
        x = main.centerX;
        y = main.centerY - main.topLeftGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileTop0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileTop1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileTop2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileTop3, x, y, null);
        }
        x = main.centerX;
        y = main.centerY + main.bottomGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileBottom0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileBottom1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileBottom2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileBottom3, x, y, null);
        }
    }

    // Same tiles as drawTiles, placed turned by half a circle.
    public final void drawTilesRotated180() {
        MainActivity main = (MainActivity) activity;
        // The bitmaps are drawn unchanged; only their slots move. Each tile takes the slot
        // opposite its name: top-right goes to bottom-left, right goes to left, top goes to
        // bottom.
        float x = main.centerX - main.topLeftGap;
        float y = main.centerY + main.bottomGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileTopRight0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileTopRight1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileTopRight2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileTopRight3, x, y, null);
        }
        x = main.centerX + main.rightGap;
        y = main.centerY + main.bottomGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileTopLeft0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileTopLeft1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileTopLeft2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileTopLeft3, x, y, null);
        }
        x = main.centerX - main.topLeftGap;
        y = main.centerY - main.topLeftGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileBottomRight0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileBottomRight1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileBottomRight2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileBottomRight3, x, y, null);
        }
        x = main.centerX + main.rightGap;
        y = main.centerY - main.topLeftGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileBottomLeft0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileBottomLeft1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileBottomLeft2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileBottomLeft3, x, y, null);
        }
        x = main.centerX - main.topLeftGap;
        y = main.centerY;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileRight0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileRight1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileRight2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileRight3, x, y, null);
        }
        x = main.centerX + main.rightGap;
        y = main.centerY;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileLeft0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileLeft1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileLeft2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileLeft3, x, y, null);
        }
        x = main.centerX;
        y = main.centerY + main.bottomGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileTop0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileTop1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileTop2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileTop3, x, y, null);
        }
        x = main.centerX;
        y = main.centerY - main.topLeftGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileBottom0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileBottom1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileBottom2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileBottom3, x, y, null);
        }
    }

    // Same tiles as drawTiles, placed turned a quarter circle clockwise.
    public final void drawTilesRotated90() {
        MainActivity main = (MainActivity) activity;
        // Slots move a quarter turn clockwise while the bitmaps stay unchanged. Top-right goes to
        // bottom-right, top-left to top-right, right to bottom, top to right, bottom to left.
        float x = main.centerX + main.rightGap;
        float y = main.centerY + main.bottomGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileTopRight0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileTopRight1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileTopRight2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileTopRight3, x, y, null);
        }
        x = main.centerX + main.rightGap;
        y = main.centerY - main.topLeftGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileTopLeft0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileTopLeft1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileTopLeft2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileTopLeft3, x, y, null);
        }
        x = main.centerX - main.topLeftGap;
        y = main.centerY + main.bottomGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileBottomRight0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileBottomRight1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileBottomRight2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileBottomRight3, x, y, null);
        }
        x = main.centerX - main.topLeftGap;
        y = main.centerY - main.topLeftGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileBottomLeft0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileBottomLeft1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileBottomLeft2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileBottomLeft3, x, y, null);
        }
        x = main.centerX;
        y = main.centerY + main.bottomGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileRight0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileRight1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileRight2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileRight3, x, y, null);
        }
        x = main.centerX;
        y = main.centerY - main.topLeftGap;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileLeft0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileLeft1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileLeft2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileLeft3, x, y, null);
        }
        x = main.centerX + main.rightGap;
        y = main.centerY;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileTop0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileTop1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileTop2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileTop3, x, y, null);
        }
        x = main.centerX - main.topLeftGap;
        y = main.centerY;
        if (main.tileSet == 0) {
            main.canvas.drawBitmap(main.tileBottom0, x, y, null);
        }
        if (main.tileSet == 1) {
            main.canvas.drawBitmap(main.tileBottom1, x, y, null);
        }
        if (main.tileSet == 2) {
            main.canvas.drawBitmap(main.tileBottom2, x, y, null);
        }
        if (main.tileSet == 3) {
            main.canvas.drawBitmap(main.tileBottom3, x, y, null);
        }
    }

    public final void drawScene() {
        // drawMode 0 draws notes, and every other value draws the key strip.
        switch (drawMode) {
            case 0:
                drawNotes();
                return;
            default: {
                StartActivity activit = (StartActivity) activity;
                // Although named x, this is the vertical top edge passed to drawBitmap, so every
                // key sits on the same row.
                float x = activit.keyX; //used later within this for loop

                int i = 1;
                // semitone counter stepped alongside the keys
                int noteIndex = 4;
                // The loop variable y is the horizontal left edge. keyWidth2 must be positive, or
                // y never reaches screenWidth and the loop does not end. The number of steps is
                // screenWidth / keyWidth2 rounded up; for example, 1080 / 120 gives 9 steps, at y
                // = 0, 120, ..., 960.
                for (float y = 0.0F; y < activit.screenWidth + 0.0F; y += (float) activit.keyWidth2) {
                    // The bitmap follows a 7-step cycle of i starting at 1: whiteKeyUp,
                    // blackKeyDown, blackKeyUp, whiteKeyUp, slider, sliderd, blackKeyUp, then the
                    // cycle repeats.
                    if (i % 7 == 1 || i % 7 == 4) {
                        if (i == 50) {
                            activit.canvas.drawBitmap(null, y, x, null);
                        } else {
                            activit.canvas.drawBitmap(activit.whiteKeyUp, y, x, null);
                            // Overlays are drawn after their key so they stay on top, and they are
                            // shifted right by half of keyWidth, not keyWidth2.
                            activit.canvas.drawBitmap(activit.info, activit.keyWidth / 2.0F + y, x, null);
                        }
                    }
                    if (i % 7 == 3 || i % 7 == 0) {
                        activit.canvas.drawBitmap(activit.blackKeyUp, y, x, null);
                    }
                    if (i % 7 == 2) {
                        activit.canvas.drawBitmap(activit.blackKeyDown, y, x, null);
                        activit.canvas.drawBitmap(activit.infoPressed, activit.keyWidth / 2.0F + y, x, null);
                    }
                    if (i % 7 == 5) {
                        activit.canvas.drawBitmap(activit.slider, y, x, null);
                        activit.canvas.drawBitmap(activit.logo, activit.keyWidth / 2.0F + y, x, null);
                    }
                    if (i % 7 == 6) {
                        activit.canvas.drawBitmap(activit.sliderd, y, x, null);
                        activit.canvas.drawBitmap(activit.infoPressed, activit.keyWidth / 2.0F + y, x, null);
                    }
                    i++;
                    int next = noteIndex + 1;
                    int semitone = (noteIndex - 2) % 12;
                    if (semitone != 2 && semitone != 4 && semitone != 7 && semitone != 9 && semitone != 11) {
                        noteIndex = next;
                    } else {
                        noteIndex += 2;
                    }
                }
                return;
            }
        }
    }
}
