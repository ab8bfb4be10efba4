package bravetor.photoblender.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.photoblender.model.BG_Model;

import java.util.ArrayList;

/** Background rows: each model's thumbnail. */
public class BGAdapter extends RowAdapter<BG_Model> {

    public BGAdapter(Context context, ArrayList<BG_Model> list) {
        super(context, list);
    }

    public void selectedPosition(int position) {
        selected = position;
    }

    @Override
    protected void bind(int position, ImageView picture, TextView label) {
        picture.setImageResource(getItem(position).getThumb());
        label.setText("");
    }
}
