/*
 * Runs a touch keyboard of up to four coloured panels, each drawn in one of four orientations
 * beside a slider strip that scrolls its keys. onCreate loads the saved arrangement and key width
 * and installs a PianoRollView with this activity as its touch listener. onResume starts the
 * PianoWorker threads and a 44.1 kHz mono AudioTrack, and onPause stops and joins them. onTouch
 * sends each pointer either to a slider group, which rewrites its panel's offset, or to a key,
 * which claims one of 30 voice slots and marks keyDown. These arrays are public fields, handed
 * with this activity to PianoRollView and to every PianoWorker.
 */
package com.ralvalor.multipiano;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import app.render.PianoRollView;
import app.render.PianoWorker;

public class MainActivity extends Activity implements View.OnTouchListener {

	/**
	 * Circle bitmaps are this fraction of keyWidthPx wide and of sliderThickness high.
	 * loadKeyBitmaps truncates both products to whole pixels.
	 */
	private static final float CIRCLE_SIZE_RATIO = 0.7f;

	/**
	 * Set as inTargetDensity when decoding resources. With inScaled false, BitmapFactory keeps the
	 * resource's own pixel size, and createScaledBitmap then sets the final on-screen size.
	 */
	private static final int KEYBOARD_BITMAP_DPI = 320;

	/**
	 * Opened in onCreate under the name "prefs". It holds PianoArrangement and KeyWidth, and each
	 * is written with its default on first run, so the reads that follow find a stored value.
	 */
	public SharedPreferences prefs;

	// Device screen pixel sizes and key metrics.
	public int screenWidth;
	public int screenHeight;
	/**
	 * White-key width in pixels along a keyboard. It defaults to screenWidth / 8 and is then
	 * replaced by the stored KeyWidth preference. Every key lookup and slider drag divides by its
	 * rounded form, keyWidthPx.
	 */
	public float keyWidth;
	/**
	 * Rounded keyWidth. The key bitmaps and circles are scaled to this width, and a slider drag
	 * moves an offset by one white key for each keyWidthPx of finger travel.
	 */
	public int keyWidthPx;

	public Canvas canvas;

	// Surface view and thread state.
	public PianoRollView pianoView;
	/**
	 * Set true only at the very end of onResume, once threads and audio run, and set false first
	 * in onPause. onTouch drops every event while it is false.
	 */
	public boolean resumed = false;

	/**
	 * layoutThread runs PianoWorker mode 0 and audioThread runs mode 3. onPause joins layoutThread
	 * if it is alive, and joins audioThread only while audioRunning is set.
	 */
	public Thread layoutThread, audioThread;
	/**
	 * Runs PianoWorker mode 2. A new one is started on every onResume, and onPause joins it while
	 * workerRunning is set.
	 */
	public Thread workerThread;

	// Audio backend state.
	public AudioTrack audioTrack;
	/**
	 * Allocated in onResume with audioBufferSize shorts, each time a new track is created.
	 */
	public short[] audioBuffer;
	/**
	 * At least 8192, raised to AudioTrack.getMinBufferSize for 44100 Hz mono 16-bit when that is
	 * larger. The same number is passed to AudioTrack as its size in bytes.
	 */
	public int audioBufferSize;
	/**
	 * Set when onResume creates the track and audio thread. onPause clears it before pausing,
	 * flushing, joining and releasing them, so the next onResume builds a fresh track.
	 */
	public boolean audioRunning = false;

	/**
	 * The region fields are scratch state for one hit test. pressKey and the held-note loop in
	 * onTouch copy one panel's rectangle, type, offset and index into them. findKeyFrom* and
	 * isTouchingKey read only these fields, so the fields must be filled before either method is
	 * called.
	 */
	public float regionX = 0.0f; // Active panel left edge in pixels.
	public float regionW = 0.0f; // Active panel width in pixels.
	public float regionY = 0.0f; // Active panel top edge in pixels.
	public float regionH = 0.0f; // Active panel height in pixels.
	public float regionOffset = 0.0f; // First white-key offset displayed by active panel.
	/**
	 * Values 1 to 4 give the slider strip's side: 1 left, 2 below the keys, 3 right, 4 above. A
	 * value outside 1 to 4 matches no branch in pressKey, in isTouchingKey or in onTouch's finder
	 * choice.
	 */
	public int regionType = 1; // Active panel orientation/type.
	/**
	 * 0 is green, 1 red, 2 blue and 3 yellow. This index selects the row of keyDown, the slider
	 * group slot and noteRegion.
	 */
	public int regionIndex = 0; // Active panel index.
	/**
	 * The render thread's copy of the panel being drawn. renderLoop fills it before each draw
	 * call, as pressKey fills the region fields; it is kept apart from them because onTouch writes
	 * those on the UI thread.
	 */
	public float panelLeft = 0.0f; // Drawn panel left edge in pixels.
	public float panelWidth = 0.0f; // Drawn panel width in pixels.
	public float panelTop = 0.0f; // Drawn panel top edge in pixels.
	public float panelHeight = 0.0f; // Drawn panel height in pixels.
	public float panelOffset = 0.0f; // First white-key offset displayed by the drawn panel.
	public int panelIndex = 0; // Drawn panel index.
	/**
	 * True while renderLoop draws layout 8's four panels in its fixed pass, where each keyboard
	 * draws only its first key; in the regular pass layout 8 skips that key.
	 */
	public boolean drawingAllPanels = false;
	/**
	 * Key number from the latest lookup in pressKey or onTouch; it is copied into the voice that
	 * lookup starts. After any lookup it lies within 4..88, because each finder clamps its result.
	 */
	public int foundKey;

	// Placement and size: top-left corner, width and height of each panel
	public float sliderThickness;
	/**
	 * Depth of the keys across a panel. For types 2 and 3 it marks where the keys end and the
	 * slider begins. In every finder, half of it splits the white-only zone from the zone where
	 * black keys can be hit. Key images 1 to 6 are this tall, and images 7 to 9 are half of it.
	 */
	public int keyHeightPx;
	public float tablesBuilt, tablesTotal;
	/**
	 * Each panel's rectangle in screen pixels. pressKey tests them in the order green, red, blue,
	 * yellow, so where enabled rectangles overlap the earlier one takes the touch.
	 */
	public float greenX, greenY, greenW, greenH, blueX, blueY, blueW, blueH, redX,
			redY, redW, redH, yellowX, yellowY, yellowW, yellowH;
	public float backgroundX, backgroundY, backgroundW, backgroundH;
	public float greenSize, redSize, blueSize, yellowSize;
	/**
	 * Side of the square corner tiles of each panel frame, and the thickness of its edge strips.
	 * It is cast to int whenever bitmaps are scaled.
	 */
	public float tileSize;
	public int tileCount;
	public float markerLength; // Length of the marker bars of layouts 4, 7 and 8.
	public int markerHalfThickness; // Half the thickness of those bars.
	public final float sliderRatio = 0.2f;

	// Current arrangement/rotation choice of each panel
	public int greenType, blueType, redType, yellowType;
	/**
	 * Offsets are counted in white keys and may be fractional. A slider drag keeps them between 1
	 * and the panel's max. Example: offset 21 places white key 21, key number 39, at the panel's
	 * starting edge.
	 */
	public float greenOffset = 21.0f; // First visible white key of the green panel
	public float redOffset = 21.0f;
	public float blueOffset = 21.0f;
	public float yellowOffset = 21.0f;

	public float offsetMin;
	/**
	 * Upper bounds that onTouch applies to each panel's offset during a drag; the lower bound
	 * there is the fixed 1.0.
	 */
	public float greenMax, blueMax, redMax, yellowMax; // Largest offset for each panel

	// Touch handling
	public final float[] pointerX = new float[12]; // Most recent X position for each pointer ID.
	/**
	 * The pointer arrays are indexed by pointer ID, not by pointer index. onTouch skips IDs of 12
	 * or more, so those fingers neither play nor slide.
	 */
	public final float[] pointerY = new float[12]; // Most recent Y position for each pointer ID.
	public final boolean[] pointerDown = new boolean[12]; // Whether each pointer ID is pressed.
	/**
	 * Set by pressKey at touch-down and kept for the whole gesture. On up it decides whether a
	 * slider group or a voice is released.
	 */
	public final boolean[] pointerOnSlider = new boolean[12]; // Whether each pointer is dragging a
																// slider instead of playing a key.

	// Slider group state (up to 4 panels: green, red, blue, yellow)
	public final boolean[] groupActive = new boolean[4]; // Whether each slider group owns a pointer.
	/**
	 * The group arrays use the panel index, 0 green to 3 yellow. Only the first pointer on a
	 * panel's slider drives that group; a second finger landing there is marked as on the slider
	 * but changes nothing.
	 */
	public final int[] groupPointer = new int[4]; // Pointer ID assigned to each slider group.
	public final float[] groupRangeStart = new float[4]; // Top/left boundary of the slider.
	public final float[] groupRangeEnd = new float[4]; // Bottom/right boundary of the slider.
	/**
	 * With groupBaseOffset this makes a drag relative: the new offset is the starting offset plus
	 * the distance moved since touch-down, in white keys, so the keys do not jump to the finger's
	 * absolute position.
	 */
	public final float[] groupTouchStart = new float[4]; // Touch position when a slider gesture started.
	public final float[] groupBaseOffset = new float[4]; // Offset value when a slider gesture started.
	public final int[] groupType = new int[4]; // Panel orientation of each slider group.

