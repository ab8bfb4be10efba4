package bravetor.photoblender.activities.textHelper.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.photoblender.R;
import bravetor.photoblender.adapter.BGAdapter;

import java.util.ArrayList;

/** Font rows: a sample word in each asset font. fontNames is kept as given; rows are not labelled with it. */
public class FontAdapter1 extends BaseAdapter {
    private final Context context;
    private final String[] fontFiles;
    private final Typeface[] faces;
    private int selected = -1;

    public FontAdapter1(Context context, String[] fontFiles, ArrayList<String> fontNames) {
        this.context = context;
        this.fontFiles = fontFiles;
        faces = new Typeface[fontFiles.length];
    }

    public void setSelectedPosition(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = BGAdapter.row(context, convertView, parent, position == selected);
        if (faces[position] == null) {
            faces[position] = Typeface.createFromAsset(context.getAssets(), fontFiles[position]);
        }
        ((ImageView) v.findViewById(R.id.row_img)).setImageDrawable(null);
        TextView tv = (TextView) v.findViewById(R.id.row_txt);
        tv.setTypeface(faces[position]);
        tv.setText("Abc");
        return v;
    }
}
