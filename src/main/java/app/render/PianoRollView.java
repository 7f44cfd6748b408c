package app.render;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvalor.multipiano.MainActivity;
import com.ralvalor.multipiano.StartActivity;

/**
 * Surface view that paints the keyboard row from state held in the MainActivity. That state
 * includes play position, sizes, bitmaps, paints and the per-player pressed-key table.
 */
public final class PianoRollView extends SurfaceView implements Runnable {

    public final int drawMode;
    public final Activity activity;
    public Thread thread = null;
    public boolean running = false;
    public final SurfaceHolder holder;

    /**
     * The view is built on dummy, while context is kept as activity. drawNotes casts activity to
     * MainActivity, so the object passed here must also be a MainActivity, or that cast throws
     * ClassCastException.
     */
    public PianoRollView(StartActivity context, Context dummy) {
        super(dummy);
        holder = getHolder();
        drawMode = 1;
        activity = context;
    }

    /**
     * Draws one row of keys into p.canvas. It starts with the white key under playPosition and
     * moves right one keyWidth at a time until the view width is passed. It needs p.canvas ready
     * for drawing, playPosition at or above zero, and keyWidth above zero; otherwise startX never
     * grows and the loop never ends.
     */
    private final void drawNotes() {
        MainActivity p = (MainActivity) activity;
        int whiteKey, keyNumber, j, drawKey, tempBeat, drawEdgeKeys = 1, keepDrawing = 1;
        float startX, currentKeyY;

        whiteKey = (int) Math.floor(p.playPosition);
        currentKeyY = p.keyTop;
        // The fractional part of playPosition shifts the first key partly off the left edge.
        // Example: playPosition 10.25 with keyWidth 40 gives whiteKey 10 and startX = originX -
        // 10.
        startX = p.originX - (p.playPosition - whiteKey) * p.keyWidth;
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
        if ((p.scrollMode == 8) && (!p.loopEnabled)) {
            whiteKey++;
            // This steps to the next white key's note number. (keyNumber - 2) % 12 is 2, 4, 7, 9
            // or 11 exactly when a black key lies in between, and then the step is two instead of
            // one. Example: 30 gives 4, so the next key is 32; 27 gives 1, so the next key is 28.
            tempBeat = (keyNumber - 2) % 12;
            keyNumber++;
            if ((tempBeat == 2) || (tempBeat == 4) || (tempBeat == 7) || (tempBeat == 9) || (tempBeat == 11))
                keyNumber++;
            drawEdgeKeys = 0;

            startX += p.keyWidth;
        }
        // Draw white keys left to right, each with its neighbouring black keys
        while ((((startX < p.originX + p.viewWidth) ? 1 : 0) & keepDrawing) != 0) {
            // j keeps this key's note number while keyNumber is recomputed at the end of the pass.
            j = keyNumber;
            // The position within the seven-key group picks the bitmap shape and the sides that
            // have a black key. Beats 0 and 3 have one only on the left, beats 1 and 4 only on the
            // right, and beats 2, 5 and 6 on both sides.
            tempBeat = whiteKey % 7;

            if ((tempBeat == 1) || (tempBeat == 4)) {
                // whiteKey 50 has beat 1 and note number 3 + 12 * 7 + 1 = 88. It gets the lastKey
                // bitmaps and no right-hand black key, so keyNumber + 1 is never read for it.
                if (whiteKey == 50) {
                    // The local player's own presses switch the bitmap between up and down. Other
                    // players appear only as the bars below.
                    if (p.pressedKeys[p.playerIndex][keyNumber])
                        p.canvas.drawBitmap(p.lastKeyDown, startX, currentKeyY, null);
                    else
                        p.canvas.drawBitmap(p.lastKeyUp, startX, currentKeyY, null);
                    // Other players' presses are stacked as bars 0.07 keyWidth high, starting 0.1
                    // keyWidth below the key top and spaced 0.12 keyWidth apart. drawKey counts
                    // the bars already drawn on this key, so players with no press leave no gap.
                    // With keyWidth 100 the bars sit at 10–17, 22–29 and 34–41.
                    if (p.showPlayers) {
                        drawKey = 0;
                        // The current player is skipped in every overlay, so one key shows at most
                        // three bars.
                        if ((p.playerIndex != 0) && p.pressedKeys[0][keyNumber]) {
                            p.canvas.drawRect((int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                            drawKey++;
                        }
                        // Player 2 is checked only when showPlayer1 is set, and player 3 only when
                        // showPlayer2 is set as well. Player 0 is checked whenever showPlayers is
                        // set.
                        if (p.showPlayer1) {
                            if ((p.playerIndex != 1) && p.pressedKeys[1][keyNumber]) {
                                p.canvas.drawRect((int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                                drawKey++;
                            }
                            if (p.showPlayer2) {
                                if ((p.playerIndex != 2) && p.pressedKeys[2][keyNumber]) {
                                    p.canvas.drawRect((int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                    drawKey++;
                                }
                                if (p.showPlayer3) {
                                    // This is the last possible bar, so drawKey is not advanced
                                    // after it.
                                    if ((p.playerIndex != 3) && p.pressedKeys[3][keyNumber]) {
                                        p.canvas.drawRect((int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (p.pressedKeys[p.playerIndex][keyNumber]) {
                        p.canvas.drawBitmap(p.splitKeyDown, startX, currentKeyY, null);
                    } else {
                        p.canvas.drawBitmap(p.splitKeyUp, startX, currentKeyY, null);
                    }
                    if (p.showPlayers) {
                        drawKey = 0;
                        if ((p.playerIndex != 0) && p.pressedKeys[0][keyNumber]) {
                            p.canvas.drawRect((int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 0.5 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                            drawKey++;
                        }
                        if (p.showPlayer1) {
                            if ((p.playerIndex != 1) && p.pressedKeys[1][keyNumber]) {
                                p.canvas.drawRect((int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.5 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                                drawKey++;
                            }
                            if (p.showPlayer2) {
                                if ((p.playerIndex != 2) && p.pressedKeys[2][keyNumber]) {
                                    p.canvas.drawRect((int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.5 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                    drawKey++;
                                }
                                if (p.showPlayer3) {
                                    if ((p.playerIndex != 3) && p.pressedKeys[3][keyNumber]) {
                                        p.canvas.drawRect((int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.5 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
                                    }
                                }
                            }
                        }
                    }
                    // The right-hand black key is the note one above this white key. It is drawn
                    // half a black-key width to the right of startX.
                    if (p.pressedKeys[p.playerIndex][keyNumber + 1]) {
                        p.canvas.drawBitmap(p.halfKeyDown, startX + p.blackKeyWidth / 2.0F, currentKeyY, null);
                    } else {
                        p.canvas.drawBitmap(p.halfKeyUp, startX + p.blackKeyWidth / 2.0F, currentKeyY, null);
                    }
                    if (p.showPlayers) {
                        drawKey = 0;
                        if ((p.playerIndex != 0) && p.pressedKeys[0][keyNumber + 1]) {
                            // Bars for the right-hand black key span 0.7 to 1.1 keyWidth, across
                            // the boundary with the next white key.
                            p.canvas.drawRect((int) (p.keyWidth * 0.7 + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 1.1 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                            drawKey++;
                        }
                        if (p.showPlayer1) {
                            if ((p.playerIndex != 1) && p.pressedKeys[1][keyNumber + 1]) {
                                p.canvas.drawRect((int) (p.keyWidth * 0.7 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 1.1 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                                drawKey++;
                            }
                            if (p.showPlayer2) {
                                if ((p.playerIndex != 2) && p.pressedKeys[2][keyNumber + 1]) {
                                    p.canvas.drawRect((int) (p.keyWidth * 0.7 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 1.1 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                    drawKey++;
                                }
                                if (p.showPlayer3) {
                                    if ((p.playerIndex != 3) && p.pressedKeys[3][keyNumber + 1]) {
                                        p.canvas.drawRect((int) (p.keyWidth * 0.7 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 1.1 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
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
                if (p.pressedKeys[p.playerIndex][j]) {
                    p.canvas.drawBitmap(p.rearKeyDown, startX, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.rearKeyUp, startX, currentKeyY, null);
                }
                if (p.showPlayers) {
                    drawKey = 0;
                    if ((p.playerIndex != 0) && p.pressedKeys[0][j]) {
                        p.canvas.drawRect((int) (p.keyWidth * 0.5 + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                        drawKey++;
                    }
                    if (p.showPlayer1) {
                        if ((p.playerIndex != 1) && p.pressedKeys[1][j]) {
                            p.canvas.drawRect((int) (p.keyWidth * 0.5 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                            drawKey++;
                        }
                        if (p.showPlayer2) {
                            if ((p.playerIndex != 2) && p.pressedKeys[2][j]) {
                                p.canvas.drawRect((int) (p.keyWidth * 0.5 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                drawKey++;
                            }
                            if (p.showPlayer3) {
                                if ((p.playerIndex != 3) && p.pressedKeys[3][j]) {
                                    p.canvas.drawRect((int) (p.keyWidth * 0.5 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
                                }
                            }
                        }
                    }
                }
                // Left-hand black keys are drawn only for the first column. For every later key
                // the same note was already drawn as the previous key's right-hand black key, with
                // the same bitmap.
                if (drawEdgeKeys != 0) {
                    if (p.pressedKeys[p.playerIndex][j - 1]) {
                        p.canvas.drawBitmap(p.altKeyDown, startX - p.blackKeyWidth / 2.0F, currentKeyY, null);
                    } else {
                        p.canvas.drawBitmap(p.altKeyUp, startX - p.blackKeyWidth / 2.0F, currentKeyY, null);
                    }
                    if (p.showPlayers) {
                        drawKey = 0;
                        if ((p.playerIndex != 0) && p.pressedKeys[0][j - 1]) {
                            // The span -0.1 to 0.3 keyWidth is the previous beat-2 key's
                            // right-hand span of 0.9 to 1.3, moved back one key. The bar therefore
                            // sits where that key would have put it once it has scrolled off the
                            // left.
                            p.canvas.drawRect((int) (p.keyWidth * (-0.1) + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 0.3 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                            drawKey++;
                        }
                        if (p.showPlayer1) {
                            if ((p.playerIndex != 1) && p.pressedKeys[1][j - 1]) {
                                p.canvas.drawRect((int) (p.keyWidth * (-0.1) + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.3 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                                drawKey++;
                            }
                            if (p.showPlayer2) {
                                if ((p.playerIndex != 2) && p.pressedKeys[2][j - 1]) {
                                    p.canvas.drawRect((int) (p.keyWidth * (-0.1) + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.3 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                    drawKey++;
                                }
                                if (p.showPlayer3) {
                                    if ((p.playerIndex != 3) && p.pressedKeys[3][j - 1]) {
                                        p.canvas.drawRect((int) (p.keyWidth * (-0.1) + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.3 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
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
                if (p.pressedKeys[p.playerIndex][j]) {
                    p.canvas.drawBitmap(p.frontKeyDown, startX, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.frontKeyUp, startX, currentKeyY, null);
                }
                if (p.showPlayers) {
                    drawKey = 0;
                    if ((p.playerIndex != 0) && p.pressedKeys[0][j]) {
                        p.canvas.drawRect((int) (p.keyWidth * 0.3 + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 0.7 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                        drawKey++;
                    }
                    if (p.showPlayer1) {
                        if ((p.playerIndex != 1) && p.pressedKeys[1][j]) {
                            p.canvas.drawRect((int) (p.keyWidth * 0.3 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.7 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                            drawKey++;
                        }
                        if (p.showPlayer2) {
                            if ((p.playerIndex != 2) && p.pressedKeys[2][j]) {
                                p.canvas.drawRect((int) (p.keyWidth * 0.3 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.7 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                drawKey++;
                            }
                            if (p.showPlayer3) {
                                if ((p.playerIndex != 3) && p.pressedKeys[3][j]) {
                                    p.canvas.drawRect((int) (p.keyWidth * 0.3 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.7 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
                                }
                            }
                        }
                    }
                }

                if (p.pressedKeys[p.playerIndex][j + 1]) {
                    p.canvas.drawBitmap(p.altKeyDown, startX + p.blackKeyWidth / 2.0F, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.altKeyUp, startX + p.blackKeyWidth / 2.0F, currentKeyY, null);
                }
                if (p.showPlayers) {
                    drawKey = 0;
                    if ((p.playerIndex != 0) && p.pressedKeys[0][j + 1]) {
                        p.canvas.drawRect((int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 1.3 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                        drawKey++;
                    }
                    if (p.showPlayer1) {
                        if ((p.playerIndex != 1) && p.pressedKeys[1][j + 1]) {
                            p.canvas.drawRect((int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 1.3 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                            drawKey++;
                        }
                        if (p.showPlayer2) {
                            if ((p.playerIndex != 2) && p.pressedKeys[2][j + 1]) {
                                p.canvas.drawRect((int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 1.3 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                drawKey++;
                            }
                            if (p.showPlayer3) {
                                if ((p.playerIndex != 3) && p.pressedKeys[3][j + 1]) {
                                    p.canvas.drawRect((int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 1.3 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
                                }
                            }
                        }
                    }
                }
                if (drawEdgeKeys != 0) {
                    if (p.pressedKeys[p.playerIndex][j - 1]) {
                        p.canvas.drawBitmap(p.halfKeyDown, startX - p.blackKeyWidth / 2.0F, currentKeyY, null);
                    } else {
                        p.canvas.drawBitmap(p.halfKeyUp, startX - p.blackKeyWidth / 2.0F, currentKeyY, null);
                    }
                    if (p.showPlayers) {
                        drawKey = 0;
                        if ((p.playerIndex != 0) && p.pressedKeys[0][j - 1]) {
                            // The span -0.3 to 0.1 is a beat-1 key's right-hand span of 0.7 to
                            // 1.1, moved back one key.
                            p.canvas.drawRect((int) (p.keyWidth * (-0.3) + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                            drawKey++;
                        }
                        if (p.showPlayer1) {
                            if ((p.playerIndex != 1) && p.pressedKeys[1][j - 1]) {
                                p.canvas.drawRect((int) (p.keyWidth * (-0.3) + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                                drawKey++;
                            }
                            if (p.showPlayer2) {
                                if ((p.playerIndex != 2) && p.pressedKeys[2][j - 1]) {
                                    p.canvas.drawRect((int) (p.keyWidth * (-0.3) + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                    drawKey++;
                                }
                                if (p.showPlayer3) {
                                    if ((p.playerIndex != 3) && p.pressedKeys[3][j - 1]) {
                                        p.canvas.drawRect((int) (p.keyWidth * (-0.3) + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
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
                if (p.pressedKeys[p.playerIndex][j]) {
                    p.canvas.drawBitmap(p.wideKeyDown, startX, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.wideKeyUp, startX, currentKeyY, null);
                }
                if (p.showPlayers) {
                    drawKey = 0;
                    if ((p.playerIndex != 0) && p.pressedKeys[0][j]) {
                        p.canvas.drawRect((int) (p.keyWidth * 0.3 + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 0.6 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                        drawKey++;
                    }
                    if (p.showPlayer1) {
                        if ((p.playerIndex != 1) && p.pressedKeys[1][j]) {
                            p.canvas.drawRect((int) (p.keyWidth * 0.3 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.6 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                            drawKey++;
                        }
                        if (p.showPlayer2) {
                            if ((p.playerIndex != 2) && p.pressedKeys[2][j]) {
                                p.canvas.drawRect((int) (p.keyWidth * 0.3 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.6 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                drawKey++;
                            }
                            if (p.showPlayer3) {
                                if ((p.playerIndex != 3) && p.pressedKeys[3][j]) {
                                    p.canvas.drawRect((int) (p.keyWidth * 0.3 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.6 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
                                }
                            }
                        }
                    }
                }
                if (p.pressedKeys[p.playerIndex][j + 1]) {
                    p.canvas.drawBitmap(p.wideAltKeyDown, startX + p.blackKeyWidth / 2.0F, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.wideAltKeyUp, startX + p.blackKeyWidth / 2.0F, currentKeyY, null);
                }
                if (p.showPlayers) {
                    drawKey = 0;
                    if ((p.playerIndex != 0) && p.pressedKeys[0][j + 1]) {
                        p.canvas.drawRect((int) (p.keyWidth * 0.8 + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 1.2 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                        drawKey++;
                    }
                    if (p.showPlayer1) {
                        if ((p.playerIndex != 1) && p.pressedKeys[1][j + 1]) {
                            p.canvas.drawRect((int) (p.keyWidth * 0.8 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 1.2 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                            drawKey++;
                        }
                        if (p.showPlayer2) {
                            if ((p.playerIndex != 2) && p.pressedKeys[2][j + 1]) {
                                p.canvas.drawRect((int) (p.keyWidth * 0.8 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 1.2 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                drawKey++;
                            }
                            if (p.showPlayer3) {
                                if ((p.playerIndex != 3) && p.pressedKeys[3][j + 1]) {
                                    p.canvas.drawRect((int) (p.keyWidth * 0.8 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 1.2 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
                                }
                            }
                        }
                    }
                }
                if (drawEdgeKeys != 0) {
                    if (p.pressedKeys[p.playerIndex][j - 1]) {
                        p.canvas.drawBitmap(p.halfKeyDown, startX - p.blackKeyWidth / 2.0F, currentKeyY, null);
                    } else {
                        p.canvas.drawBitmap(p.halfKeyUp, startX - p.blackKeyWidth / 2.0F, currentKeyY, null);
                    }
                    if (p.showPlayers) {
                        drawKey = 0;
                        if ((p.playerIndex != 0) && p.pressedKeys[0][j - 1]) {
                            // The span -0.3 to 0.1 is a beat-4 key's right-hand span of 0.7 to
                            // 1.1, moved back one key.
                            p.canvas.drawRect((int) (p.keyWidth * (-0.3) + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                            drawKey++;
                        }
                        if (p.showPlayer1) {
                            if ((p.playerIndex != 1) && p.pressedKeys[1][j - 1]) {
                                p.canvas.drawRect((int) (p.keyWidth * (-0.3) + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                                drawKey++;
                            }
                            if (p.showPlayer2) {
                                if ((p.playerIndex != 2) && p.pressedKeys[2][j - 1]) {
                                    p.canvas.drawRect((int) (p.keyWidth * (-0.3) + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                    drawKey++;
                                }
                                if (p.showPlayer3) {
                                    if ((p.playerIndex != 3) && p.pressedKeys[3][j - 1]) {
                                        p.canvas.drawRect((int) (p.keyWidth * (-0.3) + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.1 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Beat 6 is the last in the group. Its right-hand black key, note j + 1, sits just
            // before the next group's beat 0.
            if (tempBeat == 6) {
                if (p.pressedKeys[p.playerIndex][j]) {
                    p.canvas.drawBitmap(p.narrowKeyDown, startX, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.narrowKeyUp, startX, currentKeyY, null);
                }
                if (p.showPlayers) {
                    drawKey = 0;
                    if ((p.playerIndex != 0) && p.pressedKeys[0][j]) {
                        p.canvas.drawRect((int) (p.keyWidth * 0.4 + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 0.7 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                        drawKey++;
                    }
                    if (p.showPlayer1) {
                        if ((p.playerIndex != 1) && p.pressedKeys[1][j]) {
                            p.canvas.drawRect((int) (p.keyWidth * 0.4 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.7 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                            drawKey++;
                        }
                        if (p.showPlayer2) {
                            if ((p.playerIndex != 2) && p.pressedKeys[2][j]) {
                                p.canvas.drawRect((int) (p.keyWidth * 0.4 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.7 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                drawKey++;
                            }
                            if (p.showPlayer3) {
                                if ((p.playerIndex != 3) && p.pressedKeys[3][j]) {
                                    p.canvas.drawRect((int) (p.keyWidth * 0.4 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.7 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
                                }
                            }
                        }
                    }
                }
                if (p.pressedKeys[p.playerIndex][j + 1]) {
                    p.canvas.drawBitmap(p.altKeyDown, startX + p.blackKeyWidth / 2.0F, currentKeyY, null);
                } else {
                    p.canvas.drawBitmap(p.altKeyUp, startX + p.blackKeyWidth / 2.0F, currentKeyY, null);
                }
                if (p.showPlayers) {
                    drawKey = 0;
                    if ((p.playerIndex != 0) && p.pressedKeys[0][j + 1]) {
                        p.canvas.drawRect((int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 1.3 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                        drawKey++;
                    }
                    if (p.showPlayer1) {
                        if ((p.playerIndex != 1) && p.pressedKeys[1][j + 1]) {
                            p.canvas.drawRect((int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 1.3 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                            drawKey++;
                        }
                        if (p.showPlayer2) {
                            if ((p.playerIndex != 2) && p.pressedKeys[2][j + 1]) {
                                p.canvas.drawRect((int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 1.3 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                drawKey++;
                            }
                            if (p.showPlayer3) {
                                if ((p.playerIndex != 3) && p.pressedKeys[3][j + 1]) {
                                    p.canvas.drawRect((int) (p.keyWidth * 0.9 + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 1.3 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
                                }
                            }
                        }
                    }
                }
                if (drawEdgeKeys != 0) {
                    if (p.pressedKeys[p.playerIndex][j - 1]) {
                        p.canvas.drawBitmap(p.wideAltKeyDown, startX - p.blackKeyWidth / 2.0F, currentKeyY, null);
                    } else {
                        p.canvas.drawBitmap(p.wideAltKeyUp, startX - p.blackKeyWidth / 2.0F, currentKeyY, null);
                    }
                    if (p.showPlayers) {
                        drawKey = 0;
                        if ((p.playerIndex != 0) && p.pressedKeys[0][j - 1]) {
                            // The span -0.2 to 0.2 is a beat-5 key's right-hand span of 0.8 to
                            // 1.2, moved back one key.
                            p.canvas.drawRect((int) (p.keyWidth * (-0.2) + startX), (float) (p.keyWidth * 0.1 + currentKeyY), (int) (p.keyWidth * 0.2 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.1 + currentKeyY)), p.player0Paint);
                            drawKey++;
                        }
                        if (p.showPlayer1) {
                            if ((p.playerIndex != 1) && p.pressedKeys[1][j - 1]) {
                                p.canvas.drawRect((int) (p.keyWidth * (-0.2) + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.2 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player1Paint);
                                drawKey++;
                            }
                            if (p.showPlayer2) {
                                if ((p.playerIndex != 2) && p.pressedKeys[2][j - 1]) {
                                    p.canvas.drawRect((int) (p.keyWidth * (-0.2) + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.2 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player2Paint);
                                    drawKey++;
                                }
                                if (p.showPlayer3) {
                                    if ((p.playerIndex != 3) && p.pressedKeys[3][j - 1]) {
                                        p.canvas.drawRect((int) (p.keyWidth * (-0.2) + startX), (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY)), (int) (p.keyWidth * 0.2 + startX), (float) (p.keyWidth * 0.07 + (float) (p.keyWidth * 0.12 * drawKey + (p.keyWidth * 0.1 + currentKeyY))), p.player3Paint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Moves to the next white key by the same rule as the scroll-mode-8 skip above. The
            // step is one note, or two when (j - 2) % 12 is 2, 4, 7, 9 or 11.
            whiteKey++;
            keyNumber = j + 1;
            tempBeat = (j - 2) % 12;
            if ((tempBeat == 2) || (tempBeat == 4) || (tempBeat == 7) || (tempBeat == 9) || (tempBeat == 11))
                keyNumber = j + 2;
            startX += p.keyWidth;
            // Only the first column draws its left-hand black key.
            drawEdgeKeys = 0;
            // In looping scroll mode 8 only the first visible key is drawn.
            if (p.scrollMode == 8 && p.loopEnabled)
                keepDrawing = 0;
        }
    }
}
