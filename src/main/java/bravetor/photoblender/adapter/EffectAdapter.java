package bravetor.photoblender.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/** Effect rows: the drawable with the row number on it. */
public class EffectAdapter extends RowAdapter<Integer> {

    public EffectAdapter(Context context, ArrayList<Integer> list) {
        super(context, list);
    }

    public void selectedPosition(int position) {
        selected = position;
    }

    @Override
    protected void bind(int position, ImageView picture, TextView label) {
        picture.setImageResource(getItem(position));
        label.setText(String.valueOf(position));
    }
}