	// Note-voice state pool
	private static final int NOTE_VOICE_COUNT = 30; // Number of note-voice slots.
	/**
	 * A voice slot stays active after its finger releases it, with noteHeld false and noteEndTime
	 * set. Within onTouch only ACTION_CANCEL clears noteActive. Free slots are found by scanning
	 * for noteActive false, and when all 30 are active a new press or a key change starts no
	 * voice.
	 */
	public final boolean[] noteActive = new boolean[NOTE_VOICE_COUNT]; // Whether a voice slot is allocated.
	public final boolean[] noteHeld = new boolean[NOTE_VOICE_COUNT]; // Whether the pointer still holds the key.
	/**
	 * Links a held voice to its finger so moves and lifts can find it. It is compared only while
	 * noteHeld is true.
	 */
	public final int[] notePointer = new int[NOTE_VOICE_COUNT]; // Pointer ID bound to each voice slot.
	public final int[] noteKey = new int[NOTE_VOICE_COUNT]; // Key played by each voice.
	public final int[] noteRegion = new int[NOTE_VOICE_COUNT]; // Panel that triggered each voice.
	/**
	 * Reset to 0 whenever a slot is claimed, in pressKey and in onTouch alike.
	 */
	public final int[] notePosition = new int[NOTE_VOICE_COUNT];
	/**
	 * Both times come from System.currentTimeMillis. noteEndTime is also written on a held voice
	 * when the same key is pressed again in the same panel, although that voice stays held.
	 */
	public final long[] noteStartTime = new long[NOTE_VOICE_COUNT]; // When the note became active.
	public final long[] noteEndTime = new long[NOTE_VOICE_COUNT]; // When the note was released.
	/**
	 * noteLevel, noteStartLevel and noteEnvelope are reset to 0, and noteAttackDone to false, each
	 * time a slot is claimed.
	 */
	public final float[] noteLevel = new float[NOTE_VOICE_COUNT];
	public final float[] noteStartLevel = new float[NOTE_VOICE_COUNT];
	public final float[] noteEnvelope = new float[NOTE_VOICE_COUNT];
	public final boolean[] noteAttackDone = new boolean[NOTE_VOICE_COUNT];
	/**
	 * Set on every active voice of the same key and panel when a new voice for that key starts.
	 * The new voice itself starts with false.
	 */
	public final boolean[] noteRetrigger = new boolean[NOTE_VOICE_COUNT]; // Set when the same key/region
																			// is pressed again.

	public final float[] sampleBuffer = new float[1024];

	// Panels
	public boolean greenEnabled = true;
	/**
	 * Only the green panel is enabled at creation. Disabled panels get no hit test in pressKey and
	 * no frame bitmaps in loadKeyBitmaps.
	 */
	public boolean redEnabled = false;
	public boolean blueEnabled = false;
	public boolean yellowEnabled = false;
	/**
	 * Replaced in onCreate by the PianoArrangement preference, which stores 7 on first run.
	 * loadKeyBitmaps builds the background only for arrangements 7 and 8.
	 */
	public int pianoArrangement = 7;

	// Which rotations of the key bitmaps are needed
	public boolean needRot90, needRot0, needRot270, needRot180;

	/**
	 * While this is true, onTouch waits in 1 ms sleeps before touching any shared state. onResume
	 * clears it.
	 */
	public boolean mixerBusy = false;
	/**
	 * Set false in onCreate. Until it becomes true, onTouch ignores every event.
	 */
	public boolean touchReady;

	public final String[] soundNames = new String[2];

	public final int soundIndex = 1;
	/**
	 * Two sound definitions, indexed 0 and 1, with soundIndex fixed at 1. Each definition has an
	 * attack time, a decay time, a partial count, and up to 17 partial levels and multiples.
	 */
	public final float[] attackTimes = new float[2];
	public final float[] decayTimes = new float[2];
	public final int[] partialCounts = new int[2];
	public final float[][] partialLevels = new float[2][17];
	public final float[][] partialMultiples = new float[2][17];

	public final float[] sustainFactors = new float[NOTE_VOICE_COUNT];

	/**
	 * 89 rows of 3350 samples, with a length and a cycle count per row. The key finders return
	 * 4..88, so any found key number is a valid row index.
	 */
	public final float[][] keyWaveforms = new float[89][3350];
	public final int[] keyWaveLength = new int[89];
	public final int[] keyWaveCycles = new int[89];
	public boolean bitmapsLoaded = false;
	public boolean workerRunning = false;
	public final boolean smoothRolls = true;

	public boolean tablesPending = false;

	/**
	 * Pressed state per panel index and key number. It is set when a voice starts, and cleared
	 * when that voice's finger moves to another key, leaves the keys, lifts or is cancelled. The
	 * 92 columns cover the clamped key range 4..88.
	 */
	public final boolean[][] keyDown = new boolean[4][92]; // [panel][key]

	/**
	 * Both times are set to the same instant in onCreate and again in onResume, so their
	 * difference starts at 0 after a pause.
	 */
	public long frameMillis;
	public long lastFrameMillis;

	/**
	 * While this is false, every onResume starts a new layout thread running PianoWorker mode 0.
	 */
	public boolean layoutReady = false;

	// Bitmaps
	public Bitmap scaledImage, scaledImageDown;
	/**
	 * Key images 1 to 9 in four rotations, plain and pressed. The unrotated set refers to the
	 * scaled bitmaps themselves. Rotated sets are created only when the matching needRot flag was
	 * set before loadKeyBitmaps ran.
	 */
	public Bitmap key1Rot90, key2Rot90, key3Rot90, key4Rot90,
			key5Rot90, key6Rot90, key7Rot90, key8Rot90, key9Rot90;
	public Bitmap pressedKey1Rot90, pressedKey2Rot90, pressedKey3Rot90,
			pressedKey4Rot90, pressedKey5Rot90, pressedKey6Rot90,
			pressedKey7Rot90, pressedKey8Rot90, pressedKey9Rot90;
	public Bitmap key1, key2, key3, key4, key5, key6,
			key7, key8, key9;
	public Bitmap pressedKey1, pressedKey2, pressedKey3, pressedKey4,
			pressedKey5, pressedKey6, pressedKey7, pressedKey8,
			pressedKey9;
	public Bitmap key1Rot270, key2Rot270, key3Rot270, key4Rot270,
			key5Rot270, key6Rot270, key7Rot270, key8Rot270,
			key9Rot270;
	public Bitmap pressedKey1Rot270, pressedKey2Rot270, pressedKey3Rot270,
			pressedKey4Rot270, pressedKey5Rot270, pressedKey6Rot270,
			pressedKey7Rot270, pressedKey8Rot270, pressedKey9Rot270;
	public Bitmap key1Rot180, key2Rot180, key3Rot180, key4Rot180,
			key5Rot180, key6Rot180, key7Rot180, key8Rot180,
			key9Rot180;
	public Bitmap pressedKey1Rot180, pressedKey2Rot180, pressedKey3Rot180,
			pressedKey4Rot180, pressedKey5Rot180, pressedKey6Rot180,
			pressedKey7Rot180, pressedKey8Rot180, pressedKey9Rot180;
	/**
	 * Frame pieces per panel: four corner tiles and four edge strips. They are built only for
	 * enabled panels and are already rotated to the panel's type.
	 */
	public Bitmap greenTL, greenTR, greenBL, greenBR, greenTop, greenBottom, greenLeft,
			greenRight;
	public Bitmap redTL, redTR, redBL, redBR, redTop, redBottom, redLeft, redRight;
	public Bitmap blueTL, blueTR, blueBL, blueBR, blueTop, blueBottom, blueLeft, blueRight;
	public Bitmap yellowTL, yellowTR, yellowBL, yellowBR, yellowTop, yellowBottom,
			yellowLeft, yellowRight;
	/**
	 * Circles 1 to 8 in the same four rotations as the key images, likewise built only where the
	 * needRot flags ask for them.
	 */
	public Bitmap circle1Rot90, circle2Rot90, circle3Rot90, circle4Rot90, circle5Rot90,
			circle6Rot90, circle7Rot90, circle8Rot90;
	public Bitmap circle1, circle2, circle3, circle4, circle5, circle6, circle7, circle8;
	public Bitmap circle1Rot270, circle2Rot270, circle3Rot270, circle4Rot270,
			circle5Rot270, circle6Rot270, circle7Rot270, circle8Rot270;
	public Bitmap circle1Rot180, circle2Rot180, circle3Rot180, circle4Rot180,
			circle5Rot180, circle6Rot180, circle7Rot180, circle8Rot180;
	/**
	 * Built only for arrangements 7 and 8, at backgroundW by backgroundH.
	 */
	public Bitmap backgroundBitmap;

	// Paints
	public Paint loadingStripPaint, greenOutlinePaint, markerPaint, loadingTextPaint, redOutlinePaint,
			progressTrackPaint, loadingShadowPaint, progressFillPaint, greenPaint, redPaint, bluePaint,
			yellowPaint, blueOutlinePaint, orangeOutlinePaint, scalePaint, yellowOutlinePaint, progressBorderPaint;

	/**
	 * Created anew in each onResume on the UI thread. onPause uses it to drop a soundTask that has
	 * not run yet.
	 */
	public Handler handler;

