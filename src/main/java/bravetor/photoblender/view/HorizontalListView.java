/*
 * Lays out every row of a list adapter side by side and scrolls them sideways. Adapter changes
 * only flag a rebuild and request a layout. onLayout then recreates all children, measures each at
 * the list's height, clamps the shared scroll offset and places the children left to right,
 * shifted by that offset. Touch handling feeds the same offset: movement past the touch slop
 * becomes a drag taken over from the rows, and an up without a drag clicks the row under the
 * finger.
 */
package bravetor.photoblender.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A horizontal list: every adapter row is built (the lists are short), laid out left to right
 * at the list's height, scrolled sideways by dragging; a tap on a row performs an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private final int slop;
    private ListAdapter adapter;
    /**
     * dragging stays true from the move that passes the slop until the next down, and it stops
     * that up from clicking a row.
     */
    private boolean dataChanged, dragging;
    /**
     * scroll is the leftward shift in pixels. lastX is the x of the last applied move, so each
     * move adds only the new travel.
     */
    private float scroll, downX, lastX;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Calling onChanged directly forces a rebuild even for a null adapter, which empties the
        // list.
        scroll = 0;
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // getView is given no convertView, so every row is created anew on each data change.
        if (dataChanged) {
            dataChanged = false;
            removeAllViewsInLayout();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View v = adapter.getView(i, null, this);
                LayoutParams lp = v.getLayoutParams();
                addViewInLayout(v, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
            }
        }
        int h = b - t, total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int w = c.getLayoutParams().width;
            c.measure(w > 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            total += c.getMeasuredWidth();
        }
        // Clamp so that no space shows after the last child. For example, 3 children 100 wide in a
        // 250-wide list give a total of 300, so scroll stays within 0..50. When the children are
        // narrower than the list, scroll is forced to 0.
        scroll = Math.max(0, Math.min(scroll, total - (r - l)));
        int x = -(int) scroll;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.layout(x, 0, x + c.getMeasuredWidth(), h);
            x += c.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Rows keep taps; a sideways drag is taken over as a scroll.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // downX is set here as well, because onTouchEvent never sees a down that a row takes.
            downX = lastX = e.getX();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - downX) > slop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    scroll += lastX - x;
                    lastX = x;
                    requestLayout();
                }
                break;
            // Hit-test by x only. The child index equals the adapter position because the children
            // are built in adapter order.
            case MotionEvent.ACTION_UP:
                for (int i = 0; !dragging && i < getChildCount(); i++) {
                    View c = getChildAt(i);
                    if (x >= c.getLeft() && x < c.getRight()) {
                        performItemClick(c, i, adapter.getItemId(i));
                        break;
                    }
                }
                break;
        }
        return true;
    }
}
