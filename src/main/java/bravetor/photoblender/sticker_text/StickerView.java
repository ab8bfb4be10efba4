package bravetor.photoblender.sticker_text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import bravetor.photoblender.MyTouch.MultiTouchListener;

/**
 * An image sticker drawn centred in the view, then moved and scaled by touch. In edit mode a
 * border and a delete control (red circle on the picture's top-left corner) are drawn.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private Bitmap bitmap;
    private OperationListener listener;
    private boolean inEdit;
    // Drags and pinches move and scale the view itself.
    private final MultiTouchListener gesture = new MultiTouchListener();

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    // The picture's bounds: centred in the view.
    private RectF bounds() {
        float w = bitmap.getWidth() / 2f, h = bitmap.getHeight() / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        rect.set(cx - w, cy - h, cx + w, cy + h);
        return rect;
    }

    // The delete control's radius before the view's scale, so that it keeps its size on screen.
    private float controlRadius() {
        return radius / getScaleX();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF b = bounds();
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bitmap, null, b, paint);
        if (inEdit) {
            float radius = controlRadius();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 6);
            canvas.drawRect(b, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(b.left, b.top, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(radius / 4);
            float d = radius / 2;
            canvas.drawLine(b.left - d, b.top - d, b.left + d, b.top + d, paint);
            canvas.drawLine(b.left - d, b.top + d, b.left + d, b.top - d, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            RectF b = bounds();
            if (inEdit && Math.hypot(e.getX() - b.left, e.getY() - b.top) <= controlRadius()) {
                listener.onDeleteClick();
                return true;
            }
            // Not consumed, so the views underneath get the touch.
            if (!b.contains(e.getX(), e.getY())) {
                return false;
            }
            listener.onEdit(this);
            listener.onTop(this);
        }
        return gesture.onTouch(this, e);
    }
}
