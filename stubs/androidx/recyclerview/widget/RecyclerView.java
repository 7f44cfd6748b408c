// Stands in for androidx.recyclerview.widget.RecyclerView: a view group with one layout manager and
// item decorations that it draws over itself. Items and adapters are left out: nothing calls them.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    private final List<ItemDecoration> decorations = new ArrayList<>();

    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        // A null manager throws here; RecyclerView accepts null to detach one.
        layout.host = this;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager != null) {
            // Only records the height; no children are laid out, unlike RecyclerView, which lays
            // out its items through the layout manager.
            layoutManager.mHeight = b - t;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.b(canvas, this);
        }
    }

    /**
     * Stands in for RecyclerView.ItemDecoration, the list's item decoration base: the host calls
     * b(...) after it has drawn itself.
     */
    public abstract static class ItemDecoration {

        /** Draws over the host once the host has drawn itself. Draws nothing by default. */
        public void b(Canvas canvas, RecyclerView parent) {
        }
    }

    /**
     * Stands in for RecyclerView.LayoutManager, the list's layout manager base: the host's height
     * and paddings as the carousel decoration reads them.
     */
    public static class LayoutManager {

        /** Height of the host in px, written each time the host is laid out. */
        public int mHeight;

        /** The list this manager is attached to, set by RecyclerView.setLayoutManager. */
        public View host;

        public int getPaddingTop() {
            return host.getPaddingTop();
        }

        public int getPaddingBottom() {
            return host.getPaddingBottom();
        }

        public int getPaddingLeft() {
            return host.getPaddingLeft();
        }

        public int getWidth() {
            return host.getWidth();
        }

        public int getPaddingRight() {
            return host.getPaddingRight();
        }
    }
}
