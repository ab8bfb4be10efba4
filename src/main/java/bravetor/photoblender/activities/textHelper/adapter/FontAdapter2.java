package bravetor.photoblender.activities.textHelper.adapter;

import android.content.Context;

import java.util.ArrayList;

/** The same font rows for the grid drawer; the GridView stretches each cell to its column. */
public class FontAdapter2 extends FontAdapter1 {
    public FontAdapter2(Context context, String[] fontFiles, ArrayList<String> fontNames) {
        super(context, fontFiles, fontNames);
    }
}
