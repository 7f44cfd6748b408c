package app.render;

import android.app.Activity;
import android.view.SurfaceView;

import com.ralvalor.multipiano.MainActivity;

/**
 * Draws the keyboard onto MainActivity's canvas. Scroll position, sizes, flags and key state all
 * come from that activity.
 */
public final class PianoRollView extends SurfaceView implements Runnable {
    /**
     * This must be a MainActivity, because every read in drawNotes2 casts to it. Its canvas must
     * be set before drawNotes2 runs.
     */
    public final Activity activity;
    public boolean running = false;

    // Draws the visible white keys with the black keys beside them; for every other shown track
    // that holds a key, a small coloured mark is drawn at the key's edge.
    public final void drawNotes2() {
        Activity activity = this.activity;
        // The number of whole white-key rows before the first visible one. floor leaves the
        // fractional part for the scroll offset on the next line.
        int durationCounter = (int) Math.floor(((MainActivity) activity).beatPosition);
        // The fractional part of beatPosition shifts the first row up so that it is partly hidden.
        // Example: beatPosition 10.25, rowHeight 80 and originY 0 give durationCounter 10 and
        // keyY2 -20.
        float keyY2 = ((MainActivity) activity).originY - (((MainActivity) activity).beatPosition - durationCounter) * ((MainActivity) activity).rowHeight;
        float keyX = ((MainActivity) activity).originX + ((MainActivity) activity).columnGap;
        // Black keys are drawn from half a key width to the right of the white keys.
        float blackX2 = keyX + (((MainActivity) activity).keyWidth * 0.5f);
        int noteCycle2 = durationCounter % 7;
        // Twelve index steps per group of seven white keys, starting at 3. Example:
        // durationCounter 10 gives noteCycle2 3 and index (7 / 7) * 12 + 3 + 5 = 20.
        // durationCounter 15 gives class 1 and index 2 * 12 + 3 + 1 = 28.
        int index = (((durationCounter - noteCycle2) / 7) * 12) + 3;
        // These offsets put the seven white keys of each group at 0, 1, 3, 5, 6, 8 and 10 steps
        // above the group base, with the next group's class 0 key at 12. A step of 2 between
        // neighbours leaves an entry for a black key between them; a step of 1 does not. The
        // offsets must agree with the step rule used inside the loop.
        if (noteCycle2 == 1) {
            index++;
        }
        if (noteCycle2 == 2) {
            index += 3;
        }
        if (noteCycle2 == 3) {
            index += 5;
        }
        if (noteCycle2 == 4) {
            index += 6;
        }
        if (noteCycle2 == 5) {
            index += 8;
        }
        if (noteCycle2 == 6) {
            index += 10;
        }
        // True only while the first row is drawn, and only when layout mode 8 does not skip that
        // row. See the reset at the end of the loop.
        boolean addFlat;
        // In layout mode 8 without loopFlag, the first visible row is skipped and drawing starts
        // one row lower, with no black key at index - 1.
        if (((MainActivity) activity).layoutMode == 8 && !((MainActivity) activity).loopFlag) {
            durationCounter++;
            // The same step rule as at the bottom of the loop, applied once here so that index,
            // durationCounter and keyY2 all point at the second visible row.
            int note = (index - 2) % 12;
            if (note == 2 || note == 4 || note == 7 || note == 9 || note == 11) {
                index += 2;
            } else {
                index++;
            }
            // Moving keyY2 by one row keeps it matched to the row that durationCounter and index
            // now name.
            keyY2 += (float) ((MainActivity) activity).rowHeight;
            addFlat = false;
        } else {
            // No row above the first visible one is drawn, so the black key at index - 1 would be
            // missing at the top edge unless the first row draws it.
            addFlat = true;
        }
        // Cleared only in layout mode 8 with loopFlag, after the first row.
        boolean toDraw = true;
        // Rows are drawn until a row would start at or below originY + bottomLimit. keyY2 moves
        // toward that limit only when rowHeight is positive.
        while (keyY2 < ((MainActivity) activity).originY + ((MainActivity) activity).bottomLimit && toDraw) {
            // The class, 0 to 6, picks the bitmap and decides which neighbouring black keys exist.
            // The tests expect durationCounter to be non-negative: Java's % keeps the sign, so a
            // negative class matches no branch below.
            int noteClass = durationCounter % 7;
            // Classes 1 and 4 come after a step of 1. They have no black key at index - 1, only
            // one at index + 1.
            if (noteClass == 1 || noteClass == 4) {
                // White key 50 is the one row of classes 1 and 4 drawn with the C bitmaps. It is
                // also the only one of them that neither reads nor draws keysOn at index + 1. Its
                // index is (49 / 7) * 12 + 3 + 1 = 88.
                if (durationCounter == 50) {
                    if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapCDown, keyX, keyY2, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapCUp, keyX, keyY2, null);
                    }
                    // Marks show which other tracks hold this key. The current track is left out
                    // because its Down or Up bitmap already shows its state. Track 0 has no flag
                    // of its own and is marked whenever showOthers is set. currentTrack is
                    // compared only with 0 to 3, so any other value lets every shown track be
                    // marked.
                    if (((MainActivity) activity).showOthers) {
                        // Counts the marks already drawn on this key. Each mark moves the next one
                        // 0.12 rowHeight further left, so tracks that are hidden or not holding
                        // the key leave no gap.
                        int flat1 = 0;
                        if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index]) {
                            // Marks sit just inside the right edge of the key and are 0.07
                            // rowHeight wide, with markLeft the larger x. Example: keyWidth 300,
                            // keyX 50 and rowHeight 100 put the first mark at x 333 to 340, the
                            // second at 321 to 328 and the third at 309 to 316. Both edges are
                            // truncated to whole pixels.
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), ((MainActivity) activity).track1Paint);
                            flat1 = 1;
                        }
                        // keysOn[1] is tested only when showTrack2 is set. keysOn[2] is tested
                        // only when showTrack2 and showTrack3 are both set, and keysOn[3] only
                        // when showTrack2, showTrack3 and showTrack4 are all set. The same nesting
                        // repeats for every key below.
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat1);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), ((MainActivity) activity).track2Paint);
                                flat1++;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat1);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), ((MainActivity) activity).track3Paint);
                                    flat1++;
                                }
                                // The last mark has nothing after it, so its count is not
                                // increased.
                                if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat1);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), ((MainActivity) activity).track4Paint);
                                }
                            }
                        }
                    }
                } else {
                    // Mark spans are fractions of rowHeight measured from keyY2. In this branch
                    // the white key's span is 0.1 to 0.5 and the black key's span is 0.7 to 1.1,
                    // so the two never overlap.
                    if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapDDown, keyX, keyY2, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapDUp, keyX, keyY2, null);
                    }
                    if (((MainActivity) activity).showOthers) {
                        int flat2 = 0;
                        if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index]) {
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.5 + keyY2), ((MainActivity) activity).track1Paint);
                            flat2 = 1;
                        }
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat2);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.5 + keyY2), ((MainActivity) activity).track2Paint);
                                flat2++;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat2);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.5 + keyY2), ((MainActivity) activity).track3Paint);
                                    flat2++;
                                }
                                if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat2);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.5 + keyY2), ((MainActivity) activity).track4Paint);
                                }
                            }
                        }
                    }
                    // The black key at index + 1 lies between this row and the next. Its bitmap is
                    // placed half a blackKeyHeight below keyY2.
                    if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index + 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfDown1, blackX2, (((MainActivity) activity).blackKeyHeight / 2.0f) + keyY2, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfUp1, blackX2, (((MainActivity) activity).blackKeyHeight / 2.0f) + keyY2, null);
                    }
                    // This span runs from 0.7 to 1.1, into the next row. That row is class 2 or 5,
                    // whose white-key span starts at 0.3 there (1.3 here), so the marks do not
                    // touch.
                    if (((MainActivity) activity).showOthers) {
                        int flat3 = 0;
                        if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index + 1]) {
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.7 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.1 + keyY2), ((MainActivity) activity).track1Paint);
                            flat3 = 1;
                        }
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index + 1]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat3);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.7 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.1 + keyY2), ((MainActivity) activity).track2Paint);
                                flat3++;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index + 1]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat3);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.7 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.1 + keyY2), ((MainActivity) activity).track3Paint);
                                    flat3++;
                                }
                                if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index + 1]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat3);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.7 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.1 + keyY2), ((MainActivity) activity).track4Paint);
                                }
                            }
                        }
                    }
                }
            }
            // Classes 3 and 0 are followed by a step of 1. They have a black key only at index -
            // 1, which is drawn only in the first row.
            if (noteClass == 3 || noteClass == 0) {
                if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapADown, keyX, keyY2, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapAUp, keyX, keyY2, null);
                }
                // The white-key span runs from 0.5 to 0.9. This leaves the top of the row for the
                // index - 1 marks at -0.1 to 0.3, and for the previous row's black-key marks,
                // which reach 0.3 here.
                if (((MainActivity) activity).showOthers) {
                    int flat4 = 0;
                    if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index]) {
                        float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                        float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.5 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), ((MainActivity) activity).track1Paint);
                        flat4 = 1;
                    }
                    if (((MainActivity) activity).showTrack2) {
                        if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index]) {
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat4);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.5 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), ((MainActivity) activity).track2Paint);
                            flat4++;
                        }
                        if (((MainActivity) activity).showTrack3) {
                            if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat4);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.5 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), ((MainActivity) activity).track3Paint);
                                flat4++;
                            }
                            if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat4);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.5 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), ((MainActivity) activity).track4Paint);
                            }
                        }
                    }
                }
                // Drawn only in the first row. Later rows get this key from the row before, as its
                // index + 1.
                if (addFlat) {
                    if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfDown2, blackX2, keyY2 - ((MainActivity) activity).blackKeyHeight / 2.0f, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfUp2, blackX2, keyY2 - ((MainActivity) activity).blackKeyHeight / 2.0f, null);
                    }
                    if (((MainActivity) activity).showOthers) {
                        int flat11 = 0;
                        // The span from -0.1 to 0.3 reaches above keyY2 into the row above.
                        if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index - 1]) {
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.1 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.3 + keyY2), ((MainActivity) activity).track1Paint);
                            flat11 = 1;
                        }
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index - 1]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat11);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.1 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.3 + keyY2), ((MainActivity) activity).track2Paint);
                                flat11++;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index - 1]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat11);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.1 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.3 + keyY2), ((MainActivity) activity).track3Paint);
                                    flat11++;
                                }
                                if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index - 1]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat11);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.1 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.3 + keyY2), ((MainActivity) activity).track4Paint);
                                }
                            }
                        }
                    }
                }
            }
            // Class 2 sits between two steps of 2, so it has black keys on both sides.
            if (noteClass == 2) {
                if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapEDown, keyX, keyY2, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapEUp, keyX, keyY2, null);
                }
                // The white-key span runs from 0.3 to 0.7, between the black-key spans at -0.3 to
                // 0.1 and at 0.9 to 1.3.
                if (((MainActivity) activity).showOthers) {
                    int flat5 = 0;
                    if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index]) {
                        float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                        float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.7 + keyY2), ((MainActivity) activity).track1Paint);
                        flat5 = 1;
                    }
                    if (((MainActivity) activity).showTrack2) {
                        if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index]) {
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat5);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.7 + keyY2), ((MainActivity) activity).track2Paint);
                            flat5++;
                        }
                        if (((MainActivity) activity).showTrack3) {
                            if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat5);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.7 + keyY2), ((MainActivity) activity).track3Paint);
                                flat5++;
                            }
                            if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat5);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.7 + keyY2), ((MainActivity) activity).track4Paint);
                            }
                        }
                    }
                }
                if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfDown2, blackX2, (((MainActivity) activity).blackKeyHeight / 2.0f) + keyY2, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfUp2, blackX2, (((MainActivity) activity).blackKeyHeight / 2.0f) + keyY2, null);
                }
                // The span from 0.9 to 1.3 ends before the next row's class 3 white-key span,
                // which starts at 0.5 there (1.5 here).
                if (((MainActivity) activity).showOthers) {
                    int flat6 = 0;
                    if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index + 1]) {
                        float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                        float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.3 + keyY2), ((MainActivity) activity).track1Paint);
                        flat6 = 1;
                    }
                    if (((MainActivity) activity).showTrack2) {
                        if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index + 1]) {
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat6);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.3 + keyY2), ((MainActivity) activity).track2Paint);
                            flat6++;
                        }
                        if (((MainActivity) activity).showTrack3) {
                            if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index + 1]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat6);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.3 + keyY2), ((MainActivity) activity).track3Paint);
                                flat6++;
                            }
                            if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index + 1]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat6);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.3 + keyY2), ((MainActivity) activity).track4Paint);
                            }
                        }
                    }
                }
                // The same first-row rule as for the other index - 1 keys.
                if (addFlat) {
                    if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfDown1, blackX2, keyY2 - ((MainActivity) activity).blackKeyHeight / 2.0f, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfUp1, blackX2, keyY2 - ((MainActivity) activity).blackKeyHeight / 2.0f, null);
                    }
                    if (((MainActivity) activity).showOthers) {
                        int flat12 = 0;
                        // The span from -0.3 to 0.1 ends before this row's white-key span starts
                        // at 0.3.
                        if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index - 1]) {
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), ((MainActivity) activity).track1Paint);
                            flat12 = 1;
                        }
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index - 1]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat12);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), ((MainActivity) activity).track2Paint);
                                flat12++;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index - 1]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat12);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), ((MainActivity) activity).track3Paint);
                                    flat12++;
                                }
                                if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index - 1]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat12);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), ((MainActivity) activity).track4Paint);
                                }
                            }
                        }
                    }
                }
            }
            // Class 5 is also between two steps of 2 and has black keys on both sides.
            if (noteClass == 5) {
                if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapFDown, keyX, keyY2, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapFUp, keyX, keyY2, null);
                }
                // The white-key span runs from 0.3 to 0.6, clear of the black-key spans on either
                // side.
                if (((MainActivity) activity).showOthers) {
                    int flat7 = 0;
                    if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index]) {
                        float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                        float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.6 + keyY2), ((MainActivity) activity).track1Paint);
                        flat7 = 1;
                    }
                    if (((MainActivity) activity).showTrack2) {
                        if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index]) {
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat7);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.6 + keyY2), ((MainActivity) activity).track2Paint);
                            flat7++;
                        }
                        if (((MainActivity) activity).showTrack3) {
                            if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat7);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.6 + keyY2), ((MainActivity) activity).track3Paint);
                                flat7++;
                            }
                            if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat7);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.6 + keyY2), ((MainActivity) activity).track4Paint);
                            }
                        }
                    }
                }
                if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfDown3, blackX2, (((MainActivity) activity).blackKeyHeight / 2.0f) + keyY2, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfUp3, blackX2, (((MainActivity) activity).blackKeyHeight / 2.0f) + keyY2, null);
                }
                // The span from 0.8 to 1.2 ends before the next row's class 6 white-key span,
                // which starts at 0.4 there.
                if (((MainActivity) activity).showOthers) {
                    int flat8 = 0;
                    if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index + 1]) {
                        float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                        float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.8 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.2 + keyY2), ((MainActivity) activity).track1Paint);
                        flat8 = 1;
                    }
                    if (((MainActivity) activity).showTrack2) {
                        if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index + 1]) {
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat8);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.8 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.2 + keyY2), ((MainActivity) activity).track2Paint);
                            flat8++;
                        }
                        if (((MainActivity) activity).showTrack3) {
                            if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index + 1]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat8);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.8 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.2 + keyY2), ((MainActivity) activity).track3Paint);
                                flat8++;
                            }
                            if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index + 1]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat8);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.8 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.2 + keyY2), ((MainActivity) activity).track4Paint);
                            }
                        }
                    }
                }
                if (addFlat) {
                    if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfDown1, blackX2, keyY2 - ((MainActivity) activity).blackKeyHeight / 2.0f, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfUp1, blackX2, keyY2 - ((MainActivity) activity).blackKeyHeight / 2.0f, null);
                    }
                    if (((MainActivity) activity).showOthers) {
                        int flat13 = 0;
                        // The span from -0.3 to 0.1 ends before this row's white-key span starts
                        // at 0.3.
                        if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index - 1]) {
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), ((MainActivity) activity).track1Paint);
                            flat13 = 1;
                        }
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index - 1]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat13);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), ((MainActivity) activity).track2Paint);
                                flat13++;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index - 1]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat13);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), ((MainActivity) activity).track3Paint);
                                    flat13++;
                                }
                                if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index - 1]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat13);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.3 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.1 + keyY2), ((MainActivity) activity).track4Paint);
                                }
                            }
                        }
                    }
                }
            }
            // Class 6 is the last class of a group. Its black key at index + 1 lies between it and
            // the next group's class 0 key, 2 steps up.
            if (noteClass == 6) {
                if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapGDown, keyX, keyY2, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapGUp, keyX, keyY2, null);
                }
                // The white-key span runs from 0.4 to 0.7, clear of the spans at -0.2 to 0.2 and
                // at 0.9 to 1.3.
                if (((MainActivity) activity).showOthers) {
                    int flat9 = 0;
                    if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index]) {
                        float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                        float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.4 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.7 + keyY2), ((MainActivity) activity).track1Paint);
                        flat9 = 1;
                    }
                    if (((MainActivity) activity).showTrack2) {
                        if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index]) {
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat9);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.4 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.7 + keyY2), ((MainActivity) activity).track2Paint);
                            flat9++;
                        }
                        if (((MainActivity) activity).showTrack3) {
                            if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat9);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.4 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.7 + keyY2), ((MainActivity) activity).track3Paint);
                                flat9++;
                            }
                            if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat9);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.4 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.7 + keyY2), ((MainActivity) activity).track4Paint);
                            }
                        }
                    }
                }
                if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index + 1]) {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfDown2, blackX2, (((MainActivity) activity).blackKeyHeight / 2.0f) + keyY2, null);
                } else {
                    ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfUp2, blackX2, (((MainActivity) activity).blackKeyHeight / 2.0f) + keyY2, null);
                }
                // The span from 0.9 to 1.3 ends before the next row's class 0 white-key span,
                // which starts at 0.5 there.
                if (((MainActivity) activity).showOthers) {
                    int flat10 = 0;
                    if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index + 1]) {
                        float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                        float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                        ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.3 + keyY2), ((MainActivity) activity).track1Paint);
                        flat10 = 1;
                    }
                    if (((MainActivity) activity).showTrack2) {
                        if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index + 1]) {
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat10);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.3 + keyY2), ((MainActivity) activity).track2Paint);
                            flat10++;
                        }
                        if (((MainActivity) activity).showTrack3) {
                            if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index + 1]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat10);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.3 + keyY2), ((MainActivity) activity).track3Paint);
                                flat10++;
                            }
                            if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index + 1]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat10);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * 0.9 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 1.3 + keyY2), ((MainActivity) activity).track4Paint);
                            }
                        }
                    }
                }
                if (addFlat) {
                    if (((MainActivity) activity).keysOn[((MainActivity) activity).currentTrack][index - 1]) {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfDown3, blackX2, keyY2 - ((MainActivity) activity).blackKeyHeight / 2.0f, null);
                    } else {
                        ((MainActivity) activity).canvas.drawBitmap(((MainActivity) activity).bitmapHalfUp3, blackX2, keyY2 - ((MainActivity) activity).blackKeyHeight / 2.0f, null);
                    }
                    if (((MainActivity) activity).showOthers) {
                        int flat14 = 0;
                        // The span from -0.2 to 0.2 ends before this row's white-key span starts
                        // at 0.4.
                        if (((MainActivity) activity).currentTrack != 0 && ((MainActivity) activity).keysOn[0][index - 1]) {
                            float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1);
                            float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                            ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.2 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.2 + keyY2), ((MainActivity) activity).track1Paint);
                            flat14 = 1;
                        }
                        if (((MainActivity) activity).showTrack2) {
                            if (((MainActivity) activity).currentTrack != 1 && ((MainActivity) activity).keysOn[1][index - 1]) {
                                float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat14);
                                float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.2 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.2 + keyY2), ((MainActivity) activity).track2Paint);
                                flat14++;
                            }
                            if (((MainActivity) activity).showTrack3) {
                                if (((MainActivity) activity).currentTrack != 2 && ((MainActivity) activity).keysOn[2][index - 1]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat14);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.2 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.2 + keyY2), ((MainActivity) activity).track3Paint);
                                    flat14++;
                                }
                                if (((MainActivity) activity).showTrack4 && ((MainActivity) activity).currentTrack != 3 && ((MainActivity) activity).keysOn[3][index - 1]) {
                                    float markLeft = (int) (((MainActivity) activity).keyWidth + keyX - ((MainActivity) activity).rowHeight * 0.1 - ((MainActivity) activity).rowHeight * 0.12 * flat14);
                                    float markRight = (int) (markLeft - ((MainActivity) activity).rowHeight * 0.07);
                                    ((MainActivity) activity).canvas.drawRect(markLeft, (float) (((MainActivity) activity).rowHeight * -0.2 + keyY2), markRight, (float) (((MainActivity) activity).rowHeight * 0.2 + keyY2), ((MainActivity) activity).track4Paint);
                                }
                            }
                        }
                    }
                }
            }
            // durationCounter, index and keyY2 advance together. index moves by the step rule
            // rather than by 1, so that it keeps naming this white key's own entry and its
            // neighbours stay at index - 1 and index + 1.
            durationCounter++;
            // Step over the black key that follows this white key, where there is one.
            int note2 = (index - 2) % 12;
            // Example: from index 28, (28 - 2) % 12 is 2, so the next white key is 30 and 29 is
            // the black key between. From index 32 the remainder is 6, so the next white key is 33
            // with nothing between. This rule is repeated before the loop and must match the
            // offsets that seed index.
            if (note2 == 2 || note2 == 4 || note2 == 7 || note2 == 9 || note2 == 11) {
                index += 2;
            } else {
                index++;
            }
            keyY2 += (float) ((MainActivity) activity).rowHeight;
            // In layout mode 8 with loopFlag set, only the first row is drawn.
            if (((MainActivity) activity).layoutMode == 8 && ((MainActivity) activity).loopFlag) {
                toDraw = false;
            }
            // Only the first row draws the black key at index - 1. Every later row's lower black
            // key is the same key the row before it drew as its index + 1, so leaving this true
            // would draw and mark that key twice.
            addFlat = false;
        }
    }
}
