package app.render;

import android.app.Activity;
import android.view.SurfaceView;

import com.ralvalor.multipiano.MainActivity;

/**
 * This is a SurfaceView that also implements Runnable. The drawing here keeps no state of its own:
 * sizes, flags, key states and bitmaps all come from the owning MainActivity, and it draws on that
 * activity's canvas.
 */
public final class PianoRollView extends SurfaceView implements Runnable {

    /**
     * This must be a MainActivity, because drawReversedKeyboard casts it on every read.
     */
    public final Activity activity;
    public boolean running = false;

    // Draws the keyboard from right to left: each pass draws one white key, the black key on its left
    // and, for the first key only, the black key on its right. Keys held on other tracks get small marks.
    public final void drawReversedKeyboard() {
        // Every field is read through a cast to MainActivity, so activity must be one, or the
        // first cast throws ClassCastException. Its canvas and bitmaps must be set before drawing.
        Activity a = activity;
        // floor rather than a cast keeps the fractional offset below it in 0 to 1.
        int i0 = (int) Math.floor(((MainActivity) a).keyboardScroll);

        // y is the top of the white keys, and every bitmap and mark is placed relative to it.
        float y = ((MainActivity) a).keyboardTop + ((MainActivity) a).keyboardTopMargin;
        float x = ((MainActivity) a).keyboardLeft + ((MainActivity) a).keyboardWidth - ((MainActivity) a).whiteKeyWidth;
        // The floor keeps keyboardScroll - i0 in 0 to 1, and that fraction shifts the first key
        // right so it sticks out past the right edge. For example, keyboardLeft 0, keyboardWidth
        // 800, whiteKeyWidth 40 and keyboardScroll 10.25 give x = 760 + 10 = 770, so the key spans
        // 770 to 810.
        x += (((MainActivity) a).keyboardScroll - i0) * ((MainActivity) a).whiteKeyWidth;
        float yBlack = ((MainActivity) a).whiteKeyHeight * 0.5F + y; // top of the black keys

        // i0 counts white keys, and i is its place in a group of seven. 0 and 3 use the B/E
        // bitmaps, 1 and 4 the C/F bitmaps, 2 D, 5 G and 6 A. This relies on keyboardScroll being
        // non-negative: a negative i0 gives a negative remainder, and then none of the key
        // branches in the loop match.
        int i = i0 % 7;
        // j is the semitone number at the start of i0's group of seven, with twelve semitones per
        // seven white keys. i0 - i is always a multiple of 7, so the division is exact.
        int j = ((i0 - i) / 7) * 12;
        // k is the semitone number of the current white key. For i = 0 to 6 it sits 3, 4, 6, 8, 9,
        // 11 and 13 semitones above j, which are steps of 1, 2, 2, 1, 2, 2, and then 2 more to the
        // next group's 15. For example, i0 = 10 gives i = 3, j = 12 and k = 20, and i0 = 50 gives
        // i = 1, j = 84 and k = 88.
        int k = j + 3;
        if (i == 1) {
            k = j + 4;
        } else if (i == 2) {
            k = j + 3 + 3;
        } else if (i == 3) {
            k = j + 3 + 5;
        } else if (i == 4) {
            k = j + 3 + 6;
        } else if (i == 5) {
            k = j + 3 + 8;
        } else if (i == 6) {
            k = j + 3 + 10;
        }
        // first is true only for the pass that draws the rightmost white key. That is the one pass
        // that also draws the black key to its right.
        boolean first = true;
        // In layout mode 8, layoutFlag picks one of two complementary parts. When it is false,
        // this branch skips the rightmost white key by stepping i0, k and x once and clearing
        // first. When it is true, the loop stops after that one key. The first key's own pass
        // draws the black key on its left, so the part without it needs no right-hand black key.
        // Together the two parts cover the same keys as one plain pass.
        if (((MainActivity) a).layoutMode == 8 && (!((MainActivity) a).layoutFlag)) {
            i0++;
            // This advances k by one white key, using the same rule as the end of the loop.
            if ((k - 2) % 12 == 2 || (k - 2) % 12 == 4 || (k - 2) % 12 == 7
                    || (k - 2) % 12 == 9 || (k - 2) % 12 == 11) {
                k += 2;
            } else {
                k += 1;
            }
            // The skipped key's width is used up, so the first drawn key sits one width further
            // left.
            x -= ((MainActivity) a).whiteKeyWidth;
            first = false;
        }
        // flag only turns false in layout mode 8 with layoutFlag set.
        boolean flag = true;

        // The loop runs while the key's right edge is still right of keyboardLeft, so a partly
        // hidden key on the left is still drawn. With the numbers in the x example, x runs 770,
        // 730 and on down to -30, which is 21 passes for i0 10 to 30. The count follows only from
        // the width. Nothing here stops at a given key, so every keysDown row read must cover k +
        // 1 for each key that fits.
        while (x > ((MainActivity) a).keyboardLeft - ((MainActivity) a).whiteKeyWidth && flag) {

            int n;
            i = i0 % 7;
            if (i == 1 || i == 4) {
                // White key 50 (k = 88) gets topKeyBitmap, marks across 0.1 to 0.9 of its width,
                // and no black key on its left. Every other C/F position takes the else branch.
                if (i0 == 50) {
                    if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k]) {
                        ((MainActivity) a).canvas.drawBitmap(((MainActivity) a).topKeyDownBitmap, x, y, null);
                    } else {
                        ((MainActivity) a).canvas.drawBitmap(((MainActivity) a).topKeyBitmap, x, y, null);
                    }
                    if (((MainActivity) a).showOtherTracks) {
                        // n counts the marks already stacked on this key, so the next one goes
                        // 0.12 × n widths higher. It restarts at 0 for every key that gets marks.
                        n = 0;
                        // The current track is skipped because its state already shows through the
                        // pressed bitmap. Only other tracks get marks.
                        if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k]) {
                            // Marks sit near the bottom edge of the white key, y + whiteKeyHeight.
                            // The first mark's lower edge is 0.1 widths above it, and the mark
                            // reaches 0.07 widths higher. top holds that lower edge and is passed
                            // in the top slot, with the upper edge as the bottom argument. Each
                            // further mark moves up 0.12 widths, leaving a 0.05 gap. For example,
                            // with y 0, whiteKeyHeight 200 and whiteKeyWidth 40, the first mark
                            // runs from 196 up to 193.2 and the second from 191.2 up to 188.4. The
                            // int casts truncate the left and right edges toward zero.
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track0Paint
                            );
                            n = 1;
                        }
                        // The enable flags are nested, so track 2 is only checked when track 1 is
                        // enabled, and track 3 only when tracks 1 and 2 are. Track 0 has no enable
                        // flag and is always checked.
                        if (((MainActivity) a).track1Enabled) {
                            if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track1Paint
                                );
                                n++;
                            }
                            if (((MainActivity) a).track2Enabled) {
                                if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track2Paint
                                    );
                                    n++;
                                }
                                // Track 3 is the last mark, so n is not advanced after it.
                                if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track3Paint
                                    );
                                }
                            }
                        }
                    }
                } else {
                    // All C/F positions other than white key 50 share keyCF bitmaps and also get a
                    // black key on their left.
                    if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k]) {
                        ((MainActivity) a).canvas.drawBitmap(((MainActivity) a).keyCFDownBitmap, x, y, null);
                    } else {
                        ((MainActivity) a).canvas.drawBitmap(((MainActivity) a).keyCFBitmap, x, y, null);
                    }
                    // Marks on a C/F white key use 0.5 to 0.9 of its width, clear of the black key
                    // on its left.
                    if (((MainActivity) a).showOtherTracks) {
                        n = 0;
                        if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k]) {
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.5 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track0Paint
                            );
                            n = 1;
                        }
                        if (((MainActivity) a).track1Enabled) {
                            if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.5 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track1Paint
                                );
                                n++;
                            }
                            if (((MainActivity) a).track2Enabled) {
                                if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.5 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track2Paint
                                    );
                                    n++;
                                }
                                if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.5 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track3Paint
                                    );
                                }
                            }
                        }
                    }

                    // k + 1 is the black key one semitone up, centred on this key's left edge x.
                    // It is drawn after this white key, and the white key to its left is drawn
                    // over the part left of x in the next pass. The white-key bitmaps therefore
                    // have to leave that area open, or the black key is hidden.
                    if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k + 1]) {
                        ((MainActivity) a).canvas.drawBitmap(
                                ((MainActivity) a).blackKeyCFDownBitmap,
                                x - ((MainActivity) a).blackKeyWidth / 2.0F,
                                yBlack,
                                null
                        );
                    } else {
                        ((MainActivity) a).canvas.drawBitmap(
                                ((MainActivity) a).blackKeyCFBitmap,
                                x - ((MainActivity) a).blackKeyWidth / 2.0F,
                                yBlack,
                                null
                        );
                    }

                    // The mark for the black key on a C/F key's left spans -0.1 to 0.3 widths
                    // across the boundary at x. This equals the D branch's right-key range of 0.9
                    // to 1.3, one width to the left.
                    if (((MainActivity) a).showOtherTracks) {
                        n = 0;
                        if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k + 1]) {
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * -0.1 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.3 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track0Paint
                            );
                            n = 1;
                        }
                        if (((MainActivity) a).track1Enabled) {
                            if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k + 1]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * -0.1 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.3 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track1Paint
                                );
                                n++;
                            }
                            if (((MainActivity) a).track2Enabled) {
                                if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k + 1]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * -0.1 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.3 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track2Paint
                                    );
                                    n++;
                                }
                                if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k + 1]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * -0.1 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.3 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track3Paint
                                    );
                                }
                            }
                        }
                    }
                }
            }

            // i0 does not change inside a pass, so each i0 % 7 gives the same value and exactly
            // one key branch draws.
            i = i0 % 7;
            if (i == 3 || i == 0) {
                if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k]) {
                    ((MainActivity) a).canvas.drawBitmap(((MainActivity) a).keyBEDownBitmap, x, y, null);
                } else {
                    ((MainActivity) a).canvas.drawBitmap(((MainActivity) a).keyBEBitmap, x, y, null);
                }

                // B/E keys have no black key on their left. Their marks use 0.1 to 0.5, clear of
                // the black key on their right.
                if (((MainActivity) a).showOtherTracks) {
                    n = 0;
                    if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k]) {
                        float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                        ((MainActivity) a).canvas.drawRect(
                                (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                top,
                                (int) (((MainActivity) a).whiteKeyWidth * 0.5 + x),
                                (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                ((MainActivity) a).track0Paint
                        );
                        n = 1;
                    }
                    if (((MainActivity) a).track1Enabled) {
                        if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k]) {
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                    - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.5 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track1Paint
                            );
                            n++;
                        }
                        if (((MainActivity) a).track2Enabled) {
                            if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.5 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track2Paint
                                );
                                n++;
                            }
                            if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.5 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track3Paint
                                );
                            }
                        }
                    }

                }

                // the black key on the right of the first key is not drawn by an earlier pass
                if (first) {
                    // k - 1 is the black key one semitone below, which lies to the right because k
                    // rises leftward. With a non-negative keyboardScroll, k is at least 3, so the
                    // index stays in range. A black key uses the same bitmap and the same mark
                    // range whether it is drawn as the left key of one pass or as the right key of
                    // the first pass. Here blackKeyDA and 0.7 to 1.1 match the A key's left key at
                    // -0.3 to 0.1, one width further right. The D, G and A branches pair up the
                    // same way, so change both sides together.
                    if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k - 1]) {
                        ((MainActivity) a).canvas.drawBitmap(
                                ((MainActivity) a).blackKeyDADownBitmap,
                                ((MainActivity) a).blackKeyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    } else {
                        ((MainActivity) a).canvas.drawBitmap(
                                ((MainActivity) a).blackKeyDABitmap,
                                ((MainActivity) a).blackKeyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    }
                    if (((MainActivity) a).showOtherTracks) {
                        n = 0;
                        if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k - 1]) {
                            // 0.7 to 1.1 straddles the right edge x + whiteKeyWidth, which is the
                            // same place the A branch uses for its left black key.
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.7 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 1.1 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track0Paint
                            );
                            n = 1;
                        }
                        if (((MainActivity) a).track1Enabled) {
                            if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k - 1]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.7 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 1.1 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track1Paint
                                );
                                n++;
                            }
                            if (((MainActivity) a).track2Enabled) {
                                if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k - 1]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.7 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 1.1 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track2Paint
                                    );
                                    n++;
                                }
                                if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k - 1]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.7 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 1.1 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track3Paint
                                    );
                                }
                            }
                        }

                    }
                }
            }

            i = i0 % 7;
            if (i == 2) {
                if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k]) {
                    ((MainActivity) a).canvas.drawBitmap(((MainActivity) a).keyDDownBitmap, x, y, null);
                } else {
                    ((MainActivity) a).canvas.drawBitmap(((MainActivity) a).keyDBitmap, x, y, null);
                }
                if (((MainActivity) a).showOtherTracks) {
                    n = 0;
                    if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k]) {
                        // A D key has black keys on both sides, so its marks keep to the middle,
                        // 0.3 to 0.7.
                        float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                        ((MainActivity) a).canvas.drawRect(
                                (int) (((MainActivity) a).whiteKeyWidth * 0.3 + x),
                                top,
                                (int) (((MainActivity) a).whiteKeyWidth * 0.7 + x),
                                (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                ((MainActivity) a).track0Paint
                        );
                        n = 1;
                    }
                    if (((MainActivity) a).track1Enabled) {
                        if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k]) {
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                    - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.3 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.7 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track1Paint
                            );
                            n++;
                        }

                        if (((MainActivity) a).track2Enabled) {
                            if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.3 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.7 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track2Paint
                                );
                                n++;
                            }
                            if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.3 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.7 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track3Paint
                                );
                            }
                        }
                    }
                }

                // This is the same bitmap the B/E branch uses for its right key, since it is the
                // same black key seen from the other side.
                if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k + 1]) {
                    ((MainActivity) a).canvas.drawBitmap(
                            ((MainActivity) a).blackKeyDADownBitmap,
                            x - ((MainActivity) a).blackKeyWidth / 2.0F,
                            yBlack,
                            null
                    );
                } else {
                    ((MainActivity) a).canvas.drawBitmap(
                            ((MainActivity) a).blackKeyDABitmap,
                            x - ((MainActivity) a).blackKeyWidth / 2.0F,
                            yBlack,
                            null
                    );
                }
                if (((MainActivity) a).showOtherTracks) {
                    n = 0;
                    if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k + 1]) {
                        // -0.3 to 0.1 matches the B/E branch's right-key range of 0.7 to 1.1, one
                        // width to the left.
                        float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                        ((MainActivity) a).canvas.drawRect(
                                (int) (((MainActivity) a).whiteKeyWidth * -0.3 + x),
                                top,
                                (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                ((MainActivity) a).track0Paint
                        );
                        n = 1;
                    }
                    if (((MainActivity) a).track1Enabled) {
                        if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k + 1]) {
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                    - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * -0.3 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track1Paint
                            );
                            n++;
                        }
                        if (((MainActivity) a).track2Enabled) {
                            if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k + 1]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * -0.3 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track2Paint
                                );
                                n++;
                            }
                            if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k + 1]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * -0.3 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track3Paint
                                );
                            }
                        }
                    }
                }
                // This is the same bitmap the C/F branch uses for its left key.
                if (first) {
                    if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k - 1]) {
                        ((MainActivity) a).canvas.drawBitmap(
                                ((MainActivity) a).blackKeyCFDownBitmap,
                                ((MainActivity) a).blackKeyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    } else {
                        ((MainActivity) a).canvas.drawBitmap(
                                ((MainActivity) a).blackKeyCFBitmap,
                                ((MainActivity) a).blackKeyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    }
                    if (((MainActivity) a).showOtherTracks) {
                        n = 0;
                        if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k - 1]) {
                            // 0.9 to 1.3 matches the C/F branch's left-key range, one width to the
                            // right.
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 1.3 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track0Paint
                            );
                            n = 1;
                        }
                        if (((MainActivity) a).track1Enabled) {
                            if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k - 1]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 1.3 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track1Paint
                                );
                                n++;
                            }

                            if (((MainActivity) a).track2Enabled) {
                                if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k - 1]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 1.3 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track2Paint
                                    );
                                    n++;
                                }
                                if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k - 1]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 1.3 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track3Paint
                                    );
                                }
                            }
                        }
                    }
                }
            }

            i = i0 % 7;
            if (i == 5) {
                if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k]) {
                    ((MainActivity) a).canvas.drawBitmap(((MainActivity) a).keyGDownBitmap, x, y, null);
                } else {
                    ((MainActivity) a).canvas.drawBitmap(((MainActivity) a).keyGBitmap, x, y, null);
                }

                if (((MainActivity) a).showOtherTracks) {
                    n = 0;
                    if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k]) {
                        // Marks on a G key use 0.4 to 0.7, between its two black keys.
                        float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                        ((MainActivity) a).canvas.drawRect(
                                (int) (((MainActivity) a).whiteKeyWidth * 0.4 + x),
                                top,
                                (int) (((MainActivity) a).whiteKeyWidth * 0.7 + x),
                                (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                ((MainActivity) a).track0Paint
                        );
                        n = 1;
                    }
                    if (((MainActivity) a).track1Enabled) {
                        if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k]) {
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                    - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.4 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.7 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track1Paint
                            );
                            n++;
                        }

                        if (((MainActivity) a).track2Enabled) {
                            if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.4 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.7 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track2Paint
                                );
                                n++;
                            }
                            if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.4 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.7 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track3Paint
                                );
                            }
                        }
                    }

                }

                // This is the same bitmap the A branch uses for its right key.
                if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k + 1]) {
                    ((MainActivity) a).canvas.drawBitmap(
                            ((MainActivity) a).blackKeyGDownBitmap,
                            x - ((MainActivity) a).blackKeyWidth / 2.0F,
                            yBlack,
                            null
                    );
                } else {
                    ((MainActivity) a).canvas.drawBitmap(
                            ((MainActivity) a).blackKeyGBitmap,
                            x - ((MainActivity) a).blackKeyWidth / 2.0F,
                            yBlack,
                            null
                    );
                }
                if (((MainActivity) a).showOtherTracks) {
                    n = 0;
                    if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k + 1]) {
                        // -0.2 to 0.2 matches the A branch's right-key range of 0.8 to 1.2, one
                        // width to the left.
                        float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                        ((MainActivity) a).canvas.drawRect(
                                (int) (((MainActivity) a).whiteKeyWidth * -0.2 + x),
                                top,
                                (int) (((MainActivity) a).whiteKeyWidth * 0.2 + x),
                                (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                ((MainActivity) a).track0Paint
                        );
                        n = 1;
                    }

                    if (((MainActivity) a).track1Enabled) {
                        if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k + 1]) {
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                    - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * -0.2 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.2 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track1Paint
                            );
                            n++;
                        }

                        if (((MainActivity) a).track2Enabled) {
                            if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k + 1]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * -0.2 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.2 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track2Paint
                                );
                                n++;
                            }
                            if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k + 1]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * -0.2 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.2 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track3Paint
                                );
                            }
                        }
                    }
                }
                // This is the same bitmap the C/F branch uses for its left key.
                if (first) {
                    if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k - 1]) {
                        ((MainActivity) a).canvas.drawBitmap(
                                ((MainActivity) a).blackKeyCFDownBitmap,
                                ((MainActivity) a).blackKeyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    } else {
                        ((MainActivity) a).canvas.drawBitmap(
                                ((MainActivity) a).blackKeyCFBitmap,
                                ((MainActivity) a).blackKeyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    }
                    if (((MainActivity) a).showOtherTracks) {
                        n = 0;
                        if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k - 1]) {
                            // 0.9 to 1.3 matches the C/F branch's left-key range, one width to the
                            // right.
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 1.3 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track0Paint
                            );
                            n = 1;
                        }
                        if (((MainActivity) a).track1Enabled) {
                            if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k - 1]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 1.3 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track1Paint
                                );
                                n++;
                            }

                            if (((MainActivity) a).track2Enabled) {
                                if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k - 1]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 1.3 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track2Paint
                                    );
                                    n++;
                                }
                                if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k - 1]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.9 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 1.3 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track3Paint
                                    );
                                }
                            }
                        }
                    }

                }
            }

            i = i0 % 7;
            if (i == 6) {
                if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k]) {
                    ((MainActivity) a).canvas.drawBitmap(((MainActivity) a).keyADownBitmap, x, y, null);
                } else {
                    ((MainActivity) a).canvas.drawBitmap(((MainActivity) a).keyABitmap, x, y, null);
                }

                if (((MainActivity) a).showOtherTracks) {
                    n = 0;
                    if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k]) {
                        // Marks on an A key use 0.3 to 0.6, between its two black keys.
                        float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                        ((MainActivity) a).canvas.drawRect(
                                (int) (((MainActivity) a).whiteKeyWidth * 0.3 + x),
                                top,
                                (int) (((MainActivity) a).whiteKeyWidth * 0.6 + x),
                                (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                ((MainActivity) a).track0Paint
                        );
                        n = 1;
                    }

                    if (((MainActivity) a).track1Enabled) {
                        if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k]) {
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                    - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.3 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.6 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track1Paint
                            );
                            n++;
                        }

                        if (((MainActivity) a).track2Enabled) {
                            if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.3 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.6 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track2Paint
                                );
                                n++;
                            }
                            if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.3 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.6 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track3Paint
                                );
                            }
                        }
                    }

                }

                // This is the same bitmap the B/E branch uses for its right key.
                if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k + 1]) {
                    ((MainActivity) a).canvas.drawBitmap(
                            ((MainActivity) a).blackKeyDADownBitmap,
                            x - ((MainActivity) a).blackKeyWidth / 2.0F,
                            yBlack,
                            null
                    );
                } else {
                    ((MainActivity) a).canvas.drawBitmap(
                            ((MainActivity) a).blackKeyDABitmap,
                            x - ((MainActivity) a).blackKeyWidth / 2.0F,
                            yBlack,
                            null
                    );
                }


                if (((MainActivity) a).showOtherTracks) {
                    n = 0;
                    if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k + 1]) {
                        // -0.3 to 0.1 matches the B/E branch's right-key range, one width to the
                        // left.
                        float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                        ((MainActivity) a).canvas.drawRect(
                                (int) (((MainActivity) a).whiteKeyWidth * -0.3 + x),
                                top,
                                (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                ((MainActivity) a).track0Paint
                        );
                        n = 1;
                    }

                    if (((MainActivity) a).track1Enabled) {
                        if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k + 1]) {
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                    - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * -0.3 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track1Paint
                            );
                            n++;
                        }

                        if (((MainActivity) a).track2Enabled) {
                            if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k + 1]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * -0.3 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track2Paint
                                );
                                n++;
                            }
                            if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k + 1]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * -0.3 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.1 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track3Paint
                                );
                            }
                        }
                    }
                }
                // This is the same bitmap the G branch uses for its left key.
                if (first) {
                    if (((MainActivity) a).keysDown[((MainActivity) a).currentTrack][k - 1]) {
                        ((MainActivity) a).canvas.drawBitmap(
                                ((MainActivity) a).blackKeyGDownBitmap,
                                ((MainActivity) a).blackKeyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    } else {
                        ((MainActivity) a).canvas.drawBitmap(
                                ((MainActivity) a).blackKeyGBitmap,
                                ((MainActivity) a).blackKeyWidth / 2.0F + x,
                                yBlack,
                                null
                        );
                    }

                    if (((MainActivity) a).showOtherTracks) {
                        n = 0;
                        if (((MainActivity) a).currentTrack != 0 && ((MainActivity) a).keysDown[0][k - 1]) {
                            // 0.8 to 1.2 matches the G branch's left-key range, one width to the
                            // right.
                            float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1);
                            ((MainActivity) a).canvas.drawRect(
                                    (int) (((MainActivity) a).whiteKeyWidth * 0.8 + x),
                                    top,
                                    (int) (((MainActivity) a).whiteKeyWidth * 1.2 + x),
                                    (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                    ((MainActivity) a).track0Paint
                            );
                            n = 1;
                        }

                        if (((MainActivity) a).track1Enabled) {
                            if (((MainActivity) a).currentTrack != 1 && ((MainActivity) a).keysDown[1][k - 1]) {
                                float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                        - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                ((MainActivity) a).canvas.drawRect(
                                        (int) (((MainActivity) a).whiteKeyWidth * 0.8 + x),
                                        top,
                                        (int) (((MainActivity) a).whiteKeyWidth * 1.2 + x),
                                        (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                        ((MainActivity) a).track1Paint
                                );
                                n++;
                            }

                            if (((MainActivity) a).track2Enabled) {
                                if (((MainActivity) a).currentTrack != 2 && ((MainActivity) a).keysDown[2][k - 1]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.8 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 1.2 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track2Paint
                                    );
                                    n++;
                                }
                                if (((MainActivity) a).track3Enabled && ((MainActivity) a).currentTrack != 3 && ((MainActivity) a).keysDown[3][k - 1]) {
                                    float top = (float) (((MainActivity) a).whiteKeyHeight + y - ((MainActivity) a).whiteKeyWidth * 0.1
                                            - ((MainActivity) a).whiteKeyWidth * 0.12 * n);
                                    ((MainActivity) a).canvas.drawRect(
                                            (int) (((MainActivity) a).whiteKeyWidth * 0.8 + x),
                                            top,
                                            (int) (((MainActivity) a).whiteKeyWidth * 1.2 + x),
                                            (float) (top - ((MainActivity) a).whiteKeyWidth * 0.07),
                                            ((MainActivity) a).track3Paint
                                    );
                                }
                            }
                        }
                    }

                }
            }
            // i0 and k must always advance together, and k uses the same step rule as the layout
            // mode 8 setup before the loop, so a change to one needs the other. (k - 2) % 12 is 2,
            // 4, 7, 9 or 11 exactly when k % 12 is 4, 6, 9, 11 or 1, which are the keys drawn with
            // the C/F, D, C/F, G and A bitmaps. k % 12 of 3 or 8 (the B/E bitmap) steps by one.
            // For example, k = 20 goes to 21, then 21 goes to 23.
            i0++;
            // E and B are followed by a white key one semitone up, the others by one two semitones up
            if ((k - 2) % 12 == 2 || (k - 2) % 12 == 4 || (k - 2) % 12 == 7 || (k - 2) % 12 == 9 || (k - 2) % 12 == 11) {
                k += 2;
            } else {
                k++;
            }
            // The next white key is one semitone or two higher, and it sits one width to the left
            // because pitch rises leftward here.
            x -= ((MainActivity) a).whiteKeyWidth;
            // With layout mode 8 and layoutFlag set, only the first white key and its black keys
            // are drawn. Clearing flag ends the loop after this single pass.
            if (((MainActivity) a).layoutMode == 8 && ((MainActivity) a).layoutFlag) {
                flag = false;
            }
            // Only the first pass draws a black key on its right. Every later key's right black
            // key was already drawn as the previous pass's left key.
            first = false;
        }
    }
}
