package bravetor.photoblender.activities.textHelper.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.photoblender.activities.textHelper.model.ColorModel;
import bravetor.photoblender.adapter.RowAdapter;

import java.util.ArrayList;

/** Colour swatches: the model's picture if it has one, else its colour. */
public class ColorAdapter extends RowAdapter<ColorModel> {

    public ColorAdapter(Context context, ArrayList<ColorModel> list) {
        super(context, list);
    }

    public void setSelectedPosition(int position) {
        selected = position;
    }

    @Override
    protected void bind(int position, ImageView picture, TextView label) {
        ColorModel m = getItem(position);
        picture.setImageDrawable(m.getDrawable() != null ? m.getDrawable() : new ColorDrawable(m.getColor()));
        label.setText("");
    }
}
