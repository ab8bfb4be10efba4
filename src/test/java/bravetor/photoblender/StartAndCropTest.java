/*
 * Robolectric tests of the start and crop screens. MainActivity's pick button opens a gallery
 * pick, and Flow.pick answers it with a generated photo whose left half is red and right half
 * blue. The crop screen then writes its result into MainActivity's static bitmap, or into
 * secondBitmap when EditingActivity.tabPos is 1. The tests read those statics to check each
 * ratio's size, which part of the photo is kept, and rotation.
 */
package bravetor.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import bravetor.photoblender.activities.CropActivity;
import bravetor.photoblender.activities.EditingActivity;
import bravetor.photoblender.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAndCropTest {

    /**
     * Builds a fresh start screen and checks its pick intent without consuming it. It then answers
     * the pick and opens the crop screen that the start screen launches.
     */
    private CropActivity cropFromStart(int w, int h) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_pick).performClick();
        pickIntentIsGallery(shadowOf(main).peekNextStartedActivityForResult());
        Flow.pick(main, Flow.photo(w, h));
        return Flow.crop(main);
    }

    private static void pickIntentIsGallery(IntentForResult pick) {
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
    }

    @Test
    public void pickCropAndDoneOpenTheEditor() throws Exception {
        EditingActivity editor = Flow.openEditor(400, 300);
        assertEquals(400, MainActivity.bitmap.getWidth());
        assertEquals(300, MainActivity.bitmap.getHeight());
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void cancelledPickOrCropChangesNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bitmap before = MainActivity.bitmap;
        main.findViewById(R.id.btn_pick).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts no crop screen and keeps the same static bitmap object.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertSame(before, MainActivity.bitmap);

        main.findViewById(R.id.btn_pick).performClick();
        Flow.pick(main, Flow.photo(400, 300));
        CropActivity crop = Flow.crop(main);
        crop.findViewById(R.id.ll_1_1).performClick();
        crop.findViewById(R.id.icBack).performClick();
        // icBack leaves the picked 400-pixel width in place, even though a 1:1 ratio was chosen.
        assertEquals(400, MainActivity.bitmap.getWidth());
        assertTrue(crop.isFinishing());
        Flow.back(main, crop);
        // After the cancelled crop is handed back to main, main's next recorded start is a
        // CropActivity, not the editor.
        assertEquals(CropActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratiosTintTheirOptionAndCutTheFrame() {
        CropActivity crop = cropFromStart(400, 300);
        int accent = crop.getColor(R.color.colorAccent);
        crop.findViewById(R.id.ll_1_1).performClick();
        assertEquals(accent, ((TextView) crop.findViewById(R.id.tv_1_1)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) crop.findViewById(R.id.tv_FitImage)).getCurrentTextColor());
        crop.findViewById(R.id.icDone).performClick();
        // 1:1 on 400 x 300 keeps the full height, giving a 300 x 300 square. Centred, it spans x
        // 50 to 349 of the original, so its left column comes from the red half and its right
        // column from the blue half.
        assertEquals(300, MainActivity.bitmap.getWidth());
        assertEquals(300, MainActivity.bitmap.getHeight());
        // The square is the centre: red on its left edge, blue on its right.
        assertEquals(Color.RED, MainActivity.bitmap.getPixel(0, 150));
        assertEquals(Color.BLUE, MainActivity.bitmap.getPixel(299, 150));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        crop = cropFromStart(400, 300);
        crop.findViewById(R.id.ll_3_4).performClick();
        crop.findViewById(R.id.icDone).performClick();
        // 3:4 keeps the full height of 300 and takes a width of 300 * 3 / 4 = 225.
        assertEquals(225, MainActivity.bitmap.getWidth());
        assertEquals(300, MainActivity.bitmap.getHeight());

        crop = cropFromStart(400, 300);
        crop.findViewById(R.id.ll_16_9).performClick();
        crop.findViewById(R.id.icDone).performClick();
        // 16:9 keeps the full width of 400 and takes a height of 400 * 9 / 16 = 225.
        assertEquals(400, MainActivity.bitmap.getWidth());
        assertEquals(225, MainActivity.bitmap.getHeight());
    }

    @Test
    public void rotationTurnsTheImageBeforeTheCrop() {
        CropActivity crop = cropFromStart(400, 300);
        crop.findViewById(R.id.icRotateRight).performClick();
        crop.findViewById(R.id.ll_original).performClick();
        crop.findViewById(R.id.icDone).performClick();
        // A quarter turn swaps the sides to 300 x 400, and the original ratio keeps that whole
        // frame.
        assertEquals(300, MainActivity.bitmap.getWidth());
        assertEquals(400, MainActivity.bitmap.getHeight());
        // Turned clockwise: the red left half is now on top.
        assertEquals(Color.RED, MainActivity.bitmap.getPixel(150, 10));
        assertEquals(Color.BLUE, MainActivity.bitmap.getPixel(150, 390));

        crop = cropFromStart(400, 300);
        crop.findViewById(R.id.icRotateLeft).performClick();
        crop.findViewById(R.id.icDone).performClick();
        // A left turn instead puts the blue right half on top.
        assertEquals(Color.BLUE, MainActivity.bitmap.getPixel(150, 10));
    }

    @Test
    public void cropOnTabOneWritesTheSecondBitmap() {
        Bitmap first = Flow.photo(40, 30);
        MainActivity.bitmap = first;
        MainActivity.secondBitmap = Flow.photo(400, 300);
        // With tabPos 1, the crop screen reads and writes secondBitmap and leaves bitmap alone. It
        // is built with no intent, from the statics set here.
        EditingActivity.tabPos = 1;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.ll_9_16).performClick();
        crop.findViewById(R.id.icDone).performClick();
        assertSame(first, MainActivity.bitmap);
        // 9:16 keeps the height of 300; 300 * 9 / 16 is 168.75, and the width comes out as 168.
        assertEquals(168, MainActivity.secondBitmap.getWidth());
        assertEquals(300, MainActivity.secondBitmap.getHeight());
    }
}
