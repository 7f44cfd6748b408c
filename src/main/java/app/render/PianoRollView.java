package app.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;


import com.ralvalor.multipiano.MainActivity;
import com.ralvalor.multipiano.StartActivity;

/**
 * Surface view that paints the keyboard row from state held in the MainActivity. That state
 * includes panel offsets, sizes, bitmaps, paints and the per-panel pressed-key table.
 */
public final class PianoRollView extends SurfaceView implements Runnable {

    public final int drawMode;
    public final Activity activity;
    /**
     * Null until startThread runs. It holds only the most recently started thread.
     */
    public Thread thread = null;
    /**
     * The loop tests this once per iteration, so clearing it lets the frame in progress finish and
     * post before the loop ends.
     */
    public volatile boolean running = false;
    /**
     * Fetched once at construction; the same holder serves every lock and post in the loop.
     */
    public final SurfaceHolder holder;

    /**
     * The view is built on context, while startActivity is kept as activity. drawMode 1 draws the
     * start screen, which reads activity as a StartActivity.
     */
    public PianoRollView(StartActivity startActivity, Context context) {
        super(context);
        holder = getHolder();
        drawMode = 1;
        activity = startActivity;
    }

    /**
     * Draws one row of keys into p.canvas. It starts with the white key under panelOffset and
     * moves right one keyWidthPx at a time until the panel width is passed. It needs p.canvas ready
     * for drawing, panelOffset at or above zero, and keyWidthPx above zero; otherwise startX never
     * grows and the loop never ends.
     */
    private final void drawKeys() {
        MainActivity p = (MainActivity) activity;
        int whiteKey, keyNumber, thisKey, markCount, tempBeat, drawLowBlackKey = 1, keepDrawing = 1;
        float startX, currentKeyY;

        whiteKey = (int) Math.floor(p.panelOffset);
        currentKeyY = p.panelTop;
        // The fractional part of panelOffset shifts the first key partly off the left edge.
        // Example: panelOffset 10.25 with keyWidthPx 40 gives whiteKey 10 and startX = panelLeft -
        // 10.
        startX = p.panelLeft - (p.panelOffset - whiteKey) * p.keyWidthPx;
        // Convert the white key index into a note index
        tempBeat = whiteKey % 7;
        // Each group of seven white keys covers 12 note numbers, starting from 3. The steps below
        // add the offset within the group: 0, 1, 3, 5, 6, 8, 10. The gap is one note only between
        // beats 0 and 1 and between beats 3 and 4, and that is where no black key sits. Example:
        // whiteKey 16 gives tempBeat 2, then 3 + 12 * 2 = 27, plus 3 is 30. A negative whiteKey
        // leaves a negative remainder that matches none of these steps.
        keyNumber = 3 + 12 * ((whiteKey - tempBeat) / 7);
        if (tempBeat == 1)
            keyNumber++;
        if (tempBeat == 2)
            keyNumber += 3;
        if (tempBeat == 3)
            keyNumber += 5;
        if (tempBeat == 4)
            keyNumber += 6;
        if (tempBeat == 5)
            keyNumber += 8;
        if (tempBeat == 6)
            keyNumber += 10;

        // Scroll mode 8 without looping starts one white key further right. The index, the note
        // number and startX all advance by one key, and the first column loses its left-hand black
        // key.
        if ((p.pianoArrangement == 8) && (!p.drawingAllPanels)) {
            whiteKey++;
            // This steps to the next white key's note number. (keyNumber - 2) % 12 is 2, 4, 7, 9
            // or 11 exactly when a black key lies in between, and then the step is two instead of
            // one. Example: 30 gives 4, so the next key is 32; 27 gives 1, so the next key is 28.
            tempBeat = (keyNumber - 2) % 12;
            keyNumber++;
            if ((tempBeat == 2) || (tempBeat == 4) || (tempBeat == 7) || (tempBeat == 9) || (tempBeat == 11))
                keyNumber++;
            drawLowBlackKey = 0;

            startX += p.keyWidthPx;
        }
        // Draw white keys left to right, each with its neighbouring black keys
        while ((((startX < p.panelLeft + p.panelWidth) ? 1 : 0) & keepDrawing) != 0) {
            // thisKey keeps this key's note number while keyNumber is recomputed at the end of the pass.
            thisKey = keyNumber;
            // The position within the seven-key group picks the bitmap shape and the sides that
            // have a black key. Beats 0 and 3 have one only on the left, beats 1 and 4 only on the
            // right, and beats 2, 5 and 6 on both sides.
            tempBeat = whiteKey % 7;

            if ((tempBeat == 1) || (tempBeat == 4)) {
                // whiteKey 50 has beat 1 and note number 3 + 12 * 7 + 1 = 88. It gets the key6
                // bitmaps and no right-hand black key, so keyNumber + 1 is never read for it.
                if (whiteKey == 50) {
                    // The local player's own presses switch the bitmap between up and down. Other
                    // players appear only as the bars below.
                    if (p.keyDown[p.panelIndex][keyNumber])
                        p.canvas.drawBitmap(p.pressedKey6, startX, currentKeyY, null);
                    else
                        p.canvas.drawBitmap(p.key6, startX, currentKeyY, null);
                    // Other players' presses are stacked as bars 0.07 keyWidthPx high, starting 0.1
                    // keyWidthPx below the key top and spaced 0.12 keyWidthPx apart. markCount counts
                    // the bars already drawn on this key, so players with no press leave no gap.
                    // With keyWidthPx 100 the bars sit at 10–17, 22–29 and 34–41.
                    if (p.greenEnabled) {
                        markCount = 0;
                        // The current player is skipped in every overlay, so one key shows at most
                        // three bars.
                        if ((p.panelIndex != 0) && p.keyDown[0][keyNumber]) {
                            p.canvas.drawRect((int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                            markCount++;
                        }
                        // Player 2 is checked only when redEnabled is set, and player 3 only when
                        // blueEnabled is set as well. Player 0 is checked whenever greenEnabled is
                        // set.
                        if (p.redEnabled) {
                            if ((p.panelIndex != 1) && p.keyDown[1][keyNumber]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                                markCount++;
                            }
                            if (p.blueEnabled) {
                                if ((p.panelIndex != 2) && p.keyDown[2][keyNumber]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                    markCount++;
                                }
                                if (p.yellowEnabled) {
                                    // This is the last possible bar, so markCount is not advanced
                                    // after it.
                                    if ((p.panelIndex != 3) && p.keyDown[3][keyNumber]) {
                                        p.canvas.drawRect((int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (p.keyDown[p.panelIndex][keyNumber]) {
                        p.canvas.drawBitmap(p.pressedKey1, startX, currentKeyY, null);
                    } else {
                        p.canvas.drawBitmap(p.key1, startX, currentKeyY, null);
                    }
                    if (p.greenEnabled) {
                        markCount = 0;
                        if ((p.panelIndex != 0) && p.keyDown[0][keyNumber]) {
                            p.canvas.drawRect((int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 0.5 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                            markCount++;
                        }
                        if (p.redEnabled) {
                            if ((p.panelIndex != 1) && p.keyDown[1][keyNumber]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.5 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                                markCount++;
                            }
                            if (p.blueEnabled) {
                                if ((p.panelIndex != 2) && p.keyDown[2][keyNumber]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.5 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                    markCount++;
                                }
                                if (p.yellowEnabled) {
                                    if ((p.panelIndex != 3) && p.keyDown[3][keyNumber]) {
                                        p.canvas.drawRect((int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.5 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                    }
                                }
                            }
                        }
                    }
                    // The right-hand black key is the note one above this white key. It is drawn
                    // half a black-key width to the right of startX.
                    if (p.keyDown[p.panelIndex][keyNumber + 1]) {
                        p.canvas.drawBitmap(p.pressedKey7, startX + p.keyWidth / 2.0F, currentKeyY, null);
                    } else {
                        p.canvas.drawBitmap(p.key7, startX + p.keyWidth / 2.0F, currentKeyY, null);
                    }
                    if (p.greenEnabled) {
                        markCount = 0;
                        if ((p.panelIndex != 0) && p.keyDown[0][keyNumber + 1]) {
                            // Bars for the right-hand black key span 0.7 to 1.1 keyWidthPx, across
                            // the boundary with the next white key.
                            p.canvas.drawRect((int) (p.keyWidthPx * 0.7 + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 1.1 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                            markCount++;
                        }
                        if (p.redEnabled) {
                            if ((p.panelIndex != 1) && p.keyDown[1][keyNumber + 1]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * 0.7 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 1.1 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                                markCount++;
                            }
                            if (p.blueEnabled) {
                                if ((p.panelIndex != 2) && p.keyDown[2][keyNumber + 1]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * 0.7 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 1.1 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                    markCount++;
                                }
                                if (p.yellowEnabled) {
                                    if ((p.panelIndex != 3) && p.keyDown[3][keyNumber + 1]) {
                                        p.canvas.drawRect((int) (p.keyWidthPx * 0.7 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 1.1 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // Beats 3 and 0 have a black key only on their left, so nothing is drawn on their
            // right side.
            if ((tempBeat == 3) || (tempBeat == 0)) {
                if (p.keyDown[p.panelIndex][thisKey]) {
                    p.canvas.drawBitmap(p.pressedKey2, startX, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.key2, startX, currentKeyY, null);
                }
                if (p.greenEnabled) {
                    markCount = 0;
                    if ((p.panelIndex != 0) && p.keyDown[0][thisKey]) {
                        p.canvas.drawRect((int) (p.keyWidthPx * 0.5 + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                        markCount++;
                    }
                    if (p.redEnabled) {
                        if ((p.panelIndex != 1) && p.keyDown[1][thisKey]) {
                            p.canvas.drawRect((int) (p.keyWidthPx * 0.5 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                            markCount++;
                        }
                        if (p.blueEnabled) {
                            if ((p.panelIndex != 2) && p.keyDown[2][thisKey]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * 0.5 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                markCount++;
                            }
                            if (p.yellowEnabled) {
                                if ((p.panelIndex != 3) && p.keyDown[3][thisKey]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * 0.5 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                }
                            }
                        }
                    }
                }
                // Left-hand black keys are drawn only for the first column. For every later key
                // the same note was already drawn as the previous key's right-hand black key, with
                // the same bitmap.
                if (drawLowBlackKey != 0) {
                    if (p.keyDown[p.panelIndex][thisKey - 1]) {
                        p.canvas.drawBitmap(p.pressedKey8, startX - p.keyWidth / 2.0F, currentKeyY, null);
                    } else {
                        p.canvas.drawBitmap(p.key8, startX - p.keyWidth / 2.0F, currentKeyY, null);
                    }
                    if (p.greenEnabled) {
                        markCount = 0;
                        if ((p.panelIndex != 0) && p.keyDown[0][thisKey - 1]) {
                            // The span -0.1 to 0.3 keyWidthPx is the previous beat-2 key's
                            // right-hand span of 0.9 to 1.3, moved back one key. The bar therefore
                            // sits where that key would have put it once it has scrolled off the
                            // left.
                            p.canvas.drawRect((int) (p.keyWidthPx * (-0.1) + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 0.3 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                            markCount++;
                        }
                        if (p.redEnabled) {
                            if ((p.panelIndex != 1) && p.keyDown[1][thisKey - 1]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * (-0.1) + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.3 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                                markCount++;
                            }
                            if (p.blueEnabled) {
                                if ((p.panelIndex != 2) && p.keyDown[2][thisKey - 1]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * (-0.1) + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.3 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                    markCount++;
                                }
                                if (p.yellowEnabled) {
                                    if ((p.panelIndex != 3) && p.keyDown[3][thisKey - 1]) {
                                        p.canvas.drawRect((int) (p.keyWidthPx * (-0.1) + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.3 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Beat 2 has black keys on both sides. Its right-hand one uses altKey, the same bitmap
            // a following beat-3 key uses on its left.
            if (tempBeat == 2) {
                if (p.keyDown[p.panelIndex][thisKey]) {
                    p.canvas.drawBitmap(p.pressedKey3, startX, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.key3, startX, currentKeyY, null);
                }
                if (p.greenEnabled) {
                    markCount = 0;
                    if ((p.panelIndex != 0) && p.keyDown[0][thisKey]) {
                        p.canvas.drawRect((int) (p.keyWidthPx * 0.3 + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 0.7 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                        markCount++;
                    }
                    if (p.redEnabled) {
                        if ((p.panelIndex != 1) && p.keyDown[1][thisKey]) {
                            p.canvas.drawRect((int) (p.keyWidthPx * 0.3 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.7 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                            markCount++;
                        }
                        if (p.blueEnabled) {
                            if ((p.panelIndex != 2) && p.keyDown[2][thisKey]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * 0.3 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.7 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                markCount++;
                            }
                            if (p.yellowEnabled) {
                                if ((p.panelIndex != 3) && p.keyDown[3][thisKey]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * 0.3 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.7 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                }
                            }
                        }
                    }
                }

                if (p.keyDown[p.panelIndex][thisKey + 1]) {
                    p.canvas.drawBitmap(p.pressedKey8, startX + p.keyWidth / 2.0F, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.key8, startX + p.keyWidth / 2.0F, currentKeyY, null);
                }
                if (p.greenEnabled) {
                    markCount = 0;
                    if ((p.panelIndex != 0) && p.keyDown[0][thisKey + 1]) {
                        p.canvas.drawRect((int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 1.3 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                        markCount++;
                    }
                    if (p.redEnabled) {
                        if ((p.panelIndex != 1) && p.keyDown[1][thisKey + 1]) {
                            p.canvas.drawRect((int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 1.3 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                            markCount++;
                        }
                        if (p.blueEnabled) {
                            if ((p.panelIndex != 2) && p.keyDown[2][thisKey + 1]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 1.3 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                markCount++;
                            }
                            if (p.yellowEnabled) {
                                if ((p.panelIndex != 3) && p.keyDown[3][thisKey + 1]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 1.3 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                }
                            }
                        }
                    }
                }
                if (drawLowBlackKey != 0) {
                    if (p.keyDown[p.panelIndex][thisKey - 1]) {
                        p.canvas.drawBitmap(p.pressedKey7, startX - p.keyWidth / 2.0F, currentKeyY, null);
                    } else {
                        p.canvas.drawBitmap(p.key7, startX - p.keyWidth / 2.0F, currentKeyY, null);
                    }
                    if (p.greenEnabled) {
                        markCount = 0;
                        if ((p.panelIndex != 0) && p.keyDown[0][thisKey - 1]) {
                            // The span -0.3 to 0.1 is a beat-1 key's right-hand span of 0.7 to
                            // 1.1, moved back one key.
                            p.canvas.drawRect((int) (p.keyWidthPx * (-0.3) + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                            markCount++;
                        }
                        if (p.redEnabled) {
                            if ((p.panelIndex != 1) && p.keyDown[1][thisKey - 1]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * (-0.3) + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                                markCount++;
                            }
                            if (p.blueEnabled) {
                                if ((p.panelIndex != 2) && p.keyDown[2][thisKey - 1]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * (-0.3) + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                    markCount++;
                                }
                                if (p.yellowEnabled) {
                                    if ((p.panelIndex != 3) && p.keyDown[3][thisKey - 1]) {
                                        p.canvas.drawRect((int) (p.keyWidthPx * (-0.3) + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // For beat 5 the right-hand black key uses the wideAlt bitmaps, which a following
            // beat-6 key also uses on its left.
            if (tempBeat == 5) {
                if (p.keyDown[p.panelIndex][thisKey]) {
                    p.canvas.drawBitmap(p.pressedKey4, startX, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.key4, startX, currentKeyY, null);
                }
                if (p.greenEnabled) {
                    markCount = 0;
                    if ((p.panelIndex != 0) && p.keyDown[0][thisKey]) {
                        p.canvas.drawRect((int) (p.keyWidthPx * 0.3 + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 0.6 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                        markCount++;
                    }
                    if (p.redEnabled) {
                        if ((p.panelIndex != 1) && p.keyDown[1][thisKey]) {
                            p.canvas.drawRect((int) (p.keyWidthPx * 0.3 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.6 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                            markCount++;
                        }
                        if (p.blueEnabled) {
                            if ((p.panelIndex != 2) && p.keyDown[2][thisKey]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * 0.3 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.6 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                markCount++;
                            }
                            if (p.yellowEnabled) {
                                if ((p.panelIndex != 3) && p.keyDown[3][thisKey]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * 0.3 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.6 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                }
                            }
                        }
                    }
                }
                if (p.keyDown[p.panelIndex][thisKey + 1]) {
                    p.canvas.drawBitmap(p.pressedKey9, startX + p.keyWidth / 2.0F, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.key9, startX + p.keyWidth / 2.0F, currentKeyY, null);
                }
                if (p.greenEnabled) {
                    markCount = 0;
                    if ((p.panelIndex != 0) && p.keyDown[0][thisKey + 1]) {
                        p.canvas.drawRect((int) (p.keyWidthPx * 0.8 + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 1.2 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                        markCount++;
                    }
                    if (p.redEnabled) {
                        if ((p.panelIndex != 1) && p.keyDown[1][thisKey + 1]) {
                            p.canvas.drawRect((int) (p.keyWidthPx * 0.8 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 1.2 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                            markCount++;
                        }
                        if (p.blueEnabled) {
                            if ((p.panelIndex != 2) && p.keyDown[2][thisKey + 1]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * 0.8 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 1.2 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                markCount++;
                            }
                            if (p.yellowEnabled) {
                                if ((p.panelIndex != 3) && p.keyDown[3][thisKey + 1]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * 0.8 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 1.2 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                }
                            }
                        }
                    }
                }
                if (drawLowBlackKey != 0) {
                    if (p.keyDown[p.panelIndex][thisKey - 1]) {
                        p.canvas.drawBitmap(p.pressedKey7, startX - p.keyWidth / 2.0F, currentKeyY, null);
                    } else {
                        p.canvas.drawBitmap(p.key7, startX - p.keyWidth / 2.0F, currentKeyY, null);
                    }
                    if (p.greenEnabled) {
                        markCount = 0;
                        if ((p.panelIndex != 0) && p.keyDown[0][thisKey - 1]) {
                            // The span -0.3 to 0.1 is a beat-4 key's right-hand span of 0.7 to
                            // 1.1, moved back one key.
                            p.canvas.drawRect((int) (p.keyWidthPx * (-0.3) + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                            markCount++;
                        }
                        if (p.redEnabled) {
                            if ((p.panelIndex != 1) && p.keyDown[1][thisKey - 1]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * (-0.3) + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                                markCount++;
                            }
                            if (p.blueEnabled) {
                                if ((p.panelIndex != 2) && p.keyDown[2][thisKey - 1]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * (-0.3) + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                    markCount++;
                                }
                                if (p.yellowEnabled) {
                                    if ((p.panelIndex != 3) && p.keyDown[3][thisKey - 1]) {
                                        p.canvas.drawRect((int) (p.keyWidthPx * (-0.3) + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.1 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Beat 6 is the last in the group. Its right-hand black key, note thisKey + 1, sits just
            // before the next group's beat 0.
            if (tempBeat == 6) {
                if (p.keyDown[p.panelIndex][thisKey]) {
                    p.canvas.drawBitmap(p.pressedKey5, startX, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.key5, startX, currentKeyY, null);
                }
                if (p.greenEnabled) {
                    markCount = 0;
                    if ((p.panelIndex != 0) && p.keyDown[0][thisKey]) {
                        p.canvas.drawRect((int) (p.keyWidthPx * 0.4 + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 0.7 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                        markCount++;
                    }
                    if (p.redEnabled) {
                        if ((p.panelIndex != 1) && p.keyDown[1][thisKey]) {
                            p.canvas.drawRect((int) (p.keyWidthPx * 0.4 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.7 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                            markCount++;
                        }
                        if (p.blueEnabled) {
                            if ((p.panelIndex != 2) && p.keyDown[2][thisKey]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * 0.4 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.7 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                markCount++;
                            }
                            if (p.yellowEnabled) {
                                if ((p.panelIndex != 3) && p.keyDown[3][thisKey]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * 0.4 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.7 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                }
                            }
                        }
                    }
                }
                if (p.keyDown[p.panelIndex][thisKey + 1]) {
                    p.canvas.drawBitmap(p.pressedKey8, startX + p.keyWidth / 2.0F, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.key8, startX + p.keyWidth / 2.0F, currentKeyY, null);
                }
                if (p.greenEnabled) {
                    markCount = 0;
                    if ((p.panelIndex != 0) && p.keyDown[0][thisKey + 1]) {
                        p.canvas.drawRect((int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 1.3 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                        markCount++;
                    }
                    if (p.redEnabled) {
                        if ((p.panelIndex != 1) && p.keyDown[1][thisKey + 1]) {
                            p.canvas.drawRect((int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 1.3 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                            markCount++;
                        }
                        if (p.blueEnabled) {
                            if ((p.panelIndex != 2) && p.keyDown[2][thisKey + 1]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 1.3 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                markCount++;
                            }
                            if (p.yellowEnabled) {
                                if ((p.panelIndex != 3) && p.keyDown[3][thisKey + 1]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * 0.9 + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 1.3 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                }
                            }
                        }
                    }
                }
                if (drawLowBlackKey != 0) {
                    if (p.keyDown[p.panelIndex][thisKey - 1]) {
                        p.canvas.drawBitmap(p.pressedKey9, startX - p.keyWidth / 2.0F, currentKeyY, null);
                    } else {
                        p.canvas.drawBitmap(p.key9, startX - p.keyWidth / 2.0F, currentKeyY, null);
                    }
                    if (p.greenEnabled) {
                        markCount = 0;
                        if ((p.panelIndex != 0) && p.keyDown[0][thisKey - 1]) {
                            // The span -0.2 to 0.2 is a beat-5 key's right-hand span of 0.8 to
                            // 1.2, moved back one key.
                            p.canvas.drawRect((int) (p.keyWidthPx * (-0.2) + startX), (float) (p.keyWidthPx * 0.1 + currentKeyY), (int) (p.keyWidthPx * 0.2 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.1 + currentKeyY)), p.greenPaint);
                            markCount++;
                        }
                        if (p.redEnabled) {
                            if ((p.panelIndex != 1) && p.keyDown[1][thisKey - 1]) {
                                p.canvas.drawRect((int) (p.keyWidthPx * (-0.2) + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.2 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.redPaint);
                                markCount++;
                            }
                            if (p.blueEnabled) {
                                if ((p.panelIndex != 2) && p.keyDown[2][thisKey - 1]) {
                                    p.canvas.drawRect((int) (p.keyWidthPx * (-0.2) + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.2 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.bluePaint);
                                    markCount++;
                                }
                                if (p.yellowEnabled) {
                                    if ((p.panelIndex != 3) && p.keyDown[3][thisKey - 1]) {
                                        p.canvas.drawRect((int) (p.keyWidthPx * (-0.2) + startX), (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY)), (int) (p.keyWidthPx * 0.2 + startX), (float) (p.keyWidthPx * 0.07 + (float) (p.keyWidthPx * 0.12 * markCount + (p.keyWidthPx * 0.1 + currentKeyY))), p.yellowPaint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Moves to the next white key by the same rule as the scroll-mode-8 skip above. The
            // step is one note, or two when (thisKey - 2) % 12 is 2, 4, 7, 9 or 11.
            whiteKey++;
            keyNumber = thisKey + 1;
            tempBeat = (thisKey - 2) % 12;
            if ((tempBeat == 2) || (tempBeat == 4) || (tempBeat == 7) || (tempBeat == 9) || (tempBeat == 11))
                keyNumber = thisKey + 2;
            startX += p.keyWidthPx;
            // Only the first column draws its left-hand black key.
            drawLowBlackKey = 0;
            // In layout 8 with drawingAllPanels set only the first visible key is drawn.
            if (p.pianoArrangement == 8 && p.drawingAllPanels)
                keepDrawing = 0;
        }
    }

    public PianoRollView(MainActivity activity, Context context) {
        super(context);
        holder = getHolder();
        this.drawMode = 0;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // drawMode 0 (MainActivity) goes to renderLoop(), 1 (StartActivity) to the start screen.
        switch (this.drawMode) {
            default -> {
                while (running) {
                    if (holder.getSurface().isValid()) {
                        // The activity must be a StartActivity; any other type throws
                        // ClassCastException here.
                        StartActivity sa = (StartActivity) this.activity;
                        // sleep 15 ms when the next frame is due within 15 ms
                        long t = System.currentTimeMillis();
                        long s = sa.startTime - t;
                        // s is negative when the frame is already late. The sleep is a fixed 15
                        // ms, not s, and an interrupt just ends it early.
                        if (s < 15) {
                            try {
                                Thread.sleep(15);
                            } catch (InterruptedException e) {
                            }
                        }
                        if (!sa.loaded) {
                            // loading screen with a progress ring
                            sa.canvas = holder.lockCanvas();
                            if (sa.canvas != null) {
                                Paint loadingTextPaint = new Paint();
                                float loadingHalfWidth, titleHalfWidth;
                                loadingTextPaint.setColor(Color.argb(255, 200, 200, 200));
                                float centerX = sa.screenWidth * .5f;
                                float centerY = sa.screenHeight * .5f;
                                Paint titlePaint = new Paint();
                                titlePaint.setColor(Color.argb(255, 200, 200, 200));
                                titlePaint.setTextSize(sa.screenWidth * .08f);
                                titlePaint.setStrokeWidth(2);
                                titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                                loadingTextPaint.setTextSize(sa.screenWidth * .1f);
                                loadingTextPaint.setStrokeWidth(2);
                                float r = sa.screenWidth * .35f;
                                loadingHalfWidth = loadingTextPaint.measureText("Loading") * .5f;
                                Paint spokePaint = new Paint();
                                spokePaint.setColor(Color.argb(255, 85, 140, 250));// progress color
                                spokePaint.setStrokeWidth(5);
                                // Progress is shown as degrees of a full ring, so 30 of 60 gives
                                // 180. The float math means a zero loadSteps gives Infinity, which
                                // is clamped below, or NaN, which draws no spokes.
                                float sweepDegrees = sa.loadProgress * 360f / sa.loadSteps;
                                if (sweepDegrees > 360) sweepDegrees = 360f;
                                float alpha;
                                float outerX, outerY, innerX, innerY;
                                // One spoke is drawn per degree, starting at 3 o'clock and running
                                // clockwise because canvas centerY grows downward. The inner end sits at
                                // 80% of r, giving a ring 0.07 screen widths thick.
                                for (float i = 0; i < sweepDegrees; i += 1f) {

                                    alpha = 50 + 150f * i / 360f;
                                    // Once the ring passes 120 degrees, the first 1.5*(sweepDegrees-120)
                                    // degrees get 54 more alpha, so the bright band reaches the
                                    // leading edge exactly at 360. For example, at sweepDegrees=240 the first
                                    // 180 degrees are bright. The peak, 104+150*359/360, stays
                                    // under 255.
                                    if (sweepDegrees > 120f && i < 1.5f * (sweepDegrees - 120f))
                                        alpha = 104 + 150f * i / 360f;
                                    spokePaint.setAlpha((int) alpha);
                                    float angle = (float) (i / 180f * Math.PI);
                                    outerX = (float) (r * Math.cos(angle));
                                    outerY = (float) (r * Math.sin(angle));
                                    innerX = outerX * .8f;
                                    innerY = outerY * .8f;
                                    sa.canvas.drawLine(centerX + outerX, centerY + outerY, centerX + innerX, centerY + innerY, spokePaint);
                                }
                                titleHalfWidth = titlePaint.measureText("Multi Piano") * .5f;
                                // loadingHalfWidth and titleHalfWidth are half text widths, so subtracting them centres
                                // each string on centerX.
                                sa.canvas.drawText("Loading", centerX - loadingHalfWidth , centerY + sa.screenWidth * .03f, loadingTextPaint);
                                sa.canvas.drawText("Multi Piano", centerX - titleHalfWidth , sa.screenHeight * .1f + sa.screenWidth * .04f, titlePaint);
                                holder.unlockCanvasAndPost(sa.canvas);
                            }
                        } else {
                            sa.canvas = holder.lockCanvas();
                            if (sa.canvas != null) {
                                sa.canvas.drawRGB(0, 0, 0);
                                float x = sa.screenHeight * 3F / 40;
                                // The shadow copy is drawn first, 2 px lower, so the main text
                                // lies on top of it.
                                sa.canvas.drawText(" Select Piano Layout:", 0, x + 2, sa.labelShadowPaint);
                                sa.canvas.drawText(" Select Piano Layout:", 0, x, sa.labelPaint);

                                // layout icons, two rows of four, centred in their tiles
                                float x1 = MathUtil.addScaledDifference(sa.tileWidth, sa.layoutIconWidth, .5f, sa.tileMargin);
                                float y1 = MathUtil.addScaledDifference(sa.tileHeight, sa.layoutIconHeight, .5f, sa.arrangementY + sa.tileMargin);
                                sa.canvas.drawBitmap(sa.layoutIcon1, x1, y1, null);
                                // Each tile step is one tile width plus a margin on both sides.
                                x1 = x1 + sa.tileWidth + sa.tileMargin + sa.tileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon2, x1, y1, null);
                                x1 = x1 + sa.tileWidth + sa.tileMargin + sa.tileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon3, x1, y1, null);
                                x1 = x1 + sa.tileWidth + sa.tileMargin + sa.tileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon4, x1, y1, null);
                                float x2 = MathUtil.addScaledDifference(sa.tileWidth, sa.layoutIconWidth, .5f, sa.tileMargin);
                                float y2 = y1 + sa.tileHeight + sa.tileMargin + sa.tileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon5, x2, y2, null);
                                x2 = x2 + sa.tileWidth + sa.tileMargin + sa.tileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon6, x2, y2, null);
                                x2 = x2 + sa.tileWidth + sa.tileMargin + sa.tileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon7, x2, y2, null);
                                x2 = x2 + sa.tileWidth + sa.tileMargin + sa.tileMargin;
                                sa.canvas.drawBitmap(sa.layoutIcon8, x2, y2, null);
                                // pianoArrangement is 1-based: 1 to 4 are the top row and 5 to 8 the
                                // bottom row, so 6 gives column 1 on row two. The rectangle
                                // follows the tile origin, not the icon offset, and overhangs the
                                // tile by 8 to 9 px.
                                int column = (sa.pianoArrangement - 1) % 4;
                                x = sa.tileMargin + column * (sa.tileWidth + sa.tileMargin + sa.tileMargin);
                                y1 = sa.arrangementY + sa.tileMargin;
                                if (sa.pianoArrangement > 4) y1 += (sa.tileMargin + sa.tileHeight + sa.tileMargin);
                                sa.canvas.drawRect(x - 9, y1 - 9, x + sa.tileWidth + 8, y1 + sa.tileHeight + 8, sa.selectedPaint);
                                sa.canvas.drawRect(sa.screenWidth / 10, sa.continueButtonTop + 5, sa.contentWidth - 1f - sa.screenWidth / 10, sa.continueButtonTop + sa.continueButtonHeight - 6, sa.continueButtonPaint);
                                x = sa.screenHeight * 39F / 40;

                                sa.canvas.drawText("Continue", sa.continueTextX + 1 , x + 2, sa.continueShadowPaint);
                                sa.canvas.drawText("Continue", sa.continueTextX, x, sa.labelPaint);

                                drawScene();

                                // a transparent gradient over the top of the key strip
                                float alphaStep = 255 / sa.stripHeight;
                                float fadeAlpha = 255f;
                                for (int lineY = (int) sa.stripTop; lineY < sa.stripTop + sa.stripHeight; lineY++, fadeAlpha -= alphaStep) {
                                    sa.stripFadePaint.setColor(Color.argb((int) fadeAlpha, 0, 0, 0));
                                    sa.canvas.drawLine(0, lineY, sa.stripWidth, lineY, sa.stripFadePaint);
                                }

                                x = sa.screenHeight * 27F / 40;
                                sa.canvas.drawText(" Key Width", 1, x + 2, sa.labelShadowPaint);
                                sa.canvas.drawText(" Key Width", 0, x, sa.labelPaint);
                                // The knob moves sliderScale pixels per unit of key width above the
                                // minimum: keyWidth 60, minimum 40 and step 3 put it 60 px right
                                // of sliderStart.
                                float knobX = sa.sliderStart + (sa.keyWidth - sa.minKeyWidth) * sa.sliderScale;

                                if (!sa.draggingSlider) {
                                    sa.canvas.drawLine(sa.sliderStart, sa.sliderY, sa.sliderEnd, sa.sliderY, sa.sliderTrackPaint);
                                    sa.canvas.drawCircle(knobX, sa.sliderY, sa.sliderRadius, sa.sliderThumbRingPaint);
                                    sa.canvas.drawCircle(knobX, sa.sliderY, sa.sliderRadius * .6f, sa.sliderThumbFillPaint);
                                } else {
                                    sa.canvas.drawLine(sa.sliderStart, sa.sliderY, sa.sliderEnd, sa.sliderY, sa.sliderTrackDragPaint);
                                    sa.canvas.drawCircle(knobX, sa.sliderY, sa.sliderRadius, sa.sliderThumbFillPaint);
                                }

                                if (sa.infoHighlighted) {
                                    // The highlight lasts 3000 ms from lastInfoTime; the
                                    // frame that clears the flag is still drawn highlighted.
                                    long sinceInfoTap = System.currentTimeMillis() - sa.lastInfoTime;
                                    if (sinceInfoTap > 3000) sa.infoHighlighted = false;
                                    sa.canvas.drawBitmap(sa.infoIconBitmap, sa.infoLeft, 0, sa.infoHighlightPaint);
                                } else {
                                    sa.canvas.drawBitmap(sa.infoIconBitmap, sa.infoLeft, 0, null);
                                }

                                // This is drawn last so the dimming overlay covers everything else
                                // in the frame; launchReady is set before the frame is
                                // posted.
                                if (sa.launching) {
                                    sa.canvas.drawRect(0, 0, sa.screenWidth, sa.screenHeight, sa.launchOverlayPaint);// loading
                                    x = sa.screenHeight * 8F / 40;
                                    sa.canvas.drawText("Loading.....", sa.screenWidth * .1f + 1, x + 2, sa.labelShadowPaint);
                                    sa.canvas.drawText("Loading.....", sa.screenWidth * .1f, x, sa.labelPaint);
                                    sa.launchReady = true;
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

    /**
     * Renders frames until running is false. When the surface is not valid the iteration does
     * nothing and the loop tries again at once. Each frame clears to black, draws panel contents
     * and layout markers, then scales, keys and frames on top, then the overlay and the loading
     * bar.
     */
    private void renderLoop() {
        while (running) {
            if (holder.getSurface().isValid()) {
                ((MainActivity) activity).frameMillis = System.currentTimeMillis();
                // Keep at least 15 ms between frames
                if (((MainActivity) activity).frameMillis - ((MainActivity) activity).lastFrameMillis < 15) {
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
                ((MainActivity) activity).lastFrameMillis = ((MainActivity) activity).frameMillis = System.currentTimeMillis();
                // Both timestamps are set after any wait and even when drawing is disabled, so
                // pacing continues while nothing is drawn. With drawing off, no canvas is locked
                // or posted.
                if (((MainActivity) activity).layoutReady) {
                    ((MainActivity) activity).canvas = holder.lockCanvas();
                    // lockCanvas returns null when the surface cannot be locked; the frame is then
                    // skipped and, since nothing was locked, nothing is posted.
                    if (((MainActivity) activity).canvas != null) {
                        ((MainActivity) activity).canvas.drawRGB(0, 0, 0);
                        // Layout 8 draws all four panels with fixed contents whatever their type
                        // fields say, with drawingAllPanels set during these calls. It then adds a
                        // marker bar 2*markerHalfThickness thick at an outer corner of each panel. For
                        // panel 0, with markerHalfThickness 3 and markerLength 20, that is a 6 px wide
                        // bar just right of its right edge, running from 21 px above its bottom
                        // edge down to it. The block has no else, so the passes below still run
                        // and draw any visible panel over it.
                        if (((MainActivity) activity).pianoArrangement == 8) {
                            ((MainActivity) activity).drawingAllPanels = true;
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).greenY;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).greenX;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).greenW;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).greenH;
                            ((MainActivity) activity).panelOffset = ((MainActivity) activity).greenOffset;
                            ((MainActivity) activity).panelIndex = 0;
                            // Each fixed call reads the panel fields assigned just above it, so
                            // every assignment group must stay before its call.
                            this.drawKeysRot180();
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).redY;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).redX;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).redW;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).redH;
                            ((MainActivity) activity).panelOffset = ((MainActivity) activity).redOffset;
                            ((MainActivity) activity).panelIndex = 1;
                            this.drawScene();
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).blueY;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).blueX;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).blueW;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).blueH;
                            ((MainActivity) activity).panelOffset = ((MainActivity) activity).blueOffset;
                            ((MainActivity) activity).panelIndex = 2;
                            this.drawKeysRot90();
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).yellowY;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).yellowX;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).yellowW;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).yellowH;
                            ((MainActivity) activity).panelOffset = ((MainActivity) activity).yellowOffset;
                            ((MainActivity) activity).panelIndex = 3;
                            // drawingAllPanels is cleared right after this last fixed call, so it
                            // is true only while the four layout-8 contents draw.
                            this.drawKeysRot270();
                            ((MainActivity) activity).drawingAllPanels = false;
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).greenX + ((MainActivity) activity).greenW, ((MainActivity) activity).greenY + ((MainActivity) activity).greenH - 1 - ((MainActivity) activity).markerLength, 2 * ((MainActivity) activity).markerHalfThickness + (((MainActivity) activity).greenX + ((MainActivity) activity).greenW), ((MainActivity) activity).greenY + ((MainActivity) activity).greenH, ((MainActivity) activity).markerPaint);
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).redX - 2 * ((MainActivity) activity).markerHalfThickness, ((MainActivity) activity).redY, ((MainActivity) activity).redX - 1, ((MainActivity) activity).redY + ((MainActivity) activity).markerLength, ((MainActivity) activity).markerPaint);
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).blueX + ((MainActivity) activity).blueW - ((MainActivity) activity).markerLength, ((MainActivity) activity).blueY - 1 - 2 * ((MainActivity) activity).markerHalfThickness, ((MainActivity) activity).blueX + ((MainActivity) activity).blueW, ((MainActivity) activity).blueY - 1, ((MainActivity) activity).markerPaint);
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).yellowX, ((MainActivity) activity).yellowY + ((MainActivity) activity).yellowH, ((MainActivity) activity).yellowX + ((MainActivity) activity).markerLength, ((MainActivity) activity).yellowY + ((MainActivity) activity).yellowH + 2 * ((MainActivity) activity).markerHalfThickness, ((MainActivity) activity).markerPaint);
                        }
                        // First pass, content only, in panel order 0 to 3; where panels overlap, a
                        // later panel's content covers an earlier one. Scales, keys and frames
                        // wait for the second pass so that no panel's content can cover them.
                        if (((MainActivity) activity).greenEnabled) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).greenY;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).greenX;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).greenW ;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).greenH;
                            ((MainActivity) activity).panelOffset = ((MainActivity) activity).greenOffset;
                            ((MainActivity) activity).panelIndex = 0;
                            // Types 1 to 4 select the content method, and any other type leaves
                            // the panel blank in both passes. The tests are separate ifs, but a
                            // type equals only one value, so at most one method runs.
                            if (((MainActivity) activity).greenType == 1) {
                                this.drawKeysRot90();
                            }
                            if (((MainActivity) activity).greenType == 2) {
                                this.drawScene();
                            }
                            if (((MainActivity) activity).greenType == 3) {
                                this.drawKeysRot270();
                            }
                            if (((MainActivity) activity).greenType == 4) {
                                this.drawKeysRot180();
                            }
                        }
                        if (((MainActivity) activity).redEnabled) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).redY;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).redX;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).redW ;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).redH;
                            ((MainActivity) activity).panelOffset = ((MainActivity) activity).redOffset;
                            ((MainActivity) activity).panelIndex = 1;
                            if (((MainActivity) activity).redType == 1) {
                                this.drawKeysRot90();
                            }
                            if (((MainActivity) activity).redType == 2) {
                                this.drawScene();
                            }
                            if (((MainActivity) activity).redType == 3) {
                                this.drawKeysRot270();
                            }
                            if (((MainActivity) activity).redType == 4) {
                                this.drawKeysRot180();
                            }
                        }
                        // Layout 4 draws one bar just above panel 0. It runs from markerLength
                        // short of panel 0's right edge to markerLength past redX. It is
                        // drawn after panels 0 and 1 but before panels 2 and 3, whose content can
                        // cover it.
                        if (((MainActivity) activity).pianoArrangement == 4) {
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).greenX + ((MainActivity) activity).greenW - 1 - ((MainActivity) activity).markerLength, ((MainActivity) activity).greenY - 1 - 2 * ((MainActivity) activity).markerHalfThickness, ((MainActivity) activity).redX + ((MainActivity) activity).markerLength, ((MainActivity) activity).greenY - 1, ((MainActivity) activity).markerPaint);
                        }
                        // Layout 7 marks the facing inner corners of panels 0 and 1. Each gets a
                        // bar markerLength long and 2*markerHalfThickness thick, just above and just
                        // below the panel. Like the layout 4 bar, these precede panels 2 and 3.
                        if (((MainActivity) activity).pianoArrangement == 7) {
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).greenX + ((MainActivity) activity).greenW - 1 - ((MainActivity) activity).markerLength, ((MainActivity) activity).greenY - 1 - 2 * ((MainActivity) activity).markerHalfThickness, ((MainActivity) activity).greenX + ((MainActivity) activity).greenW, ((MainActivity) activity).greenY - 1, ((MainActivity) activity).markerPaint);
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).redX, ((MainActivity) activity).redY - 1 - 2 * ((MainActivity) activity).markerHalfThickness, ((MainActivity) activity).redX + ((MainActivity) activity).markerLength, ((MainActivity) activity).redY - 1, ((MainActivity) activity).markerPaint);
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).greenX + ((MainActivity) activity).greenW - 1 - ((MainActivity) activity).markerLength, ((MainActivity) activity).greenY + ((MainActivity) activity).greenH, ((MainActivity) activity).greenX + ((MainActivity) activity).greenW, ((MainActivity) activity).greenY + ((MainActivity) activity).greenH + ((MainActivity) activity).markerHalfThickness * 2, ((MainActivity) activity).markerPaint);
                            ((MainActivity) activity).canvas.drawRect(((MainActivity) activity).redX, ((MainActivity) activity).redY + ((MainActivity) activity).redH, ((MainActivity) activity).redX + ((MainActivity) activity).markerLength, ((MainActivity) activity).redY + ((MainActivity) activity).redH + ((MainActivity) activity).markerHalfThickness * 2, ((MainActivity) activity).markerPaint);
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).blueY;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).blueX;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).blueW;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).blueH;
                            ((MainActivity) activity).panelOffset =  ((MainActivity) activity).blueOffset;
                            ((MainActivity) activity).panelIndex = 2;
                            if (((MainActivity) activity).blueType == 1) {
                                this.drawKeysRot90();
                            }
                            if (((MainActivity) activity).blueType == 2) {
                                this.drawScene();
                            }
                            if (((MainActivity) activity).blueType == 3) {
                                this.drawKeysRot270();
                            }
                            if (((MainActivity) activity).blueType == 4) {
                                this.drawKeysRot180();
                            }
                        }
                        if (((MainActivity) activity).yellowEnabled) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).yellowY;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).yellowX;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).yellowW;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).yellowH;
                            ((MainActivity) activity).panelOffset = ((MainActivity) activity).yellowOffset;
                            ((MainActivity) activity).panelIndex = 3;
                            if (((MainActivity) activity).yellowType == 1) {
                                this.drawKeysRot90();
                            }
                            if (((MainActivity) activity).yellowType == 2) {
                                this.drawScene();
                            }
                            if (((MainActivity) activity).yellowType == 3) {
                                this.drawKeysRot270();
                            }
                            if (((MainActivity) activity).yellowType == 4) {
                                this.drawKeysRot180();
                            }
                        }
                        // Second pass. The shared panel fields still hold the last panel drawn, so
                        // each panel's fields are set again before its scale and keys or frame.
                        if (((MainActivity) activity).greenEnabled) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).greenY;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).greenX;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).greenW;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).greenH;
                            ((MainActivity) activity).panelOffset = ((MainActivity) activity).greenOffset;
                            ((MainActivity) activity).panelIndex = 0;
                            // Type 1 pairs with drawKeysRot90 from the first pass, 2 with drawScene,
                            // 3 with drawKeysRot270 and 4 with drawKeysRot180. The scale is drawn
                            // before the frame, so the frame lies on top of it.
                            if (((MainActivity) activity).greenType == 1) {
                                this.drawScaleRot90();
                                this.drawTilesRotated90();
                            }
                            if (((MainActivity) activity).greenType == 2) {
                                this.drawScale();
                                this.drawTiles();
                            }
                            if (((MainActivity) activity).greenType == 3) {
                                this.drawScaleRot270();
                                this.drawTilesRotated270();
                            }
                            if (((MainActivity) activity).greenType == 4) {
                                this.drawScaleRot180();
                                this.drawTilesRotated180();
                            }
                        }
                        if (((MainActivity) activity).redEnabled) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).redY;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).redX;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).redW;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).redH;
                            ((MainActivity) activity).panelOffset = ((MainActivity) activity).redOffset;
                            ((MainActivity) activity).panelIndex = 1;
                            if (((MainActivity) activity).redType == 1) {
                                this.drawScaleRot90();
                                this.drawTilesRotated90();
                            }
                            if (((MainActivity) activity).redType == 2) {
                                this.drawScale();
                                this.drawTiles();
                            }
                            if (((MainActivity) activity).redType == 3) {
                                this.drawScaleRot270();
                                this.drawTilesRotated270();
                            }
                            if (((MainActivity) activity).redType == 4) {
                                this.drawScaleRot180();
                                this.drawTilesRotated180();
                            }
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).blueY;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).blueX;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).blueW;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).blueH;
                            ((MainActivity) activity).panelOffset = ((MainActivity) activity).blueOffset;
                            ((MainActivity) activity).panelIndex = 2;
                            if (((MainActivity) activity).blueType == 1) {
                                this.drawScaleRot90();
                                this.drawTilesRotated90();
                            }
                            if (((MainActivity) activity).blueType == 2) {
                                this.drawScale();
                                this.drawTiles();
                            }
                            if (((MainActivity) activity).blueType == 3) {
                                this.drawScaleRot270();
                                this.drawTilesRotated270();
                            }
                            if (((MainActivity) activity).blueType == 4) {
                                this.drawScaleRot180();
                                this.drawTilesRotated180();
                            }
                        }
                        if (((MainActivity) activity).yellowEnabled) {
                            ((MainActivity) activity).panelTop = ((MainActivity) activity).yellowY;
                            ((MainActivity) activity).panelLeft = ((MainActivity) activity).yellowX;
                            ((MainActivity) activity).panelWidth = ((MainActivity) activity).yellowW;
                            ((MainActivity) activity).panelHeight = ((MainActivity) activity).yellowH;
                            ((MainActivity) activity).panelOffset = ((MainActivity) activity).yellowOffset;
                            ((MainActivity) activity).panelIndex = 3;
                            if (((MainActivity) activity).yellowType == 1) {
                                this.drawScaleRot90();
                                this.drawTilesRotated90();
                            }
                            if (((MainActivity) activity).yellowType == 2) {
                                this.drawScale();
                                this.drawTiles();
                            }
                            if (((MainActivity) activity).yellowType == 3) {
                                this.drawScaleRot270();
                                this.drawTilesRotated270();
                            }
                            if (((MainActivity) activity).yellowType == 4) {
                                this.drawScaleRot180();
                                this.drawTilesRotated180();
                            }
                        }
                        // Drawn after both passes, so the overlay sits above every panel; only
                        // layouts 7 and 8 use it.
                        if ((((MainActivity) activity).pianoArrangement == 7) || (((MainActivity) activity).pianoArrangement == 8)) {
                            ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).backgroundBitmap, ((MainActivity) activity).backgroundX, ((MainActivity) activity).backgroundY, null);

                        }

                        // The loading screen is drawn last, over everything. On a 1000 x 800
                        // screen the backing strip covers y 0 to 320, the bar spans x 100 to 900
                        // and y 160 to 180, and the text baseline sits at y 100.
                        if (((MainActivity) activity).tablesPending) {
                            // progressbar
                            float stripBottom = ((MainActivity) activity).screenHeight * 16 / 40;
                            float barTop = ((MainActivity) activity).screenHeight * 8 / 40;
                            float barBottom = ((MainActivity) activity).screenHeight * 9 / 40;
                            float barLeft = ((MainActivity) activity).screenWidth * 0.1f;
                            // The fill ends at tablesBuilt/tablesTotal of the way along the bar;
                            // when that ratio evaluates to 0.5 on a 1000 px wide screen, the fill
                            // ends at x 500. The border is drawn after the fill so it stays
                            // visible.
                            float barRight = ((MainActivity) activity).screenWidth * 0.9f;
                            // The shadow text is drawn first, 1 px right and 2 px lower, so the
                            // main text covers all but its offset edge.
                            float textBaseline = ((MainActivity) activity).screenHeight * 5 / 40;
                            ((MainActivity) activity).canvas.drawRect(0,0,((MainActivity) activity).screenWidth,stripBottom,((MainActivity) activity).loadingStripPaint);
                            ((MainActivity) activity).canvas.drawRect(barLeft,barTop,barRight,barBottom,((MainActivity) activity).progressTrackPaint);
                            ((MainActivity) activity).canvas.drawRect(barLeft,barTop,(((MainActivity) activity).tablesBuilt/((MainActivity) activity).tablesTotal) * (barRight - barLeft) + barLeft,barBottom,((MainActivity) activity).progressFillPaint);
                            ((MainActivity) activity).canvas.drawRect(barLeft,barTop,barRight,barBottom,((MainActivity) activity).progressBorderPaint);
                            ((MainActivity) activity).canvas.drawText("Loading...",barLeft + 1, 2 + textBaseline, ((MainActivity) activity).loadingShadowPaint);
                            ((MainActivity) activity).canvas.drawText("Loading...",barLeft, textBaseline, ((MainActivity) activity).loadingTextPaint);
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
        // draws nothing. Corner pieces sit outside the panel's corners, offset by tileSize, so
        // they meet the panel edges only when they are tileSize square. With panelLeft 100,
        // panelTop 50, panelWidth 300, panelHeight 200 and tileSize 10, the corners go at (90,
        // 40), (90, 250), (400, 40) and (400, 250).
        float x1=((MainActivity) activity).panelLeft - ((MainActivity) activity).tileSize;
        float y1=((MainActivity) activity).panelTop - ((MainActivity) activity).tileSize;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).greenTL, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).redTL, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).blueTL, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).yellowTL, x1, y1, null); }

        x1=((MainActivity) activity).panelLeft - ((MainActivity) activity).tileSize;
        y1=((MainActivity) activity).panelTop + ((MainActivity) activity).panelHeight;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).greenBL, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).redBL, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).blueBL, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).yellowBL, x1, y1, null); }

        x1=((MainActivity) activity).panelLeft + ((MainActivity) activity).panelWidth;
        y1=((MainActivity) activity).panelTop - ((MainActivity) activity).tileSize;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).greenTR, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).redTR, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).blueTR, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).yellowTR, x1, y1, null); }

        x1=((MainActivity) activity).panelLeft + ((MainActivity) activity).panelWidth;
        y1=((MainActivity) activity).panelTop + ((MainActivity) activity).panelHeight;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).greenBR, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).redBR, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).blueBR, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).yellowBR, x1, y1, null); }

        // The top and bottom edges start at panelLeft, between the corners: (100, 40) and (100,
        // 250) in the example above.
        x1=((MainActivity) activity).panelLeft;
        y1=((MainActivity) activity).panelTop - ((MainActivity) activity).tileSize;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).greenTop, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).redTop, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).blueTop, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).yellowTop, x1, y1, null); }

        x1=((MainActivity) activity).panelLeft;
        y1=((MainActivity) activity).panelTop + ((MainActivity) activity).panelHeight;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).greenBottom, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).redBottom, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).blueBottom, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).yellowBottom, x1, y1, null); }

        // The left and right edges start at panelTop: (90, 50) and (400, 50) in the example above.
        x1=((MainActivity) activity).panelLeft - ((MainActivity) activity).tileSize;
        y1=((MainActivity) activity).panelTop;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).greenLeft, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).redLeft, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).blueLeft, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).yellowLeft, x1, y1, null); }

        x1=((MainActivity) activity).panelLeft + ((MainActivity) activity).panelWidth;
        y1=((MainActivity) activity).panelTop;

        if (((MainActivity) activity).panelIndex == 0) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).greenRight, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 1) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).redRight, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 2) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).blueRight, x1, y1, null); }
        if (((MainActivity) activity).panelIndex == 3) { ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).yellowRight, x1, y1, null); }

    }

    // Draws the eight tiles of the selected set around the centre point, upright.
    public final void drawTiles() {
        // main.canvas must be non-null before any tile method runs, or the first drawBitmap call
        // throws NullPointerException.
        MainActivity main = (MainActivity) activity;
        // tileSize is the offset both leftwards and upwards, while panelWidth and panelHeight serve
        // only the right and bottom sides. With panelLeft 500, panelTop 300, panelWidth 40 and
        // tileSize 60, the top-right tile lands at (540, 240).
        float x = main.panelLeft + main.panelWidth;
        float y = main.panelTop - main.tileSize;
        // Only panelIndex values 0 to 3 draw anything, so any other value leaves this slot empty. The
        // checks are separate ifs, but at most one can match.
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenTR, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redTR, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueTR, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowTR, x, y, null);
        }
        x = main.panelLeft - main.tileSize;
        y = main.panelTop - main.tileSize;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenTL, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redTL, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueTL, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowTL, x, y, null);
        }
        x = main.panelLeft + main.panelWidth;
        y = main.panelTop + main.panelHeight;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenBR, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redBR, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueBR, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowBR, x, y, null);
        }
        x = main.panelLeft - main.tileSize;
        y = main.panelTop + main.panelHeight;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenBL, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redBL, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueBL, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowBL, x, y, null);
        }
        x = main.panelLeft + main.panelWidth;
        y = main.panelTop;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenRight, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redRight, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueRight, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowRight, x, y, null);
        }
        x = main.panelLeft - main.tileSize;
        y = main.panelTop;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenLeft, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redLeft, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueLeft, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowLeft, x, y, null);
        }
        // Edge tiles share one coordinate with the centre, so the top and bottom tiles start
        // exactly at panelLeft.
        x = main.panelLeft;
        y = main.panelTop - main.tileSize;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenTop, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redTop, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueTop, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowTop, x, y, null);
        }
        x = main.panelLeft;
        y = main.panelTop + main.panelHeight;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenBottom, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redBottom, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueBottom, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowBottom, x, y, null);
        }
    }

    // Same tiles as drawTiles, placed turned by half a circle.
    public final void drawTilesRotated180() {
        MainActivity main = (MainActivity) activity;
        // The bitmaps are drawn unchanged; only their slots move. Each tile takes the slot
        // opposite its name: top-right goes to bottom-left, right goes to left, top goes to
        // bottom.
        float x = main.panelLeft - main.tileSize;
        float y = main.panelTop + main.panelHeight;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenTR, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redTR, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueTR, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowTR, x, y, null);
        }
        x = main.panelLeft + main.panelWidth;
        y = main.panelTop + main.panelHeight;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenTL, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redTL, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueTL, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowTL, x, y, null);
        }
        x = main.panelLeft - main.tileSize;
        y = main.panelTop - main.tileSize;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenBR, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redBR, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueBR, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowBR, x, y, null);
        }
        x = main.panelLeft + main.panelWidth;
        y = main.panelTop - main.tileSize;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenBL, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redBL, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueBL, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowBL, x, y, null);
        }
        x = main.panelLeft - main.tileSize;
        y = main.panelTop;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenRight, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redRight, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueRight, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowRight, x, y, null);
        }
        x = main.panelLeft + main.panelWidth;
        y = main.panelTop;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenLeft, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redLeft, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueLeft, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowLeft, x, y, null);
        }
        x = main.panelLeft;
        y = main.panelTop + main.panelHeight;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenTop, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redTop, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueTop, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowTop, x, y, null);
        }
        x = main.panelLeft;
        y = main.panelTop - main.tileSize;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenBottom, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redBottom, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueBottom, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowBottom, x, y, null);
        }
    }

    // Same tiles as drawTiles, placed turned a quarter circle clockwise.
    public final void drawTilesRotated90() {
        MainActivity main = (MainActivity) activity;
        // Slots move a quarter turn clockwise while the bitmaps stay unchanged. Top-right goes to
        // bottom-right, top-left to top-right, right to bottom, top to right, bottom to left.
        float x = main.panelLeft + main.panelWidth;
        float y = main.panelTop + main.panelHeight;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenTR, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redTR, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueTR, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowTR, x, y, null);
        }
        x = main.panelLeft + main.panelWidth;
        y = main.panelTop - main.tileSize;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenTL, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redTL, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueTL, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowTL, x, y, null);
        }
        x = main.panelLeft - main.tileSize;
        y = main.panelTop + main.panelHeight;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenBR, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redBR, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueBR, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowBR, x, y, null);
        }
        x = main.panelLeft - main.tileSize;
        y = main.panelTop - main.tileSize;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenBL, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redBL, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueBL, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowBL, x, y, null);
        }
        x = main.panelLeft;
        y = main.panelTop + main.panelHeight;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenRight, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redRight, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueRight, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowRight, x, y, null);
        }
        x = main.panelLeft;
        y = main.panelTop - main.tileSize;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenLeft, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redLeft, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueLeft, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowLeft, x, y, null);
        }
        x = main.panelLeft + main.panelWidth;
        y = main.panelTop;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenTop, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redTop, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueTop, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowTop, x, y, null);
        }
        x = main.panelLeft - main.tileSize;
        y = main.panelTop;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenBottom, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redBottom, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueBottom, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowBottom, x, y, null);
        }
    }

    // Same tiles as drawTiles, placed turned a quarter circle anticlockwise.
    public final void drawTilesRotated270() {
        MainActivity main = (MainActivity) activity;
        // Slots move a quarter turn anticlockwise while the bitmaps stay unchanged. Top-right goes
        // to top-left, top-left to bottom-left, right to top, top to left, bottom to right.
        float x = main.panelLeft - main.tileSize;
        float y = main.panelTop - main.tileSize;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenTR, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redTR, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueTR, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowTR, x, y, null);
        }
        x = main.panelLeft - main.tileSize;
        y = main.panelTop + main.panelHeight;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenTL, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redTL, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueTL, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowTL, x, y, null);
        }
        x = main.panelLeft + main.panelWidth;
        y = main.panelTop - main.tileSize;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenBR, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redBR, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueBR, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowBR, x, y, null);
        }
        x = main.panelLeft + main.panelWidth;
        y = main.panelTop + main.panelHeight;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenBL, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redBL, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueBL, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowBL, x, y, null);
        }
        x = main.panelLeft;
        y = main.panelTop - main.tileSize;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenRight, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redRight, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueRight, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowRight, x, y, null);
        }
        x = main.panelLeft;
        y = main.panelTop + main.panelHeight;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenLeft, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redLeft, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueLeft, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowLeft, x, y, null);
        }
        x = main.panelLeft - main.tileSize;
        y = main.panelTop;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenTop, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redTop, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueTop, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowTop, x, y, null);
        }
        x = main.panelLeft + main.panelWidth;
        y = main.panelTop;
        if (main.panelIndex == 0) {
            main.canvas.drawBitmap(main.greenBottom, x, y, null);
        }
        if (main.panelIndex == 1) {
            main.canvas.drawBitmap(main.redBottom, x, y, null);
        }
        if (main.panelIndex == 2) {
            main.canvas.drawBitmap(main.blueBottom, x, y, null);
        }
        if (main.panelIndex == 3) {
            main.canvas.drawBitmap(main.yellowBottom, x, y, null);
        }
    }

    public final void drawScene() {
        // drawMode 0 draws notes, and every other value draws the key strip.
        switch (drawMode) {
            case 0:
                drawKeys();
                return;
            default: {
                StartActivity sa = (StartActivity) activity;
                // keyY is the top edge passed to drawBitmap, so every key sits on the same row.
                float keyY = sa.stripTop; //used later within this for loop

                int whiteKey = 1;
                // semitone counter stepped alongside the keys
                int noteIndex = 4;
                // keyX is the left edge. keyWidthPx must be positive, or
                // keyX never reaches screenWidth and the loop does not end. The number of steps is
                // screenWidth / keyWidthPx rounded up; for example, 1080 / 120 gives 9 steps, at keyX
                // = 0, 120, ..., 960.
                for (float keyX = 0.0F; keyX < sa.screenWidth; keyX += sa.keyWidthPx) {
                    // The bitmap follows a 7-step cycle of whiteKey starting at 1: key1, key3, key2,
                    // key1, key4, key5, key2, then the cycle repeats.
                    if (whiteKey % 7 == 1 || whiteKey % 7 == 4) {
                        if (whiteKey == 50) {
                            sa.canvas.drawBitmap(null, keyX, keyY, null);
                        } else {
                            sa.canvas.drawBitmap(sa.key1, keyX, keyY, null);
                            // Overlays are drawn after their key so they stay on top, and they are
                            // shifted right by half of keyWidth, not keyWidthPx.
                            sa.canvas.drawBitmap(sa.key7, sa.keyWidth / 2.0F + keyX, keyY, null);
                        }
                    }
                    if (whiteKey % 7 == 3 || whiteKey % 7 == 0) {
                        sa.canvas.drawBitmap(sa.key2, keyX, keyY, null);
                    }
                    if (whiteKey % 7 == 2) {
                        sa.canvas.drawBitmap(sa.key3, keyX, keyY, null);
                        sa.canvas.drawBitmap(sa.key8, sa.keyWidth / 2.0F + keyX, keyY, null);
                    }
                    if (whiteKey % 7 == 5) {
                        sa.canvas.drawBitmap(sa.key4, keyX, keyY, null);
                        sa.canvas.drawBitmap(sa.key9, sa.keyWidth / 2.0F + keyX, keyY, null);
                    }
                    if (whiteKey % 7 == 6) {
                        sa.canvas.drawBitmap(sa.key5, keyX, keyY, null);
                        sa.canvas.drawBitmap(sa.key8, sa.keyWidth / 2.0F + keyX, keyY, null);
                    }
                    whiteKey++;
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

    // Draws the visible white keys with the black keys beside them; for every other shown track
    // that holds a key, a small coloured mark is drawn at the key's edge.
    public final void drawKeysRot90() {
        // The number of whole white-key rows before the first visible one. floor leaves the
        // fractional part for the scroll offset on the next line.
        int whiteKey = (int) Math.floor(((MainActivity) activity).panelOffset);
        // The fractional part of panelOffset shifts the first row up so that it is partly hidden.
        // Example: panelOffset 10.25, keyWidthPx 80 and panelTop 0 give whiteKey 10 and
        // keyY -20.
        float keyY = ((MainActivity) activity).panelTop - (((MainActivity) activity).panelOffset - whiteKey) * ((MainActivity) activity).keyWidthPx;
        float keyX = ((MainActivity) activity).panelLeft + ((MainActivity) activity).sliderThickness;
        // Black keys are drawn from half a key width to the right of the white keys.
        float blackKeyX = keyX + (((MainActivity) activity).keyHeightPx * 0.5f);
        int firstKeyClass = whiteKey % 7;
        // Twelve keyNumber steps per group of seven white keys, starting at 3. Example:
        // whiteKey 10 gives firstKeyClass 3 and keyNumber (7 / 7) * 12 + 3 + 5 = 20.
        // whiteKey 15 gives class 1 and keyNumber 2 * 12 + 3 + 1 = 28.
        int keyNumber = (((whiteKey - firstKeyClass) / 7) * 12) + 3;
        // These offsets put the seven white keys of each group at 0, 1, 3, 5, 6, 8 and 10 steps
        // above the group base, with the next group's class 0 key at 12. A step of 2 between
        // neighbours leaves an entry for a black key between them; a step of 1 does not. The
        // offsets must agree with the step rule used inside the loop.
        if (firstKeyClass == 1) {
            keyNumber++;
        }
        if (firstKeyClass == 2) {
            keyNumber += 3;
        }
        if (firstKeyClass == 3) {
            keyNumber += 5;
        }
        if (firstKeyClass == 4) {
            keyNumber += 6;
        }
        if (firstKeyClass == 5) {
            keyNumber += 8;
        }
        if (firstKeyClass == 6) {
            keyNumber += 10;
        }
        // True only while the first row is drawn, and only when layout mode 8 does not skip that
        // row. See the reset at the end of the loop.
        boolean drawLowBlackKey;
        // In layout mode 8 without drawingAllPanels, the first visible row is skipped and drawing starts
        // one row lower, with no black key at keyNumber - 1.
        if (((MainActivity) activity).pianoArrangement == 8 && !((MainActivity) activity).drawingAllPanels) {
            whiteKey++;
            // The same step rule as at the bottom of the loop, applied once here so that keyNumber,
            // whiteKey and keyY all point at the second visible row.
            int semitoneClass = (keyNumber - 2) % 12;
            if (semitoneClass == 2 || semitoneClass == 4 || semitoneClass == 7 || semitoneClass == 9 || semitoneClass == 11) {
                keyNumber += 2;
            } else {
                keyNumber++;
            }
            // Moving keyY by one row keeps it matched to the row that whiteKey and keyNumber
            // now name.
            keyY += ((MainActivity) activity).keyWidthPx;
            drawLowBlackKey = false;
        } else {
            // No row above the first visible one is drawn, so the black key at keyNumber - 1 would be
            // missing at the top edge unless the first row draws it.
            drawLowBlackKey = true;
        }
        // Cleared only in layout mode 8 with drawingAllPanels, after the first row.
        boolean keepDrawing = true;
        // Rows are drawn until a row would start at or below panelTop + panelHeight. keyY moves
        // toward that limit only when keyWidthPx is positive.
        while (keyY < ((MainActivity) activity).panelTop + ((MainActivity) activity).panelHeight && keepDrawing) {
            // The class, 0 to 6, picks the bitmap and decides which neighbouring black keys exist.
            // The tests expect whiteKey to be non-negative: Java's % keeps the sign, so a
            // negative class matches no branch below.
            int whiteKeyClass = whiteKey % 7;
            // Classes 1 and 4 come after a step of 1. They have no black key at keyNumber - 1, only
            // one at keyNumber + 1.
            if (whiteKeyClass == 1 || whiteKeyClass == 4) {
                // White key 50 is the one row of classes 1 and 4 drawn with the C bitmaps. It is
                // also the only one of them that neither reads nor draws keyDown at keyNumber + 1. Its
                // keyNumber is (49 / 7) * 12 + 3 + 1 = 88.
                if (whiteKey == 50) {
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey6Rot90, keyX, keyY, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key6Rot90, keyX, keyY, null);
                    }
                    // Marks show which other tracks hold this key. The current track is left out
                    // because its Down or Up bitmap already shows its state. Track 0 has no flag
                    // of its own and is marked whenever greenEnabled is set. panelIndex is
                    // compared only with 0 to 3, so any other value lets every shown track be
                    // marked.
                    if (((MainActivity) activity).greenEnabled) {
                        // Counts the marks already drawn on this key. Each mark moves the next one
                        // 0.12 keyWidthPx further left, so tracks that are hidden or not holding
                        // the key leave no gap.
                        int markCount = 0;
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                            // Marks sit just inside the right edge of the key and are 0.07
                            // keyWidthPx wide, with markOuterX the larger x. Example: keyHeightPx 300,
                            // keyX 50 and keyWidthPx 100 put the first mark at x 333 to 340, the
                            // second at 321 to 328 and the third at 309 to 316. Both edges are
                            // truncated to whole pixels.
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), ((MainActivity) activity).greenPaint);
                            markCount = 1;
                        }
                        // keyDown[1] is tested only when redEnabled is set. keyDown[2] is tested
                        // only when redEnabled and blueEnabled are both set, and keyDown[3] only
                        // when redEnabled, blueEnabled and yellowEnabled are all set. The same nesting
                        // repeats for every key below.
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), ((MainActivity) activity).redPaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), ((MainActivity) activity).bluePaint);
                                    markCount++;
                                }
                                // The last mark has nothing after it, so its count is not
                                // increased.
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), ((MainActivity) activity).yellowPaint);
                                }
                            }
                        }
                    }
                } else {
                    // Mark spans are fractions of keyWidthPx measured from keyY. In this branch
                    // the white key's span is 0.1 to 0.5 and the black key's span is 0.7 to 1.1,
                    // so the two never overlap.
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey1Rot90, keyX, keyY, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key1Rot90, keyX, keyY, null);
                    }
                    if (((MainActivity) activity).greenEnabled) {
                        int markCount = 0;
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.5 + keyY), ((MainActivity) activity).greenPaint);
                            markCount = 1;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.5 + keyY), ((MainActivity) activity).redPaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.5 + keyY), ((MainActivity) activity).bluePaint);
                                    markCount++;
                                }
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.5 + keyY), ((MainActivity) activity).yellowPaint);
                                }
                            }
                        }
                    }
                    // The black key at keyNumber + 1 lies between this row and the next. Its bitmap is
                    // placed half a keyWidth below keyY.
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber + 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey7Rot90, blackKeyX, (((MainActivity) activity).keyWidth / 2.0f) + keyY, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key7Rot90, blackKeyX, (((MainActivity) activity).keyWidth / 2.0f) + keyY, null);
                    }
                    // This span runs from 0.7 to 1.1, into the next row. That row is class 2 or 5,
                    // whose white-key span starts at 0.3 there (1.3 here), so the marks do not
                    // touch.
                    if (((MainActivity) activity).greenEnabled) {
                        int markCount = 0;
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber + 1]) {
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.7 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.1 + keyY), ((MainActivity) activity).greenPaint);
                            markCount = 1;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber + 1]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.7 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.1 + keyY), ((MainActivity) activity).redPaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber + 1]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.7 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.1 + keyY), ((MainActivity) activity).bluePaint);
                                    markCount++;
                                }
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber + 1]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.7 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.1 + keyY), ((MainActivity) activity).yellowPaint);
                                }
                            }
                        }
                    }
                }
            }
            // Classes 3 and 0 are followed by a step of 1. They have a black key only at keyNumber -
            // 1, which is drawn only in the first row.
            if (whiteKeyClass == 3 || whiteKeyClass == 0) {
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey2Rot90, keyX, keyY, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key2Rot90, keyX, keyY, null);
                }
                // The white-key span runs from 0.5 to 0.9. This leaves the top of the row for the
                // keyNumber - 1 marks at -0.1 to 0.3, and for the previous row's black-key marks,
                // which reach 0.3 here.
                if (((MainActivity) activity).greenEnabled) {
                    int markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                        float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                        float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.5 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), ((MainActivity) activity).greenPaint);
                        markCount = 1;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.5 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), ((MainActivity) activity).redPaint);
                            markCount++;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.5 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), ((MainActivity) activity).bluePaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.5 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), ((MainActivity) activity).yellowPaint);
                            }
                        }
                    }
                }
                // Drawn only in the first row. Later rows get this key from the row before, as its
                // keyNumber + 1.
                if (drawLowBlackKey) {
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey8Rot90, blackKeyX, keyY - ((MainActivity) activity).keyWidth / 2.0f, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key8Rot90, blackKeyX, keyY - ((MainActivity) activity).keyWidth / 2.0f, null);
                    }
                    if (((MainActivity) activity).greenEnabled) {
                        int markCount = 0;
                        // The span from -0.1 to 0.3 reaches above keyY into the row above.
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber - 1]) {
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.1 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.3 + keyY), ((MainActivity) activity).greenPaint);
                            markCount = 1;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber - 1]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.1 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.3 + keyY), ((MainActivity) activity).redPaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber - 1]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.1 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.3 + keyY), ((MainActivity) activity).bluePaint);
                                    markCount++;
                                }
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber - 1]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.1 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.3 + keyY), ((MainActivity) activity).yellowPaint);
                                }
                            }
                        }
                    }
                }
            }
            // Class 2 sits between two steps of 2, so it has black keys on both sides.
            if (whiteKeyClass == 2) {
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey3Rot90, keyX, keyY, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key3Rot90, keyX, keyY, null);
                }
                // The white-key span runs from 0.3 to 0.7, between the black-key spans at -0.3 to
                // 0.1 and at 0.9 to 1.3.
                if (((MainActivity) activity).greenEnabled) {
                    int markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                        float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                        float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.7 + keyY), ((MainActivity) activity).greenPaint);
                        markCount = 1;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.7 + keyY), ((MainActivity) activity).redPaint);
                            markCount++;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.7 + keyY), ((MainActivity) activity).bluePaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.7 + keyY), ((MainActivity) activity).yellowPaint);
                            }
                        }
                    }
                }
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey8Rot90, blackKeyX, (((MainActivity) activity).keyWidth / 2.0f) + keyY, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key8Rot90, blackKeyX, (((MainActivity) activity).keyWidth / 2.0f) + keyY, null);
                }
                // The span from 0.9 to 1.3 ends before the next row's class 3 white-key span,
                // which starts at 0.5 there (1.5 here).
                if (((MainActivity) activity).greenEnabled) {
                    int markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber + 1]) {
                        float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                        float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.3 + keyY), ((MainActivity) activity).greenPaint);
                        markCount = 1;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber + 1]) {
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.3 + keyY), ((MainActivity) activity).redPaint);
                            markCount++;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber + 1]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.3 + keyY), ((MainActivity) activity).bluePaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber + 1]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.3 + keyY), ((MainActivity) activity).yellowPaint);
                            }
                        }
                    }
                }
                // The same first-row rule as for the other keyNumber - 1 keys.
                if (drawLowBlackKey) {
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey7Rot90, blackKeyX, keyY - ((MainActivity) activity).keyWidth / 2.0f, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key7Rot90, blackKeyX, keyY - ((MainActivity) activity).keyWidth / 2.0f, null);
                    }
                    if (((MainActivity) activity).greenEnabled) {
                        int markCount = 0;
                        // The span from -0.3 to 0.1 ends before this row's white-key span starts
                        // at 0.3.
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber - 1]) {
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), ((MainActivity) activity).greenPaint);
                            markCount = 1;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber - 1]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), ((MainActivity) activity).redPaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber - 1]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), ((MainActivity) activity).bluePaint);
                                    markCount++;
                                }
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber - 1]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), ((MainActivity) activity).yellowPaint);
                                }
                            }
                        }
                    }
                }
            }
            // Class 5 is also between two steps of 2 and has black keys on both sides.
            if (whiteKeyClass == 5) {
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey4Rot90, keyX, keyY, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key4Rot90, keyX, keyY, null);
                }
                // The white-key span runs from 0.3 to 0.6, clear of the black-key spans on either
                // side.
                if (((MainActivity) activity).greenEnabled) {
                    int markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                        float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                        float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.6 + keyY), ((MainActivity) activity).greenPaint);
                        markCount = 1;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.6 + keyY), ((MainActivity) activity).redPaint);
                            markCount++;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.6 + keyY), ((MainActivity) activity).bluePaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.6 + keyY), ((MainActivity) activity).yellowPaint);
                            }
                        }
                    }
                }
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey9Rot90, blackKeyX, (((MainActivity) activity).keyWidth / 2.0f) + keyY, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key9Rot90, blackKeyX, (((MainActivity) activity).keyWidth / 2.0f) + keyY, null);
                }
                // The span from 0.8 to 1.2 ends before the next row's class 6 white-key span,
                // which starts at 0.4 there.
                if (((MainActivity) activity).greenEnabled) {
                    int markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber + 1]) {
                        float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                        float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.8 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.2 + keyY), ((MainActivity) activity).greenPaint);
                        markCount = 1;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber + 1]) {
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.8 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.2 + keyY), ((MainActivity) activity).redPaint);
                            markCount++;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber + 1]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.8 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.2 + keyY), ((MainActivity) activity).bluePaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber + 1]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.8 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.2 + keyY), ((MainActivity) activity).yellowPaint);
                            }
                        }
                    }
                }
                if (drawLowBlackKey) {
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey7Rot90, blackKeyX, keyY - ((MainActivity) activity).keyWidth / 2.0f, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key7Rot90, blackKeyX, keyY - ((MainActivity) activity).keyWidth / 2.0f, null);
                    }
                    if (((MainActivity) activity).greenEnabled) {
                        int markCount = 0;
                        // The span from -0.3 to 0.1 ends before this row's white-key span starts
                        // at 0.3.
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber - 1]) {
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), ((MainActivity) activity).greenPaint);
                            markCount = 1;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber - 1]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), ((MainActivity) activity).redPaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber - 1]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), ((MainActivity) activity).bluePaint);
                                    markCount++;
                                }
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber - 1]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.3 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.1 + keyY), ((MainActivity) activity).yellowPaint);
                                }
                            }
                        }
                    }
                }
            }
            // Class 6 is the last class of a group. Its black key at keyNumber + 1 lies between it and
            // the next group's class 0 key, 2 steps up.
            if (whiteKeyClass == 6) {
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey5Rot90, keyX, keyY, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key5Rot90, keyX, keyY, null);
                }
                // The white-key span runs from 0.4 to 0.7, clear of the spans at -0.2 to 0.2 and
                // at 0.9 to 1.3.
                if (((MainActivity) activity).greenEnabled) {
                    int markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                        float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                        float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.4 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.7 + keyY), ((MainActivity) activity).greenPaint);
                        markCount = 1;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.4 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.7 + keyY), ((MainActivity) activity).redPaint);
                            markCount++;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.4 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.7 + keyY), ((MainActivity) activity).bluePaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.4 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.7 + keyY), ((MainActivity) activity).yellowPaint);
                            }
                        }
                    }
                }
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey8Rot90, blackKeyX, (((MainActivity) activity).keyWidth / 2.0f) + keyY, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key8Rot90, blackKeyX, (((MainActivity) activity).keyWidth / 2.0f) + keyY, null);
                }
                // The span from 0.9 to 1.3 ends before the next row's class 0 white-key span,
                // which starts at 0.5 there.
                if (((MainActivity) activity).greenEnabled) {
                    int markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber + 1]) {
                        float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                        float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.3 + keyY), ((MainActivity) activity).greenPaint);
                        markCount = 1;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber + 1]) {
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.3 + keyY), ((MainActivity) activity).redPaint);
                            markCount++;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber + 1]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.3 + keyY), ((MainActivity) activity).bluePaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber + 1]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * 0.9 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 1.3 + keyY), ((MainActivity) activity).yellowPaint);
                            }
                        }
                    }
                }
                if (drawLowBlackKey) {
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey9Rot90, blackKeyX, keyY - ((MainActivity) activity).keyWidth / 2.0f, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key9Rot90, blackKeyX, keyY - ((MainActivity) activity).keyWidth / 2.0f, null);
                    }
                    if (((MainActivity) activity).greenEnabled) {
                        int markCount = 0;
                        // The span from -0.2 to 0.2 ends before this row's white-key span starts
                        // at 0.4.
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber - 1]) {
                            float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1);
                            float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.2 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.2 + keyY), ((MainActivity) activity).greenPaint);
                            markCount = 1;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber - 1]) {
                                float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.2 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.2 + keyY), ((MainActivity) activity).redPaint);
                                markCount++;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber - 1]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.2 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.2 + keyY), ((MainActivity) activity).bluePaint);
                                    markCount++;
                                }
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber - 1]) {
                                    float markOuterX = (int) (((MainActivity) activity).keyHeightPx + keyX - ((MainActivity) activity).keyWidthPx * 0.1 - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    float markInnerX = (int) (markOuterX - ((MainActivity) activity).keyWidthPx * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markOuterX, (float) (((MainActivity) activity).keyWidthPx * -0.2 + keyY), markInnerX, (float) (((MainActivity) activity).keyWidthPx * 0.2 + keyY), ((MainActivity) activity).yellowPaint);
                                }
                            }
                        }
                    }
                }
            }
            // whiteKey, keyNumber and keyY advance together. keyNumber moves by the step rule
            // rather than by 1, so that it keeps naming this white key's own entry and its
            // neighbours stay at keyNumber - 1 and keyNumber + 1.
            whiteKey++;
            // Step over the black key that follows this white key, where there is one.
            int semitoneClass = (keyNumber - 2) % 12;
            // Example: from keyNumber 28, (28 - 2) % 12 is 2, so the next white key is 30 and 29 is
            // the black key between. From keyNumber 32 the remainder is 6, so the next white key is 33
            // with nothing between. This rule is repeated before the loop and must match the
            // offsets that seed keyNumber.
            if (semitoneClass == 2 || semitoneClass == 4 || semitoneClass == 7 || semitoneClass == 9 || semitoneClass == 11) {
                keyNumber += 2;
            } else {
                keyNumber++;
            }
            keyY += ((MainActivity) activity).keyWidthPx;
            // In layout mode 8 with drawingAllPanels set, only the first row is drawn.
            if (((MainActivity) activity).pianoArrangement == 8 && ((MainActivity) activity).drawingAllPanels) {
                keepDrawing = false;
            }
            // Only the first row draws the black key at keyNumber - 1. Every later row's lower black
            // key is the same key the row before it drew as its keyNumber + 1, so leaving this true
            // would draw and mark that key twice.
            drawLowBlackKey = false;
        }
    }

    /**
     * Draws white keys from the one at panelOffset upward, each with its black neighbours. The Down
     * bitmap is used when the key is pressed in the current track and Up otherwise. With
     * greenEnabled set, small coloured bars mark the other tracks holding the same key. canvas must
     * be set, and keyDown needs rows 0 to 3 plus panelIndex, and columns up to noteIndex + 1
     * of the top key drawn.
     */
    public final void drawKeysRot270() {
        // floor, not a cast, picks the white key at or below panelOffset. The rest of panelOffset is
        // used only as the pixel shift below.
        int whiteKey = (int) Math.floor(((MainActivity) activity).panelOffset);

        // This is the top edge of the floor key before the fractional shift. panelHeight is the
        // distance from this edge to the loop limit at panelTop - keyWidthPx, so it sets how many
        // keys fit.
        float keyY = ((MainActivity) activity).panelTop + ((MainActivity) activity).panelHeight - ((MainActivity) activity).keyWidthPx;
        // The fraction of panelOffset moves the whole column down by that share of a key. Example:
        // panelOffset 10.25 and keyWidthPx 80 give whiteKey 10 and keyY 20 px lower than for panelOffset 10,
        // so key 10 is partly cut off at the bottom.
        keyY += (((MainActivity) activity).panelOffset - whiteKey) * ((MainActivity) activity).keyWidthPx;

        // Every white and black key and every marker shares this x position, so the column has a
        // single fixed left edge.
        float keyX = ((MainActivity) activity).panelLeft;

        // find key whiteKey of initial note
        int keyNumber = (whiteKey - whiteKey % 7) / 7 * 12 + 3;
        // Within each group of seven white keys, whiteKey % 7 values 0 to 6 add 0, 1, 3, 5, 6, 8 and
        // 10 to the group's base of 12 per group plus 3. A step of 1 between neighbours means no
        // black key between them. A step of 2 leaves one keyNumber free in between for the black
        // key. Example: whiteKey 9 gives 9 % 7 = 2 and 12 * 1 + 3 + 3 = 18. Java's % keeps the sign
        // of whiteKey, so these offsets line up only for whiteKey >= 0: whiteKey -1 lands on 3, the same
        // keyNumber as whiteKey 0.
        if (whiteKey % 7 == 1) {
            keyNumber = keyNumber + 1;
        }
        if (whiteKey % 7 == 2) {
            keyNumber = keyNumber + 3;
        }
        if (whiteKey % 7 == 3) {
            keyNumber = keyNumber + 5;
        }
        if (whiteKey % 7 == 4) {
            keyNumber = keyNumber + 6;
        }
        if (whiteKey % 7 == 5) {
            keyNumber = keyNumber + 8;
        }
        if (whiteKey % 7 == 6) {
            keyNumber = keyNumber + 10;
        }

        // This starts true so the first key also paints the black key below it, which no earlier
        // pass has drawn. Each pass clears it at the end, so it is true on the first pass only,
        // and only when the mode 8 skip above has not run.
        boolean drawLowBlackKey = true;
        // In mode 8 while not paused, the floor key is skipped. whiteKey, keyNumber and keyY all move
        // up one key before the loop, and drawLowBlackKey is cleared, so no black key is painted below
        // the new first key.
        if (((MainActivity) activity).pianoArrangement == 8 && !((MainActivity) activity).drawingAllPanels) {
            whiteKey = whiteKey + 1;
            // This is the same step rule as the advance at the end of the loop. The two must stay
            // identical, or keyNumber stops matching whiteKey for every key after this one.
            switch ((keyNumber - 2) % 12) {
                case 2:
                case 4:
                case 7:
                case 9:
                case 11:
                    keyNumber = keyNumber + 2;
                    break;
                default:
                    keyNumber = keyNumber + 1;
            }
            // Moving keyY up with whiteKey keeps the new first key at the height it would have had
            // anyway. It also leaves room for one key fewer under the loop limit.
            keyY = keyY - ((MainActivity) activity).keyWidthPx;
            // This clears drawLowBlackKey before the loop, so even the first pass skips the black key
            // below.
            drawLowBlackKey = false;
        }

        // draw until the top is reached
        boolean keepDrawing = true;
        // The loop keeps drawing while a key's top edge keyY is below panelTop - keyWidthPx, and keyY
        // falls by keyWidthPx on each pass. That gives about (panelHeight + fraction * keyWidthPx) /
        // keyWidthPx keys, and the last one may reach above panelTop. Example: keyWidthPx 80,
        // panelHeight 400 and panelOffset 10.25 start keyY at panelTop + 340, then go through
        // +260, +180, +100, +20 and -60, and stop at -140, so six keys are drawn. With
        // panelHeight 0 and a whole panelOffset, keyY starts equal to the limit and nothing is
        // drawn.
        while (keyY > ((MainActivity) activity).panelTop - ((MainActivity) activity).keyWidthPx && keepDrawing) {
            // white key with a black key above it
            if (whiteKey % 7 == 1 || whiteKey % 7 == 4) {
                // special note
                if (whiteKey == 50) {
                    // Key 50 (50 % 7 = 1, keyNumber 88) replaces the A-type bitmaps with its own
                    // and draws no black key above it. The black key at keyNumber 89 is painted
                    // only when key 51 is the first key drawn, through that key's drawLowBlackKey
                    // branch.
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey6Rot270, keyX, keyY, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key6Rot270, keyX, keyY, null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).greenEnabled) {
                        // On the special key the markers span 0.1 to 0.9 of keyWidthPx, where other
                        // A-type keys use 0.5 to 0.9. Markers go left to right in track order, and
                        // markCount counts those already drawn, so each new one starts 0.12 *
                        // keyWidthPx further right. Example with keyWidthPx 100: the slots run from left
                        // + 10 to 17, 22 to 29 and 34 to 41. At most three can show, because the
                        // current track is always skipped.
                        int markCount = 0;
                        // Track 0 is checked whenever greenEnabled is set. The current panelIndex
                        // never gets a marker, because its state is already shown by the Down/Up
                        // bitmap. Left and right edges are truncated to whole pixels, left first,
                        // so every bar is floor(0.07 * keyWidthPx) wide: 7 px at keyWidthPx 100, 3 px at
                        // keyWidthPx 50. Top and bottom stay as float.
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).greenPaint
                            );
                            // markCount rises only when a bar is actually drawn, so a skipped or
                            // unpressed track leaves no empty slot.
                            ++markCount;
                        }
                        // The per-track flags nest. Track 2 is checked only when redEnabled is
                        // also set, and track 3 only when redEnabled and blueEnabled are both set,
                        // so clearing redEnabled hides tracks 1 to 3 together. This nesting
                        // repeats in every marker block below.
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).redPaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    ++markCount;
                                }
                                // Track 3 is the last one, so its branch does not raise markCount.
                                if (((MainActivity) activity).yellowEnabled) {
                                    if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                                (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                                (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                                ((MainActivity) activity).yellowPaint
                                        );
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // non-special note
                    // draw A
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey1Rot270, keyX, keyY, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key1Rot270, keyX, keyY, null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).greenEnabled) {
                        // On A-type keys the markers cover 0.5 to 0.9 of keyWidthPx, the lower part
                        // of the key. The black key above uses its own band from -0.1 to 0.3.
                        int markCount = 0;
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.5 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).greenPaint
                            );
                            ++markCount;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY + (0.5 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).redPaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY + (0.5 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    ++markCount;
                                }
                                if (((MainActivity) activity).yellowEnabled) {
                                    if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                                (float) (keyY + (0.5 * ((MainActivity) activity).keyWidthPx)),
                                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                                (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                                ((MainActivity) activity).yellowPaint
                                        );
                                    }
                                }
                            }
                        }
                    }

                    // draw sharp A
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber + 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey7Rot270, keyX, keyY - (((MainActivity) activity).keyWidth / 2f), null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key7Rot270, keyX, keyY - (((MainActivity) activity).keyWidth / 2f), null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).greenEnabled) {
                        // The upper black key's markers run from 0.1 * keyWidthPx above keyY to 0.3 *
                        // keyWidthPx below it. The next key up (whiteKey % 7 = 2) places its lower black
                        // key's markers at 0.9 to 1.3 from its own keyY, which is the same band on
                        // screen.
                        int markCount = 0;
                        // keyNumber + 1 is the black key in the gap of 2 above this white key.
                        // keyDown must reach that far for the topmost key drawn.
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber + 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY - (0.1 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.3 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).greenPaint
                            );
                            ++markCount;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber + 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY - (0.1 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (0.3 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).redPaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber + 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY - (0.1 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (0.3 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    ++markCount;
                                }
                                if (((MainActivity) activity).yellowEnabled) {
                                    if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber + 1]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                                (float) (keyY - (0.1 * ((MainActivity) activity).keyWidthPx)),
                                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                                (float) (keyY + (0.3 * ((MainActivity) activity).keyWidthPx)),
                                                ((MainActivity) activity).yellowPaint
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // white key with a black key below it
            if (whiteKey % 7 == 3 || whiteKey % 7 == 0) {
                // draw B
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey2Rot270, keyX, keyY, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key2Rot270, keyX, keyY, null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).greenEnabled) {
                    // B-type keys put their markers in the upper part, 0.1 to 0.5 of keyWidthPx. The
                    // black key below, when drawn, uses 0.7 to 1.1.
                    int markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY + (0.5 * ((MainActivity) activity).keyWidthPx)),
                                ((MainActivity) activity).greenPaint
                        );
                        ++markCount;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                    (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.5 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).redPaint
                            );
                            ++markCount;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (0.5 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).bluePaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).yellowEnabled) {
                                if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (0.5 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }
                    }
                }
                // draw sharp B below, on the first key only
                if (drawLowBlackKey) {
                    // Only the first key drawn paints the black key below it. For every later key,
                    // that black key at keyNumber - 1 has already been painted by the key below as
                    // its upper black key, with the same Down/Up bitmap pair. On this branch the
                    // key below has whiteKey % 7 of 2 or 6, and both paint sharp B at their own
                    // keyNumber + 1.
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey8Rot270, keyX, keyY + (((MainActivity) activity).keyWidth / 2f), null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key8Rot270, keyX, keyY + (((MainActivity) activity).keyWidth / 2f), null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).greenEnabled) {
                        int markCount = 0;
                        // These marker offsets, 0.7 to 1.1 of keyWidthPx, are the key below's
                        // upper-black offsets (-0.3 to 0.1) plus one keyWidthPx, because that key
                        // sits one keyWidthPx lower. The markers therefore land exactly where the key
                        // below would have put them. Keep the two sets in step when changing
                        // either.
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber - 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.7 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (1.1 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).greenPaint
                            );
                            ++markCount;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber - 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY + (0.7 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (1.1 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).redPaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber - 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY + (0.7 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (1.1 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    ++markCount;
                                }
                                if (((MainActivity) activity).yellowEnabled) {
                                    if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber - 1]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                                (float) (keyY + (0.7 * ((MainActivity) activity).keyWidthPx)),
                                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                                (float) (keyY + (1.1 * ((MainActivity) activity).keyWidthPx)),
                                                ((MainActivity) activity).yellowPaint
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // white key between two black keys
            if (whiteKey % 7 == 2) {
                // draw C
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey3Rot270, keyX, keyY, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key3Rot270, keyX, keyY, null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).greenEnabled) {
                    // Keys with whiteKey % 7 = 2 have black keys on both sides, and their markers use
                    // the middle band, 0.3 to 0.7 of keyWidthPx.
                    int markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY + (0.3 * ((MainActivity) activity).keyWidthPx)),
                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY + (0.7 * ((MainActivity) activity).keyWidthPx)),
                                ((MainActivity) activity).greenPaint
                        );
                        ++markCount;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                    (float) (keyY + (0.3 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.7 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).redPaint
                            );
                            ++markCount;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY + (0.3 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (0.7 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).bluePaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).yellowEnabled) {
                                if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY + (0.3 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (0.7 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }
                    }
                }

                // draw sharp B
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey8Rot270, keyX, keyY - (((MainActivity) activity).keyWidth / 2f), null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key8Rot270, keyX, keyY - (((MainActivity) activity).keyWidth / 2f), null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).greenEnabled) {
                    int markCount = 0;
                    // This key's upper black key uses -0.3 to 0.1. The B-type key above it (whiteKey
                    // % 7 = 3) repeats that band as 0.7 to 1.1 when it is the first key.
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber + 1]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY - (0.3 * ((MainActivity) activity).keyWidthPx)),
                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                ((MainActivity) activity).greenPaint
                        );
                        ++markCount;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber + 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                    (float) (keyY - (0.3 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).redPaint
                            );
                            ++markCount;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber + 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY - (0.3 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).bluePaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).yellowEnabled) {
                                if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber + 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY - (0.3 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }
                    }
                }

                // draw sharp A if relevant
                if (drawLowBlackKey) {
                    // This follows the same first-key rule as the B-type keys. The black key at
                    // keyNumber - 1 is the one the key below (whiteKey % 7 = 1) paints as sharp A at
                    // its own keyNumber + 1, so later passes must not paint it again.
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey7Rot270, keyX, keyY + (((MainActivity) activity).keyWidth / 2f), null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key7Rot270, keyX, keyY + (((MainActivity) activity).keyWidth / 2f), null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).greenEnabled) {
                        int markCount = 0;
                        // The lower black key's markers sit at 0.9 to 1.3 of keyWidthPx, matching the
                        // key below's (whiteKey % 7 = 1) upper band of -0.1 to 0.3 shifted by one key
                        // height.
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber - 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (1.3 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).greenPaint
                            );
                            ++markCount;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber - 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (1.3 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).redPaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber - 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (1.3 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    ++markCount;
                                }
                                if (((MainActivity) activity).yellowEnabled) {
                                    if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber - 1]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                                (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                                (float) (keyY + (1.3 * ((MainActivity) activity).keyWidthPx)),
                                                ((MainActivity) activity).yellowPaint
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // white key between two black keys
            if (whiteKey % 7 == 5) {
                // draw D
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey4Rot270, keyX, keyY, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key4Rot270, keyX, keyY, null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).greenEnabled) {
                    // Keys with whiteKey % 7 = 5 use 0.4 to 0.7 of keyWidthPx. Their black neighbours
                    // use -0.2 to 0.2 above and 0.9 to 1.3 below.
                    int markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY + (0.4 * ((MainActivity) activity).keyWidthPx)),
                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY + (0.7 * ((MainActivity) activity).keyWidthPx)),
                                ((MainActivity) activity).greenPaint
                        );
                        ++markCount;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                    (float) (keyY + (0.4 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.7 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).redPaint
                            );
                            ++markCount;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY + (0.4 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (0.7 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).bluePaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).yellowEnabled) {
                                if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY + (0.4 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (0.7 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }
                    }
                }

                // draw sharp C
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey9Rot270, keyX, keyY - (((MainActivity) activity).keyWidth / 2f), null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key9Rot270, keyX, keyY - (((MainActivity) activity).keyWidth / 2f), null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).greenEnabled) {
                    int markCount = 0;
                    // This key's upper black key uses -0.2 to 0.2. The key above it (whiteKey % 7 =
                    // 6) repeats that band as 0.8 to 1.2 when it is the first key.
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber + 1]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY - (0.2 * ((MainActivity) activity).keyWidthPx)),
                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY + (0.2 * ((MainActivity) activity).keyWidthPx)),
                                ((MainActivity) activity).greenPaint
                        );
                        ++markCount;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber + 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                    (float) (keyY - (0.2 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.2 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).redPaint
                            );
                            ++markCount;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber + 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY - (0.2 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (0.2 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).bluePaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).yellowEnabled) {
                                if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber + 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY - (0.2 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (0.2 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }
                    }
                }

                // draw sharp A if relevant
                if (drawLowBlackKey) {
                    // The key below (whiteKey % 7 = 4) paints this same sharp A at its keyNumber + 1,
                    // so only the first key draws it here.
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey7Rot270, keyX, keyY + (((MainActivity) activity).keyWidth / 2f), null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key7Rot270, keyX, keyY + (((MainActivity) activity).keyWidth / 2f), null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).greenEnabled) {
                        int markCount = 0;
                        // The key below (whiteKey % 7 = 4) uses -0.1 to 0.3 for its upper black key,
                        // and one keyWidthPx down gives this 0.9 to 1.3.
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber - 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (1.3 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).greenPaint
                            );
                            ++markCount;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber - 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (1.3 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).redPaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber - 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (1.3 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    ++markCount;
                                }
                                if (((MainActivity) activity).yellowEnabled) {
                                    if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber - 1]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                                (float) (keyY + (0.9 * ((MainActivity) activity).keyWidthPx)),
                                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                                (float) (keyY + (1.3 * ((MainActivity) activity).keyWidthPx)),
                                                ((MainActivity) activity).yellowPaint
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // white key between two black keys
            if (whiteKey % 7 == 6) {
                // draw E
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey5Rot270, keyX, keyY, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key5Rot270, keyX, keyY, null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).greenEnabled) {
                    // Keys with whiteKey % 7 = 6 use 0.3 to 0.6 of keyWidthPx. Their black neighbours
                    // use -0.3 to 0.1 above and 0.8 to 1.2 below.
                    int markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY + (0.3 * ((MainActivity) activity).keyWidthPx)),
                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY + (0.6 * ((MainActivity) activity).keyWidthPx)),
                                ((MainActivity) activity).greenPaint
                        );
                        ++markCount;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                    (float) (keyY + (0.3 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.6 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).redPaint
                            );
                            ++markCount;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY + (0.3 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (0.6 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).bluePaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).yellowEnabled) {
                                if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY + (0.3 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (0.6 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }
                    }
                }

                // draw sharp B
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey8Rot270, keyX, keyY - (((MainActivity) activity).keyWidth / 2f), null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key8Rot270, keyX, keyY - (((MainActivity) activity).keyWidth / 2f), null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).greenEnabled) {
                    int markCount = 0;
                    // This key's upper black key uses -0.3 to 0.1. The key above it, whiteKey % 7 = 0
                    // in the next group, repeats that band as 0.7 to 1.1 when it is the first key.
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber + 1]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY - (0.3 * ((MainActivity) activity).keyWidthPx)),
                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                ((MainActivity) activity).greenPaint
                        );
                        ++markCount;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber + 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                    (float) (keyY - (0.3 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).redPaint
                            );
                            ++markCount;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber + 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY - (0.3 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).bluePaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).yellowEnabled) {
                                if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber + 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY - (0.3 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }
                    }
                }

                // draw sharp C if relevant
                if (drawLowBlackKey) {
                    // The key below (whiteKey % 7 = 5) paints this same sharp C at its keyNumber + 1,
                    // so only the first key draws it here.
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey9Rot270, keyX, keyY + (((MainActivity) activity).keyWidth / 2f), null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key9Rot270, keyX, keyY + (((MainActivity) activity).keyWidth / 2f), null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).greenEnabled) {
                        int markCount = 0;
                        // The key below (whiteKey % 7 = 5) uses -0.2 to 0.2 for its upper black key,
                        // and one keyWidthPx down gives this 0.8 to 1.2.
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber - 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (0.8 * ((MainActivity) activity).keyWidthPx)),
                                    (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                    (float) (keyY + (1.2 * ((MainActivity) activity).keyWidthPx)),
                                    ((MainActivity) activity).greenPaint
                            );
                            ++markCount;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber - 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                        (float) (keyY + (0.8 * ((MainActivity) activity).keyWidthPx)),
                                        (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                        (float) (keyY + (1.2 * ((MainActivity) activity).keyWidthPx)),
                                        ((MainActivity) activity).redPaint
                                );
                                ++markCount;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber - 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                            (float) (keyY + (0.8 * ((MainActivity) activity).keyWidthPx)),
                                            (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                            (float) (keyY + (1.2 * ((MainActivity) activity).keyWidthPx)),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    ++markCount;
                                }
                                if (((MainActivity) activity).yellowEnabled) {
                                    if (((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber - 1]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)),
                                                (float) (keyY + (0.8 * ((MainActivity) activity).keyWidthPx)),
                                                (int) ((int) (keyX + (0.1 * ((MainActivity) activity).keyWidthPx) + (0.12 * ((MainActivity) activity).keyWidthPx * markCount)) + (0.07 * ((MainActivity) activity).keyWidthPx)),
                                                (float) (keyY + (1.2 * ((MainActivity) activity).keyWidthPx)),
                                                ((MainActivity) activity).yellowPaint
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // advance to the next key
            ++whiteKey;
            // This uses the same gap rule as the offset table. (keyNumber - 2) % 12 is 2, 4, 7, 9
            // or 11 exactly for the white keys at offsets 1, 3, 6, 8 and 10, which have a black
            // key above them, so keyNumber jumps by 2 over it. Offsets 0 and 5 step by 1. Example:
            // 18 (offset 3, (18 - 2) % 12 = 4) goes to 20, which is whiteKey 10. 15 (offset 0, 13 %
            // 12 = 1) goes to 16, which is whiteKey 8. whiteKey is raised only after every branch above
            // has run, so for whiteKey >= 0 exactly one branch draws per key.
            if ((keyNumber - 2) % 12 == 2 || (keyNumber - 2) % 12 == 4 || (keyNumber - 2) % 12 == 7 || (keyNumber - 2) % 12 == 9 || (keyNumber - 2) % 12 == 11) {
                // The step of 2 passes over the black key's keyNumber, which the white key just
                // drawn has already painted as its keyNumber + 1.
                keyNumber = keyNumber + 2;
            } else {
                // At offsets 0 and 5 the next white key is the very next keyNumber, with no black
                // key between them.
                keyNumber = keyNumber + 1;
            }
            // Keys are painted from bottom to top, so each later white key is painted over
            // anything it overlaps that was drawn earlier, including the upper black key of the
            // key below.
            keyY -= ((MainActivity) activity).keyWidthPx;

            // in mode 8 while paused, stop after this key
            if (((MainActivity) activity).pianoArrangement == 8 && ((MainActivity) activity).drawingAllPanels) {
                // Mode 8 while paused draws a single key, because this ends the loop after the
                // first pass. drawLowBlackKey is still true on that pass, so the key gets both of its
                // black neighbours.
                keepDrawing = false;
            }

            // only the first key draws the black key below it
            drawLowBlackKey = false;
        }
    }

    // Draws the keyboard from right to left: each pass draws one white key, the black key on its left
    // and, for the first key only, the black key on its right. Keys held on other tracks get small marks.
    public final void drawKeysRot180() {
        // Every field is read through a cast to MainActivity, so activity must be one, or the
        // first cast throws ClassCastException. Its canvas and bitmaps must be set before drawing.
        // floor rather than a cast keeps the fractional offset below it in 0 to 1.
        int whiteKey = (int) Math.floor(((MainActivity) activity).panelOffset);

        // y is the top of the white keys, and every bitmap and mark is placed relative to it.
        float y = ((MainActivity) activity).panelTop + ((MainActivity) activity).sliderThickness;
        float x = ((MainActivity) activity).panelLeft + ((MainActivity) activity).panelWidth - ((MainActivity) activity).keyWidthPx;
        // The floor keeps panelOffset - whiteKey in 0 to 1, and that fraction shifts the first key
        // right so it sticks out past the right edge. For example, panelLeft 0, panelWidth
        // 800, keyWidthPx 40 and panelOffset 10.25 give x = 760 + 10 = 770, so the key spans
        // 770 to 810.
        x += (((MainActivity) activity).panelOffset - whiteKey) * ((MainActivity) activity).keyWidthPx;
        float yBlack = ((MainActivity) activity).keyHeightPx * 0.5F + y; // top of the black keys

        // whiteKey counts white keys, and whiteKeyClass is its place in a group of seven. 0 and 3 use the B/E
        // bitmaps, 1 and 4 the C/F bitmaps, 2 D, 5 G and 6 A. This relies on panelOffset being
        // non-negative: a negative whiteKey gives a negative remainder, and then none of the key
        // branches in the loop match.
        int whiteKeyClass = whiteKey % 7;
        // octaveBase is the semitone number at the start of whiteKey's group of seven, with twelve semitones per
        // seven white keys. whiteKey - whiteKeyClass is always a multiple of 7, so the division is exact.
        int octaveBase = ((whiteKey - whiteKeyClass) / 7) * 12;
        // keyNumber is the semitone number of the current white key. For whiteKeyClass = 0 to 6 it sits 3, 4, 6, 8, 9,
        // 11 and 13 semitones above octaveBase, which are steps of 1, 2, 2, 1, 2, 2, and then 2 more to the
        // next group's 15. For example, whiteKey = 10 gives whiteKeyClass = 3, octaveBase = 12 and keyNumber = 20, and whiteKey = 50 gives
        // whiteKeyClass = 1, octaveBase = 84 and keyNumber = 88.
        int keyNumber = octaveBase + 3;
        if (whiteKeyClass == 1) {
            keyNumber = octaveBase + 4;
        } else if (whiteKeyClass == 2) {
            keyNumber = octaveBase + 3 + 3;
        } else if (whiteKeyClass == 3) {
            keyNumber = octaveBase + 3 + 5;
        } else if (whiteKeyClass == 4) {
            keyNumber = octaveBase + 3 + 6;
        } else if (whiteKeyClass == 5) {
            keyNumber = octaveBase + 3 + 8;
        } else if (whiteKeyClass == 6) {
            keyNumber = octaveBase + 3 + 10;
        }
        // drawLowBlackKey is true only for the pass that draws the rightmost white key. That is the one pass
        // that also draws the black key to its right.
        boolean drawLowBlackKey = true;
        // In layout mode 8, drawingAllPanels picks one of two complementary parts. When it is false,
        // this branch skips the rightmost white key by stepping whiteKey, keyNumber and x once and clearing
        // drawLowBlackKey. When it is true, the loop stops after that one key. The first key's own pass
        // draws the black key on its left, so the part without it needs no right-hand black key.
        // Together the two parts cover the same keys as one plain pass.
        if (((MainActivity) activity).pianoArrangement == 8 && (!((MainActivity) activity).drawingAllPanels)) {
            whiteKey++;
            // This advances keyNumber by one white key, using the same rule as the end of the loop.
            if ((keyNumber - 2) % 12 == 2 || (keyNumber - 2) % 12 == 4 || (keyNumber - 2) % 12 == 7
                    || (keyNumber - 2) % 12 == 9 || (keyNumber - 2) % 12 == 11) {
                keyNumber += 2;
            } else {
                keyNumber += 1;
            }
            // The skipped key's width is used up, so the first drawn key sits one width further
            // left.
            x -= ((MainActivity) activity).keyWidthPx;
            drawLowBlackKey = false;
        }
        // keepDrawing only turns false in layout mode 8 with drawingAllPanels set.
        boolean keepDrawing = true;

        // The loop runs while the key's right edge is still right of panelLeft, so a partly
        // hidden key on the left is still drawn. With the numbers in the x example, x runs 770,
        // 730 and on down to -30, which is 21 passes for whiteKey 10 to 30. The count follows only from
        // the width. Nothing here stops at a given key, so every keyDown row read must cover keyNumber +
        // 1 for each key that fits.
        while (x > ((MainActivity) activity).panelLeft - ((MainActivity) activity).keyWidthPx && keepDrawing) {

            int markCount;
            whiteKeyClass = whiteKey % 7;
            if (whiteKeyClass == 1 || whiteKeyClass == 4) {
                // White key 50 (keyNumber = 88) gets key6Rot180, marks across 0.1 to 0.9 of its width,
                // and no black key on its left. Every other C/F position takes the else branch.
                if (whiteKey == 50) {
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey6Rot180, x, y, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key6Rot180, x, y, null);
                    }
                    if (((MainActivity) activity).greenEnabled) {
                        // markCount counts the marks already stacked on this key, so the next one goes
                        // 0.12 × markCount widths higher. It restarts at 0 for every key that gets marks.
                        markCount = 0;
                        // The current track is skipped because its state already shows through the
                        // pressed bitmap. Only other tracks get marks.
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                            // Marks sit near the bottom edge of the white key, y + keyHeightPx.
                            // The first mark's lower edge is 0.1 widths above it, and the mark
                            // reaches 0.07 widths higher. markOuterY holds that lower edge and is passed
                            // in the top slot, with the upper edge as the bottom argument. Each
                            // further mark moves up 0.12 widths, leaving a 0.05 gap. For example,
                            // with y 0, keyHeightPx 200 and keyWidthPx 40, the first mark
                            // runs from 196 up to 193.2 and the second from 191.2 up to 188.4. The
                            // int casts truncate the left and right edges toward zero.
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).greenPaint
                            );
                            markCount = 1;
                        }
                        // The enable flags are nested, so track 2 is only checked when track 1 is
                        // enabled, and track 3 only when tracks 1 and 2 are. Track 0 has no enable
                        // flag and is always checked.
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).redPaint
                                );
                                markCount++;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    markCount++;
                                }
                                // Track 3 is the last mark, so markCount is not advanced after it.
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }
                    }
                } else {
                    // All C/F positions other than white key 50 share keyCF bitmaps and also get a
                    // black key on their left.
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey1Rot180, x, y, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key1Rot180, x, y, null);
                    }
                    // Marks on a C/F white key use 0.5 to 0.9 of its width, clear of the black key
                    // on its left.
                    if (((MainActivity) activity).greenEnabled) {
                        markCount = 0;
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * 0.5 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).greenPaint
                            );
                            markCount = 1;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.5 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).redPaint
                                );
                                markCount++;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * 0.5 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    markCount++;
                                }
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * 0.5 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }
                    }

                    // keyNumber + 1 is the black key one semitone up, centred on this key's left edge x.
                    // It is drawn after this white key, and the white key to its left is drawn
                    // over the part left of x in the next pass. The white-key bitmaps therefore
                    // have to leave that area open, or the black key is hidden.
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber + 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(
                                ((MainActivity) activity).pressedKey7Rot180,
                                x - ((MainActivity) activity).keyWidth / 2.0F,
                                yBlack,
                                null
                        );
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(
                                ((MainActivity) activity).key7Rot180,
                                x - ((MainActivity) activity).keyWidth / 2.0F,
                                yBlack,
                                null
                        );
                    }

                    // The mark for the black key on a C/F key's left spans -0.1 to 0.3 widths
                    // across the boundary at x. This equals the D branch's right-key range of 0.9
                    // to 1.3, one width to the left.
                    if (((MainActivity) activity).greenEnabled) {
                        markCount = 0;
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber + 1]) {
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * -0.1 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 0.3 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).greenPaint
                            );
                            markCount = 1;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber + 1]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * -0.1 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.3 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).redPaint
                                );
                                markCount++;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber + 1]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * -0.1 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 0.3 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    markCount++;
                                }
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber + 1]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * -0.1 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 0.3 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }
                    }
                }
            }

            // whiteKey does not change inside a pass, so each whiteKey % 7 gives the same value and exactly
            // one key branch draws.
            whiteKeyClass = whiteKey % 7;
            if (whiteKeyClass == 3 || whiteKeyClass == 0) {
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey2Rot180, x, y, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key2Rot180, x, y, null);
                }

                // B/E keys have no black key on their left. Their marks use 0.1 to 0.5, clear of
                // the black key on their right.
                if (((MainActivity) activity).greenEnabled) {
                    markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                        float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                markOuterY,
                                (int) (((MainActivity) activity).keyWidthPx * 0.5 + x),
                                (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                ((MainActivity) activity).greenPaint
                        );
                        markCount = 1;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                    - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 0.5 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).redPaint
                            );
                            markCount++;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.5 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).bluePaint
                                );
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.5 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).yellowPaint
                                );
                            }
                        }
                    }

                }

                // the black key on the right of the first key is not drawn by an earlier pass
                if (drawLowBlackKey) {
                    // keyNumber - 1 is the black key one semitone below, which lies to the right because keyNumber
                    // rises leftward. With a non-negative panelOffset, keyNumber is at least 3, so the
                    // index stays in range. A black key uses the same bitmap and the same mark
                    // range whether it is drawn as the left key of one pass or as the right key of
                    // the first pass. Here blackKeyDA and 0.7 to 1.1 match the A key's left key at
                    // -0.3 to 0.1, one width further right. The D, G and A branches pair up the
                    // same way, so change both sides together.
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(
                                ((MainActivity) activity).pressedKey8Rot180,
                                ((MainActivity) activity).keyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(
                                ((MainActivity) activity).key8Rot180,
                                ((MainActivity) activity).keyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    }
                    if (((MainActivity) activity).greenEnabled) {
                        markCount = 0;
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber - 1]) {
                            // 0.7 to 1.1 straddles the right edge x + keyWidthPx, which is the
                            // same place the A branch uses for its left black key.
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * 0.7 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 1.1 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).greenPaint
                            );
                            markCount = 1;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber - 1]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.7 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 1.1 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).redPaint
                                );
                                markCount++;
                            }
                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber - 1]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * 0.7 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 1.1 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    markCount++;
                                }
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber - 1]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * 0.7 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 1.1 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }

                    }
                }
            }

            whiteKeyClass = whiteKey % 7;
            if (whiteKeyClass == 2) {
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey3Rot180, x, y, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key3Rot180, x, y, null);
                }
                if (((MainActivity) activity).greenEnabled) {
                    markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                        // A D key has black keys on both sides, so its marks keep to the middle,
                        // 0.3 to 0.7.
                        float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (((MainActivity) activity).keyWidthPx * 0.3 + x),
                                markOuterY,
                                (int) (((MainActivity) activity).keyWidthPx * 0.7 + x),
                                (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                ((MainActivity) activity).greenPaint
                        );
                        markCount = 1;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                    - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * 0.3 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 0.7 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).redPaint
                            );
                            markCount++;
                        }

                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.3 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.7 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).bluePaint
                                );
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.3 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.7 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).yellowPaint
                                );
                            }
                        }
                    }
                }

                // This is the same bitmap the B/E branch uses for its right key, since it is the
                // same black key seen from the other side.
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(
                            ((MainActivity) activity).pressedKey8Rot180,
                            x - ((MainActivity) activity).keyWidth / 2.0F,
                            yBlack,
                            null
                    );
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(
                            ((MainActivity) activity).key8Rot180,
                            x - ((MainActivity) activity).keyWidth / 2.0F,
                            yBlack,
                            null
                    );
                }
                if (((MainActivity) activity).greenEnabled) {
                    markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber + 1]) {
                        // -0.3 to 0.1 matches the B/E branch's right-key range of 0.7 to 1.1, one
                        // width to the left.
                        float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (((MainActivity) activity).keyWidthPx * -0.3 + x),
                                markOuterY,
                                (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                ((MainActivity) activity).greenPaint
                        );
                        markCount = 1;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber + 1]) {
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                    - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * -0.3 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).redPaint
                            );
                            markCount++;
                        }
                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber + 1]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * -0.3 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).bluePaint
                                );
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber + 1]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * -0.3 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).yellowPaint
                                );
                            }
                        }
                    }
                }
                // This is the same bitmap the C/F branch uses for its left key.
                if (drawLowBlackKey) {
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(
                                ((MainActivity) activity).pressedKey7Rot180,
                                ((MainActivity) activity).keyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(
                                ((MainActivity) activity).key7Rot180,
                                ((MainActivity) activity).keyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    }
                    if (((MainActivity) activity).greenEnabled) {
                        markCount = 0;
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber - 1]) {
                            // 0.9 to 1.3 matches the C/F branch's left-key range, one width to the
                            // right.
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 1.3 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).greenPaint
                            );
                            markCount = 1;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber - 1]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 1.3 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).redPaint
                                );
                                markCount++;
                            }

                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber - 1]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 1.3 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    markCount++;
                                }
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber - 1]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 1.3 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }
                    }
                }
            }

            whiteKeyClass = whiteKey % 7;
            if (whiteKeyClass == 5) {
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey4Rot180, x, y, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key4Rot180, x, y, null);
                }

                if (((MainActivity) activity).greenEnabled) {
                    markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                        // Marks on a G key use 0.4 to 0.7, between its two black keys.
                        float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (((MainActivity) activity).keyWidthPx * 0.4 + x),
                                markOuterY,
                                (int) (((MainActivity) activity).keyWidthPx * 0.7 + x),
                                (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                ((MainActivity) activity).greenPaint
                        );
                        markCount = 1;
                    }
                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                    - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * 0.4 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 0.7 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).redPaint
                            );
                            markCount++;
                        }

                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.4 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.7 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).bluePaint
                                );
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.4 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.7 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).yellowPaint
                                );
                            }
                        }
                    }

                }

                // This is the same bitmap the A branch uses for its right key.
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(
                            ((MainActivity) activity).pressedKey9Rot180,
                            x - ((MainActivity) activity).keyWidth / 2.0F,
                            yBlack,
                            null
                    );
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(
                            ((MainActivity) activity).key9Rot180,
                            x - ((MainActivity) activity).keyWidth / 2.0F,
                            yBlack,
                            null
                    );
                }
                if (((MainActivity) activity).greenEnabled) {
                    markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber + 1]) {
                        // -0.2 to 0.2 matches the A branch's right-key range of 0.8 to 1.2, one
                        // width to the left.
                        float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (((MainActivity) activity).keyWidthPx * -0.2 + x),
                                markOuterY,
                                (int) (((MainActivity) activity).keyWidthPx * 0.2 + x),
                                (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                ((MainActivity) activity).greenPaint
                        );
                        markCount = 1;
                    }

                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber + 1]) {
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                    - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * -0.2 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 0.2 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).redPaint
                            );
                            markCount++;
                        }

                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber + 1]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * -0.2 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.2 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).bluePaint
                                );
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber + 1]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * -0.2 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.2 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).yellowPaint
                                );
                            }
                        }
                    }
                }
                // This is the same bitmap the C/F branch uses for its left key.
                if (drawLowBlackKey) {
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(
                                ((MainActivity) activity).pressedKey7Rot180,
                                ((MainActivity) activity).keyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(
                                ((MainActivity) activity).key7Rot180,
                                ((MainActivity) activity).keyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    }
                    if (((MainActivity) activity).greenEnabled) {
                        markCount = 0;
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber - 1]) {
                            // 0.9 to 1.3 matches the C/F branch's left-key range, one width to the
                            // right.
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 1.3 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).greenPaint
                            );
                            markCount = 1;
                        }
                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber - 1]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 1.3 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).redPaint
                                );
                                markCount++;
                            }

                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber - 1]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 1.3 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    markCount++;
                                }
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber - 1]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * 0.9 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 1.3 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }
                    }

                }
            }

            whiteKeyClass = whiteKey % 7;
            if (whiteKeyClass == 6) {
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).pressedKey5Rot180, x, y, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).key5Rot180, x, y, null);
                }

                if (((MainActivity) activity).greenEnabled) {
                    markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber]) {
                        // Marks on an A key use 0.3 to 0.6, between its two black keys.
                        float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (((MainActivity) activity).keyWidthPx * 0.3 + x),
                                markOuterY,
                                (int) (((MainActivity) activity).keyWidthPx * 0.6 + x),
                                (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                ((MainActivity) activity).greenPaint
                        );
                        markCount = 1;
                    }

                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber]) {
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                    - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * 0.3 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 0.6 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).redPaint
                            );
                            markCount++;
                        }

                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.3 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.6 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).bluePaint
                                );
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.3 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.6 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).yellowPaint
                                );
                            }
                        }
                    }

                }

                // This is the same bitmap the B/E branch uses for its right key.
                if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(
                            ((MainActivity) activity).pressedKey8Rot180,
                            x - ((MainActivity) activity).keyWidth / 2.0F,
                            yBlack,
                            null
                    );
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(
                            ((MainActivity) activity).key8Rot180,
                            x - ((MainActivity) activity).keyWidth / 2.0F,
                            yBlack,
                            null
                    );
                }


                if (((MainActivity) activity).greenEnabled) {
                    markCount = 0;
                    if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber + 1]) {
                        // -0.3 to 0.1 matches the B/E branch's right-key range, one width to the
                        // left.
                        float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (((MainActivity) activity).keyWidthPx * -0.3 + x),
                                markOuterY,
                                (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                ((MainActivity) activity).greenPaint
                        );
                        markCount = 1;
                    }

                    if (((MainActivity) activity).redEnabled) {
                        if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber + 1]) {
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                    - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * -0.3 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).redPaint
                            );
                            markCount++;
                        }

                        if (((MainActivity) activity).blueEnabled) {
                            if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber + 1]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * -0.3 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).bluePaint
                                );
                                markCount++;
                            }
                            if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber + 1]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * -0.3 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 0.1 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).yellowPaint
                                );
                            }
                        }
                    }
                }
                // This is the same bitmap the G branch uses for its left key.
                if (drawLowBlackKey) {
                    if (((MainActivity) activity).keyDown[((MainActivity) activity).panelIndex][keyNumber - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(
                                ((MainActivity) activity).pressedKey9Rot180,
                                ((MainActivity) activity).keyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(
                                ((MainActivity) activity).key9Rot180,
                                ((MainActivity) activity).keyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    }

                    if (((MainActivity) activity).greenEnabled) {
                        markCount = 0;
                        if (((MainActivity) activity).panelIndex != 0 && ((MainActivity) activity).keyDown[0][keyNumber - 1]) {
                            // 0.8 to 1.2 matches the G branch's left-key range, one width to the
                            // right.
                            float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1);
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (((MainActivity) activity).keyWidthPx * 0.8 + x),
                                    markOuterY,
                                    (int) (((MainActivity) activity).keyWidthPx * 1.2 + x),
                                    (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                    ((MainActivity) activity).greenPaint
                            );
                            markCount = 1;
                        }

                        if (((MainActivity) activity).redEnabled) {
                            if (((MainActivity) activity).panelIndex != 1 && ((MainActivity) activity).keyDown[1][keyNumber - 1]) {
                                float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                        - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (((MainActivity) activity).keyWidthPx * 0.8 + x),
                                        markOuterY,
                                        (int) (((MainActivity) activity).keyWidthPx * 1.2 + x),
                                        (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                        ((MainActivity) activity).redPaint
                                );
                                markCount++;
                            }

                            if (((MainActivity) activity).blueEnabled) {
                                if (((MainActivity) activity).panelIndex != 2 && ((MainActivity) activity).keyDown[2][keyNumber - 1]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * 0.8 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 1.2 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).bluePaint
                                    );
                                    markCount++;
                                }
                                if (((MainActivity) activity).yellowEnabled && ((MainActivity) activity).panelIndex != 3 && ((MainActivity) activity).keyDown[3][keyNumber - 1]) {
                                    float markOuterY = (float) (((MainActivity) activity).keyHeightPx + y - ((MainActivity) activity).keyWidthPx * 0.1
                                            - ((MainActivity) activity).keyWidthPx * 0.12 * markCount);
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (((MainActivity) activity).keyWidthPx * 0.8 + x),
                                            markOuterY,
                                            (int) (((MainActivity) activity).keyWidthPx * 1.2 + x),
                                            (float) (markOuterY - ((MainActivity) activity).keyWidthPx * 0.07),
                                            ((MainActivity) activity).yellowPaint
                                    );
                                }
                            }
                        }
                    }

                }
            }
            // whiteKey and keyNumber must always advance together, and keyNumber uses the same step rule as the layout
            // mode 8 setup before the loop, so a change to one needs the other. (keyNumber - 2) % 12 is 2,
            // 4, 7, 9 or 11 exactly when keyNumber % 12 is 4, 6, 9, 11 or 1, which are the keys drawn with
            // the C/F, D, C/F, G and A bitmaps. keyNumber % 12 of 3 or 8 (the B/E bitmap) steps by one.
            // For example, keyNumber = 20 goes to 21, then 21 goes to 23.
            whiteKey++;
            // E and B are followed by a white key one semitone up, the others by one two semitones up
            if ((keyNumber - 2) % 12 == 2 || (keyNumber - 2) % 12 == 4 || (keyNumber - 2) % 12 == 7 || (keyNumber - 2) % 12 == 9 || (keyNumber - 2) % 12 == 11) {
                keyNumber += 2;
            } else {
                keyNumber++;
            }
            // The next white key is one semitone or two higher, and it sits one width to the left
            // because pitch rises leftward here.
            x -= ((MainActivity) activity).keyWidthPx;
            // With layout mode 8 and drawingAllPanels set, only the first white key and its black keys
            // are drawn. Clearing keepDrawing ends the loop after this single pass.
            if (((MainActivity) activity).pianoArrangement == 8 && ((MainActivity) activity).drawingAllPanels) {
                keepDrawing = false;
            }
            // Only the first pass draws a black key on its right. Every later key's right black
            // key was already drawn as the previous pass's left key.
            drawLowBlackKey = false;
        }
    }

	public final void drawScale() {

		int r, g, b;
		
		r = g = b = 0;
		
		// Index 0 gives green, 1 red, 2 blue and 3 yellow. Any other value leaves r, g and b at 0,
		// so the whole scale draws black.
		if (((MainActivity) activity).panelIndex == 0) g = 255;
		if (((MainActivity) activity).panelIndex == 1) r = 255;
		if (((MainActivity) activity).panelIndex == 2) b = 255;
		if (((MainActivity) activity).panelIndex == 3) r = g = 255;
		
		float x0 = ((MainActivity) activity).panelLeft;
		float x1 = ((MainActivity) activity).panelLeft
				+ ((MainActivity) activity).panelWidth;
		// The gradient is inset 3 px inside the strip, and the two 2-px border pairs drawn
		// afterwards at +2/+3 and sliderThickness-2/-3 overlap its edges at full colour.
		float y0 = ((MainActivity) activity).panelTop
				+ ((MainActivity) activity).keyHeightPx + 3;
		float y1 = ((MainActivity) activity).panelTop
				+ ((MainActivity) activity).keyHeightPx
				+ ((MainActivity) activity).sliderThickness - 3;
		float pos = ((MainActivity) activity).panelOffset;
		// pos moves one unit every keyWidthPx pixels, so this expects keyWidthPx above zero.
		float addval = 1f / ((MainActivity) activity).keyWidthPx;

		for (int px = (int) x0; px < x1; px++) {
			// pos is advanced before shading, so the first column sits at panelOffset +
			// 1/keyWidthPx. After the loop, pos is the position at the far edge, and the label
			// loop below uses it as its bound.
			pos += addval;
			// shade is a triangle wave of period 2 units plus a ramp of 0.0095 per unit: pos 0.5
			// gives 0.505, pos 1.5 gives 0.014, pos 2.5 gives 0.524 and pos 50.5 gives 0.980, so
			// stripes alternate each unit and slowly brighten along the scale. The peak term
			// reaches 1 near pos 52.6, and below pos 0.5 Java's % is negative, which lifts the
			// first term above 0.5.
			float shade = Math.abs(1f - (pos - 0.5f) % 2f) * 0.5f + 0.0095f * pos;
			((MainActivity) activity).scalePaint.setColor(Color.rgb((int) (r * shade), (int) (g * shade), (int) (b * shade)));
			((MainActivity) activity).canvas.drawLine(px, y0, px, y1, ((MainActivity) activity).scalePaint);
		}

		((MainActivity) activity).scalePaint.setColor(Color.rgb(r, g, b));
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).keyHeightPx
						+ ((MainActivity) activity).sliderThickness - 2,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).panelWidth,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).keyHeightPx
						+ ((MainActivity) activity).sliderThickness - 2,
				((MainActivity) activity).scalePaint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).keyHeightPx
						+ ((MainActivity) activity).sliderThickness - 2 - 1,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).panelWidth,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).keyHeightPx
						+ ((MainActivity) activity).sliderThickness - 2 - 1,
				((MainActivity) activity).scalePaint);

		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).keyHeightPx + 2,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).panelWidth,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).keyHeightPx + 2,
				((MainActivity) activity).scalePaint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).keyHeightPx + 2 + 1,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).panelWidth,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).keyHeightPx + 2 + 1,
				((MainActivity) activity).scalePaint);
		
		// This must run after the gradient loop, since it reads the final pos. It covers the whole
		// positions visible across the strip, widened by 0.1 so that a mark off the edge only by
		// float rounding still counts. Only i % 7 == 1 gets a label (1, 8, ... 50 map to labels 1
		// to 8); negative i never gives 1 under Java's %, and marks past 50 draw nothing.
		for (int i = (int) Math.ceil(((MainActivity) activity).panelOffset - 0.1); i < (int) Math.floor(pos + 0.1); i++) {
			if (i % 7 == 1) {
				// The label's left edge sits 0.15 unit after its mark. With panelOffset 0.5 and
				// keyWidthPx 40, i = 1 lands at panelLeft + 26.
				float px = ((MainActivity) activity).panelLeft
						+ ((i - ((MainActivity) activity).panelOffset) + 0.15f)
						* ((MainActivity) activity).keyWidthPx;
				float py = ((MainActivity) activity).panelTop
						+ ((MainActivity) activity).keyHeightPx
						+ ((MainActivity) activity).sliderThickness * 0.15f;
				if (i == 1)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle1, px, py, null);
				if (i == 8)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle2, px, py, null);
				if (i == 15)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle3, px, py, null);
				if (i == 22)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle4, px, py, null);
				if (i == 29)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle5, px, py, null);
				if (i == 36)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle6, px, py, null);
				if (i == 43)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle7, px, py, null);
				if (i == 50)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle8, px, py, null);
			}
		}
	}
	
	public final void drawScaleRot90() {

		int r, g, b;
		
		r = g = b = 0;
		
		if (((MainActivity) activity).panelIndex == 0) g = 255;
		if (((MainActivity) activity).panelIndex == 1) r = 255;
		if (((MainActivity) activity).panelIndex == 2) b = 255;
		if (((MainActivity) activity).panelIndex == 3) r = g = 255;
		
		// Mirrors drawScale turned vertical: rows run downward, pos grows downward, and
		// sliderThickness is the strip's width across x.
		float x0 = ((MainActivity) activity).panelLeft + 4;
		float x1 = ((MainActivity) activity).panelLeft
				+ ((MainActivity) activity).sliderThickness - 3;
		float y0 = ((MainActivity) activity).panelTop;
		float y1 = ((MainActivity) activity).panelTop
				+ ((MainActivity) activity).panelHeight;
		float pos = ((MainActivity) activity).panelOffset;
		float addval = 1f / ((MainActivity) activity).keyWidthPx;

		for (int py = (int) y0; py < y1; py++) {
			pos += addval;
			float shade = Math.abs(1f - (pos - 0.5f) % 2f) * 0.5f + 0.0095f * pos;
			((MainActivity) activity).scalePaint.setColor(Color.rgb((int) (r * shade), (int) (g * shade), (int) (b * shade)));
			((MainActivity) activity).canvas.drawLine(x0, py, x1, py, ((MainActivity) activity).scalePaint);
		}

		((MainActivity) activity).scalePaint.setColor(Color.rgb(r, g, b));
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).sliderThickness - 2,
				((MainActivity) activity).panelTop,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).sliderThickness - 2,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).panelHeight,
				((MainActivity) activity).scalePaint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).sliderThickness - 2 - 1,
				((MainActivity) activity).panelTop,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).sliderThickness - 2 - 1,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).panelHeight,
				((MainActivity) activity).scalePaint);

		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft + 2,
				((MainActivity) activity).panelTop, 
				((MainActivity) activity).panelLeft + 2,
				((MainActivity) activity).panelTop + ((MainActivity) activity).panelHeight,
				((MainActivity) activity).scalePaint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft + 2 + 1,
				((MainActivity) activity).panelTop, 
				((MainActivity) activity).panelLeft + 2 + 1,
				((MainActivity) activity).panelTop + ((MainActivity) activity).panelHeight,
				((MainActivity) activity).scalePaint);
		
		for (int i = (int) Math.ceil(((MainActivity) activity).panelOffset - 0.1); i < (int) Math.floor(pos + 0.1); i++) {
			if (i % 7 == 1) {
				float px = ((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).sliderThickness * 0.15f;
				// The label's top edge sits 0.15 unit below its mark.
				float py = ((MainActivity) activity).panelTop
						+ ((i - ((MainActivity) activity).panelOffset) + 0.15f)
						* ((MainActivity) activity).keyWidthPx;
				if (i == 1)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle1Rot90, px, py, null);
				if (i == 8)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle2Rot90, px, py, null);
				if (i == 15)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle3Rot90, px, py, null);
				if (i == 22)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle4Rot90, px, py, null);
				if (i == 29)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle5Rot90, px, py, null);
				if (i == 36)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle6Rot90, px, py, null);
				if (i == 43)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle7Rot90, px, py, null);
				if (i == 50)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle8Rot90, px, py, null);
			}
		}
	}	
	
	public final void drawScaleRot270() {

		int r, g, b;
		
		r = g = b = 0;
		
		if (((MainActivity) activity).panelIndex == 0) g = 255;
		if (((MainActivity) activity).panelIndex == 1) r = 255;
		if (((MainActivity) activity).panelIndex == 2) b = 255;
		if (((MainActivity) activity).panelIndex == 3) r = g = 255;
		
		float x0 = ((MainActivity) activity).panelLeft
				+ ((MainActivity) activity).keyHeightPx + 4;
		float x1 = ((MainActivity) activity).panelLeft
				+ ((MainActivity) activity).keyHeightPx
				+ ((MainActivity) activity).sliderThickness - 3;
		// panelTop - 1 with the strict > test makes the loop include the panelTop row, because this
		// scale is filled from the bottom upward.
		float y0 = ((MainActivity) activity).panelTop - 1;
		float y1 = ((MainActivity) activity).panelTop
				+ ((MainActivity) activity).panelHeight;
		float pos = ((MainActivity) activity).panelOffset;
		float addval = 1f / ((MainActivity) activity).keyWidthPx;

		// pos grows upward here, so position 0 is at the bottom edge of the keys area.
		for (int py = (int) y1; py > y0; py--) {
			pos += addval;
			float shade = Math.abs(1f - (pos - 0.5f) % 2f) * 0.5f + 0.0095f * pos;
			((MainActivity) activity).scalePaint.setColor(Color.rgb((int) (r * shade), (int) (g * shade), (int) (b * shade)));
			((MainActivity) activity).canvas.drawLine(x0, py, x1, py, ((MainActivity) activity).scalePaint);
		}

		((MainActivity) activity).scalePaint.setColor(Color.rgb(r, g, b));
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).keyHeightPx
						+ ((MainActivity) activity).sliderThickness - 2,
				((MainActivity) activity).panelTop,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).keyHeightPx
						+ ((MainActivity) activity).sliderThickness - 2,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).panelHeight,
				((MainActivity) activity).scalePaint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).keyHeightPx
						+ ((MainActivity) activity).sliderThickness - 2 - 1,
				((MainActivity) activity).panelTop,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).keyHeightPx
						+ ((MainActivity) activity).sliderThickness - 2 - 1,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).panelHeight,
				((MainActivity) activity).scalePaint);

		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).keyHeightPx + 2,
				((MainActivity) activity).panelTop,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).keyHeightPx + 2,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).panelHeight,
				((MainActivity) activity).scalePaint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).keyHeightPx + 2 + 1,
				((MainActivity) activity).panelTop,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).keyHeightPx + 2 + 1,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).panelHeight,
				((MainActivity) activity).scalePaint);
		
		for (int i = (int) Math.ceil(((MainActivity) activity).panelOffset - 0.1); i < (int) Math.floor(pos + 0.1); i++) {
			if (i % 7 == 1) {
				float px = ((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).keyHeightPx
						+ ((MainActivity) activity).sliderThickness * 0.15f;
				// Positions run upward but drawBitmap anchors at the top-left, so the anchor sits
				// 0.85 unit past the mark instead of 0.15.
				float py = ((MainActivity) activity).panelTop
						+ ((MainActivity) activity).panelHeight
						- ((i - ((MainActivity) activity).panelOffset) + 0.85f)
						* ((MainActivity) activity).keyWidthPx;
				if (i == 1)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle1Rot270, px, py,
							null);
				if (i == 8)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle2Rot270, px, py,
							null);
				if (i == 15)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle3Rot270, px, py,
							null);
				if (i == 22)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle4Rot270, px, py,
							null);
				if (i == 29)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle5Rot270, px, py,
							null);
				if (i == 36)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle6Rot270, px, py,
							null);
				if (i == 43)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle7Rot270, px, py,
							null);
				if (i == 50)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle8Rot270, px, py,
							null);
			}
		}
	}
	
	public final void drawScaleRot180() {

		int r, g, b;
		
		r = g = b = 0;
		
		if (((MainActivity) activity).panelIndex == 0) g = 255;
		if (((MainActivity) activity).panelIndex == 1) r = 255;
		if (((MainActivity) activity).panelIndex == 2) b = 255;
		if (((MainActivity) activity).panelIndex == 3) r = g = 255;
		
		// panelLeft - 1 with the strict > test includes the panelLeft column, because this scale is
		// filled from the right edge leftward.
		float x0 = ((MainActivity) activity).panelLeft - 1;
		float x1 = ((MainActivity) activity).panelLeft
				+ ((MainActivity) activity).panelWidth;
		// Unlike the top scale, this strip is placed at panelTop with no keyHeightPx.
		float y0 = ((MainActivity) activity).panelTop + 3;
		float y1 = ((MainActivity) activity).panelTop
				+ ((MainActivity) activity).sliderThickness - 3;
		float pos = ((MainActivity) activity).panelOffset;
		float addval = 1f / ((MainActivity) activity).keyWidthPx;

		for (int px = (int) x1; px > x0; px--) {
			pos += addval;
			float shade = Math.abs(1f - (pos - 0.5f) % 2f) * 0.5f + 0.0095f * pos;
			((MainActivity) activity).scalePaint.setColor(Color.rgb((int) (r * shade), (int) (g * shade), (int) (b * shade)));
			((MainActivity) activity).canvas.drawLine(px, y0, px, y1, ((MainActivity) activity).scalePaint);
		}

		((MainActivity) activity).scalePaint.setColor(Color.rgb(r, g, b));
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).sliderThickness - 2,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).panelWidth,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).sliderThickness - 2,
				((MainActivity) activity).scalePaint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).sliderThickness - 2 - 1,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).panelWidth,
				((MainActivity) activity).panelTop
						+ ((MainActivity) activity).sliderThickness - 2 - 1,
				((MainActivity) activity).scalePaint);

		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft,
				((MainActivity) activity).panelTop + 2,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).panelWidth,
				((MainActivity) activity).panelTop + 2,
				((MainActivity) activity).scalePaint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).panelLeft,
				((MainActivity) activity).panelTop + 2 + 1,
				((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).panelWidth,
				((MainActivity) activity).panelTop + 2 + 1,
				((MainActivity) activity).scalePaint);
		
		for (int i = (int) Math.ceil(((MainActivity) activity).panelOffset - 0.1); i < (int) Math.floor(pos + 0.1); i++) {
			if (i % 7 == 1) {
				// As in drawScaleRot270, positions run against the bitmap's anchor direction, so
				// the left edge sits 0.85 unit past the mark.
				float px = ((MainActivity) activity).panelLeft
						+ ((MainActivity) activity).panelWidth
						- ((i - ((MainActivity) activity).panelOffset) + 0.85f)
						* ((MainActivity) activity).keyWidthPx;
				float py = ((MainActivity) activity).panelTop
						+ ((MainActivity) activity).sliderThickness * 0.15f;
				if (i == 1)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle1Rot180, px, py, null);
				if (i == 8)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle2Rot180, px, py, null);
				if (i == 15)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle3Rot180, px, py, null);
				if (i == 22)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle4Rot180, px, py, null);
				if (i == 29)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle5Rot180, px, py, null);
				if (i == 36)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle6Rot180, px, py, null);
				if (i == 43)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle7Rot180, px, py, null);
				if (i == 50)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).circle8Rot180, px, py, null);
			}
		}
	}

	/**
	 * Requires a prior startThread; with thread still null, join throws NullPointerException. Only
	 * the thread stored by the latest startThread is joined.
	 */
	public final void stopThread() {
		
		switch (drawMode){
		
		case 0:
			// running is cleared before join, which then blocks until the thread's run returns.
			running = false;
			
			try {
				thread.join();
			} catch (InterruptedException e) {
				// If interrupted, the trace is printed and the method returns without waiting
				// further, so the thread may still be running.
				e.printStackTrace();
			}
			
			break;
		
		default:
			running = false;
			
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			break;
		}
	}
	
	/**
	 * A finished Thread cannot be started again, so each call builds a new one and replaces the
	 * stored reference.
	 */
	public final void startThread() {

		switch (drawMode){
		
		case 0:
			// running is set before start, so the new thread sees true from its first read.
			running = true;
			thread = new Thread(this);
			thread.start();
			
			break;
		
		default:
			running = true;
			thread = new Thread(this);
			thread.start();
			
			break;
		}
	}
}
