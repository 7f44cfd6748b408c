/*
 * Runs the app's launch activity under Robolectric and plays a script of touch, wait, screenshot
 * and lifecycle commands against it, writing PNG frames and the captured audio to the output
 * directory. A TreeMap keyed by pointer id holds every finger that is down, so each touch builds a
 * multi-pointer event in id order and picks the right POINTER_DOWN or POINTER_UP index. Events go
 * to the topmost window in WindowManagerGlobal's list, shifted by that window's frame.
 * followIntents runs after every command and during waits: it opens activities of this package
 * that the app started and only names other intents. At the end the activity is destroyed and
 * HostAudioTrack's samples are saved as a WAV.
 */
package com.ralvalor.multipiano.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's start command: does the host's part for the app under Robolectric and plays a script.
 * {@code mvn -q test -Dtest=AppLauncher -Dscript=scripts/chord.txt} (a file, or the commands
 * themselves split by ';'); frames and audio.wav go to -Dout (target/run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi", shadows = {HostSurfaceView.class, HostAudioTrack.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final Context app = RuntimeEnvironment.getApplication();
    private final File out = new File(System.getProperty("out", "target/run"));
    // Pointer id to its last {x, y}; being sorted, it gives pointers in id order, as touch needs
    // for the event's index.
    private final TreeMap<Integer, float[]> fingers = new TreeMap<>();
    private ActivityController<? extends Activity> screen;
    // Set when the first finger goes down and shared by every event of that gesture.
    private long downTime;
    private View touched; // the window that got the gesture's first finger

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "scripts/chord.txt");
        File file = new File(script);
        // A string is taken as a path unless it contains a space; a missing path with no spaces
        // throws, while text such as "tap 100 200" is run as commands.
        if (!file.isFile() && !script.contains(" ")) throw new FileNotFoundException(script);
        String text = file.isFile() ? Files.readString(file.toPath()) : script;
        out.mkdirs();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (String line : text.split("[;\n]")) {
            // Everything from # onward is dropped; the empty check comes after the split because
            // "".split still gives one word.
            String command = line.replaceAll("#.*", "").trim();
            String[] w = command.split("\\s+");
            if (command.isEmpty()) continue;
            say("> " + command);
            switch (w[0]) {
                case "tap" -> {
                    int id = 0;
                    while (fingers.containsKey(id)) id++;
                    touch(MotionEvent.ACTION_DOWN, id, f(w[1]), f(w[2]));
                    idle(50);
                    // The up coordinates are unused: touch keeps the finger's last position for
                    // the lifting pointer.
                    touch(MotionEvent.ACTION_UP, id, 0, 0);
                }
                case "down" -> touch(MotionEvent.ACTION_DOWN, i(w[1]), f(w[2]), f(w[3]));
                case "move" -> touch(MotionEvent.ACTION_MOVE, i(w[1]), f(w[2]), f(w[3]));
                case "up" -> touch(MotionEvent.ACTION_UP, i(w[1]), 0, 0);
                case "wait" -> idle(i(w[1]));
                case "shot" -> shot(w[1]);
                case "pause" -> screen.pause().stop();
                case "resume" -> screen.restart().resume();
                default -> say("unknown command: " + w[0]);
            }
            // Any activity started by the command is opened before the next command runs.
            followIntents();
        }
        screen.pause().stop().destroy();
        HostAudioTrack.saveWav(new File(out, "audio.wav"), 44100);
        say("saved " + new File(out, "audio.wav") + ": " + HostAudioTrack.samples().length + " samples");
    }

    private void open(Intent intent) throws ClassNotFoundException {
        say("start " + intent.getComponent().getClassName());
        // The activity class is loaded from the intent's component name, so any activity of the
        // app can be built the same way.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screen = Robolectric.buildActivity(type, intent).setup();
    }

    /** Each intent the app started: an activity of this app's manifest opens, anything else is named. */
    private void followIntents() throws ClassNotFoundException {
        // Drains the started-intent queue until it returns null, so intents started while opening
        // a screen are followed too.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            String named = "intent " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData());
            // resolveActivity gives null when nothing matches; an activity from another package is
            // only named.
            if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
                say(named + ": no activity here opens it (not followed)");
                continue;
            }
            say(named + " -> " + target.activityInfo.name);
            // The old screen is paused before the new one is set up and stopped after it, in the
            // order of an activity switch.
            ActivityController<? extends Activity> previous = screen.pause();
            open(new Intent(intent).setClassName(app, target.activityInfo.name));
            previous.stop();
        }
    }

    /** The windows on the screen, bottom to top (an activity's, then a dialog's over it). */
    private static List<View> windows() {
        // Reads the private mViews list by reflection; the activity's decor comes first and any
        // dialog windows come after it.
        return ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
    }

    /** Where a window sits on the screen, placed by its gravity as a device does. */
    private Rect frame(View window) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        Rect frame = new Rect();
        // Places a window of its measured size in the display by gravity and lp offsets; for
        // example, a centred 800x600 window on 1080x1920 gets left 140 and top 660.
        Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(),
                new Rect(0, 0, screen.widthPixels, screen.heightPixels), lp.x, lp.y, frame);
        return frame;
    }

    /** Sends one finger's change with every finger down to the top window, as a touch screen does. */
    private void touch(int action, int id, float x, float y) {
        // Rejects a down for a finger already down, and a move or up for a finger that is not
        // down.
        if (fingers.containsKey(id) == (action == MotionEvent.ACTION_DOWN)) {
            say("finger " + id + (action == MotionEvent.ACTION_DOWN ? " is already down" : " is not down"));
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (fingers.isEmpty()) downTime = now;
        // On up the finger stays in the map until after dispatch, so the event still carries the
        // lifting pointer.
        if (action != MotionEvent.ACTION_UP) fingers.put(id, new float[] {x, y});
        // index is the number of lower ids, which is the finger's position in the event; with
        // fingers {0, 2, 5}, id 2 gives index 1.
        int n = fingers.size(), index = fingers.headMap(id).size();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        int k = 0;
        for (var finger : fingers.entrySet()) {
            props[k] = new MotionEvent.PointerProperties();
            props[k].id = finger.getKey();
            props[k].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[k] = new MotionEvent.PointerCoords();
            coords[k].x = finger.getValue()[0];
            coords[k].y = finger.getValue()[1];
            coords[k++].pressure = 1;
        }
        // With several pointers down, a down or up becomes a POINTER_ action with the index in its
        // high bits; for index 1, POINTER_DOWN (5) becomes 5 | 1 << 8 = 0x105.
        if (n > 1 && action != MotionEvent.ACTION_MOVE) {
            action = (action == MotionEvent.ACTION_DOWN ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP)
                    | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Only the gesture's first finger picks the top window; later fingers go to the same
        // window even if a dialog has opened since.
        if (n == 1 && action == MotionEvent.ACTION_DOWN) touched = windows().get(windows().size() - 1);
        Rect at = frame(touched);
        // Converts screen coordinates to the window's own coordinates.
        event.offsetLocation(-at.left, -at.top);
        touched.dispatchTouchEvent(event);
        event.recycle();
        // Runs the work the dispatch posted to the main looper before the next command.
        shadowMainLooper().idle();
        // The finger is removed only after dispatch and only on an up, matching the add above.
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
                || (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) fingers.remove(id);
    }

    /** Lets the app's threads run for ms of real time while the main looper's clock keeps pace. */
    private void idle(int ms) throws Exception {
        // Steps of 10 ms, so ms is rounded up to a multiple of 10: 25 runs three steps.
        for (int t = 0; t < ms; t += 10) {
            Thread.sleep(10);
            shadowMainLooper().idleFor(Duration.ofMillis(10));
            followIntents();
        }
    }

    /** Saves the screen: the last posted frame, with any dialog window drawn over it. */
    private void shot(String name) throws Exception {
        View decor = screen.get().getWindow().getDecorView();
        SurfaceView view = find(decor);
        Bitmap frame = view == null ? null : HostSurfaceView.of(view).lastFrame();
        // A screen that has posted nothing yet gets up to 2 s for its first frame.
        if (frame == null && view != null) frame = HostSurfaceView.of(view).nextFrame(2000); // the first frame
        if (frame == null) {
            say("shot " + name + ": no frame posted");
            return;
        }
        Canvas canvas = new Canvas(frame);
        List<View> windows = windows();
        // Only windows above this activity's decor are drawn, bottom to top, so a dialog lands
        // over the frame.
        for (View window : windows.subList(windows.indexOf(decor) + 1, windows.size())) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            // The float form of Color.argb takes 0 to 1, so dimAmount is used directly as the
            // black layer's alpha.
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb(lp.dimAmount, 0, 0, 0));
            Rect at = frame(window);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File(out, name + ".png");
        HostSurfaceView.savePng(frame, png);
        say("saved " + png);
    }

    private static SurfaceView find(View view) {
        if (view instanceof SurfaceView surface) return surface;
        // The pattern test is in the loop condition, so a plain View ends the loop at once and
        // yields null.
        for (int i = 0; view instanceof ViewGroup group && i < group.getChildCount(); i++) {
            SurfaceView found = find(group.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }

    private static void say(String line) {
        System.out.println("[host] " + line);
    }
}
