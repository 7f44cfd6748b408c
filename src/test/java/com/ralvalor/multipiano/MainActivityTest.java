/*
 * Drives the piano screen under Robolectric with shadowed surface and audio track, so drawn frames
 * and written samples can be collected and inspected. open stores a layout number, builds and
 * resumes the activity, and waits for the layout thread. loadSound idles the main looper so posted
 * sound definitions run, then polls until touchReady. Helpers turn panel-relative positions into
 * screen points for all four orientation types, classify probed pixel colours and build
 * multi-pointer touch events. Teardown pauses a resumed activity so its threads stop before the
 * next test.
 */
package com.ralvalor.multipiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import app.render.PianoRollView;
import app.render.PianoWorker;
import com.ralvalor.multipiano.host.HostAudioTrack;
import com.ralvalor.multipiano.host.HostSurfaceView;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The piano screen's jobs through the app's own threads and touches, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi", shadows = {HostSurfaceView.class, HostAudioTrack.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @After
    public void pause() {
        // Pauses only a resumed activity, so tests that already paused it, or never opened one,
        // are skipped.
        if (controller != null && a.resumed) controller.pause();
    }

    private static SharedPreferences prefs() {
        // Values written to this file become the activity's stored choices, as the checks after
        // resume confirm.
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** Opens the piano screen on the stored layout and waits for layout mode 0 to finish. */
    private void open(int layout) throws InterruptedException {
        // commit writes synchronously, so the value is stored before the activity starts.
        prefs().edit().putInt("PianoArrangement", layout).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        // Waits up to 10 s for the layout thread. layoutReady then shows that it finished rather
        // than timed out.
        a.layoutThread.join(10000);
        assertTrue(a.layoutReady);
    }

    /** Runs the posted sound definitions and waits until the 85 wave tables exist. */
    private void loadSound() throws InterruptedException {
        // 60 ms of main-looper time lets the posted work run. The loop below then polls every 2 ms
        // for up to about 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        for (int t = 0; t < 5000 && !a.touchReady; t++) Thread.sleep(2);
        assertTrue("wave tables not built", a.touchReady);
    }

    private Bitmap nextFrame() throws InterruptedException {
        // Waits up to 5 s for the next frame the surface shadow captures.
        Bitmap frame = HostSurfaceView.of(a.pianoView).nextFrame(5000);
        assertNotNull("no frame", frame);
        return frame;
    }

    /** x, y, w, h and type of panel p (0 green, 1 red, 2 blue, 3 yellow). */
    private static float[] panel(MainActivity a, int p) {
        if (p == 0) return new float[] {a.greenX, a.greenY, a.greenW, a.greenH, a.greenType};
        if (p == 1) return new float[] {a.redX, a.redY, a.redW, a.redH, a.redType};
        if (p == 2) return new float[] {a.blueX, a.blueY, a.blueW, a.blueH, a.blueType};
        return new float[] {a.yellowX, a.yellowY, a.yellowW, a.yellowH, a.yellowType};
    }

    /**
     * The screen point s px along a panel's keys from the start of its first white key, at
     * fraction f of the key length from the slider side (black keys lie in the far half); f < 0
     * is the middle of the slider strip. Types 1..4: keys run down, right, up, left.
     */
    private static float[] point(MainActivity a, float[] r, float s, float f) {
        // With keyHeightPx 400 and sliderThickness 100, f 0.2 gives len 80 and f -1 gives -50. For
        // type 2 at y 50, that puts the points at y 370 on the keys and y 500 in the strip below
        // them.
        float len = f < 0 ? -a.sliderThickness / 2 : f * a.keyHeightPx;
        switch ((int) r[4]) {
            case 1: return new float[] {r[0] + a.sliderThickness + len, r[1] + s};
            case 2: return new float[] {r[0] + s, r[1] + a.keyHeightPx - len};
            case 3: return new float[] {r[0] + a.keyHeightPx - len, r[1] + r[3] - s};
            default: return new float[] {r[0] + r[2] - s, r[1] + a.sliderThickness + len};
        }
    }

    private int at(Bitmap frame, int p, float keys, float f) {
        // keys counts white-key widths, so 1.5 is the middle of the second white key.
        float[] xy = point(a, panel(a, p), keys * a.keyWidthPx, f);
        return frame.getPixel((int) xy[0], (int) xy[1]);
    }

    private static boolean light(int c) {
        return Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200;
    }

    private static boolean dark(int c) {
        return Color.red(c) < 60 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    private static boolean pressed(int c) {
        // Counts as pressed only when blue beats red by more than 60.
        return Color.blue(c) > Color.red(c) + 60;
    }

    /** The panel's own colour (green, red, blue, yellow) dominates. */
    private static boolean tinted(int c, int p) {
        int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
        if (p == 0) return g > r + 40 && g > b + 40;
        if (p == 1) return r > g + 40 && r > b + 40;
        if (p == 2) return b > r + 40 && b > g + 40;
        // Yellow is the one case where red and green must both beat blue.
        return r > b + 40 && g > b + 40;
    }

    /** Sends one touch event; pointer i is at (xy[2i], xy[2i+1]) and the last one acts. */
    private void touch(int action, float... xy) {
        // Pointer i gets id i, so ids match indices from one event to the next.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // POINTER_DOWN and POINTER_UP carry the acting pointer's index in their action bits. The
        // acting pointer is the last one, index n - 1, so with two pointers the action becomes
        // action | (1 << 8).
        int act = action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP
                ? action | ((n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : action;
        MotionEvent e = MotionEvent.obtain(0, 0, act, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        a.pianoView.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Point of panel 0 at white key 21 + keys (offset 21), fraction f of the key length. */
    private float[] key(float keys, float f) {
        return point(a, panel(a, 0), keys * a.keyWidthPx, f);
    }

    private short[] samplesAfter(int mark, int count) throws InterruptedException {
        // Polls every 2 ms, for up to about 6 s, until count samples exist beyond mark.
        for (int t = 0; t < 3000 && HostAudioTrack.samples().length < mark + count; t++) Thread.sleep(2);
        short[] s = HostAudioTrack.samples();
        assertTrue("audio stalled", s.length >= mark + count);
        return s;
    }

    private boolean anyVoice() {
        for (boolean v : a.noteActive) if (v) return true;
        return false;
    }

    @Test
    public void drawsEachStoredLayoutWithItsPanelsAndTheLoadingBarWhileTablesBuild() throws InterruptedException {
        // The expected number of enabled panels for layouts 1 to 8.
        int[] panels = {1, 2, 2, 3, 3, 3, 4, 4};
        for (int n = 1; n <= 8; n++) {
            open(n);
            assertEquals(n, a.pianoArrangement);
            if (n == 1) {
                // Tables asked for while the builder is stopped: the bar shows the builder's
                // progress until resume restarts it and the tables are done.
                a.workerRunning = false;
                a.workerThread.join(5000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
                assertTrue(a.tablesPending);
                // 42 of 84 fills exactly half the bar, so a point a quarter of the way in is
                // filled and a point three quarters in is dark.
                a.tablesBuilt = 42;
                a.tablesTotal = 84;
                Bitmap bar = nextFrame();
                // The bar spans 10% to 90% of the screen width, at 21.25% of its height.
                float left = a.screenWidth * 0.1f, width = a.screenWidth * 0.8f, y = a.screenHeight * 0.2125f;
                int fill = bar.getPixel((int) (left + width / 4), (int) y);
                assertTrue(Color.red(fill) > 180 && Color.green(fill) > 170 && Color.blue(fill) < 100);
                assertTrue(dark(bar.getPixel((int) (left + width * 3 / 4), (int) y)));
                // Panel 0's first white key is not drawn light while the tables are pending.
                assertFalse(light(at(bar, 0, 0.5f, 0.2f)));
                // Pausing and resuming restarts the builder, which loadSound then waits on.
                controller.pause();
                controller.resume();
            }
            loadSound();
            Bitmap frame = nextFrame();
            boolean[] enabled = {a.greenEnabled, a.redEnabled, a.blueEnabled, a.yellowEnabled};
            int count = 0;
            for (int p = 0; p < 4; p++) {
                if (!enabled[p]) continue;
                count++;
                String where = "layout " + n + " panel " + p;
                // Keys in the panel's orientation: white near the slider, the C# black key in
                // the far half across the end of white key 22 and the start of 23.
                assertTrue(where, light(at(frame, p, 0.5f, 0.2f)));
                assertTrue(where, light(at(frame, p, 1.8f, 0.2f)));
                assertTrue(where, dark(at(frame, p, 1.8f, 0.8f)));
                assertTrue(where, dark(at(frame, p, 2.1f, 0.8f)));
                // The slider strip in the panel's colour, and the octave circle at white key 22.
                assertTrue(where, tinted(at(frame, p, 0.9f, -1), p));
                // The circle is green-dominant, yet still has some red and blue.
                int circle = at(frame, p, 1.3f, -1);
                assertTrue(where, Color.red(circle) >= 40 && Color.blue(circle) >= 40
                        && Color.green(circle) > Color.red(circle) + 60);
                // The frame on all four sides.
                float[] r = panel(a, p);
                // Half a tile outside each edge lands in the middle of the frame border.
                float t = a.tileSize / 2;
                assertTrue(where, tinted(frame.getPixel((int) (r[0] - t), (int) (r[1] + r[3] / 2)), p));
                assertTrue(where, tinted(frame.getPixel((int) (r[0] + r[2] + t), (int) (r[1] + r[3] / 2)), p));
                assertTrue(where, tinted(frame.getPixel((int) (r[0] + r[2] / 2), (int) (r[1] - t)), p));
                assertTrue(where, tinted(frame.getPixel((int) (r[0] + r[2] / 2), (int) (r[1] + r[3] + t)), p));
            }
            assertEquals(panels[n - 1], count);
            // Layouts 7 and 8 draw a background bitmap, and its centre pixel must appear unchanged
            // at the matching screen point.
            if (n >= 7) {
                int w = (int) a.backgroundW, h = (int) a.backgroundH;
                assertEquals(a.backgroundBitmap.getPixel(w / 2, h / 2),
                        frame.getPixel((int) a.backgroundX + w / 2, (int) a.backgroundY + h / 2));
            }
            if (n == 7) {
                // With its top frame piece see-through and half a key scrolled, panel 0's first
                // row shows in the gap above it, except under the marker bar at its black-key end.
                a.greenLeft = Bitmap.createBitmap(a.greenLeft.getWidth(), a.greenLeft.getHeight(), Bitmap.Config.ARGB_8888);
                // 21.5 scrolls half a key past the starting offset of 21.
                a.greenOffset = 21.5f;
                Bitmap gap = nextFrame();
                // The row just above the panel, within the top frame piece's area.
                int y = (int) (a.greenY - a.markerHalfThickness);
                assertEquals(Color.BLACK, gap.getPixel((int) (a.greenX + a.greenW - a.markerLength / 2), y));
                assertTrue(light(gap.getPixel((int) (a.greenX + a.sliderThickness + a.keyHeightPx / 4), y)));
            }
            controller.pause();
        }
    }

    @Test
    public void touchOnAKeySoundsItsNoteDrawsItPressedAndLiftingReleasesIt() throws InterruptedException {
        open(5);
        loadSound();
        float[] c = key(1.5f, 0.2f); // white key 22, key number 40 (261.63 Hz)
        // The sample count before the press, so later reads can skip what came earlier.
        int mark = HostAudioTrack.samples().length;
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        assertTrue(a.keyDown[0][40]);
        Bitmap down = nextFrame();
        assertTrue(pressed(down.getPixel((int) c[0], (int) c[1])));
        // Panel 1 marks the key that panel 0 plays with panel 0's colour.
        float[] r1 = panel(a, 1);
        int mark1 = down.getPixel((int) (r1[0] + 1.3f * a.keyWidthPx), (int) (r1[1] + 0.13f * a.keyWidthPx));
        assertTrue(tinted(mark1, 0));
        // Pitch from zero crossings over 16384 samples that follow the press.
        int window = 16384;
        short[] s = samplesAfter(mark, 8192 + window);
        int crossings = 0;
        // Counts sign changes, treating 0 as positive.
        for (int i = s.length - window + 1; i < s.length; i++) {
            if ((s[i - 1] < 0) != (s[i] < 0)) crossings++;
        }
        // A 261.63 Hz tone crosses zero twice per cycle, so 16384 samples at 44100 Hz hold about
        // 194 crossings. 194 / 2 * 44100 / 16384 ≈ 261.1, which is inside the 2% tolerance.
        assertEquals(261.63, crossings / 2.0 * 44100 / window, 261.63 * 0.02);

        touch(MotionEvent.ACTION_UP, c[0], c[1]);
        assertFalse(a.keyDown[0][40]);
        assertTrue(light(nextFrame().getPixel((int) c[0], (int) c[1])));
        // Waits up to about 3 s for every voice to end.
        for (int t = 0; t < 1500 && anyVoice(); t++) Thread.sleep(2);
        assertFalse("note never faded out", anyVoice());
        int end = HostAudioTrack.samples().length;
        s = samplesAfter(end, 3072);
        // Allows 1024 samples for audio that was already buffered, then expects 2048 samples of
        // pure silence.
        for (int i = end + 1024; i < end + 3072; i++) assertEquals(0, s[i]);
    }

    @Test
    public void severalFingersPlayTogetherAndSlidingMovesTheNote() throws InterruptedException {
        open(5);
        loadSound();
        // The middles of white keys 22, 23 and 24, which map to notes 40, 42 and 44.
        float[] k22 = key(1.5f, 0.2f), k23 = key(2.5f, 0.2f), k24 = key(3.5f, 0.2f);
        touch(MotionEvent.ACTION_DOWN, k22[0], k22[1]);
        touch(MotionEvent.ACTION_POINTER_DOWN, k22[0], k22[1], k24[0], k24[1]);
        assertTrue(a.keyDown[0][40] && a.keyDown[0][44]);
        // Pointer 0 slides onto key 23, so 40 is released and 42 is pressed, while 44 stays down.
        touch(MotionEvent.ACTION_MOVE, k23[0], k23[1], k24[0], k24[1]);
        assertFalse(a.keyDown[0][40]);
        assertTrue(a.keyDown[0][42] && a.keyDown[0][44]);
        // Counts only held voices, so the voice still releasing note 40 does not count.
        int held = 0;
        for (int i = 0; i < a.noteActive.length; i++) {
            if (a.noteActive[i] && a.noteHeld[i]) {
                held++;
                assertTrue(a.noteKey[i] == 42 || a.noteKey[i] == 44);
            }
        }
        assertEquals(2, held);
        Bitmap frame = nextFrame();
        assertTrue(light(frame.getPixel((int) k22[0], (int) k22[1])));
        assertTrue(pressed(frame.getPixel((int) k23[0], (int) k23[1])));
        assertTrue(pressed(frame.getPixel((int) k24[0], (int) k24[1])));
        // Lifts pointer 1, the last index, and then the remaining pointer.
        touch(MotionEvent.ACTION_POINTER_UP, k23[0], k23[1], k24[0], k24[1]);
        touch(MotionEvent.ACTION_UP, k23[0], k23[1]);
        assertFalse(a.keyDown[0][42] || a.keyDown[0][44]);
    }

    @Test
    public void dragOnASliderStripScrollsThatKeyboard() throws InterruptedException {
        open(5);
        loadSound();
        // Type 2: the strip lies below the keys, and a drag to the right lowers the offset.
        float[] strip = key(4, -1);
        int border = (int) key(1, 0.2f)[0]; // gap between white keys 21 and 22
        int y = (int) key(1, 0.2f)[1];
        // Before scrolling, the border pixel is the dark gap between two keys. Half a key of
        // scroll moves the middle of a white key there.
        assertFalse(light(nextFrame().getPixel(border, y)));
        touch(MotionEvent.ACTION_DOWN, strip[0], strip[1]);
        touch(MotionEvent.ACTION_MOVE, strip[0] + a.keyWidthPx / 2f, strip[1]);
        touch(MotionEvent.ACTION_UP, strip[0] + a.keyWidthPx / 2f, strip[1]);
        // Half a key width to the right lowers the offset by 0.5, from 21 to 20.5. Red stays at
        // 21, so a strip scrolls only its own panel.
        assertEquals(20.5f, a.greenOffset, 0.001f);
        assertEquals(21f, a.redOffset, 0f);
        assertTrue(light(nextFrame().getPixel(border, y)));
    }

    @Test
    public void pauseStopsThreadsAndAudioAndResumeStartsThemWithTheStoredChoices() throws InterruptedException {
        // Stored before open, so the activity starts with a 150 px key width.
        prefs().edit().putFloat("KeyWidth", 150f).commit();
        open(3);
        loadSound();
        controller.pause();
        assertFalse(a.pianoView.thread.isAlive());
        assertFalse(a.audioThread.isAlive());
        assertFalse(a.workerThread.isAlive());
        assertFalse(a.audioRunning);
        controller.resume();
        assertTrue(a.pianoView.thread.isAlive() && a.audioThread.isAlive() && a.workerThread.isAlive());
        int mark = HostAudioTrack.samples().length;
        // New samples after the mark show that the audio thread writes again.
        samplesAfter(mark, 2048);
        nextFrame();
        assertEquals(3, prefs().getInt("PianoArrangement", 0));
        assertEquals(150f, prefs().getFloat("KeyWidth", 0), 0f);
        assertEquals(3, a.pianoArrangement);
        assertEquals(150, a.keyWidthPx);
    }

    @Test
    public void typeThreeFramePiecesLandInTheSlotsOfAQuarterTurnAnticlockwise() {
        // Built but never set up, so no threads run and the fields are set directly.
        a = Robolectric.buildActivity(MainActivity.class).get();
        PianoRollView view = new PianoRollView(a, RuntimeEnvironment.getApplication());
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        a.canvas = new Canvas(screen);
        // The panel spans x 50 to 110 and y 40 to 140 with 10 px tiles, so the border strips lie
        // at x 40 to 50 and 110 to 120, and y 30 to 40 and 140 to 150.
        a.panelLeft = 50;
        a.panelTop = 40;
        a.panelWidth = 60;
        a.panelHeight = 100;
        a.tileSize = 10;
        a.panelIndex = 1;
        // Distinct colours; side pieces already turned, as loadKeyBitmaps turns type 3's.
        a.redTL = solid(10, 10, 1);
        a.redTR = solid(10, 10, 2);
        a.redBL = solid(10, 10, 3);
        a.redBR = solid(10, 10, 4);
        a.redTop = solid(10, 100, 5);
        a.redBottom = solid(10, 100, 6);
        a.redLeft = solid(60, 10, 7);
        a.redRight = solid(60, 10, 8);
        view.drawTilesRotated270();
        // Each probe sits in the middle of a 10 px border strip. A quarter turn anticlockwise
        // moves top-right into the top-left slot, top into left, left into bottom, and so on
        // around.
        int[][] slots = { // x, y, expected piece
            {45, 35, 2}, {45, 145, 1}, {115, 35, 4}, {115, 145, 3}, // TL, BL, TR, BR slots
            {45, 90, 5}, {115, 90, 6}, {80, 145, 7}, {80, 35, 8}}; // left, right, bottom, top
        // An exact match is possible because each solid piece has a unique red value.
        for (int[] s : slots) assertEquals(Color.rgb(s[2], 0, 0), screen.getPixel(s[0], s[1]));
    }

    private static Bitmap solid(int w, int h, int red) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(red, 0, 0));
        return b;
    }

    @Test
    public void whiteKeyToNoteStepsOverTheBlackKeys() {
        int[] notes = {39, 40, 42, 44, 45, 47, 49, 51};
        // Steps of 1 fall between white keys with no black key between them (39 to 40 and 44 to
        // 45); all other steps are 2.
        for (int i = 0; i < 8; i++) assertEquals(notes[i], MainActivity.whiteKeyToNote(21 + i));
        // White key 50 is the top key, note 88.
        assertEquals(88, MainActivity.whiteKeyToNote(50));
    }

    @Test
    public void findKeyFromEachSideHitsBlackKeysOnlyInTheFarHalf() {
        a = Robolectric.buildActivity(MainActivity.class).get();
        // Round numbers keep tracing easy: the panel is at (30, 50), keys are 100 px wide and 400
        // px long, the slider is 100 px and the offset is 21.
        a.keyWidthPx = 100;
        a.keyHeightPx = 400;
        a.sliderThickness = 100;
        a.regionX = 30;
        a.regionY = 50;
        a.regionOffset = 21;
        for (int type = 1; type <= 4; type++) {
            a.regionType = type;
            boolean upright = type == 2 || type == 4;
            // 900 px along the keys and 500 across them (100 px slider plus 400 px keys).
            a.regionW = upright ? 900 : 500;
            a.regionH = upright ? 500 : 900;
            float[] r = {a.regionX, a.regionY, a.regionW, a.regionH, type};
            int[][] cases = { // s, f in percent, key: D, C# and D# near its edges, D between them
                {220, 20, 42}, {220, 80, 41}, {290, 80, 43}, {250, 80, 42}, {-2500, 20, 4}, {4000, 20, 88}};
            for (int[] c : cases) {
                float[] xy = point(a, r, c[0], c[1] / 100f);
                int key = type == 1 ? a.findKeyFromLeft(xy[0], xy[1])
                        : type == 2 ? a.findKeyFromBelow(xy[0], xy[1])
                        : type == 3 ? a.findKeyFromRight(xy[0], xy[1]) : a.findKeyFromAbove(xy[0], xy[1]);
                assertEquals("type " + type + " at " + c[0] + "," + c[1], c[2], key);
                // isTouchingKey is true only when s lies within the panel's 900 px length.
                assertEquals(c[0] >= 0 && c[0] < 900, a.isTouchingKey(xy[0], xy[1]));
            }
        }
    }

    @Test
    public void offsetsStayBetweenOneAndThePanelsMax() throws InterruptedException {
        open(5);
        loadSound();
        float[] strip = key(4, -1);
        touch(MotionEvent.ACTION_DOWN, strip[0], strip[1]);
        // A 5000 px drag to the right would push the offset far below 1, but it stops at 1.
        touch(MotionEvent.ACTION_MOVE, strip[0] + 5000, strip[1]);
        assertEquals(1f, a.greenOffset, 0f);
        touch(MotionEvent.ACTION_MOVE, strip[0] - 5000, strip[1]);
        assertEquals(a.greenMax, a.greenOffset, 0f);
        touch(MotionEvent.ACTION_UP, strip[0] - 5000, strip[1]);
        // Laying out again pulls an offset beyond the layout's range back to its max.
        controller.pause();
        a.greenOffset = 60;
        // Runs layout mode 0 directly on the test thread while the activity is paused.
        new PianoWorker(a, 0).run();
        assertEquals(a.greenMax, a.greenOffset, 0f);
    }
}
