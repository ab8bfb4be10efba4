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
import bravetor.photoblender.model.BG_Model;

import java.util.ArrayList;

public class BGAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<BG_Model> list;
    private int selected = -1;

    public BGAdapter(Context context, ArrayList<BG_Model> list) {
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
        View v = row(context, convertView, parent, position == selected);
        ((ImageView) v.findViewById(R.id.row_img)).setImageResource(list.get(position).getThumb());
        ((TextView) v.findViewById(R.id.row_txt)).setText("");
        return v;
    }

    /** Gives a row_item (inflated when needed); a chosen row gets an accent border. Shared by all list adapters. */
    public static View row(Context c, View v, ViewGroup parent, boolean chosen) {
        if (v == null) {
            v = LayoutInflater.from(c).inflate(R.layout.row_item, parent, false);
        }
        int p = chosen ? (int) (4 * c.getResources().getDisplayMetrics().density) : 0;
        v.setPadding(p, p, p, p);
        v.setBackgroundColor(chosen ? ContextCompat.getColor(c, R.color.colorAccent) : 0);
        return v;
    }
}
