// Colour picker stand-in, written for this project: a dialog with a grid of colour swatches.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final Context context;
    private final float dp;
    private String title, posText, negText;
    private int initial = Color.WHITE, density = 12, selected;
    private OnColorSelectedListener colorListener;
    private ColorPickerClickListener posListener;
    private DialogInterface.OnClickListener negListener;
    private View marked;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        dp = context.getResources().getDisplayMetrics().density;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initial = color;
        return this;
    }

    /**
     * The type is ignored, so this stub always shows a grid of swatches. The library draws the
     * chosen wheel style instead.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener l) {
        colorListener = l;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener l) {
        posText = text;
        posListener = l;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener l) {
        negText = text;
        negListener = l;
        return this;
    }

    // Swatch 0 is the initial colour, then `density` hues evenly round the wheel.
    // The grid has tag "swatches"; each swatch holds its colour as an Integer tag.
    public AlertDialog build() {
        Integer[] colors = new Integer[density + 1];
        colors[0] = initial;
        for (int i = 1; i <= density; i++)
            colors[i] = Color.HSVToColor(new float[]{360f * (i - 1) / density, 1f, 1f});
        selected = initial;
        GridLayout grid = new GridLayout(context);
        grid.setTag("swatches");
        grid.setColumnCount(5);
        int pad = (int) (12 * dp), size = (int) (40 * dp), m = (int) (4 * dp);
        grid.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < colors.length; i++) {
            View v = new View(context);
            v.setTag(colors[i]);
            mark(v, i == 0);
            if (i == 0)
                marked = v;
            // The click calls colorListener with no null check, so a builder with no listener set
            // would throw here. The library's own handling is not mirrored.
            v.setOnClickListener(sw -> {
                mark(marked, false);
                mark(sw, true);
                marked = sw;
                selected = (Integer) sw.getTag();
                colorListener.onColorSelected(selected);
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = lp.height = size;
            lp.setMargins(m, m, m, m);
            grid.addView(v, lp);
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(grid)
                .setPositiveButton(posText, (d, w) -> posListener.onClick(d, selected, colors))
                .setNegativeButton(negText, negListener)
                .create();
    }

    // The selected swatch gets a thick outline.
    private void mark(View v, boolean on) {
        GradientDrawable g = new GradientDrawable();
        g.setColor((Integer) v.getTag());
        g.setStroke((int) ((on ? 4 : 1) * dp), on ? Color.GRAY : Color.LTGRAY);
        v.setBackground(g);
    }
}