	// Sound definitions (PianoWorker mode 1), posted on each resume
	public final PianoWorker soundTask = new PianoWorker(this, 1);

	/**
	 * Converts a white-key index to a key number. The seven white keys of an octave map to 3, 4,
	 * 6, 8, 9, 11 and 13 within a block of 12. Example: white key 23 has remainder 2 and octave 3,
	 * so it gives 3*12+3+3 = 42; white key 21 gives 39, and 22 gives 40.
	 */
	public static int whiteKeyToNote(int whiteKey) {

		// Neighbouring results differ by 1 from remainder 0 to 1 and from 3 to 4, so no key number
		// lies between them. Every other gap is 2 and leaves one number between, which the finders
		// reach by nudging the result by 1.
		int whiteKeyInOctave = whiteKey % 7;
		int octaveIndex = (whiteKey - whiteKeyInOctave) / 7;
		// Default for remainder 0; the ifs below replace it for remainders 1 to 6. Remainder 6
		// yields +13, one below the next octave's remainder-0 value of +15.
		int keyNumber = octaveIndex * 12 + 3;

		if (whiteKeyInOctave == 1) {
			keyNumber = octaveIndex * 12 + 4;
		}
		if (whiteKeyInOctave == 2) {
			keyNumber = octaveIndex * 12 + 3 + 3;
		}
		if (whiteKeyInOctave == 3) {
			keyNumber = octaveIndex * 12 + 3 + 5;
		}
		if (whiteKeyInOctave == 4) {
			keyNumber = octaveIndex * 12 + 3 + 6;
		}
		if (whiteKeyInOctave == 5) {
			keyNumber = octaveIndex * 12 + 3 + 8;
		}
		if (whiteKeyInOctave == 6) {
			keyNumber = octaveIndex * 12 + 3 + 10;
		}

		return keyNumber;
	}

	/**
	 * Handles a touch-down for one pointer. It finds the first enabled panel containing the point
	 * and copies it into the region fields. It then either starts slider tracking for that panel
	 * or claims a free voice for the key under the point.
	 */
	public final void pressKey(float x, float y, int pointerId) {
		pointerDown[pointerId] = true;

		if (greenEnabled && x >= greenX && x < greenX + greenW && y >= greenY
				&& y < greenY + greenH) {

			regionX = greenX;
			regionW = greenW;
			regionY = greenY;
			regionH = greenH;
			regionType = greenType;
			regionOffset = greenOffset;
			regionIndex = 0;

		} else if (redEnabled && x >= redX && x < redX + redW && y >= redY
				&& y < redY + redH) {

			regionX = redX;
			regionW = redW;
			regionY = redY;
			regionH = redH;
			regionType = redType;
			regionOffset = redOffset;
			regionIndex = 1;

		} else if (blueEnabled && x >= blueX && x < blueX + blueW && y >= blueY
				&& y < blueY + blueH) {

			regionX = blueX;
			regionW = blueW;
			regionY = blueY;
			regionH = blueH;
			regionType = blueType;
			regionOffset = blueOffset;
			regionIndex = 2;

		} else if (yellowEnabled && x >= yellowX && x < yellowX + yellowW
				&& y >= yellowY && y < yellowY + yellowH) {

			regionX = yellowX;
			regionW = yellowW;
			regionY = yellowY;
			regionH = yellowH;
			regionType = yellowType;
			regionOffset = yellowOffset;
			regionIndex = 3;

		} else {
			// Touches between panels or on disabled panels start neither a slide nor a note; only
			// pointerDown has changed.
			return;
		}

		// Decide between the slider strip and the keys, and find the key
		if (regionType == 1) {
			if (x < regionX + sliderThickness)
				pointerOnSlider[pointerId] = true;
			else {
				pointerOnSlider[pointerId] = false;
				foundKey = findKeyFromLeft(x, y);

			}
		} else if (regionType == 2) {
			if (y >= regionY + keyHeightPx)
				pointerOnSlider[pointerId] = true;
			else {
				pointerOnSlider[pointerId] = false;
				foundKey = findKeyFromBelow(x, y);

			}

		} else if (regionType == 3) {
			if (x >= regionX + keyHeightPx)
				pointerOnSlider[pointerId] = true;
			else {
				pointerOnSlider[pointerId] = false;
				foundKey = findKeyFromRight(x, y);

			}
		} else if (regionType == 4) {
			if (y < regionY + sliderThickness)
				pointerOnSlider[pointerId] = true;
			else {
				pointerOnSlider[pointerId] = false;
				foundKey = findKeyFromAbove(x, y);

			}

		}

		// A slide is only recorded here; the offset itself changes on later move events in
		// onTouch.
		if (pointerOnSlider[pointerId]) {
			// start tracking the active slider group for this pointer.

			if (!groupActive[regionIndex]) {
				// The group stays owned by this pointer until an up or cancel for the same ID. The
				// range fields store the strip's extent along the slide axis, including its last
				// pixel.
				groupActive[regionIndex] = true;
				groupPointer[regionIndex] = pointerId;
				groupType[regionIndex] = regionType;
				groupBaseOffset[regionIndex] = regionOffset;
				// groupTouchStart takes the coordinate along the keyboard's length, the same axis
				// that onTouch later subtracts it from for this type.
				if (regionType == 1) {
					// slide along y
					groupRangeStart[regionIndex] = regionY;
					groupRangeEnd[regionIndex] = regionY + regionH - 1.0f;
					groupTouchStart[regionIndex] = y;

				} else if (regionType == 2) {
					// slide along x
					groupRangeStart[regionIndex] = regionX;
					groupRangeEnd[regionIndex] = regionX + regionW - 1.0f;
					groupTouchStart[regionIndex] = x;
				} else if (regionType == 3) {
					// slide along y
					groupRangeStart[regionIndex] = regionY;
					groupRangeEnd[regionIndex] = regionY + regionH - 1.0f;
					groupTouchStart[regionIndex] = y;

				} else if (regionType == 4) {
					// slide along x
					groupRangeStart[regionIndex] = regionX;
					groupRangeEnd[regionIndex] = regionX + regionW - 1.0f;
					groupTouchStart[regionIndex] = x;
				}
			}

		} else {
			// Take the first free voice slot
			int slotTaken = 0;
			// slotTaken stops the scan after the first free slot is taken, so one press takes at most one
			// voice. If all NOTE_VOICE_COUNT slots are active, the press starts nothing and
			// keyDown is not set.
			for (int i = 0; i < NOTE_VOICE_COUNT; i++) {
				// noteActive is set last, after the slot's other fields. Because the retrigger
				// scan below runs before that, it never matches the new slot itself.
				if (slotTaken == 0 && !noteActive[i]) {
					noteHeld[i] = true;
					notePointer[i] = pointerId;
					noteRegion[i] = regionIndex;
					noteKey[i] = foundKey;
					notePosition[i] = 0;
					noteAttackDone[i] = false;
					noteRetrigger[i] = false;

					// Voices already playing this key in this panel are retriggered
					for (int j = 0; j < NOTE_VOICE_COUNT; j++) {
						// Matching held voices get an end time but stay held and active. Every
						// match, held or not, is flagged for retrigger.
						if (noteActive[j] && noteKey[j] == foundKey
								&& (noteRegion[j] == regionIndex)) {
							if (noteHeld[j])
								noteEndTime[j] = System.currentTimeMillis();

							noteRetrigger[j] = true;
						}
					}

					// The key is already clamped to 4..88 by the finder, so it fits within
					// keyDown's 92 columns.
					keyDown[regionIndex][foundKey] = true;

					noteStartTime[i] = System.currentTimeMillis();
					noteLevel[i] = 0.0f;
					noteEnvelope[i] = 0.0f;
					noteStartLevel[i] = 0.0f;
					noteActive[i] = true;
					slotTaken = 1;
				}
			}
		}
	}

