package bravetor.photoblender.activities.textHelper.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.photoblender.adapter.RowAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/** Font rows: a sample word in each asset font. fontNames is kept as given; rows are not labelled with it. */
public class FontAdapter1 extends RowAdapter<String> {
    private final Typeface[] faces;

    public FontAdapter1(Context context, String[] fontFiles, ArrayList<String> fontNames) {
        super(context, Arrays.asList(fontFiles));
        faces = new Typeface[fontFiles.length];
    }

    public void setSelectedPosition(int position) {
        selected = position;
    }

    @Override
    protected void bind(int position, ImageView picture, TextView label) {
        if (faces[position] == null) {
            faces[position] = Typeface.createFromAsset(context.getAssets(), getItem(position));
        }
        picture.setImageDrawable(null);
        label.setTypeface(faces[position]);
        label.setText("Abc");
    }
}
