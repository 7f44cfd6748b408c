// Stands in for androidx.recyclerview.widget.RecyclerView: a view group with one layout manager and
// item decorations that it draws over itself. Items and adapters are left out: nothing calls them.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import q0.i0_2;
import q0.l0_2;

public class RecyclerView extends ViewGroup {

    private final List<i0_2> decorations = new ArrayList<>();

    private l0_2 layoutManager;

    public RecyclerView(Context context) {
        super(context);
    }

    public l0_2 getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(l0_2 layout) {
        layoutManager = layout;
        layout.host = this;
        requestLayout();
    }

    public void addItemDecoration(i0_2 decoration) {
        decorations.add(decoration);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager != null) {
            layoutManager.j = b - t;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (i0_2 decoration : decorations) {
            decoration.b(canvas, this);
        }
    }
}