	/**
	 * Builds every bitmap used for drawing from resources: nine key images with pressed variants,
	 * each enabled panel's frame, eight circles and the background. Each image is decoded, scaled
	 * to its on-screen size, then copied with a 90, 180 or 270 degree rotation for each
	 * orientation in use. keyWidthPx, keyHeightPx, sliderThickness, tileSize, the panel sizes and
	 * types, and the needRot flags must be set first, since every size and choice here comes from
	 * them.
	 */
	public final void loadKeyBitmaps() {

		Matrix matrix90 = new Matrix();
		Matrix matrix180 = new Matrix();
		Matrix matrix270 = new Matrix();

		// postRotate turns about the origin. Bitmap.createBitmap with a matrix sizes and places
		// the result to hold the whole rotated image, so 90 and 270 degrees swap width and height.
		// Example: a 135 by 400 key becomes 400 by 135.
		matrix90.postRotate(90);
		matrix180.postRotate(180);
		matrix270.postRotate(270);

		// Height for key images 7 to 9. Example: keyHeightPx 401 gives Math.round(200.5) = 201.
		int blackKeyHeight = Math.round(keyHeightPx * 0.5f);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false; // don't scale bitmaps
		options.inSampleSize = 1;
		options.inTargetDensity = KEYBOARD_BITMAP_DPI;

		// Decoded resources are only intermediates and are scaled right away. scaledImage and
		// scaledImageDown are reused as the working copy for each image in turn.
		Bitmap loadedImage;

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key1, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, keyWidthPx,
				keyHeightPx, true);
		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key1d, options);
		this.scaledImageDown = Bitmap.createScaledBitmap(loadedImage,
				keyWidthPx, keyHeightPx, true);

		// A rotated copy is made only for orientations the needRot flags request; the other fields
		// are left unassigned.
		if (needRot90) {
			key1Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix90, true);
			pressedKey1Rot90 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix90, true);
		}
		if (needRot0) {
			// The unrotated set uses the scaled bitmap itself. Reassigning scaledImage below does
			// not change what key1 refers to.
			key1 = scaledImage;
			pressedKey1 = scaledImageDown;
		}
		if (needRot270) {
			key1Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix270, true);
			pressedKey1Rot270 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix270, true);
		}
		if (needRot180) {
			key1Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix180, true);
			pressedKey1Rot180 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key2, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, keyWidthPx,
				keyHeightPx, true);
		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key2d, options);
		this.scaledImageDown = Bitmap.createScaledBitmap(loadedImage,
				keyWidthPx, keyHeightPx, true);

		if (needRot90) {
			key2Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix90, true);
			pressedKey2Rot90 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix90, true);
		}
		if (needRot0) {
			key2 = scaledImage;
			pressedKey2 = scaledImageDown;
		}
		if (needRot270) {
			key2Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix270, true);
			pressedKey2Rot270 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix270, true);
		}
		if (needRot180) {
			key2Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix180, true);
			pressedKey2Rot180 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key3, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, keyWidthPx,
				keyHeightPx, true);
		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key3d, options);
		this.scaledImageDown = Bitmap.createScaledBitmap(loadedImage,
				keyWidthPx, keyHeightPx, true);

		if (needRot90) {
			key3Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix90, true);
			pressedKey3Rot90 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix90, true);
		}
		if (needRot0) {
			key3 = scaledImage;
			pressedKey3 = scaledImageDown;
		}
		if (needRot270) {
			key3Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix270, true);
			pressedKey3Rot270 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix270, true);
		}
		if (needRot180) {
			key3Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix180, true);
			pressedKey3Rot180 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key4, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, keyWidthPx,
				keyHeightPx, true);
		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key4d, options);
		this.scaledImageDown = Bitmap.createScaledBitmap(loadedImage,
				keyWidthPx, keyHeightPx, true);

		if (needRot90) {
			key4Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix90, true);
			pressedKey4Rot90 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix90, true);
		}
		if (needRot0) {
			key4 = scaledImage;
			pressedKey4 = scaledImageDown;
		}
		if (needRot270) {
			key4Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix270, true);
			pressedKey4Rot270 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix270, true);
		}
		if (needRot180) {
			key4Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix180, true);
			pressedKey4Rot180 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key5, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, keyWidthPx,
				keyHeightPx, true);
		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key5d, options);
		this.scaledImageDown = Bitmap.createScaledBitmap(loadedImage,
				keyWidthPx, keyHeightPx, true);

		if (needRot90) {
			key5Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix90, true);
			pressedKey5Rot90 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix90, true);
		}
		if (needRot0) {
			key5 = scaledImage;
			pressedKey5 = scaledImageDown;
		}
		if (needRot270) {
			key5Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix270, true);
			pressedKey5Rot270 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix270, true);
		}
		if (needRot180) {
			key5Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix180, true);
			pressedKey5Rot180 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key6, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, keyWidthPx,
				keyHeightPx, true);
		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key6d, options);
		this.scaledImageDown = Bitmap.createScaledBitmap(loadedImage,
				keyWidthPx, keyHeightPx, true);

		if (needRot90) {
			key6Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix90, true);
			pressedKey6Rot90 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix90, true);
		}
		if (needRot0) {
			key6 = scaledImage;
			pressedKey6 = scaledImageDown;
		}
		if (needRot270) {
			key6Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix270, true);
			pressedKey6Rot270 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix270, true);
		}
		if (needRot180) {
			key6Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, keyHeightPx, matrix180, true);
			pressedKey6Rot180 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, keyHeightPx, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key7, options);
		// Key images 7 to 9 are scaled to blackKeyHeight, half the key depth, instead of
		// keyHeightPx. Their rotated copies use the same reduced height.
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, keyWidthPx,
				blackKeyHeight, true);
		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key7d, options);
		this.scaledImageDown = Bitmap.createScaledBitmap(loadedImage,
				keyWidthPx, blackKeyHeight, true);

		if (needRot90) {
			key7Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, blackKeyHeight, matrix90, true);
			pressedKey7Rot90 = Bitmap.createBitmap(scaledImageDown, 0, 0,
					keyWidthPx, blackKeyHeight, matrix90, true);
		}
		if (needRot0) {
			key7 = scaledImage;
			pressedKey7 = scaledImageDown;
		}
		if (needRot270) {
			key7Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, blackKeyHeight, matrix270, true);
			pressedKey7Rot270 = Bitmap.createBitmap(scaledImageDown, 0, 0,
					keyWidthPx, blackKeyHeight, matrix270, true);
		}
		if (needRot180) {
			key7Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, blackKeyHeight, matrix180, true);
			pressedKey7Rot180 = Bitmap.createBitmap(scaledImageDown, 0, 0,
					keyWidthPx, blackKeyHeight, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key8, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, keyWidthPx,
				blackKeyHeight, true);
		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key8d, options);
		this.scaledImageDown = Bitmap.createScaledBitmap(loadedImage,
				keyWidthPx, blackKeyHeight, true);

		if (needRot90) {
			key8Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, blackKeyHeight, matrix90, true);
			pressedKey8Rot90 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, blackKeyHeight, matrix90, true);
		}
		if (needRot0) {
			key8 = scaledImage;
			pressedKey8 = scaledImageDown;
		}
		if (needRot270) {
			key8Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, blackKeyHeight, matrix270, true);
			pressedKey8Rot270 = Bitmap.createBitmap(scaledImageDown, 0, 0,
					keyWidthPx, blackKeyHeight, matrix270, true);
		}
		if (needRot180) {
			key8Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, blackKeyHeight, matrix180, true);
			pressedKey8Rot180 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, blackKeyHeight, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key9, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, keyWidthPx,
				blackKeyHeight, true);
		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.key9d, options);
		this.scaledImageDown = Bitmap.createScaledBitmap(loadedImage,
				keyWidthPx, blackKeyHeight, true);

		if (needRot90) {
			key9Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, blackKeyHeight, matrix90, true);
			pressedKey9Rot90 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, blackKeyHeight, matrix90, true);
		}
		if (needRot0) {
			key9 = scaledImage;
			pressedKey9 = scaledImageDown;
		}
		if (needRot270) {
			key9Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, blackKeyHeight, matrix270, true);
			pressedKey9Rot270 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, blackKeyHeight, matrix270, true);
		}
		if (needRot180) {
			key9Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					keyWidthPx, blackKeyHeight, matrix180, true);
			pressedKey9Rot180 = Bitmap.createBitmap(scaledImageDown, 0,
					0, keyWidthPx, blackKeyHeight, matrix180, true);
		}

		// green panel
		if (greenEnabled) {

			// Corner tiles are tileSize squares. For every panel the type selects the turn: 1 is
			// 90 degrees, 2 is unrotated, 3 is 270 degrees and 4 is 180 degrees.
			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.green_tl, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (greenType == 1) {
				greenTL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (greenType == 2) {
				greenTL = scaledImage;
			}
			if (greenType == 3) {
				greenTL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (greenType == 4) {
				greenTL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.green_tr, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (greenType == 1) {
				greenTR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (greenType == 2) {
				greenTR = scaledImage;
			}
			if (greenType == 3) {
				greenTR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (greenType == 4) {
				greenTR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.green_bl, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (greenType == 1) {
				greenBL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (greenType == 2) {
				greenBL = scaledImage;
			}
			if (greenType == 3) {
				greenBL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (greenType == 4) {
				greenBL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.green_br);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (greenType == 1) {
				greenBR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (greenType == 2) {
				greenBR = scaledImage;
			}
			if (greenType == 3) {
				greenBR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (greenType == 4) {
				greenBR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			// Top and bottom strips are scaled along the panel's width. For types 1 and 3, the
			// quarter turn makes that length vertical, so the strips take the height instead.
			// Example: greenW 1080, greenH 400, type 1: the strip is scaled to 400 by tileSize,
			// then turned to tileSize by 400.
			int stripLength = (int) greenW;
			if (greenType == 1 || greenType == 3) {
				stripLength = (int) greenH;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.green_t, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage, stripLength,
					(int) tileSize, true);

			if (greenType == 1) {
				greenTop = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix90, true);
			}
			if (greenType == 2) {
				greenTop = scaledImage;
			}
			if (greenType == 3) {
				greenTop = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix270, true);
			}
			if (greenType == 4) {
				greenTop = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix180, true);
			}

			stripLength = (int) greenW;
			if (greenType == 1 || greenType == 3) {
				stripLength = (int) greenH;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.green_b, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage, stripLength,
					(int) tileSize, true);

			if (greenType == 1) {
				greenBottom = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix90, true);
			}
			if (greenType == 2) {
				greenBottom = scaledImage;
			}
			if (greenType == 3) {
				greenBottom = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix270, true);
			}
			if (greenType == 4) {
				greenBottom = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix180, true);
			}

			// Left and right strips run along the other side of the panel: its height when
			// unrotated or turned 180 degrees, its width after a quarter turn.
			stripLength = (int) greenH;
			if (greenType == 1 || greenType == 3) {
				stripLength = (int) greenW;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.green_l, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, stripLength, true);

			if (greenType == 1) {
				greenLeft = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, stripLength, matrix90, true);
			}
			if (greenType == 2) {
				greenLeft = scaledImage;
			}
			if (greenType == 3) {
				greenLeft = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, stripLength, matrix270, true);
			}
			if (greenType == 4) {
				greenLeft = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, stripLength, matrix180, true);
			}

			stripLength = (int) greenH;
			if (greenType == 1 || greenType == 3) {
				stripLength = (int) greenW;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.green_r, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, stripLength, true);

			if (greenType == 1) {
				greenRight = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, stripLength, matrix90, true);
			}
			if (greenType == 2) {
				greenRight = scaledImage;
			}
			if (greenType == 3) {
				greenRight = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, stripLength, matrix270, true);
			}
			if (greenType == 4) {
				greenRight = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, stripLength, matrix180, true);
			}

		}

		// red panel
		if (redEnabled) {

			// Same steps as for green, with the red rectangle and redType choosing sizes and
			// rotations.
			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.red_tl, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (redType == 1) {
				redTL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (redType == 2) {
				redTL = scaledImage;
			}
			if (redType == 3) {
				redTL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (redType == 4) {
				redTL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.red_tr, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (redType == 1) {
				redTR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (redType == 2) {
				redTR = scaledImage;
			}
			if (redType == 3) {
				redTR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (redType == 4) {
				redTR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.red_bl, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (redType == 1) {
				redBL = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						(int) tileSize, matrix90, true);
			}
			if (redType == 2) {
				redBL = scaledImage;
			}
			if (redType == 3) {
				redBL = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						(int) tileSize, matrix270, true);
			}
			if (redType == 4) {
				redBL = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						(int) tileSize, matrix180, true);
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.red_br, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (redType == 1) {
				redBR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (redType == 2) {
				redBR = scaledImage;
			}
			if (redType == 3) {
				redBR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (redType == 4) {
				redBR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			int stripLength = (int) redW;
			if (redType == 1 || redType == 3) {
				stripLength = (int) redH;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.red_t, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage, stripLength,
					(int) tileSize, true);

			if (redType == 1) {
				redTop = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix90, true);
			}
			if (redType == 2) {
				redTop = scaledImage;
			}
			if (redType == 3) {
				redTop = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix270, true);
			}
			if (redType == 4) {
				redTop = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix180, true);
			}

			stripLength = (int) redW;
			if (redType == 1 || redType == 3) {
				stripLength = (int) redH;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.red_b, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage, stripLength,
					(int) tileSize, true);

			if (redType == 1) {
				redBottom = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix90, true);
			}
			if (redType == 2) {
				redBottom = scaledImage;
			}
			if (redType == 3) {
				redBottom = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix270, true);
			}
			if (redType == 4) {
				redBottom = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix180, true);
			}

			stripLength = (int) redH;
			if (redType == 1 || redType == 3) {
				stripLength = (int) redW;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.red_l, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, stripLength, true);

			if (redType == 1) {
				redLeft = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						stripLength, matrix90, true);
			}
			if (redType == 2) {
				redLeft = scaledImage;
			}
			if (redType == 3) {
				redLeft = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						stripLength, matrix270, true);
			}
			if (redType == 4) {
				redLeft = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						stripLength, matrix180, true);
			}

			stripLength = (int) redH;
			if (redType == 1 || redType == 3) {
				stripLength = (int) redW;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.red_r, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, stripLength, true);

			if (redType == 1) {
				redRight = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						stripLength, matrix90, true);
			}
			if (redType == 2) {
				redRight = scaledImage;
			}
			if (redType == 3) {
				redRight = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						stripLength, matrix270, true);
			}
			if (redType == 4) {
				redRight = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						stripLength, matrix180, true);
			}

		}
		// blue panel
		if (blueEnabled) {

			// Same steps as for green, with the blue rectangle and blueType choosing sizes and
			// rotations.
			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.blue_tl, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (blueType == 1) {
				blueTL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (blueType == 2) {
				blueTL = scaledImage;
			}
			if (blueType == 3) {
				blueTL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (blueType == 4) {
				blueTL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.blue_tr, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (blueType == 1) {
				blueTR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (blueType == 2) {
				blueTR = scaledImage;
			}
			if (blueType == 3) {
				blueTR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (blueType == 4) {
				blueTR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.blue_bl, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (blueType == 1) {
				blueBL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (blueType == 2) {
				blueBL = scaledImage;
			}
			if (blueType == 3) {
				blueBL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (blueType == 4) {
				blueBL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.blue_br, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (blueType == 1) {
				blueBR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (blueType == 2) {
				blueBR = scaledImage;
			}
			if (blueType == 3) {
				blueBR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (blueType == 4) {
				blueBR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			int stripLength = (int) blueW;
			if (blueType == 1 || blueType == 3) {
				stripLength = (int) blueH;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.blue_t, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage, stripLength,
					(int) tileSize, true);

			if (blueType == 1) {
				blueTop = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix90, true);
			}
			if (blueType == 2) {
				blueTop = scaledImage;
			}
			if (blueType == 3) {
				blueTop = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix270, true);
			}
			if (blueType == 4) {
				blueTop = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix180, true);
			}

			stripLength = (int) blueW;
			if (blueType == 1 || blueType == 3) {
				stripLength = (int) blueH;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.blue_b, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage, stripLength,
					(int) tileSize, true);

			if (blueType == 1) {
				blueBottom = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix90, true);
			}
			if (blueType == 2) {
				blueBottom = scaledImage;
			}
			if (blueType == 3) {
				blueBottom = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix270, true);
			}
			if (blueType == 4) {
				blueBottom = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix180, true);
			}

			stripLength = (int) blueH;
			if (blueType == 1 || blueType == 3) {
				stripLength = (int) blueW;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.blue_l, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, stripLength, true);

			if (blueType == 1) {
				blueLeft = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						stripLength, matrix90, true);
			}
			if (blueType == 2) {
				blueLeft = scaledImage;
			}
			if (blueType == 3) {
				blueLeft = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						stripLength, matrix270, true);
			}
			if (blueType == 4) {
				blueLeft = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						stripLength, matrix180, true);
			}

			stripLength = (int) blueH;
			if (blueType == 1 || blueType == 3) {
				stripLength = (int) blueW;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.blue_r, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, stripLength, true);

			if (blueType == 1) {
				blueRight = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						stripLength, matrix90, true);
			}
			if (blueType == 2) {
				blueRight = scaledImage;
			}
			if (blueType == 3) {
				blueRight = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						stripLength, matrix270, true);
			}
			if (blueType == 4) {
				blueRight = Bitmap.createBitmap(scaledImage, 0, 0, (int) tileSize,
						stripLength, matrix180, true);
			}

		}

		// yellow panel
		if (yellowEnabled) {

			// Same steps as for green, with the yellow rectangle and yellowType choosing sizes and
			// rotations.
			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.yellow_tl, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (yellowType == 1) {
				yellowTL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (yellowType == 2) {
				yellowTL = scaledImage;
			}
			if (yellowType == 3) {
				yellowTL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (yellowType == 4) {
				yellowTL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.yellow_tr, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (yellowType == 1) {
				yellowTR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (yellowType == 2) {
				yellowTR = scaledImage;
			}
			if (yellowType == 3) {
				yellowTR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (yellowType == 4) {
				yellowTR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.yellow_bl, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (yellowType == 1) {
				yellowBL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (yellowType == 2) {
				yellowBL = scaledImage;
			}
			if (yellowType == 3) {
				yellowBL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (yellowType == 4) {
				yellowBL = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.yellow_br, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, (int) tileSize, true);

			if (yellowType == 1) {
				yellowBR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix90, true);
			}
			if (yellowType == 2) {
				yellowBR = scaledImage;
			}
			if (yellowType == 3) {
				yellowBR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix270, true);
			}
			if (yellowType == 4) {
				yellowBR = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, (int) tileSize, matrix180, true);
			}

			int stripLength = (int) yellowW;
			if (yellowType == 1 || yellowType == 3) {
				stripLength = (int) yellowH;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.yellow_t, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage, stripLength,
					(int) tileSize, true);

			if (yellowType == 1) {
				yellowTop = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix90, true);
			}
			if (yellowType == 2) {
				yellowTop = scaledImage;
			}
			if (yellowType == 3) {
				yellowTop = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix270, true);
			}
			if (yellowType == 4) {
				yellowTop = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix180, true);
			}

			stripLength = (int) yellowW;
			if (yellowType == 1 || yellowType == 3) {
				stripLength = (int) yellowH;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.yellow_b, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage, stripLength,
					(int) tileSize, true);

			if (yellowType == 1) {
				yellowBottom = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix90, true);
			}
			if (yellowType == 2) {
				yellowBottom = scaledImage;
			}
			if (yellowType == 3) {
				yellowBottom = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix270, true);
			}
			if (yellowType == 4) {
				yellowBottom = Bitmap.createBitmap(scaledImage, 0, 0, stripLength,
						(int) tileSize, matrix180, true);
			}

			stripLength = (int) yellowH;
			if (yellowType == 1 || yellowType == 3) {
				stripLength = (int) yellowW;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.yellow_l, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, stripLength, true);

			if (yellowType == 1) {
				yellowLeft = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, stripLength, matrix90, true);
			}
			if (yellowType == 2) {
				yellowLeft = scaledImage;
			}
			if (yellowType == 3) {
				yellowLeft = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, stripLength, matrix270, true);
			}
			if (yellowType == 4) {
				yellowLeft = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, stripLength, matrix180, true);
			}

			stripLength = (int) yellowH;
			if (yellowType == 1 || yellowType == 3) {
				stripLength = (int) yellowW;
			}

			loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.yellow_r, options);
			this.scaledImage = Bitmap.createScaledBitmap(loadedImage,
					(int) tileSize, stripLength, true);

			if (yellowType == 1) {
				yellowRight = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, stripLength, matrix90, true);
			}
			if (yellowType == 2) {
				yellowRight = scaledImage;
			}
			if (yellowType == 3) {
				yellowRight = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, stripLength, matrix270, true);
			}
			if (yellowType == 4) {
				yellowRight = Bitmap.createBitmap(scaledImage, 0, 0,
						(int) tileSize, stripLength, matrix180, true);
			}

		}

		// The circles are CIRCLE_SIZE_RATIO of the key size, truncated. Example: keyWidthPx 135
		// gives 94.
		int circleWidth = (int) (keyWidthPx * CIRCLE_SIZE_RATIO);
		// The height follows the slider strip, not the key depth. Example: sliderThickness 200
		// gives a circle height of 140.
		int circleHeight = (int) (sliderThickness * CIRCLE_SIZE_RATIO);

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.c1, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, circleWidth,
				circleHeight, true);

		if (needRot90) {
			circle1Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix90, true);
		}
		if (needRot0) {
			circle1 = scaledImage;
		}
		if (needRot270) {
			circle1Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix270, true);
		}
		if (needRot180) {
			circle1Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.c2, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, circleWidth,
				circleHeight, true);

		if (needRot90) {
			circle2Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix90, true);
		}
		if (needRot0) {
			circle2 = scaledImage;
		}
		if (needRot270) {
			circle2Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix270, true);
		}
		if (needRot180) {
			circle2Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.c3, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, circleWidth,
				circleHeight, true);

		if (needRot90) {
			circle3Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix90, true);
		}
		if (needRot0) {
			circle3 = scaledImage;
		}
		if (needRot270) {
			circle3Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix270, true);
		}
		if (needRot180) {
			circle3Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.c4, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, circleWidth,
				circleHeight, true);

		if (needRot90) {
			circle4Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix90, true);
		}
		if (needRot0) {
			circle4 = scaledImage;
		}
		if (needRot270) {
			circle4Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix270, true);
		}
		if (needRot180) {
			circle4Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.c5, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, circleWidth,
				circleHeight, true);

		if (needRot90) {
			circle5Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix90, true);
		}
		if (needRot0) {
			circle5 = scaledImage;
		}
		if (needRot270) {
			circle5Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix270, true);
		}
		if (needRot180) {
			circle5Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.c6, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, circleWidth,
				circleHeight, true);

		if (needRot90) {
			circle6Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix90, true);
		}
		if (needRot0) {
			circle6 = scaledImage;
		}
		if (needRot270) {
			circle6Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix270, true);
		}
		if (needRot180) {
			circle6Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.c7, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, circleWidth,
				circleHeight, true);

		if (needRot90) {
			circle7Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix90, true);
		}
		if (needRot0) {
			circle7 = scaledImage;
		}
		if (needRot270) {
			circle7Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix270, true);
		}
		if (needRot180) {
			circle7Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix180, true);
		}

		loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.c8, options);
		this.scaledImage = Bitmap.createScaledBitmap(loadedImage, circleWidth,
				circleHeight, true);

		if (needRot90) {
			circle8Rot90 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix90, true);
		}
		if (needRot0) {
			circle8 = scaledImage;
		}
		if (needRot270) {
			circle8Rot270 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix270, true);
		}
		if (needRot180) {
			circle8Rot180 = Bitmap.createBitmap(scaledImage, 0, 0,
					circleWidth, circleHeight, matrix180, true);
		}

		// The background is built only for piano arrangements 7 and 8, at backgroundW by
		// backgroundH.
		if (pianoArrangement == 7 || pianoArrangement == 8) {

			// The decode and scale happen in one expression, so no unscaled copy is kept in a
			// field.
			backgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.background, options),
					(int) backgroundW, (int) backgroundH, true);

		}

	}

	// Key under a touch on a panel whose keys point up (slider strip below).
	// Near the key tips only white keys are hit; further in, the position
	// across the white key decides whether a neighbouring black key is hit.
	public final int findKeyFromBelow(float x, float y) {

		// Starts at 4, the lower clamp, though both branches below overwrite it.
		int key = 4;
		// Touch position relative to the panel's top-left corner. White keys advance along x from
		// the panel's left edge.
		float yy = y - regionY;
		float xx = x - regionX;
		int whiteKey;
		float keyFraction;

		// The half of the key depth next to the slider strip holds only white keys, so no
		// black-key nudge is tried there.
		if (yy > keyHeightPx * 0.5) {
			key = whiteKeyToNote((int) (Math.floor(xx / keyWidthPx + regionOffset)));
		} else {
			// The position in white keys plus the offset, floored, gives the absolute white-key
			// index. Example: keyWidthPx 100, regionOffset 21 and xx 250 give floor(23.5) = 23.
			whiteKey = (int) (Math.floor(xx / keyWidthPx + regionOffset));
			key = whiteKeyToNote(whiteKey);
			// keyFraction is the touch's fraction across white key whiteKey, from 0 at its start up to just
			// below 1. With a fractional offset the first key is cut off. Example: regionOffset
			// 21.5, keyWidthPx 100 and xx 30 give whiteKey 21 and keyFraction (30+50)/100 = 0.8.
			keyFraction = (xx - (whiteKey - regionOffset) * keyWidthPx) / keyWidthPx;
			// Black-key zones per remainder: 1 and 4 only above (keyFraction > 0.55), 3 and 0 only below
			// (keyFraction < 0.45), and 2, 5 and 6 on both sides. The one-sided cases are the white keys
			// next to a step of 1 in whiteKeyToNote, where no black key sits.
			if ((whiteKey % 7) == 1 && keyFraction > 0.55) {
				key = key + 1;
			}
			// Remainders 2, 5 and 6 have black keys on both sides, with edge thresholds of their
			// own: 0.25 and 0.75 for remainder 2, 0.25 and 0.65 for 5, and 0.35 and 0.75 for 6.
			if ((whiteKey % 7) == 2 && keyFraction > 0.75) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 2 && keyFraction < 0.25) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 3 && keyFraction < 0.45) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 4 && keyFraction > 0.55) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 5 && keyFraction > 0.65) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 5 && keyFraction < 0.25) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 6 && keyFraction > 0.75) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 6 && keyFraction < 0.35) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 0 && keyFraction < 0.45) {
				key = key - 1;
			}
		}
		// Clamping keeps the result a valid keyDown column and keyWaveforms row, even when the
		// offset puts the keyboard's ends near a touch.
		if (key < 4) {
			key = 4;
		}
		if (key > 88) {
			key = 88;
		}

		return (key);

	}

	//from left
	public final int findKeyFromLeft(float x, float y) {
		// Finds the key under a touch on a type 1 panel, whose slider strip is on the left. White
		// keys run along y from the panel top, and key depth runs along x from the strip's edge.
		// The black-key zones are the same as in findKeyFromBelow.
		int key = 4;
		float yy = y - regionY;
		// Subtracting sliderThickness measures depth from where the keys begin, so xx below half
		// the key depth is the white-only zone next to the strip.
		float xx = x - regionX - sliderThickness;
		int whiteKey;
		float keyFraction;
		if (xx < 0.5 * keyHeightPx) {
			key = whiteKeyToNote((int) (Math.floor(yy / keyWidthPx + regionOffset)));
		}

		else {
			whiteKey = (int) (Math.floor(yy / keyWidthPx + regionOffset));
			key = whiteKeyToNote(whiteKey);
			// Fraction across the white key, as in findKeyFromBelow, but taken along y.
			keyFraction = (yy - (whiteKey - regionOffset) * keyWidthPx) / keyWidthPx;
			if ((whiteKey % 7) == 1 && keyFraction > 0.55) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 2 && keyFraction > 0.75) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 2 && keyFraction < 0.25) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 3 && keyFraction < 0.45) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 4 && keyFraction > 0.55) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 5 && keyFraction > 0.65) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 5 && keyFraction < 0.25) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 6 && keyFraction > 0.75) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 6 && keyFraction < 0.35) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 0 && keyFraction < 0.45) {
				key = key - 1;
			}

		}

		if (key < 4) {
			key = 4;
		}
		if (key > 88) {
			key = 88;
		}

		return (key);

	}

	//from the right
	public final int findKeyFromRight(float x, float y) {
		// Finds the key under a touch on a type 3 panel, with keys in the left keyHeightPx and the
		// slider to the right. The white-key index counts up from the bottom edge via regionH -
		// yy, so higher keys lie higher on screen. Example: regionH 1000, yy 900, keyWidthPx 100
		// and offset 21 give floor(1 + 21) = 22.
		int key = 4;
		float yy = y - regionY;
		float xx = x - regionX;
		int whiteKey;
		float keyFraction;
		// Depth grows to the right, toward the slider, so xx beyond half the key depth is the
		// white-only zone.
		if (xx > 0.5 * keyHeightPx) {
			key = whiteKeyToNote((int) (Math.floor((regionH - yy) / keyWidthPx + regionOffset)));
		}

		else {
			whiteKey = (int) (Math.floor((regionH - yy) / keyWidthPx + regionOffset));
			key = whiteKeyToNote(whiteKey);
			keyFraction = ((regionH - yy) - (whiteKey - regionOffset) * keyWidthPx) / keyWidthPx;
			if ((whiteKey % 7) == 1 && keyFraction > 0.55) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 2 && keyFraction > 0.75) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 2 && keyFraction < 0.25) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 3 && keyFraction < 0.45) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 4 && keyFraction > 0.55) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 5 && keyFraction > 0.65) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 5 && keyFraction < 0.25) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 6 && keyFraction > 0.75) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 6 && keyFraction < 0.35) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 0 && keyFraction < 0.45) {
				key = key - 1;
			}

		}

		if (key < 4) {
			key = 4;
		}
		if (key > 88) {
			key = 88;
		}

		return (key);

	}

	//from above
	public final int findKeyFromAbove(float x, float y) {
		// Finds the key under a touch on a type 4 panel, with the slider in the top
		// sliderThickness pixels. The index counts from the right edge via regionW - xx. Depth is
		// measured from the strip's lower edge, so yy under half the depth is the white-only zone.
		int key = 4;
		float yy = y - regionY - sliderThickness;
		float xx = x - regionX;
		int whiteKey;
		float keyFraction;
		if (yy < 0.5 * keyHeightPx) {
			key = whiteKeyToNote((int) (Math.floor((regionW - xx) / keyWidthPx + regionOffset)));
		} else {
			whiteKey = (int) (Math.floor((regionW - xx) / keyWidthPx + regionOffset));
			key = whiteKeyToNote(whiteKey);
			keyFraction = ((regionW - xx) - (whiteKey - regionOffset) * keyWidthPx) / keyWidthPx;
			if ((whiteKey % 7) == 1 && keyFraction > 0.55) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 2 && keyFraction > 0.75) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 2 && keyFraction < 0.25) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 3 && keyFraction < 0.45) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 4 && keyFraction > 0.55) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 5 && keyFraction > 0.65) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 5 && keyFraction < 0.25) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 6 && keyFraction > 0.75) {
				key = key + 1;
			}
			if ((whiteKey % 7) == 6 && keyFraction < 0.35) {
				key = key - 1;
			}
			if ((whiteKey % 7) == 0 && keyFraction < 0.45) {
				key = key - 1;
			}

		}

		if (key < 4) {
			key = 4;
		}
		if (key > 88) {
			key = 88;
		}

		return (key);

	}

	/**
	 * Returns true when the point lies in the key area of the panel held in the region fields.
	 * That area excludes the slider strip: it is the whole panel minus the strip for types 1 and
	 * 4, but only the first keyHeightPx for types 2 and 3. onTouch uses the result to release a
	 * held note whose finger has slid off the keys.
	 */
	public final boolean isTouchingKey(float x, float y) {
		boolean retval = false;
		if (regionType == 1) {
			if (y >= regionY && y < regionY + regionH && x >= regionX
					+ sliderThickness && x < regionX + regionW)
				retval = true;
		}
		if (regionType == 2) {
			if (y >= regionY && y < regionY + keyHeightPx && x >= regionX
					&& x < regionX + regionW)
				retval = true;
		}
		if (regionType == 3) {
			if (y >= regionY && y < regionY + regionH && x >= regionX
					&& x < regionX + keyHeightPx)
				retval = true;
		}
		if (regionType == 4) {
			if (y >= regionY + sliderThickness && y < regionY + regionH && x >= regionX
					&& x < regionX + regionW)
				retval = true;
		}
		return retval;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this runs first, well
		// ahead of setContentView at the end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView();
		super.onCreate(savedInstanceState);

		// Keeps onTouch inert until onResume and the layout work have finished.
		resumed = false;
		layoutReady = false;
		touchReady = false;
		// Hardware volume keys then adjust the music stream, which is the stream onResume opens
		// the AudioTrack on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		// Integer division happens before the conversion to float. Example: a 1085-pixel-wide
		// screen gives 135.0, not 135.625.
		keyWidth = screenWidth / 8;
		keyWidthPx = Math.round(keyWidth);

		frameMillis = System.currentTimeMillis();
		lastFrameMillis = frameMillis;
		prefs = getSharedPreferences("prefs", MODE_PRIVATE);

		// Defaults are written only for missing keys and committed synchronously, so the reads
		// below find stored values, and a first run stores the computed ones.
		SharedPreferences.Editor editor = prefs.edit();

		if (!prefs.contains("PianoArrangement")) {
			editor.putInt("PianoArrangement", pianoArrangement);
		}
		if (!prefs.contains("KeyWidth")) {
			editor.putFloat("KeyWidth", keyWidth);
		}
		editor.commit();

		// the second argument is the default value
		pianoArrangement = prefs.getInt("PianoArrangement", pianoArrangement);

		// The stored width replaces the computed one, and keyWidthPx is rounded again to match it.
		keyWidth = prefs.getFloat("KeyWidth", keyWidth);
		keyWidthPx = Math.round(keyWidth);

		// Clears per-panel keyDown and slider-group state. groupType starts at 1 until a slide
		// sets it.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 92; j++) {
				keyDown[i][j] = false;
			}
			groupType[i] = 1;
			groupActive[i] = false;
			groupPointer[i] = 0;
		}

		// All 30 voices start free and unheld, so the first presses take slots from index 0
		// upward.
		for (int i = 0; i < NOTE_VOICE_COUNT; i++) {
			noteActive[i] = false;
			noteHeld[i] = false;
		}

		// The view is given this activity for both constructor arguments, and the activity is its
		// touch listener, so onTouch receives the events of the full-screen content view.
		pianoView = new PianoRollView(this, this);
		pianoView.setOnTouchListener(this);
		setContentView(pianoView);
	}

	@Override
	public final void onPause() {
		super.onPause();

		// Cleared first, so any touch delivered during shutdown is dropped by onTouch.
		resumed = false;

		pianoView.stopThread();

		// Remove queued UI callbacks
		if (handler != null) {
			// Removes a soundTask still waiting from onResume's postDelayed. handler is null only
			// before the first onResume.
			handler.removeCallbacks(soundTask);
		}

		// Stop and release audio
		if (audioRunning) {
			// Cleared before the join. pause and flush may throw IllegalStateException if the
			// track is in the wrong state; that is ignored so the join and release still happen.
			audioRunning = false;
			try {
				audioTrack.pause();
			} catch (IllegalStateException e) { }
			try {
				audioTrack.flush();
			} catch (IllegalStateException e) { }

			if (audioThread != null) {
				try {
					audioThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Released only after audioThread has ended. Since audioRunning is now false, the next
			// onResume creates a new track.
			audioTrack.release();
		}

		if (workerRunning) {
			// Cleared before waiting for workerThread to finish.
			workerRunning = false;
			if (workerThread != null) {
				try {
					workerThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// layoutThread refers to the last layout thread started. Once that thread has ended,
		// isAlive is false and there is no wait.
		if (layoutThread.isAlive()) {
			try {
				layoutThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public final void onResume() {

		super.onResume();
		// layoutThread is started only while layoutReady is false.
		if (!layoutReady) {
			// layout, paints and bitmaps
			layoutThread = new Thread(new PianoWorker(this, 0));
			layoutThread.start();
		}

		// Both times are reset to the same instant, so their difference starts at 0 after a pause.
		frameMillis = System.currentTimeMillis();
		lastFrameMillis = frameMillis;

		// Cleared so onTouch's wait loop cannot stay blocked by a value left over from before the
		// pause.
		mixerBusy = false;

		// worker
		workerThread = new Thread(new PianoWorker(this, 2));
		// The worker runs at normal priority, while the audio thread below gets MAX_PRIORITY.
		workerThread.setPriority(Thread.NORM_PRIORITY);
		workerThread.start();

		// A fresh Handler on the UI thread each resume. onPause removes soundTask from this
		// handler.
		handler = new Handler();
		// soundTask first runs 50 ms after resume; onPause removes it from the queue.
		handler.postDelayed(soundTask, 50);

		pianoView.startThread();

		if (!audioRunning) {
			audioRunning = true;

			// Example: if getMinBufferSize returns 3528, the 8192 default stays; if it returns
			// 16384, that larger size is used.
			audioBufferSize = 8192;

			int minSize = AudioTrack.getMinBufferSize(44100,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

			if (audioBufferSize < minSize)
				audioBufferSize = minSize;

			// The size argument here is in bytes, while audioBuffer below holds audioBufferSize
			// shorts of two bytes each.
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
					audioBufferSize, AudioTrack.MODE_STREAM);
			audioBuffer = new short[audioBufferSize];
			// audio
			audioThread = new Thread(new PianoWorker(this, 3));
			// The audio thread gets the highest priority of the threads started here.
			audioThread.setPriority(Thread.MAX_PRIORITY);
			audioThread.start();

		}

		// Set last, after the threads and the audio are running, so onTouch accepts touches only
		// from then on.
		resumed = true;

	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// Events are consumed but ignored before resume completes or while touchReady is false.
		// Returning true still keeps the rest of the gesture coming to this listener.
		if (!resumed || !touchReady) return true;

		// Wait until the previous touch batch has finished
		while (mixerBusy) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Two passes follow. First, the positions of every pointer in the event update slides and
		// held notes. Then the acting pointer's own down or up is handled.
		int i, j;
		float mx, my;
		int pointerCount = event.getPointerCount();
		int pointerId;
		boolean offKeys;

		// Starts at the lower clamp; it is overwritten for any active group of types 1 to 4.
		float currentOffset = 1.0f;

		// First handle continuous changes for all active pointers
		for (i = 0; i < pointerCount; i++) {
			pointerId = event.getPointerId(i);

			// IDs of 12 or more fall outside the pointer arrays and are skipped in both passes.
			if (pointerId < 12) {
				mx = event.getX(i);
				my = event.getY(i);

				pointerX[pointerId] = mx;
				pointerY[pointerId] = my;

				// Slider drags move the panel offset
				for (j = 0; j < 4; j++) {
					// Types 1 and 2 subtract the finger's travel and types 3 and 4 add it,
					// matching the direction in which each finder counts white keys. Example: base
					// 21, keyWidthPx 100, type 1, finger moved 150 px down: 21 - 1.5 = 19.5.
					if (groupActive[j] && groupPointer[j] == pointerId) {
						if (groupType[j] == 1) {
							currentOffset = groupBaseOffset[j] - (my - groupTouchStart[j])
									/ keyWidthPx;
						}
						else if (groupType[j] == 2) {
							currentOffset = groupBaseOffset[j] - (mx - groupTouchStart[j])
									/ keyWidthPx;
						}
						else if (groupType[j] == 3) {
							currentOffset = groupBaseOffset[j] + (my - groupTouchStart[j])
									/ keyWidthPx;
						}
						else if (groupType[j] == 4) {
							currentOffset = groupBaseOffset[j] + (mx - groupTouchStart[j])
									/ keyWidthPx;
						}

						// The offset is clamped to 1 at the bottom and to the panel's own max at
						// the top, then stored straight into that panel's offset field.
						if (currentOffset < 1.0f) {
							currentOffset = 1.0f;
						}

						if (j == 0) {
							if (currentOffset > greenMax) currentOffset = greenMax;
							greenOffset = currentOffset;
						}

						if (j == 1) {
							if (currentOffset > redMax) currentOffset = redMax;
							redOffset = currentOffset;
						}

						if (j == 2) {
							if (currentOffset > blueMax) currentOffset = blueMax;
							blueOffset = currentOffset;
						}

						if (j == 3) {
							if (currentOffset > yellowMax) currentOffset = yellowMax;
							yellowOffset = currentOffset;
						}
					}
				}
				// Held notes follow the finger from key to key
				for (j = 0; j < NOTE_VOICE_COUNT; j++) {
					// Only held voices of this pointer are checked. Released voices keep their key
					// even when the same pointer ID later returns.
					if (noteActive[j] && noteHeld[j] && notePointer[j] == pointerId) {

						// Check, still touching the keys of the voice's panel?
						if (noteRegion[j] == 0) {
							// The voice's own panel is loaded into the region fields even if the
							// finger has crossed into another panel. A held note therefore never
							// moves from one panel to another.
							regionX = greenX;
							regionW = greenW;
							regionY = greenY;
							regionH = greenH;
							regionType = greenType;
							regionOffset = greenOffset;
							regionIndex = 0;
							offKeys = !isTouchingKey(pointerX[pointerId],
									pointerY[pointerId]);
						} else if (noteRegion[j] == 1) {
							regionX = redX;
							regionW = redW;
							regionY = redY;
							regionH = redH;
							regionType = redType;
							regionOffset = redOffset;
							regionIndex = 1;
							offKeys = !isTouchingKey(pointerX[pointerId],
									pointerY[pointerId]);
						} else if (noteRegion[j] == 2) {
							regionX = blueX;
							regionW = blueW;
							regionY = blueY;
							regionH = blueH;
							regionType = blueType;
							regionOffset = blueOffset;
							regionIndex = 2;
							offKeys = !isTouchingKey(pointerX[pointerId],
									pointerY[pointerId]);
						} else if (noteRegion[j] == 3) {
							regionX = yellowX;
							regionW = yellowW;
							regionY = yellowY;
							regionH = yellowH;
							regionType = yellowType;
							regionOffset = yellowOffset;
							regionIndex = 3;
							offKeys = !isTouchingKey(pointerX[pointerId],
									pointerY[pointerId]);
						} else
							offKeys = false;

						// While the finger is on the keys, the finder for the panel's type looks
						// up the key under it.
						if (!offKeys) {
							if (regionType == 1) {
								foundKey = findKeyFromLeft(
										pointerX[pointerId], pointerY[pointerId]);
							}
							if (regionType == 2) {
								foundKey = findKeyFromBelow(
										pointerX[pointerId], pointerY[pointerId]);
							}
							if (regionType == 3) {
								foundKey = findKeyFromRight(
										pointerX[pointerId], pointerY[pointerId]);
							}
							if (regionType == 4) {
								foundKey = findKeyFromAbove(
										pointerX[pointerId], pointerY[pointerId]);
							}

							// Still on the same key: keep the note
							if (foundKey == noteKey[j])
								continue;

							// Moved to another key: start a new voice for it
							int slotTaken = 0;
							// Same slot claim as in pressKey, using the region index of the
							// voice's panel. If no slot is free, the finger still loses its old
							// note below.
							for (int slot = 0; slot < NOTE_VOICE_COUNT; slot++) {
								if (slotTaken == 0 && !noteActive[slot]) {
									noteHeld[slot] = true;
									notePointer[slot] = pointerId;

									noteRegion[slot] = regionIndex;
									noteKey[slot] = foundKey;
									notePosition[slot] = 0;
									noteAttackDone[slot] = false;
									noteRetrigger[slot] = false;

									// Voices already playing this key in this
									// panel are retriggered
									for (int other = 0; other < NOTE_VOICE_COUNT; other++) {
										if (noteActive[other]
												&& noteKey[other] == foundKey
												&& noteRegion[other] == regionIndex) {
											if (noteHeld[other])
												noteEndTime[other] = System
														.currentTimeMillis();

											noteRetrigger[other] = true;
										}
									}

									keyDown[regionIndex][foundKey] = true;
									noteStartTime[slot] = System.currentTimeMillis();
									noteLevel[slot] = 0.0f;
									noteEnvelope[slot] = 0.0f;
									noteStartLevel[slot] = 0.0f;
									// The new slot may lie after j in this loop. In that case it
									// is met later in the same pass, finds its own key under the
									// finger and is kept.
									noteActive[slot] = true;

									slotTaken = 1;
								}
							}
						}

						// Release the old note: finger left the keys or moved to another key
						noteHeld[j] = false;
						// Reached when the finger left the keys, including moving onto the slider
						// strip, or moved to another key. The voice stays active with its end
						// time; only noteHeld and keyDown change.
						noteEndTime[j] = System.currentTimeMillis();
						keyDown[noteRegion[j]][noteKey[j]] = false;
					}

				}

			}

		}
		// Then handle the down or up event of the acting pointer
		int action = event.getActionMasked();
		// getActionIndex gives the index of the pointer that went down or up, and its ID selects
		// the per-pointer state.
		int actionIndex = event.getActionIndex();
		pointerId = event.getPointerId(actionIndex);
		if (pointerId < 12) {
			switch (action) {
			// The first finger and any additional finger both go through pressKey.
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:

				pressKey(event.getX(actionIndex), event.getY(actionIndex),
						pointerId);

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:

				// An up on the slider only ends the slide; it never releases a voice.
				pointerDown[pointerId] = false;

				if (pointerOnSlider[pointerId]) {
					pointerOnSlider[pointerId] = false;

					// Every group whose last recorded pointer has this ID is deactivated, whether
					// or not it was active.
					for (i = 0; i < 4; i++) {
						if (groupPointer[i] == pointerId) {
							// Stop updating this group.
							groupActive[i] = false;
						}
					}
					break;
				}

				// Only the first held voice of this pointer is released. Unlike with ACTION_CANCEL
				// below, it stays active with noteEndTime set.
				boolean found = false;
				for (j = 0; j < NOTE_VOICE_COUNT && !found; j++) {
					if (noteActive[j] && noteHeld[j]
							&& notePointer[j] == pointerId) {
						noteHeld[j] = false;
						noteEndTime[j] = System.currentTimeMillis();
						keyDown[noteRegion[j]][noteKey[j]] = false;
						found = true;
					}
				}

				break;

			case MotionEvent.ACTION_CANCEL:

				// Cancel ends the pointer's groups and frees its held voice outright, setting
				// noteActive false rather than only ending the hold.
				pointerDown[pointerId] = false;

				for (i = 0; i < 4; i++) {
					if (groupPointer[i] == pointerId) {
						// Stop updating this group.
						groupActive[i] = false;
					}
				}

				// Turn off the pressed key.
				found = false;
				for (j = 0; j < NOTE_VOICE_COUNT && !found; j++) {
					if (noteActive[j] && noteHeld[j]
							&& notePointer[j] == pointerId) {
						noteEndTime[j] = System.currentTimeMillis();
						noteActive[j] = false;
						keyDown[noteRegion[j]][noteKey[j]] = false;
						found = true;
					}
				}

				break;
			}
		}
		// The event is consumed on every path through this method.
		return true;
	}
}
