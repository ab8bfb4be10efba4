package bravetor.photoblender.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view, two fingers scale it. Pointer positions are mapped through the
 * view's own matrix, so moving or scaling the view does not disturb the gesture.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY, startDist, startScale;

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        int n = e.getPointerCount();
        float[] p = new float[n * 2];
        for (int i = 0; i < n; i++) {
            p[2 * i] = e.getX(i);
            p[2 * i + 1] = e.getY(i);
        }
        v.getMatrix().mapPoints(p);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = p[0];
                lastY = p[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (n == 2) {
                    startDist = dist(p);
                    startScale = v.getScaleX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (n >= 2 && startDist > 0) {
                    float s = startScale * dist(p) / startDist;
                    v.setScaleX(s);
                    v.setScaleY(s);
                } else if (n == 1) {
                    v.setTranslationX(v.getTranslationX() + p[0] - lastX);
                    v.setTranslationY(v.getTranslationY() + p[1] - lastY);
                    lastX = p[0];
                    lastY = p[1];
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on with a finger that stays down.
                int keep = e.getActionIndex() == 0 ? 1 : 0;
                lastX = p[2 * keep];
                lastY = p[2 * keep + 1];
                startDist = 0;
                break;
        }
        return true;
    }

    private static float dist(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }
}
