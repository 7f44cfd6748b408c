package app.render;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceView;

import com.ralvalor.multipiano.MainActivity;

/**
 * Every method casts activity to MainActivity and draws onto its canvas with its shared paint, so
 * a non-MainActivity activity throws ClassCastException on the first call.
 */
public final class PianoRollView extends SurfaceView implements Runnable {

	public final int drawMode;
	public final Activity activity;
	
	/**
	 * Null until startThread runs. It holds only the most recently started thread.
	 */
	public Thread thread = null;
	public boolean running = false;

	public final void drawTopScale() {

		int r, g, b;
		
		r = g = b = 0;
		
		// Index 0 gives green, 1 red, 2 blue and 3 yellow. Any other value leaves r, g and b at 0,
		// so the whole scale draws black.
		if (((MainActivity) activity).colorIndex == 0) g = 255;
		if (((MainActivity) activity).colorIndex == 1) r = 255;
		if (((MainActivity) activity).colorIndex == 2) b = 255;
		if (((MainActivity) activity).colorIndex == 3) r = g = 255;
		
		float x0 = ((MainActivity) activity).keysLeft;
		float x1 = ((MainActivity) activity).keysLeft
				+ ((MainActivity) activity).keysWidth;
		// The gradient is inset 3 px inside the strip, and the two 2-px border pairs drawn
		// afterwards at +2/+3 and keyHeight-2/-3 overlap its edges at full colour.
		float y0 = ((MainActivity) activity).keysTop
				+ ((MainActivity) activity).keyOffset + 3;
		float y1 = ((MainActivity) activity).keysTop
				+ ((MainActivity) activity).keyOffset
				+ ((MainActivity) activity).keyHeight - 3;
		float pos = ((MainActivity) activity).scrollPosition;
		// pos moves one unit every pixelsPerBeat pixels, so this expects pixelsPerBeat above zero.
		float addval = 1f / ((MainActivity) activity).pixelsPerBeat;

		for (int px = (int) x0; px < x1; px++) {
			// pos is advanced before shading, so the first column sits at scrollPosition +
			// 1/pixelsPerBeat. After the loop, pos is the position at the far edge, and the label
			// loop below uses it as its bound.
			pos += addval;
			// shade is a triangle wave of period 2 units plus a ramp of 0.0095 per unit: pos 0.5
			// gives 0.505, pos 1.5 gives 0.014, pos 2.5 gives 0.524 and pos 50.5 gives 0.980, so
			// stripes alternate each unit and slowly brighten along the scale. The peak term
			// reaches 1 near pos 52.6, and below pos 0.5 Java's % is negative, which lifts the
			// first term above 0.5.
			float shade = Math.abs(1f - (pos - 0.5f) % 2f) * 0.5f + 0.0095f * pos;
			((MainActivity) activity).paint.setColor(Color.rgb((int) (r * shade), (int) (g * shade), (int) (b * shade)));
			((MainActivity) activity).canvas.drawLine(px, y0, px, y1, ((MainActivity) activity).paint);
		}

		((MainActivity) activity).paint.setColor(Color.rgb(r, g, b));
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyOffset
						+ ((MainActivity) activity).keyHeight - 2,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keysWidth,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyOffset
						+ ((MainActivity) activity).keyHeight - 2,
				((MainActivity) activity).paint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyOffset
						+ ((MainActivity) activity).keyHeight - 2 - 1,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keysWidth,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyOffset
						+ ((MainActivity) activity).keyHeight - 2 - 1,
				((MainActivity) activity).paint);

		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyOffset + 2,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keysWidth,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyOffset + 2,
				((MainActivity) activity).paint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyOffset + 2 + 1,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keysWidth,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyOffset + 2 + 1,
				((MainActivity) activity).paint);
		
		// This must run after the gradient loop, since it reads the final pos. It covers the whole
		// positions visible across the strip, widened by 0.1 so that a mark off the edge only by
		// float rounding still counts. Only i % 7 == 1 gets a label (1, 8, ... 50 map to labels 1
		// to 8); negative i never gives 1 under Java's %, and marks past 50 draw nothing.
		for (int i = (int) Math.ceil(((MainActivity) activity).scrollPosition - 0.1); i < (int) Math.floor(pos + 0.1); i++) {
			if (i % 7 == 1) {
				// The label's left edge sits 0.15 unit after its mark. With scrollPosition 0.5 and
				// pixelsPerBeat 40, i = 1 lands at keysLeft + 26.
				float px = ((MainActivity) activity).keysLeft
						+ ((i - ((MainActivity) activity).scrollPosition) + 0.15f)
						* ((MainActivity) activity).pixelsPerBeat;
				float py = ((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyOffset
						+ ((MainActivity) activity).keyHeight * 0.15f;
				if (i == 1)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).topLabel1, px, py, null);
				if (i == 8)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).topLabel2, px, py, null);
				if (i == 15)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).topLabel3, px, py, null);
				if (i == 22)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).topLabel4, px, py, null);
				if (i == 29)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).topLabel5, px, py, null);
				if (i == 36)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).topLabel6, px, py, null);
				if (i == 43)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).topLabel7, px, py, null);
				if (i == 50)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).topLabel8, px, py, null);
			}
		}
	}
	
	public final void drawLeftScale() {

		int r, g, b;
		
		r = g = b = 0;
		
		if (((MainActivity) activity).colorIndex == 0) g = 255;
		if (((MainActivity) activity).colorIndex == 1) r = 255;
		if (((MainActivity) activity).colorIndex == 2) b = 255;
		if (((MainActivity) activity).colorIndex == 3) r = g = 255;
		
		// Mirrors drawTopScale turned vertical: rows run downward, pos grows downward, and
		// keyHeight is the strip's width across x.
		float x0 = ((MainActivity) activity).keysLeft + 4;
		float x1 = ((MainActivity) activity).keysLeft
				+ ((MainActivity) activity).keyHeight - 3;
		float y0 = ((MainActivity) activity).keysTop;
		float y1 = ((MainActivity) activity).keysTop
				+ ((MainActivity) activity).keysHeight;
		float pos = ((MainActivity) activity).scrollPosition;
		float addval = 1f / ((MainActivity) activity).pixelsPerBeat;

		for (int py = (int) y0; py < y1; py++) {
			pos += addval;
			float shade = Math.abs(1f - (pos - 0.5f) % 2f) * 0.5f + 0.0095f * pos;
			((MainActivity) activity).paint.setColor(Color.rgb((int) (r * shade), (int) (g * shade), (int) (b * shade)));
			((MainActivity) activity).canvas.drawLine(x0, py, x1, py, ((MainActivity) activity).paint);
		}

		((MainActivity) activity).paint.setColor(Color.rgb(r, g, b));
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyHeight - 2,
				((MainActivity) activity).keysTop,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyHeight - 2,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keysHeight,
				((MainActivity) activity).paint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyHeight - 2 - 1,
				((MainActivity) activity).keysTop,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyHeight - 2 - 1,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keysHeight,
				((MainActivity) activity).paint);

		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft + 2,
				((MainActivity) activity).keysTop, 
				((MainActivity) activity).keysLeft + 2,
				((MainActivity) activity).keysTop + ((MainActivity) activity).keysHeight,
				((MainActivity) activity).paint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft + 2 + 1,
				((MainActivity) activity).keysTop, 
				((MainActivity) activity).keysLeft + 2 + 1,
				((MainActivity) activity).keysTop + ((MainActivity) activity).keysHeight,
				((MainActivity) activity).paint);
		
		for (int i = (int) Math.ceil(((MainActivity) activity).scrollPosition - 0.1); i < (int) Math.floor(pos + 0.1); i++) {
			if (i % 7 == 1) {
				float px = ((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyHeight * 0.15f;
				// The label's top edge sits 0.15 unit below its mark.
				float py = ((MainActivity) activity).keysTop
						+ ((i - ((MainActivity) activity).scrollPosition) + 0.15f)
						* ((MainActivity) activity).pixelsPerBeat;
				if (i == 1)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).leftLabel1, px, py, null);
				if (i == 8)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).leftLabel2, px, py, null);
				if (i == 15)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).leftLabel3, px, py, null);
				if (i == 22)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).leftLabel4, px, py, null);
				if (i == 29)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).leftLabel5, px, py, null);
				if (i == 36)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).leftLabel6, px, py, null);
				if (i == 43)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).leftLabel7, px, py, null);
				if (i == 50)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).leftLabel8, px, py, null);
			}
		}
	}	
	
	public final void drawBottomScale() {

		int r, g, b;
		
		r = g = b = 0;
		
		if (((MainActivity) activity).colorIndex == 0) g = 255;
		if (((MainActivity) activity).colorIndex == 1) r = 255;
		if (((MainActivity) activity).colorIndex == 2) b = 255;
		if (((MainActivity) activity).colorIndex == 3) r = g = 255;
		
		float x0 = ((MainActivity) activity).keysLeft
				+ ((MainActivity) activity).keyOffset + 4;
		float x1 = ((MainActivity) activity).keysLeft
				+ ((MainActivity) activity).keyOffset
				+ ((MainActivity) activity).keyHeight - 3;
		// keysTop - 1 with the strict > test makes the loop include the keysTop row, because this
		// scale is filled from the bottom upward.
		float y0 = ((MainActivity) activity).keysTop - 1;
		float y1 = ((MainActivity) activity).keysTop
				+ ((MainActivity) activity).keysHeight;
		float pos = ((MainActivity) activity).scrollPosition;
		float addval = 1f / ((MainActivity) activity).pixelsPerBeat;

		// pos grows upward here, so position 0 is at the bottom edge of the keys area.
		for (int py = (int) y1; py > y0; py--) {
			pos += addval;
			float shade = Math.abs(1f - (pos - 0.5f) % 2f) * 0.5f + 0.0095f * pos;
			((MainActivity) activity).paint.setColor(Color.rgb((int) (r * shade), (int) (g * shade), (int) (b * shade)));
			((MainActivity) activity).canvas.drawLine(x0, py, x1, py, ((MainActivity) activity).paint);
		}

		((MainActivity) activity).paint.setColor(Color.rgb(r, g, b));
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyOffset
						+ ((MainActivity) activity).keyHeight - 2,
				((MainActivity) activity).keysTop,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyOffset
						+ ((MainActivity) activity).keyHeight - 2,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keysHeight,
				((MainActivity) activity).paint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyOffset
						+ ((MainActivity) activity).keyHeight - 2 - 1,
				((MainActivity) activity).keysTop,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyOffset
						+ ((MainActivity) activity).keyHeight - 2 - 1,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keysHeight,
				((MainActivity) activity).paint);

		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyOffset + 2,
				((MainActivity) activity).keysTop,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyOffset + 2,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keysHeight,
				((MainActivity) activity).paint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyOffset + 2 + 1,
				((MainActivity) activity).keysTop,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyOffset + 2 + 1,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keysHeight,
				((MainActivity) activity).paint);
		
		for (int i = (int) Math.ceil(((MainActivity) activity).scrollPosition - 0.1); i < (int) Math.floor(pos + 0.1); i++) {
			if (i % 7 == 1) {
				float px = ((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keyOffset
						+ ((MainActivity) activity).keyHeight * 0.15f;
				// Positions run upward but drawBitmap anchors at the top-left, so the anchor sits
				// 0.85 unit past the mark instead of 0.15.
				float py = ((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keysHeight
						- ((i - ((MainActivity) activity).scrollPosition) + 0.85f)
						* ((MainActivity) activity).pixelsPerBeat;
				if (i == 1)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).bottomLabel1, px, py,
							null);
				if (i == 8)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).bottomLabel2, px, py,
							null);
				if (i == 15)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).bottomLabel3, px, py,
							null);
				if (i == 22)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).bottomLabel4, px, py,
							null);
				if (i == 29)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).bottomLabel5, px, py,
							null);
				if (i == 36)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).bottomLabel6, px, py,
							null);
				if (i == 43)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).bottomLabel7, px, py,
							null);
				if (i == 50)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).bottomLabel8, px, py,
							null);
			}
		}
	}
	
	public final void drawRightScale() {

		int r, g, b;
		
		r = g = b = 0;
		
		if (((MainActivity) activity).colorIndex == 0) g = 255;
		if (((MainActivity) activity).colorIndex == 1) r = 255;
		if (((MainActivity) activity).colorIndex == 2) b = 255;
		if (((MainActivity) activity).colorIndex == 3) r = g = 255;
		
		// keysLeft - 1 with the strict > test includes the keysLeft column, because this scale is
		// filled from the right edge leftward.
		float x0 = ((MainActivity) activity).keysLeft - 1;
		float x1 = ((MainActivity) activity).keysLeft
				+ ((MainActivity) activity).keysWidth;
		// Unlike the top scale, this strip is placed at keysTop with no keyOffset.
		float y0 = ((MainActivity) activity).keysTop + 3;
		float y1 = ((MainActivity) activity).keysTop
				+ ((MainActivity) activity).keyHeight - 3;
		float pos = ((MainActivity) activity).scrollPosition;
		float addval = 1f / ((MainActivity) activity).pixelsPerBeat;

		for (int px = (int) x1; px > x0; px--) {
			pos += addval;
			float shade = Math.abs(1f - (pos - 0.5f) % 2f) * 0.5f + 0.0095f * pos;
			((MainActivity) activity).paint.setColor(Color.rgb((int) (r * shade), (int) (g * shade), (int) (b * shade)));
			((MainActivity) activity).canvas.drawLine(px, y0, px, y1, ((MainActivity) activity).paint);
		}

		((MainActivity) activity).paint.setColor(Color.rgb(r, g, b));
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyHeight - 2,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keysWidth,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyHeight - 2,
				((MainActivity) activity).paint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyHeight - 2 - 1,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keysWidth,
				((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyHeight - 2 - 1,
				((MainActivity) activity).paint);

		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft,
				((MainActivity) activity).keysTop + 2,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keysWidth,
				((MainActivity) activity).keysTop + 2,
				((MainActivity) activity).paint);
		((MainActivity) activity).canvas.drawLine(
				((MainActivity) activity).keysLeft,
				((MainActivity) activity).keysTop + 2 + 1,
				((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keysWidth,
				((MainActivity) activity).keysTop + 2 + 1,
				((MainActivity) activity).paint);
		
		for (int i = (int) Math.ceil(((MainActivity) activity).scrollPosition - 0.1); i < (int) Math.floor(pos + 0.1); i++) {
			if (i % 7 == 1) {
				// As in drawBottomScale, positions run against the bitmap's anchor direction, so
				// the left edge sits 0.85 unit past the mark.
				float px = ((MainActivity) activity).keysLeft
						+ ((MainActivity) activity).keysWidth
						- ((i - ((MainActivity) activity).scrollPosition) + 0.85f)
						* ((MainActivity) activity).pixelsPerBeat;
				float py = ((MainActivity) activity).keysTop
						+ ((MainActivity) activity).keyHeight * 0.15f;
				if (i == 1)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).rightLabel1, px, py, null);
				if (i == 8)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).rightLabel2, px, py, null);
				if (i == 15)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).rightLabel3, px, py, null);
				if (i == 22)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).rightLabel4, px, py, null);
				if (i == 29)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).rightLabel5, px, py, null);
				if (i == 36)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).rightLabel6, px, py, null);
				if (i == 43)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).rightLabel7, px, py, null);
				if (i == 50)
					((MainActivity) activity).canvas.drawBitmap(
							((MainActivity) activity).rightLabel8, px, py, null);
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
