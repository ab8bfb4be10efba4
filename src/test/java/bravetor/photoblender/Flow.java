package bravetor.photoblender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import bravetor.photoblender.activities.CropActivity;
import bravetor.photoblender.activities.EditingActivity;
import bravetor.photoblender.activities.MainActivity;

/** Drives the app the way a user does, from MainActivity, for the tests. */
public final class Flow {

    /**
     * Robolectric's MediaStore shadow hands back a blank 100x100 bitmap for any URI; this one
     * decodes what the ContentResolver serves, as Android does. Set in robolectric.properties.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private static int nextUri;

    /** A w x h photo: red left half, blue right half. */
    public static Bitmap photo(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.RED);
        Paint p = new Paint();
        p.setColor(Color.BLUE);
        c.drawRect(w / 2f, 0, w, h, p);
        return b;
    }

    /** Answers a gallery pick started by the activity with a content URI serving the photo. */
    public static IntentForResult pick(Activity activity, Bitmap photo) {
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + (++nextUri));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return pick;
    }

    /** Opens the crop screen that the activity just started for a result. */
    public static CropActivity crop(Activity caller) {
        IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
        return Robolectric.buildActivity(CropActivity.class, next.intent).setup().get();
    }

    /** Hands a finished screen's result back to its caller. */
    public static void back(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Start, pick a w x h photo, crop with Done, and open the editor. */
    public static EditingActivity openEditor(int w, int h) throws Exception {
        Field textMode = EditingActivity.class.getDeclaredField("flagForTextNew");
        textMode.setAccessible(true);
        textMode.set(null, false);
        MainActivity.secondBitmap = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_pick).performClick();
        pick(main, photo(w, h));
        CropActivity crop = crop(main);
        crop.findViewById(R.id.icDone).performClick();
        back(main, crop);
        Intent edit = shadowOf(main).getNextStartedActivity();
        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class, edit).setup().get();
        idle();
        return editor;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One touch event at (x, y) in the view's own coordinates; returns whether it was taken. */
    public static boolean touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        boolean taken = v.dispatchTouchEvent(e);
        e.recycle();
        return taken;
    }

    /** A tap: down and up at (x, y). */
    public static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        idle();
    }
}
