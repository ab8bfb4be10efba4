/*
 * Robolectric tests of the editing screen, each starting from Flow.openEditor, which picks and
 * crops a generated photo whose left half is red and right half blue. Each test presses the
 * editor's tools and checks the views they change: blend filter and slide margins, background and
 * effect lists, adjust bars, flip and opacity, saving and sharing, the second-photo tab and
 * stickers. Screens the editor starts are built from its recorded intents, and their results are
 * handed back with Flow.back or receiveResult, so each test sets the order of those calls itself.
 */
package bravetor.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import bravetor.photoblender.activities.AddStickerActivity;
import bravetor.photoblender.activities.CropActivity;
import bravetor.photoblender.activities.EditingActivity;
import bravetor.photoblender.activities.MainActivity;
import bravetor.photoblender.activities.ShareActivity;
import bravetor.photoblender.sticker_text.Glob_Sticker;
import bravetor.photoblender.sticker_text.StickerView;
import bravetor.photoblender.view.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    private static Bitmap bitmapOf(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * Needs a ColorMatrixColorFilter on the view. It returns the filter's 20 matrix values as
     * text, so filters can be compared with assertEquals or collected in a set.
     */
    private static String matrixOf(ImageView v) {
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) v.getColorFilter()).getColorMatrix(m);
        return Arrays.toString(m.getArray());
    }

    @Test
    public void blendModesTintTheTopLayerAndSlideItFromTheirSide() throws Exception {
        EditingActivity e = Flow.openEditor(400, 300);
        e.findViewById(R.id.ll_1).performClick();
        assertEquals(View.VISIBLE, e.findViewById(R.id.ll_blender).getVisibility());
        ImageView top = e.findViewById(R.id.iv_img2);
        SeekBar slide = e.findViewById(R.id.seek_1);
        FrameLayout layer = e.findViewById(R.id.fl_change);
        Point display = new Point();
        e.getWindowManager().getDefaultDisplay().getSize(display);

        e.findViewById(R.id.blend3).performClick();
        assertNotNull(top.getColorFilter());
        slide.setProgress(25);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layer.getLayoutParams();
        // The margin is the progress share of the display width, multiplied before dividing:
        // progress 25 on a 480-pixel display gives 120.
        assertEquals(25 * display.x / 100, lp.leftMargin);

        e.findViewById(R.id.blend2).performClick();
        assertNull(top.getColorFilter());
        assertEquals(0, slide.getProgress());
        slide.setProgress(10);
        lp = (FrameLayout.LayoutParams) layer.getLayoutParams();
        // blend2 moves the shift to the right margin and leaves the left margin at 0.
        assertEquals(0, lp.leftMargin);
        assertEquals(10 * display.x / 100, lp.rightMargin);
    }

    @Test
    public void backgroundRowsFillTheBackdropAndRowZeroClearsIt() throws Exception {
        EditingActivity e = Flow.openEditor(400, 300);
        e.findViewById(R.id.ll_2).performClick();
        // Idling runs the pending layout. The list builds its rows only in onLayout, so the child
        // count depends on it.
        Flow.idle();
        ViewGroup list = e.findViewById(R.id.hlv_bg);
        assertEquals(16, list.getChildCount());
        View row = list.getChildAt(3);
        // Coordinates are in the list's own space. Five pixels inside row 3's left edge picks row
        // 3, since the list hit-tests rows by x alone.
        Flow.tap(list, row.getLeft() + 5, 5);
        ImageView backdrop = e.findViewById(R.id.iv_bg);
        Bitmap bg3 = BitmapFactory.decodeResource(e.getResources(), R.mipmap.bg3);
        assertEquals(bg3.getPixel(0, 0), bitmapOf(backdrop).getPixel(0, 0));
        Flow.tap(list, list.getChildAt(0).getLeft() + 5, 5);
        assertNull(backdrop.getDrawable());
    }

    @Test
    public void effectRowsEachColourBothLayersDifferently() throws Exception {
        EditingActivity e = Flow.openEditor(400, 300);
        e.findViewById(R.id.ll_3).performClick();
        Flow.idle();
        HorizontalListView list = e.findViewById(R.id.hlv_effect);
        ImageView top = e.findViewById(R.id.iv_img2);
        ImageView background = e.findViewById(R.id.background);
        // The last row starts off screen: drags to the left bring it in, then a tap picks it.
        for (int i = 0; i < 3; i++) {
            // Each drag from x 300 to 0 passes the slop and adds 300 to the scroll. The next
            // layout clamps the scroll at the end, so the last row ends flush with the right edge.
            Flow.touch(list, MotionEvent.ACTION_DOWN, 300, 5);
            Flow.touch(list, MotionEvent.ACTION_MOVE, 0, 5);
            Flow.touch(list, MotionEvent.ACTION_UP, 0, 5);
            // Idling applies the new offset to the children's bounds, which the final tap is
            // tested against.
            Flow.idle();
        }
        Flow.tap(list, list.getWidth() - 5, 5);
        String tapped = matrixOf(top);
        HashSet<String> seen = new HashSet<>();
        for (int i = 1; i < 18; i++) {
            // performItemClick calls the item listener straight away with position i; the listener
            // is given no view.
            list.performItemClick(null, i, i);
            assertEquals(matrixOf(top), matrixOf(background));
            seen.add(matrixOf(top));
        }
        assertEquals(17, seen.size());
        // The loop ends at position 17, so matching the tapped filter shows that the tap reached
        // row 17.
        assertEquals(tapped, matrixOf(top));
        list.performItemClick(null, 0, 0);
        assertNull(top.getColorFilter());
        assertNull(background.getColorFilter());
    }

    /**
     * Three icons show one of the three adjust bars at a time. Releasing the brightness bar
     * rebuilds the top bitmap from the source photo with the current bar values and puts that same
     * bitmap on the background layer.
     */
    @Test
    public void adjustBarsRecomputeFromTheSourceOnRelease() throws Exception {
        EditingActivity e = Flow.openEditor(400, 300);
        e.findViewById(R.id.ll_4).performClick();
        SeekBar bright = e.findViewById(R.id.seekBright);
        SeekBar contrast = e.findViewById(R.id.seekContrast);
        SeekBar saturate = e.findViewById(R.id.seekSaturate);
        e.findViewById(R.id.imgiconContrast).performClick();
        assertEquals(View.GONE, bright.getVisibility());
        assertEquals(View.VISIBLE, contrast.getVisibility());
        e.findViewById(R.id.imgiconSaturate).performClick();
        assertEquals(View.GONE, contrast.getVisibility());
        assertEquals(View.VISIBLE, saturate.getVisibility());
        e.findViewById(R.id.imgiconBright).performClick();
        assertEquals(View.VISIBLE, bright.getVisibility());

        ImageView top = e.findViewById(R.id.iv_img2);
        // The start values leave a red pixel (nearly) red.
        shadowOf(bright).getOnSeekBarChangeListener().onStopTrackingTouch(bright);
        // Pixel (10, 150) lies in the red left half of the 400 x 300 photo; the check allows up to
        // 2 levels of rounding.
        int neutral = bitmapOf(top).getPixel(10, 150);
        assertTrue(Color.red(neutral) >= 253 && Color.green(neutral) <= 2 && Color.blue(neutral) <= 2);
        bright.setProgress(105);
        saturate.setProgress(238);
        // Released twice: the second pass starts again from the source, so nothing compounds.
        for (int i = 0; i < 2; i++) {
            shadowOf(bright).getOnSeekBarChangeListener().onStopTrackingTouch(bright);
            assertEquals(Color.rgb(255, 40, 40), bitmapOf(top).getPixel(10, 150));
        }
        // assertSame checks that both layers share one bitmap object, not just equal pixels.
        assertSame(bitmapOf(top), bitmapOf((ImageView) e.findViewById(R.id.background)));

        // Tab 1 with its gallery cancelled has no second photo: a release leaves the layers alone.
        ((TabLayout) e.findViewById(R.id.tabs)).getTabAt(1).select();
        // receiveResult answers the tab's pick with RESULT_CANCELED and no data intent.
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Bitmap adjusted = bitmapOf(top);
        shadowOf(bright).getOnSeekBarChangeListener().onStopTrackingTouch(bright);
        assertSame(adjusted, bitmapOf(top));
    }

    /**
     * Each press of ll_7 toggles both layers' rotationY between 180 and 0 degrees. The opacity
     * bar's progress becomes both layers' image alpha as is, so 80 gives 80.
     */
    @Test
    public void flipMirrorsAndOpacityFadesBothLayers() throws Exception {
        EditingActivity e = Flow.openEditor(400, 300);
        ImageView top = e.findViewById(R.id.iv_img2);
        ImageView background = e.findViewById(R.id.background);
        e.findViewById(R.id.ll_7).performClick();
        assertEquals(180f, top.getRotationY(), 0);
        assertEquals(180f, background.getRotationY(), 0);
        e.findViewById(R.id.ll_7).performClick();
        assertEquals(0f, top.getRotationY(), 0);

        e.findViewById(R.id.ll_1).performClick();
        SeekBar opacity = e.findViewById(R.id.seek_opacity);
        assertEquals(View.VISIBLE, e.findViewById(R.id.ll_opacity).getVisibility());
        opacity.setProgress(80);
        assertEquals(80, top.getImageAlpha());
        assertEquals(80, background.getImageAlpha());
    }

    /**
     * Saving draws save_layout into a JPEG at the layout's own size, in the PhotoBlender folder of
     * external storage. It then broadcasts a media scan for the file and starts the share screen
     * for a result with request code 11.
     */
    @Test
    public void saveWritesAJpegThatTheShareScreenShowsAndShares() throws Exception {
        EditingActivity e = Flow.openEditor(400, 300);
        e.findViewById(R.id.iv_save).performClick();
        File saved = new File(EditingActivity.urlForShareImage);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoBlender"), saved.getParentFile());
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, giving the type and size without decoding
        // pixels.
        jpeg.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        assertEquals(e.findViewById(R.id.save_layout).getWidth(), jpeg.outWidth);
        assertEquals(e.findViewById(R.id.save_layout).getHeight(), jpeg.outHeight);
        List<Intent> broadcasts = shadowOf(e).getBroadcastIntents();
        // The scan is the latest broadcast, so it is read from the end of the list.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        IntentForResult open = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(11, open.requestCode);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open.intent).setup().get();
        assertSame(EditingActivity.finalBitmap, bitmapOf((ImageView) share.findViewById(R.id.iv_share_image)));
        share.findViewById(R.id.btn_share).performClick();
        // Share starts an intent that carries the send intent as its EXTRA_INTENT extra, so the
        // send is read from there.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.btn_done).performClick();
        // Passing the share screen's result back makes the editor finish.
        Flow.back(e, share);
        assertTrue(e.isFinishing());
    }

    /**
     * On tab 1 the second photo replaces the first frame: it is picked, cropped square and shown
     * on the background layer at alpha 150. A 200 x 100 photo cropped 1:1 keeps its 100-pixel
     * height, so the square is 100 wide.
     */
    @Test
    public void tabTwoOverlaysACroppedSecondPhotoThatSwapsAndDrags() throws Exception {
        EditingActivity e = Flow.openEditor(400, 300);
        ((TabLayout) e.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals(View.VISIBLE, e.findViewById(R.id.main_frm2).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.main_frm).getVisibility());
        Flow.pick(e, Flow.photo(200, 100));
        CropActivity crop = Flow.crop(e);
        crop.findViewById(R.id.ll_1_1).performClick();
        crop.findViewById(R.id.icDone).performClick();
        Flow.back(e, crop);
        ImageView background = e.findViewById(R.id.background);
        ImageView preview = e.findViewById(R.id.img);
        assertEquals(100, MainActivity.secondBitmap.getWidth());
        assertSame(MainActivity.secondBitmap, bitmapOf(background));
        assertEquals(150, background.getImageAlpha());

        // On tab 1, iv_tab swaps the two bitmaps between the background and the preview; a second
        // press swaps them back.
        e.findViewById(R.id.iv_tab).performClick();
        assertSame(MainActivity.bitmap, bitmapOf(background));
        assertSame(MainActivity.secondBitmap, bitmapOf(preview));
        e.findViewById(R.id.iv_tab).performClick();
        assertSame(MainActivity.secondBitmap, bitmapOf(background));

        // Touches are in the view's own coordinates. A move from (100, 100) to (130, 110)
        // translates the layer by the same (30, 10).
        Flow.touch(background, MotionEvent.ACTION_DOWN, 100, 100);
        Flow.touch(background, MotionEvent.ACTION_MOVE, 130, 110);
        assertEquals(30f, background.getTranslationX(), 0.01);
        assertEquals(10f, background.getTranslationY(), 0.01);

        // On tab 1, ll_2 shows the opacity bar and ll_1 starts a new gallery pick.
        e.findViewById(R.id.ll_2).performClick();
        assertEquals(View.VISIBLE, e.findViewById(R.id.ll_opacity).getVisibility());
        e.findViewById(R.id.ll_1).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(e).getNextStartedActivityForResult().intent.getAction());

        // Back on tab 0, iv_tab picks a photo for the top layer.
        ((TabLayout) e.findViewById(R.id.tabs)).getTabAt(0).select();
        assertEquals(View.VISIBLE, e.findViewById(R.id.main_frm).getVisibility());
        e.findViewById(R.id.iv_tab).performClick();
        Flow.pick(e, Flow.photo(50, 60));
        // No crop screen sits between this pick and the top layer, so the 50-pixel width arrives
        // unchanged.
        assertEquals(50, bitmapOf((ImageView) e.findViewById(R.id.iv_img2)).getWidth());
    }

    @Test
    public void adStandInLetsTheScreensRunAndShowsNoAd() throws Exception {
        // Crop's Done and the editor's start ask for an ad; so does tab 1 with a second photo.
        EditingActivity e = Flow.openEditor(400, 300);
        // Setting the second photo directly skips the gallery, so tab 1 shows it at once.
        MainActivity.secondBitmap = Flow.photo(40, 30);
        ((TabLayout) e.findViewById(R.id.tabs)).getTabAt(1).select();
        assertSame(MainActivity.secondBitmap, bitmapOf((ImageView) e.findViewById(R.id.background)));
        // No dialog of any kind was shown while the editor started and tab 1 was selected.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // Only the start's hand-off to the editor is on record: no gallery, no ad screen.
        assertEquals(-1, shadowOf(e).getNextStartedActivityForResult().requestCode);
        // Request code -1 marks a plain startActivity, and a null next entry shows that nothing
        // else was started.
        assertNull(shadowOf(e).getNextStartedActivityForResult());
    }

    /**
     * Collects the canvas's StickerView children in child order, so the earliest added sticker
     * comes first.
     */
    private static List<StickerView> stickers(ViewGroup canvas) {
        List<StickerView> found = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (canvas.getChildAt(i) instanceof StickerView) {
                found.add((StickerView) canvas.getChildAt(i));
            }
        }
        return found;
    }

    /**
     * ll_5 starts the sticker picker for a result. Building the picker from that intent lets
     * Flow.back return its result to the editor.
     */
    private static AddStickerActivity openPicker(EditingActivity e) {
        e.findViewById(R.id.ll_5).performClick();
        Intent open = shadowOf(e).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddStickerActivity.class, open).setup().get();
    }

    @Test
    public void pickedStickersMoveAndDeleteWithTheirControl() throws Exception {
        EditingActivity e = Flow.openEditor(400, 300);
        ViewGroup canvas = e.findViewById(R.id.save_layout);
        AddStickerActivity picker = openPicker(e);
        GridView grid = picker.findViewById(R.id.gv_sticker);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        // Clicking position 1 a second time deselects it, leaving positions 0 and 2 selected; this
        // is why two stickers are counted.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        assertEquals(2, Glob_Sticker.SelectedSticker.size());
        picker.findViewById(R.id.btn_done_sticker).performClick();
        Flow.back(e, picker);
        Flow.idle();
        List<StickerView> added = stickers(canvas);
        assertEquals(2, added.size());
        StickerView first = added.get(0), last = added.get(1);

        Bitmap pic = BitmapFactory.decodeResource(e.getResources(), R.drawable.sticker3);
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        // The corners assume each sticker is drawn at sticker3's size and centred on the canvas,
        // so its top-left corner sits half that size up and left of the centre.
        float corner = cx - pic.getWidth() / 2f, top = cy - pic.getHeight() / 2f;
        // A touch sent straight to the sticker view is not consumed; sticker gestures are handled
        // through the canvas below.
        assertFalse(Flow.touch(last, MotionEvent.ACTION_DOWN, 2, 2));
        // Drag the last one (in edit) by (40, 30); its delete control moves with it.
        Flow.touch(canvas, MotionEvent.ACTION_DOWN, cx, cy);
        Flow.touch(canvas, MotionEvent.ACTION_MOVE, cx + 40, cy + 30);
        Flow.touch(canvas, MotionEvent.ACTION_UP, cx + 40, cy + 30);
        // The delete control sits at the sticker's top-left corner, now shifted by the drag, and a
        // down on it removes the sticker.
        Flow.touch(canvas, MotionEvent.ACTION_DOWN, corner + 40, top + 30);
        assertEquals(-1, canvas.indexOfChild(last));
        // The first is not in edit: a touch on its corner makes it current, the next one deletes it.
        Flow.tap(canvas, corner, top);
        assertTrue(canvas.indexOfChild(first) >= 0);
        Flow.touch(canvas, MotionEvent.ACTION_DOWN, corner, top);
        assertEquals(-1, canvas.indexOfChild(first));

        picker = openPicker(e);
        ((GridView) picker.findViewById(R.id.gv_sticker)).performItemClick(null, 3, 3);
        // Leaving the picker with back after making a selection adds nothing to the canvas.
        picker.onBackPressed();
        Flow.back(e, picker);
        // Both earlier stickers were deleted, so any sticker here could only have come from the
        // cancelled pick.
        assertEquals(0, stickers(canvas).size());
    }
}
