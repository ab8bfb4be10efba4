package bravetor.photoblender.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.photoblender.R;

import java.util.ArrayList;

/** Effect rows: the drawable with the row number on it. */
public class EffectAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> list;
    private int selected = -1;

    public EffectAdapter(Context context, ArrayList<Integer> list) {
        this.context = context;
        this.list = list;
    }

    public void selectedPosition(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = BGAdapter.row(context, convertView, parent, position == selected);
        ((ImageView) v.findViewById(R.id.row_img)).setImageResource(list.get(position));
        ((TextView) v.findViewById(R.id.row_txt)).setText(String.valueOf(position));
        return v;
    }
}
