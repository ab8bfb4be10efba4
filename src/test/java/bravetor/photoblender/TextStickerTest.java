/*
 * Robolectric tests that drive EditingActivity's text stickers through its real views: the text
 * dialog, then the text bar's colour, background, font, edit, front, flip, delete and save
 * buttons. The type helper fills whichever dialog was shown last and presses its done area.
 * oneAndTwo builds on it to make two stickers whose view ids are 0 and 1 inside save_layout. Which
 * sticker the bar acts on is read from the static EditingActivity.id, so each test first taps a
 * sticker to make it current. Because the shadows return only the latest dialog, every lookup must
 * come right after the click that opens that dialog.
 */
package bravetor.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bravetor.photoblender.activities.EditingActivity;
import bravetor.photoblender.activities.ShareActivity;
import bravetor.photoblender.activities.textHelper.stickerViewText.StickerTextView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {

    /**
     * Works on ShadowDialog's latest dialog, so the caller must have just opened the text dialog.
     * The dialog is returned so the caller can check whether Done closed it: empty text keeps it
     * open.
     */
    private static Dialog type(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edittext)).setText(text);
        d.findViewById(R.id.ll_donedialog).performClick();
        Flow.idle();
        return d;
    }

    /** Text, "One", then the text bar's Add, "Two": the stickers with ids 0 and 1. */
    private static StickerTextView[] oneAndTwo(EditingActivity e) {
        e.findViewById(R.id.ll_6).performClick();
        type("One");
        e.findViewById(R.id.iv_add_text).performClick();
        type("Two");
        ViewGroup canvas = e.findViewById(R.id.save_layout);
        return new StickerTextView[]{canvas.findViewById(0), canvas.findViewById(1)};
    }

    /**
     * The sticker's text is its first child, so text colour, typeface and size are read there.
     * Background, scale and position are read from the sticker view itself.
     */
    private static TextView textOf(StickerTextView sticker) {
        return (TextView) sticker.getChildAt(0);
    }

    /**
     * The expected swatch colour is read from the same integer resource, so the test needs no
     * hard-coded colour values.
     */
    private static int swatch(EditingActivity e, int colour) {
        return e.getResources().getInteger(colour);
    }

    @Test
    public void textDialogNeedsTextCyclesAlignAndFloorsTheSize() throws Exception {
        EditingActivity e = Flow.openEditor(400, 300);
        e.findViewById(R.id.ll_6).performClick();
        // Pressing Done with empty text shows a toast and leaves the dialog open.
        Dialog d = type("");
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        EditText input = d.findViewById(R.id.edittext);
        // Each press of iv_align steps the gravity right, then left, then centre. The mask drops
        // the vertical gravity bits before comparing.
        int[] cycle = {Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL};
        for (int gravity : cycle) {
            d.findViewById(R.id.iv_align).performClick();
            assertEquals(gravity, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        SeekBar size = d.findViewById(R.id.seek_text_size);
        // The progress is set to 10, but after Done both the bar and the text read 16. A size
        // under 16 is raised to 16 (10 → 16).
        size.setProgress(10);
        // Done still works after the toast.
        type("Hi");
        assertFalse(d.isShowing());
        StickerTextView sticker = e.findViewById(R.id.save_layout).findViewById(0);
        assertEquals("Hi", textOf(sticker).getText().toString());
        // New text is white when no colour has been picked.
        assertEquals(Color.WHITE, textOf(sticker).getCurrentTextColor());
        assertEquals(16, size.getProgress());
        assertEquals(16f, textOf(sticker).getTextSize(), 0.01);
    }

    @Test
    public void touchingAStickerMakesItCurrentForTheTextBar() throws Exception {
        EditingActivity e = Flow.openEditor(400, 300);
        ViewGroup canvas = e.findViewById(R.id.save_layout);
        StickerTextView[] made = oneAndTwo(e);
        StickerTextView one = made[0], two = made[1];
        // After two stickers, the current id is the one made last: 1.
        assertEquals(1, EditingActivity.id);
        // Drag the second one off the first, then touch the first.
        Flow.touch(two, MotionEvent.ACTION_DOWN, 10, 10);
        Flow.touch(two, MotionEvent.ACTION_MOVE, 10, 110);
        Flow.touch(two, MotionEvent.ACTION_UP, 10, 110);
        // The drag runs from y 10 to y 110, so the second sticker ends 100 px below the first.
        assertEquals(100f, two.getY() - one.getY(), 0.01);
        Flow.tap(one, 10, 10);
        assertEquals(0, EditingActivity.id);
        // Tapping the first sticker makes its id current and shows the text bar, ll_bottom.
        assertEquals(View.VISIBLE, e.findViewById(R.id.ll_bottom).getVisibility());

        e.findViewById(R.id.iv_text_color).performClick();
        AdapterView<?> swatches = e.findViewById(R.id.text_picker);
        assertEquals(View.VISIBLE, swatches.getVisibility());
        // In this list, position 3 is the colour stored as c2. Only the current sticker takes it,
        // so the second stays white.
        swatches.performItemClick(null, 3, 3);
        assertEquals(swatch(e, R.integer.c2), textOf(one).getCurrentTextColor());
        assertEquals(Color.WHITE, textOf(two).getCurrentTextColor());
        // A second tap on the same swatch opens the colour wheel; its "ok" colours the text.
        swatches.performItemClick(null, 3, 3);
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(wheel.isShowing());
        // The colour is read from the swatch's tag, so the check holds whatever density the app
        // asks for.
        View picked = ((ViewGroup) wheel.getWindow().getDecorView().findViewWithTag("swatches")).getChildAt(5);
        picked.performClick();
        // The positive button hands back the swatch last clicked.
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.idle();
        assertEquals((int) (Integer) picked.getTag(), textOf(one).getCurrentTextColor());

        e.findViewById(R.id.iv_text_bg).performClick();
        // With iv_text_bg pressed, the same swatch list sets the sticker's background instead;
        // position 4 is c4.
        swatches.performItemClick(null, 4, 4);
        assertEquals(swatch(e, R.integer.c4), ((ColorDrawable) one.getBackground()).getColor());
        assertNull(two.getBackground());

        Typeface before = textOf(one).getTypeface();
        e.findViewById(R.id.iv_font).performClick();
        ((AdapterView<?>) e.findViewById(R.id.hlv_font)).performItemClick(null, 2, 2);
        Typeface fromList = textOf(one).getTypeface();
        // assertNotSame compares object identity: the font list must install a different Typeface
        // object, and so must the font grid after it.
        assertNotSame(before, fromList);
        ((AdapterView<?>) e.findViewById(R.id.gv_font2)).performItemClick(null, 5, 5);
        assertNotSame(fromList, textOf(one).getTypeface());
        assertSame(before, textOf(two).getTypeface());

        // iv_edit reopens the dialog filled with the current sticker's text. Done then replaces
        // only that sticker's text.
        e.findViewById(R.id.iv_edit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("One", ((EditText) d.findViewById(R.id.edittext)).getText().toString());
        type("Uno");
        assertEquals("Uno", textOf(one).getText().toString());
        assertEquals("Two", textOf(two).getText().toString());
    }

    @Test
    public void textBarBringsToFrontFlipsDeletesAndSaveIsDone() throws Exception {
        EditingActivity e = Flow.openEditor(400, 300);
        ViewGroup canvas = e.findViewById(R.id.save_layout);
        StickerTextView[] made = oneAndTwo(e);
        StickerTextView one = made[0], two = made[1];
        Flow.tap(one, 10, 10);
        e.findViewById(R.id.iv_front).performClick();
        // iv_front moves the sticker to the last child, which is drawn on top.
        assertSame(one, canvas.getChildAt(canvas.getChildCount() - 1));
        // iv_flip_vert toggles scaleX between -1 and 1. iv_flip_hori toggles scaleY and leaves the
        // rotation at 0.
        e.findViewById(R.id.iv_flip_vert).performClick();
        assertEquals(-1f, one.getScaleX(), 0);
        e.findViewById(R.id.iv_flip_vert).performClick();
        assertEquals(1f, one.getScaleX(), 0);
        e.findViewById(R.id.iv_flip_hori).performClick();
        assertEquals(-1f, one.getScaleY(), 0);
        assertEquals(0f, one.getRotation(), 0);
        e.findViewById(R.id.iv_flip_hori).performClick();
        assertEquals(1f, one.getScaleY(), 0);

        // While text editing is on, iv_save ends it instead of saving.
        e.findViewById(R.id.iv_save).performClick();
        // The chain needs this press to have started some activity. It only checks that the
        // activity was not ShareActivity.
        assertFalse(ShareActivity.class.getName().equals(shadowOf(e).getNextStartedActivity().getComponent().getClassName()));
        // Ending text editing swaps the bars: ll_bottom_main shows and the text bar ll_bottom is
        // gone.
        assertEquals(View.VISIBLE, e.findViewById(R.id.ll_bottom_main).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.ll_bottom).getVisibility());

        Flow.tap(one, 10, 10);
        e.findViewById(R.id.btndelete).performClick();
        // Deleting removes the sticker from the canvas. The other sticker keeps id 1 rather than
        // being renumbered.
        assertEquals(-1, canvas.indexOfChild(one));
        assertSame(two, canvas.findViewById(1));
        // The other sticker's id still finds its model.
        Flow.tap(two, 10, 10);
        e.findViewById(R.id.iv_edit).performClick();
        assertEquals("Two", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).getText().toString());
        type("Dos");
        assertEquals("Dos", textOf(two).getText().toString());
        // The first press ends text editing, the second saves.
        e.findViewById(R.id.iv_save).performClick();

        e.findViewById(R.id.iv_save).performClick();
        // The saving press starts an activity for result with request code 11.
        assertEquals(11, shadowOf(e).getNextStartedActivityForResult().requestCode);
    }
}
