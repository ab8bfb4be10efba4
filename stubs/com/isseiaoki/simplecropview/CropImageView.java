// Crop view stand-in, written for this project: a centred crop frame of a fixed ratio, no handles.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    // Width:height of the frame; 0:0 means the whole image.
    public enum CropMode {
        /**
         * FREE is the whole image here, the same as FIT_IMAGE. In the library, FREE lets the user
         * drag the frame to any shape.
         */
        FIT_IMAGE(0, 0), FREE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3),
        RATIO_9_16(9, 16), RATIO_16_9(16, 9);

        final int w, h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap src;
    private CropMode mode = CropMode.FIT_IMAGE;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        src = bm;
        super.setImageBitmap(bm);
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        invalidate();
    }

    /**
     * The stub rotates by replacing the source bitmap, so the crop frame is recomputed on the
     * rotated image. The library rotates with an animation.
     */
    public void rotateImage(RotateDegrees degrees) {
        if (src == null)
            return;
        Matrix m = new Matrix();
        m.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true));
    }

    public Bitmap getCroppedBitmap() {
        if (src == null)
            return null;
        Rect f = frame();
        return Bitmap.createBitmap(src, f.left, f.top, f.width(), f.height());
    }

    // Largest centred rectangle of the mode's ratio inside the image, in image pixels.
    private Rect frame() {
        int w = src.getWidth(), h = src.getHeight(), fw = w, fh = h;
        if (mode.w > 0) {
            if ((long) w * mode.h > (long) h * mode.w)
                fw = h * mode.w / mode.h;
            else
                fh = w * mode.h / mode.w;
        }
        int x = (w - fw) / 2, y = (h - fh) / 2;
        return new Rect(x, y, x + fw, y + fh);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (src == null)
            return;
        int pl = getPaddingLeft(), pt = getPaddingTop();
        float aw = getWidth() - pl - getPaddingRight(), ah = getHeight() - pt - getPaddingBottom();
        float s = Math.min(aw / src.getWidth(), ah / src.getHeight());
        float x0 = pl + (aw - src.getWidth() * s) / 2, y0 = pt + (ah - src.getHeight() * s) / 2;
        float x1 = x0 + src.getWidth() * s, y1 = y0 + src.getHeight() * s;
        Rect f = frame();
        float l = x0 + f.left * s, t = y0 + f.top * s, r = x0 + f.right * s, b = y0 + f.bottom * s;
        // Dim the four bands outside the frame, then outline it.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        c.drawRect(x0, y0, x1, t, paint);
        c.drawRect(x0, b, x1, y1, paint);
        c.drawRect(x0, t, l, b, paint);
        c.drawRect(r, t, x1, b, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        c.drawRect(l, t, r, b, paint);
    }
}
