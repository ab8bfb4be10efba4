package bravetor.photoblender.activities.textHelper.model;

import android.graphics.drawable.Drawable;

/** A colour swatch: drawn with a picture or a plain colour; textColor is what a tap applies. */
public class ColorModel {
    private final Drawable drawable;
    private final int color;
    private final int textColor;

    public ColorModel(Drawable drawable, int textColor) {
        this.drawable = drawable;
        this.color = 0;
        this.textColor = textColor;
    }

    public ColorModel(int color, int textColor) {
        this.drawable = null;
        this.color = color;
        this.textColor = textColor;
    }

    /** The swatch picture, or null for a plain colour swatch. */
    public Drawable getDrawable() {
        return drawable;
    }

    public int getColor() {
        return color;
    }

    public int getTextColor() {
        return textColor;
    }
}
