package bravetor.photoblender.activities.textHelper.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.photoblender.R;
import bravetor.photoblender.activities.textHelper.model.ColorModel;
import bravetor.photoblender.adapter.BGAdapter;

import java.util.ArrayList;

/** Colour swatches: the model's picture if it has one, else its colour. */
public class ColorAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ColorModel> list;
    private int selected = -1;

    public ColorAdapter(Context context, ArrayList<ColorModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedPosition(int position) {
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
        ColorModel m = list.get(position);
        ((ImageView) v.findViewById(R.id.row_img)).setImageDrawable(
                m.getDrawable() != null ? m.getDrawable() : new ColorDrawable(m.getColor()));
        ((TextView) v.findViewById(R.id.row_txt)).setText("");
        return v;
    }
}
