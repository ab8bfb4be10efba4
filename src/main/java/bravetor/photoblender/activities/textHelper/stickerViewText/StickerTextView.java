package bravetor.photoblender.activities.textHelper.stickerViewText;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** A text sticker: its content is one TextView. */
public class StickerTextView extends StickerView2 {

    // No initializer: getMainView sets it while the base constructor runs.
    private TextView text;

    public StickerTextView(Context context, OnTouchSticker listener) {
        super(context, listener);
    }

    @Override
    protected View getMainView() {
        if (text == null) {
            text = new TextView(getContext());
        }
        return text;
    }

    public void setText(String s) {
        text.setText(s);
    }

    public void setGravity(int gravity) {
        text.setGravity(gravity);
    }

    public void setTextSize1(int sp) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        text.setTypeface(typeface);
    }
}
