package bravetor.photoblender.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.photoblender.R;

import java.util.List;

/** Base of the editor's list adapters: one row_item per item; the chosen row gets an accent border. */
public abstract class RowAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final List<T> items;
    protected int selected = -1;

    protected RowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.row_item, parent, false);
        }
        boolean chosen = position == selected;
        int p = chosen ? (int) (4 * context.getResources().getDisplayMetrics().density) : 0;
        v.setPadding(p, p, p, p);
        v.setBackgroundColor(chosen ? ContextCompat.getColor(context, R.color.colorAccent) : 0);
        bind(position, (ImageView) v.findViewById(R.id.row_img), (TextView) v.findViewById(R.id.row_txt));
        return v;
    }

    /** Fills one row's picture and label. */
    protected abstract void bind(int position, ImageView picture, TextView label);
}
