package app.render;

import android.app.Activity;
import android.view.SurfaceView;

import com.ralvalor.multipiano.MainActivity;

/**
 * Renders a vertical keyboard column onto MainActivity's canvas. It reads layout, bitmaps, colours
 * and pressed-key state from the activity's fields on every use and keeps none of its own.
 */
public final class PianoRollView extends SurfaceView implements Runnable {

    /**
     * Every use casts this to MainActivity, so it must hold a MainActivity, or each draw throws
     * ClassCastException.
     */
    public final Activity activity;

    public boolean running = false;

    /**
     * Draws white keys from the one at scrollPos upward, each with its black neighbours. The Down
     * bitmap is used when the key is pressed in the current track and Up otherwise. With
     * showTracks set, small coloured bars mark the other tracks holding the same key. canvas must
     * be set, and pressedKeys needs rows 0 to 3 plus trackIndex, and columns up to noteIndex + 1
     * of the top key drawn.
     */
    public final void drawNotes3() {
        // floor, not a cast, picks the white key at or below scrollPos. The rest of scrollPos is
        // used only as the pixel shift below.
        int index = (int) Math.floor(((MainActivity) activity).scrollPos);

        // This is the top edge of the floor key before the fractional shift. scrollOffset is the
        // distance from this edge to the loop limit at rollBottom - keySize, so it sets how many
        // keys fit.
        float pos = (float) (((MainActivity) activity).rollBottom + ((MainActivity) activity).scrollOffset - ((MainActivity) activity).keySize);
        // The fraction of scrollPos moves the whole column down by that share of a key. Example:
        // scrollPos 10.25 and keySize 80 give index 10 and pos 20 px lower than for scrollPos 10,
        // so key 10 is partly cut off at the bottom.
        pos += (((MainActivity) activity).scrollPos - index) * ((MainActivity) activity).keySize;

        // Every white and black key and every marker shares this x position, so the column has a
        // single fixed left edge.
        float left = ((MainActivity) activity).keysLeft;

        // find key index of initial note
        int noteIndex = (index - index % 7) / 7 * 12 + 3;
        // Within each group of seven white keys, index % 7 values 0 to 6 add 0, 1, 3, 5, 6, 8 and
        // 10 to the group's base of 12 per group plus 3. A step of 1 between neighbours means no
        // black key between them. A step of 2 leaves one noteIndex free in between for the black
        // key. Example: index 9 gives 9 % 7 = 2 and 12 * 1 + 3 + 3 = 18. Java's % keeps the sign
        // of index, so these offsets line up only for index >= 0: index -1 lands on 3, the same
        // noteIndex as index 0.
        if (index % 7 == 1) {
            noteIndex = noteIndex + 1;
        }
        if (index % 7 == 2) {
            noteIndex = noteIndex + 3;
        }
        if (index % 7 == 3) {
            noteIndex = noteIndex + 5;
        }
        if (index % 7 == 4) {
            noteIndex = noteIndex + 6;
        }
        if (index % 7 == 5) {
            noteIndex = noteIndex + 8;
        }
        if (index % 7 == 6) {
            noteIndex = noteIndex + 10;
        }

        // This starts true so the first key also paints the black key below it, which no earlier
        // pass has drawn. Each pass clears it at the end, so it is true on the first pass only,
        // and only when the mode 8 skip above has not run.
        boolean haveSharpB = true;
        // In mode 8 while not paused, the floor key is skipped. index, noteIndex and pos all move
        // up one key before the loop, and haveSharpB is cleared, so no black key is painted below
        // the new first key.
        if (((MainActivity) activity).rollMode == 8 && !((MainActivity) activity).rollPaused) {
            index = index + 1;
            // This is the same step rule as the advance at the end of the loop. The two must stay
            // identical, or noteIndex stops matching index for every key after this one.
            switch ((noteIndex - 2) % 12) {
                case 2:
                case 4:
                case 7:
                case 9:
                case 11:
                    noteIndex = noteIndex + 2;
                    break;
                default:
                    noteIndex = noteIndex + 1;
            }
            // Moving pos up with index keeps the new first key at the height it would have had
            // anyway. It also leaves room for one key fewer under the loop limit.
            pos = pos - ((MainActivity) activity).keySize;
            // This clears haveSharpB before the loop, so even the first pass skips the black key
            // below.
            haveSharpB = false;
        }

        // draw until the top is reached
        boolean moreNotes = true;
        // The loop keeps drawing while a key's top edge pos is below rollBottom - keySize, and pos
        // falls by keySize on each pass. That gives about (scrollOffset + fraction * keySize) /
        // keySize keys, and the last one may reach above rollBottom. Example: keySize 80,
        // scrollOffset 400 and scrollPos 10.25 start pos at rollBottom + 340, then go through
        // +260, +180, +100, +20 and -60, and stop at -140, so six keys are drawn. With
        // scrollOffset 0 and a whole scrollPos, pos starts equal to the limit and nothing is
        // drawn.
        while (pos > ((MainActivity) activity).rollBottom - ((MainActivity) activity).keySize && moreNotes) {
            // white key with a black key above it
            if (index % 7 == 1 || index % 7 == 4) {
                // special note
                if (index == 50) {
                    // Key 50 (50 % 7 = 1, noteIndex 88) replaces the A-type bitmaps with its own
                    // and draws no black key above it. The black key at noteIndex 89 is painted
                    // only when key 51 is the first key drawn, through that key's haveSharpB
                    // branch.
                    if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).specialDown, left, pos, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).specialUp, left, pos, null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).showTracks) {
                        // On the special key the markers span 0.1 to 0.9 of keySize, where other
                        // A-type keys use 0.5 to 0.9. Markers go left to right in track order, and
                        // countSeen counts those already drawn, so each new one starts 0.12 *
                        // keySize further right. Example with keySize 100: the slots run from left
                        // + 10 to 17, 22 to 29 and 34 to 41. At most three can show, because the
                        // current track is always skipped.
                        int countSeen = 0;
                        // Track 0 is checked whenever showTracks is set. The current trackIndex
                        // never gets a marker, because its state is already shown by the Down/Up
                        // bitmap. Left and right edges are truncated to whole pixels, left first,
                        // so every bar is floor(0.07 * keySize) wide: 7 px at keySize 100, 3 px at
                        // keySize 50. Top and bottom stay as float.
                        if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor0
                            );
                            // countSeen rises only when a bar is actually drawn, so a skipped or
                            // unpressed track leaves no empty slot.
                            ++countSeen;
                        }
                        // The per-track flags nest. Track 2 is checked only when showTrack1 is
                        // also set, and track 3 only when showTrack1 and showTrack2 are both set,
                        // so clearing showTrack1 hides tracks 1 to 3 together. This nesting
                        // repeats in every marker block below.
                        if (((MainActivity) activity).showTrack1) {
                            if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor1
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack2) {
                                if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor2
                                    );
                                    ++countSeen;
                                }
                                // Track 3 is the last one, so its branch does not raise countSeen.
                                if (((MainActivity) activity).showTrack3) {
                                    if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                                (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                                (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                                ((MainActivity) activity).trackColor3
                                        );
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // non-special note
                    // draw A
                    if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).noteADown, left, pos, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).noteAUp, left, pos, null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).showTracks) {
                        // On A-type keys the markers cover 0.5 to 0.9 of keySize, the lower part
                        // of the key. The black key above uses its own band from -0.1 to 0.3.
                        int countSeen = 0;
                        if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.5 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor0
                            );
                            ++countSeen;
                        }
                        if (((MainActivity) activity).showTrack1) {
                            if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos + (0.5 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor1
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack2) {
                                if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos + (0.5 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor2
                                    );
                                    ++countSeen;
                                }
                                if (((MainActivity) activity).showTrack3) {
                                    if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                                (float) (pos + (0.5 * ((MainActivity) activity).keySize)),
                                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                                (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                                ((MainActivity) activity).trackColor3
                                        );
                                    }
                                }
                            }
                        }
                    }

                    // draw sharp A
                    if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex + 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpADown, left, pos - (((MainActivity) activity).noteWidth / 2f), null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpAUp, left, pos - (((MainActivity) activity).noteWidth / 2f), null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).showTracks) {
                        // The upper black key's markers run from 0.1 * keySize above pos to 0.3 *
                        // keySize below it. The next key up (index % 7 = 2) places its lower black
                        // key's markers at 0.9 to 1.3 from its own pos, which is the same band on
                        // screen.
                        int countSeen = 0;
                        // noteIndex + 1 is the black key in the gap of 2 above this white key.
                        // pressedKeys must reach that far for the topmost key drawn.
                        if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex + 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                    (float) (pos - (0.1 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.3 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor0
                            );
                            ++countSeen;
                        }
                        if (((MainActivity) activity).showTrack1) {
                            if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex + 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos - (0.1 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (0.3 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor1
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack2) {
                                if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex + 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos - (0.1 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (0.3 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor2
                                    );
                                    ++countSeen;
                                }
                                if (((MainActivity) activity).showTrack3) {
                                    if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex + 1]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                                (float) (pos - (0.1 * ((MainActivity) activity).keySize)),
                                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                                (float) (pos + (0.3 * ((MainActivity) activity).keySize)),
                                                ((MainActivity) activity).trackColor3
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // white key with a black key below it
            if (index % 7 == 3 || index % 7 == 0) {
                // draw B
                if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).noteBDown, left, pos, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).noteBUp, left, pos, null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).showTracks) {
                    // B-type keys put their markers in the upper part, 0.1 to 0.5 of keySize. The
                    // black key below, when drawn, uses 0.7 to 1.1.
                    int countSeen = 0;
                    if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                (float) (pos + (0.5 * ((MainActivity) activity).keySize)),
                                ((MainActivity) activity).trackColor0
                        );
                        ++countSeen;
                    }
                    if (((MainActivity) activity).showTrack1) {
                        if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                    (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.5 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor1
                            );
                            ++countSeen;
                        }
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (0.5 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor2
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (0.5 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor3
                                    );
                                }
                            }
                        }
                    }
                }
                // draw sharp B below, on the first key only
                if (haveSharpB) {
                    // Only the first key drawn paints the black key below it. For every later key,
                    // that black key at noteIndex - 1 has already been painted by the key below as
                    // its upper black key, with the same Down/Up bitmap pair. On this branch the
                    // key below has index % 7 of 2 or 6, and both paint sharp B at their own
                    // noteIndex + 1.
                    if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpBDown, left, pos + (((MainActivity) activity).noteWidth / 2f), null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpBUp, left, pos + (((MainActivity) activity).noteWidth / 2f), null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).showTracks) {
                        int countSeen = 0;
                        // These marker offsets, 0.7 to 1.1 of keySize, are the key below's
                        // upper-black offsets (-0.3 to 0.1) plus one keySize, because that key
                        // sits one keySize lower. The markers therefore land exactly where the key
                        // below would have put them. Keep the two sets in step when changing
                        // either.
                        if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex - 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.7 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (1.1 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor0
                            );
                            ++countSeen;
                        }
                        if (((MainActivity) activity).showTrack1) {
                            if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex - 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos + (0.7 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (1.1 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor1
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack2) {
                                if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex - 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos + (0.7 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (1.1 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor2
                                    );
                                    ++countSeen;
                                }
                                if (((MainActivity) activity).showTrack3) {
                                    if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex - 1]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                                (float) (pos + (0.7 * ((MainActivity) activity).keySize)),
                                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                                (float) (pos + (1.1 * ((MainActivity) activity).keySize)),
                                                ((MainActivity) activity).trackColor3
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // white key between two black keys
            if (index % 7 == 2) {
                // draw C
                if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).noteCDown, left, pos, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).noteCUp, left, pos, null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).showTracks) {
                    // Keys with index % 7 = 2 have black keys on both sides, and their markers use
                    // the middle band, 0.3 to 0.7 of keySize.
                    int countSeen = 0;
                    if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                (float) (pos + (0.3 * ((MainActivity) activity).keySize)),
                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                (float) (pos + (0.7 * ((MainActivity) activity).keySize)),
                                ((MainActivity) activity).trackColor0
                        );
                        ++countSeen;
                    }
                    if (((MainActivity) activity).showTrack1) {
                        if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                    (float) (pos + (0.3 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.7 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor1
                            );
                            ++countSeen;
                        }
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos + (0.3 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (0.7 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor2
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos + (0.3 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (0.7 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor3
                                    );
                                }
                            }
                        }
                    }
                }

                // draw sharp B
                if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpBDown, left, pos - (((MainActivity) activity).noteWidth / 2f), null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpBUp, left, pos - (((MainActivity) activity).noteWidth / 2f), null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).showTracks) {
                    int countSeen = 0;
                    // This key's upper black key uses -0.3 to 0.1. The B-type key above it (index
                    // % 7 = 3) repeats that band as 0.7 to 1.1 when it is the first key.
                    if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex + 1]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                (float) (pos - (0.3 * ((MainActivity) activity).keySize)),
                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                ((MainActivity) activity).trackColor0
                        );
                        ++countSeen;
                    }
                    if (((MainActivity) activity).showTrack1) {
                        if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex + 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                    (float) (pos - (0.3 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor1
                            );
                            ++countSeen;
                        }
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex + 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos - (0.3 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor2
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex + 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos - (0.3 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor3
                                    );
                                }
                            }
                        }
                    }
                }

                // draw sharp A if relevant
                if (haveSharpB) {
                    // This follows the same first-key rule as the B-type keys. The black key at
                    // noteIndex - 1 is the one the key below (index % 7 = 1) paints as sharp A at
                    // its own noteIndex + 1, so later passes must not paint it again.
                    if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpADown, left, pos + (((MainActivity) activity).noteWidth / 2f), null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpAUp, left, pos + (((MainActivity) activity).noteWidth / 2f), null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).showTracks) {
                        int countSeen = 0;
                        // The lower black key's markers sit at 0.9 to 1.3 of keySize, matching the
                        // key below's (index % 7 = 1) upper band of -0.1 to 0.3 shifted by one key
                        // height.
                        if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex - 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (1.3 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor0
                            );
                            ++countSeen;
                        }
                        if (((MainActivity) activity).showTrack1) {
                            if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex - 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (1.3 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor1
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack2) {
                                if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex - 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (1.3 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor2
                                    );
                                    ++countSeen;
                                }
                                if (((MainActivity) activity).showTrack3) {
                                    if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex - 1]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                                (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                                (float) (pos + (1.3 * ((MainActivity) activity).keySize)),
                                                ((MainActivity) activity).trackColor3
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // white key between two black keys
            if (index % 7 == 5) {
                // draw D
                if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).noteDDown, left, pos, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).noteDUp, left, pos, null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).showTracks) {
                    // Keys with index % 7 = 5 use 0.4 to 0.7 of keySize. Their black neighbours
                    // use -0.2 to 0.2 above and 0.9 to 1.3 below.
                    int countSeen = 0;
                    if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                (float) (pos + (0.4 * ((MainActivity) activity).keySize)),
                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                (float) (pos + (0.7 * ((MainActivity) activity).keySize)),
                                ((MainActivity) activity).trackColor0
                        );
                        ++countSeen;
                    }
                    if (((MainActivity) activity).showTrack1) {
                        if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                    (float) (pos + (0.4 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.7 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor1
                            );
                            ++countSeen;
                        }
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos + (0.4 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (0.7 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor2
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos + (0.4 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (0.7 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor3
                                    );
                                }
                            }
                        }
                    }
                }

                // draw sharp C
                if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpCDown, left, pos - (((MainActivity) activity).noteWidth / 2f), null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpCUp, left, pos - (((MainActivity) activity).noteWidth / 2f), null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).showTracks) {
                    int countSeen = 0;
                    // This key's upper black key uses -0.2 to 0.2. The key above it (index % 7 =
                    // 6) repeats that band as 0.8 to 1.2 when it is the first key.
                    if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex + 1]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                (float) (pos - (0.2 * ((MainActivity) activity).keySize)),
                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                (float) (pos + (0.2 * ((MainActivity) activity).keySize)),
                                ((MainActivity) activity).trackColor0
                        );
                        ++countSeen;
                    }
                    if (((MainActivity) activity).showTrack1) {
                        if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex + 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                    (float) (pos - (0.2 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.2 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor1
                            );
                            ++countSeen;
                        }
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex + 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos - (0.2 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (0.2 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor2
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex + 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos - (0.2 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (0.2 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor3
                                    );
                                }
                            }
                        }
                    }
                }

                // draw sharp A if relevant
                if (haveSharpB) {
                    // The key below (index % 7 = 4) paints this same sharp A at its noteIndex + 1,
                    // so only the first key draws it here.
                    if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpADown, left, pos + (((MainActivity) activity).noteWidth / 2f), null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpAUp, left, pos + (((MainActivity) activity).noteWidth / 2f), null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).showTracks) {
                        int countSeen = 0;
                        // The key below (index % 7 = 4) uses -0.1 to 0.3 for its upper black key,
                        // and one keySize down gives this 0.9 to 1.3.
                        if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex - 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (1.3 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor0
                            );
                            ++countSeen;
                        }
                        if (((MainActivity) activity).showTrack1) {
                            if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex - 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (1.3 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor1
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack2) {
                                if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex - 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (1.3 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor2
                                    );
                                    ++countSeen;
                                }
                                if (((MainActivity) activity).showTrack3) {
                                    if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex - 1]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                                (float) (pos + (0.9 * ((MainActivity) activity).keySize)),
                                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                                (float) (pos + (1.3 * ((MainActivity) activity).keySize)),
                                                ((MainActivity) activity).trackColor3
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // white key between two black keys
            if (index % 7 == 6) {
                // draw E
                if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).noteEDown, left, pos, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).noteEUp, left, pos, null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).showTracks) {
                    // Keys with index % 7 = 6 use 0.3 to 0.6 of keySize. Their black neighbours
                    // use -0.3 to 0.1 above and 0.8 to 1.2 below.
                    int countSeen = 0;
                    if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                (float) (pos + (0.3 * ((MainActivity) activity).keySize)),
                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                (float) (pos + (0.6 * ((MainActivity) activity).keySize)),
                                ((MainActivity) activity).trackColor0
                        );
                        ++countSeen;
                    }
                    if (((MainActivity) activity).showTrack1) {
                        if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                    (float) (pos + (0.3 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.6 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor1
                            );
                            ++countSeen;
                        }
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos + (0.3 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (0.6 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor2
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos + (0.3 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (0.6 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor3
                                    );
                                }
                            }
                        }
                    }
                }

                // draw sharp B
                if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpBDown, left, pos - (((MainActivity) activity).noteWidth / 2f), null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpBUp, left, pos - (((MainActivity) activity).noteWidth / 2f), null);
                }

                // other tracks' indicators
                if (((MainActivity) activity).showTracks) {
                    int countSeen = 0;
                    // This key's upper black key uses -0.3 to 0.1. The key above it, index % 7 = 0
                    // in the next group, repeats that band as 0.7 to 1.1 when it is the first key.
                    if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex + 1]) {
                        ((MainActivity) activity).canvas.drawRect(
                                (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                (float) (pos - (0.3 * ((MainActivity) activity).keySize)),
                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                ((MainActivity) activity).trackColor0
                        );
                        ++countSeen;
                    }
                    if (((MainActivity) activity).showTrack1) {
                        if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex + 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                    (float) (pos - (0.3 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor1
                            );
                            ++countSeen;
                        }
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex + 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos - (0.3 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor2
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex + 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos - (0.3 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (0.1 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor3
                                    );
                                }
                            }
                        }
                    }
                }

                // draw sharp C if relevant
                if (haveSharpB) {
                    // The key below (index % 7 = 5) paints this same sharp C at its noteIndex + 1,
                    // so only the first key draws it here.
                    if (((MainActivity) activity).pressedKeys[((MainActivity) activity).trackIndex][noteIndex - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpCDown, left, pos + (((MainActivity) activity).noteWidth / 2f), null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).sharpCUp, left, pos + (((MainActivity) activity).noteWidth / 2f), null);
                    }

                    // other tracks' indicators
                    if (((MainActivity) activity).showTracks) {
                        int countSeen = 0;
                        // The key below (index % 7 = 5) uses -0.2 to 0.2 for its upper black key,
                        // and one keySize down gives this 0.8 to 1.2.
                        if (((MainActivity) activity).trackIndex != 0 && ((MainActivity) activity).pressedKeys[0][noteIndex - 1]) {
                            ((MainActivity) activity).canvas.drawRect(
                                    (int) (left + (0.1 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (0.8 * ((MainActivity) activity).keySize)),
                                    (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize)) + (0.07 * ((MainActivity) activity).keySize)),
                                    (float) (pos + (1.2 * ((MainActivity) activity).keySize)),
                                    ((MainActivity) activity).trackColor0
                            );
                            ++countSeen;
                        }
                        if (((MainActivity) activity).showTrack1) {
                            if (((MainActivity) activity).trackIndex != 1 && ((MainActivity) activity).pressedKeys[1][noteIndex - 1]) {
                                ((MainActivity) activity).canvas.drawRect(
                                        (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                        (float) (pos + (0.8 * ((MainActivity) activity).keySize)),
                                        (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                        (float) (pos + (1.2 * ((MainActivity) activity).keySize)),
                                        ((MainActivity) activity).trackColor1
                                );
                                ++countSeen;
                            }
                            if (((MainActivity) activity).showTrack2) {
                                if (((MainActivity) activity).trackIndex != 2 && ((MainActivity) activity).pressedKeys[2][noteIndex - 1]) {
                                    ((MainActivity) activity).canvas.drawRect(
                                            (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                            (float) (pos + (0.8 * ((MainActivity) activity).keySize)),
                                            (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                            (float) (pos + (1.2 * ((MainActivity) activity).keySize)),
                                            ((MainActivity) activity).trackColor2
                                    );
                                    ++countSeen;
                                }
                                if (((MainActivity) activity).showTrack3) {
                                    if (((MainActivity) activity).trackIndex != 3 && ((MainActivity) activity).pressedKeys[3][noteIndex - 1]) {
                                        ((MainActivity) activity).canvas.drawRect(
                                                (int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)),
                                                (float) (pos + (0.8 * ((MainActivity) activity).keySize)),
                                                (int) ((int) (left + (0.1 * ((MainActivity) activity).keySize) + (0.12 * ((MainActivity) activity).keySize * countSeen)) + (0.07 * ((MainActivity) activity).keySize)),
                                                (float) (pos + (1.2 * ((MainActivity) activity).keySize)),
                                                ((MainActivity) activity).trackColor3
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // advance to the next key
            ++index;
            // This uses the same gap rule as the offset table. (noteIndex - 2) % 12 is 2, 4, 7, 9
            // or 11 exactly for the white keys at offsets 1, 3, 6, 8 and 10, which have a black
            // key above them, so noteIndex jumps by 2 over it. Offsets 0 and 5 step by 1. Example:
            // 18 (offset 3, (18 - 2) % 12 = 4) goes to 20, which is index 10. 15 (offset 0, 13 %
            // 12 = 1) goes to 16, which is index 8. index is raised only after every branch above
            // has run, so for index >= 0 exactly one branch draws per key.
            if ((noteIndex - 2) % 12 == 2 || (noteIndex - 2) % 12 == 4 || (noteIndex - 2) % 12 == 7 || (noteIndex - 2) % 12 == 9 || (noteIndex - 2) % 12 == 11) {
                // The step of 2 passes over the black key's noteIndex, which the white key just
                // drawn has already painted as its noteIndex + 1.
                noteIndex = noteIndex + 2;
            } else {
                // At offsets 0 and 5 the next white key is the very next noteIndex, with no black
                // key between them.
                noteIndex = noteIndex + 1;
            }
            // Keys are painted from bottom to top, so each later white key is painted over
            // anything it overlaps that was drawn earlier, including the upper black key of the
            // key below.
            pos -= ((MainActivity) activity).keySize;

            // in mode 8 while paused, stop after this key
            if (((MainActivity) activity).rollMode == 8 && ((MainActivity) activity).rollPaused) {
                // Mode 8 while paused draws a single key, because this ends the loop after the
                // first pass. haveSharpB is still true on that pass, so the key gets both of its
                // black neighbours.
                moreNotes = false;
            }

            // only the first key draws the black key below it
            haveSharpB = false;
        }
    }
}
