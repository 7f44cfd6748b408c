/*
 * Runs UiTask with each type code against the object that type drives, then checks the effect
 * through fields the tests set and read directly. Robolectric supplies the context, the activities
 * and a controllable main looper and choreographer. Scroll frames therefore arrive only when a
 * test advances the clock.
 */
package app.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;
import android.widget.ScrollView;

import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.DropDownListView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.AutoScrollHelper;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/** UiTask types 0 to 7, each on its target. */
@RunWith(RobolectricTestRunner.class)
public class UiTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startsTheDrawableAnimation() {
        AnimatedDrawable drawable = new AnimatedDrawable(0xFF000000, 4f);
        drawable.setBounds(0, 0, 40, 40);
        // A single-element array, so the anonymous callback can count into a local.
        int[] invalidations = new int[1];
        drawable.setCallback(new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { invalidations[0]++; }
            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { }
            @Override public void unscheduleDrawable(Drawable who, Runnable what) { }
        });

        new UiTask(0, drawable).run();
        // Running type 0 causes exactly one invalidation. The draw that follows adds a second
        // because the drawable is now running.
        assertEquals(1, invalidations[0]);
        drawable.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        assertEquals(2, invalidations[0]);  // running: each frame asks for the next
    }

    @Test
    public void refreshesTheViewsStoredState() {
        DropDownListView view = new DropDownListView(context);
        // A stale pressed-state array that type 1 must replace with a new array.
        int[] stale = {android.R.attr.state_pressed};
        view.state = stale;

        new UiTask(1, view).run();

        assertNotSame(stale, view.state);
        // The replacement equals the view's current drawable state.
        assertArrayEquals(view.getDrawableState(), view.state);
    }

    @Test
    public void showsTheToolbarsOverflowMenuOnlyWhenThereIsOne() {
        // The first two runs must return quietly when the menu view or the presenter is missing.
        // Only the third run has an overflow popup to show.
        Toolbar toolbar = new Toolbar(context);
        new UiTask(2, toolbar).run();  // no menu view
        toolbar.mMenuView = new ActionMenuView(context);
        new UiTask(2, toolbar).run();  // no presenter
        PopupMenu overflow = new PopupMenu(context, toolbar);
        toolbar.mMenuView.mPresenter = new ActionMenuPresenter(overflow);

        new UiTask(2, toolbar).run();

        // ShadowPopupMenu records the most recently shown popup, which proves that the presenter's
        // own popup was shown.
        assertSame(overflow, ShadowPopupMenu.getLatestPopupMenu());
    }

    /** A scroll view that counts the ACTION_CANCEL events it receives. */
    static final class CancelCountingScrollView extends ScrollView {
        int cancels;

        CancelCountingScrollView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                cancels++;
            }
            // Passes every event on, so the view still scrolls normally.
            return super.onTouchEvent(event);
        }
    }

    /**
     * Builds a resumed activity whose content is a scroll view over a 5000 px tall child, so there
     * is room to scroll down. The helper's scroller runs at scale 0.5 with a 100 ms duration.
     */
    private static AutoScrollHelper startedAutoScroller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CancelCountingScrollView list = new CancelCountingScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(5000);
        list.addView(content);
        activity.setContentView(list);
        // Lets the first layout finish before the choreographer is paused.
        ShadowLooper.idleMainLooper();
        // Frames then come only as the clock moves, 16 ms apart.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        AutoScrollHelper autoScroller = new AutoScrollHelper(list, list);
        autoScroller.scroller.scale = 0.5f;
        autoScroller.scroller.duration = 100;
        return autoScroller;
    }

    @Test
    public void autoScrollsOneFrameAtATimeUntilStopped() {
        AutoScrollHelper autoScroller = startedAutoScroller();
        CancelCountingScrollView list = (CancelCountingScrollView) autoScroller.view;
        // Setting all three flags makes the first type 3 run perform both the start and the
        // cancel.
        autoScroller.running = autoScroller.needsStart = autoScroller.needsCancel = true;

        new UiTask(3, autoScroller).run();
        long now = AnimationUtils.currentAnimationTimeMillis();
        // The first run stamps start and last time with the current animation time, leaves endTime
        // at -1 and records progress 0.5.
        assertEquals(now, autoScroller.scroller.startTime);
        assertEquals(now, autoScroller.scroller.lastTime);
        assertEquals(-1L, autoScroller.scroller.endTime);
        assertEquals(0.5f, autoScroller.scroller.progress, 0f);
        assertFalse(autoScroller.needsStart || autoScroller.needsCancel);
        // The cancel flag sends exactly one ACTION_CANCEL to the view.
        assertEquals(1, list.cancels);
        // The first run only prepares; scrolling starts with the next frame.
        assertEquals(0, list.getScrollY());

        // Each 16 ms frame at full weight and 0.5 px/ms scrolls 8 px.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        assertEquals(8, list.getScrollY());
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        assertEquals(16, list.getScrollY());

        // Backdates endTime by the full duration, so the ramp-down is already over by the next
        // frame.
        autoScroller.scroller.endTime = AnimationUtils.currentAnimationTimeMillis() - autoScroller.scroller.duration;
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        // That frame sees the finished ramp and clears running.
        assertFalse(autoScroller.running);
        ShadowLooper.idleMainLooper(48, TimeUnit.MILLISECONDS);
        // Three more frames bring no extra scroll and no second cancel, so nothing was scheduled
        // again.
        assertEquals(16, list.getScrollY());
        assertEquals(1, list.cancels);
    }

    @Test
    public void autoScrollWithoutAStartThrows() {
        AutoScrollHelper autoScroller = startedAutoScroller();
        // With running set but needsStart left false, the scroller is never started, and type 3
        // fails when it reaches the delta computation.
        autoScroller.running = true;

        RuntimeException e = assertThrows(RuntimeException.class, () -> new UiTask(3, autoScroller).run());
        assertEquals("Cannot compute scroll delta before calling start()", e.getMessage());
    }

    @Test
    public void resetsTheDragHelper() {
        View sheet = new View(context);
        ViewDragHelper dragger = new ViewDragHelper(sheet);
        // Starting a settle gives the helper state for type 4 to clear.
        dragger.settleTo(sheet, 50);

        new UiTask(4, dragger).run();

        // 0 is ViewDragHelper's idle state.
        assertEquals(0, dragger.getViewDragState());
        assertFalse(dragger.f());
    }

    @Test
    public void bottomSheetSettleGoesOnOrAppliesItsState() {
        View sheet = new View(context);
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        // The tracker's target state is 3. Its continue runnable is itself a type 6 task, so each
        // run can post the next one.
        BottomSheetBehavior.StateSettlingTracker settle = new BottomSheetBehavior.StateSettlingTracker(behavior, sheet, 3);
        settle.continueSettlingRunnable = new UiTask(6, settle);

        // Still settling: the next step is posted and the state is left alone.
        behavior.state = 2;
        behavior.viewDragHelper = new ViewDragHelper(sheet);
        behavior.viewDragHelper.settleTo(sheet, 50);
        new UiTask(6, settle).run();
        assertTrue(settle.isContinueSettlingRunnablePosted);
        assertEquals(2, behavior.state);

        // Settled: the target state is applied.
        behavior.viewDragHelper = null;
        // With no drag helper there is nothing left to continue, so the step applies target 3 and
        // clears the posted flag.
        settle.continueSettlingRunnable.run();
        assertFalse(settle.isContinueSettlingRunnablePosted);
        assertEquals(3, behavior.state);

        // Not settling: nothing changes.
        behavior.state = 4;
        settle.continueSettlingRunnable.run();
        // State 4 is not the settling state 2, so the step leaves it untouched.
        assertEquals(4, behavior.state);
    }

    @Test
    public void clicksTheEndIconAndEndsItsAnimation() {
        TextInputLayout layout = new TextInputLayout(context);
        int[] clicks = new int[1];
        int[] jumps = new int[1];
        layout.endLayout.endIconView.setOnClickListener(v -> clicks[0]++);
        // The background only counts calls to jumpToCurrentState, which shows that type 7 ends the
        // icon's state animation after the click.
        layout.endLayout.endIconView.setBackground(new ColorDrawable() {
            @Override
            public void jumpToCurrentState() {
                jumps[0]++;
            }
        });

        new UiTask(7, layout).run();

        assertEquals(1, clicks[0]);
        assertEquals(1, jumps[0]);
    }
}
