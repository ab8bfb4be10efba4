/*
 * Runs the photo blending editor: the main photo is shown twice, with the top copy given softened
 * edges, and the user slides, mirrors, recolors and fades that top layer, or on the second tab
 * lays a second photo over the first. Clicks arrive through onClick and through many inline
 * listeners that share activity fields, chiefly tabPos, the static id of the current text sticker,
 * textModels, and mode flags such as flagForTextNew, flagforText and flagForBG. Text stickers are
 * made in a dialog whose done step, ll_done_Click, either edits the model at id or adds a new
 * sticker whose view id equals its list index. Image stickers and second photos come back through
 * onActivityResult. Saving renders save_layout to a JPEG and then opens the share screen, whose OK
 * result also finishes this activity.
 */
package bravetor.photoblender.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.photoblender.Glob.Globals;
import bravetor.photoblender.Interface.OnTouch;
import bravetor.photoblender.MyTouch.MultiTouchListener;
import bravetor.photoblender.R;
import bravetor.photoblender.activities.textHelper.adapter.ColorAdapter;
import bravetor.photoblender.activities.textHelper.adapter.FontAdapter1;
import bravetor.photoblender.activities.textHelper.adapter.FontAdapter2;
import bravetor.photoblender.activities.textHelper.model.ColorModel;
import bravetor.photoblender.activities.textHelper.model.TextModel;
import bravetor.photoblender.activities.textHelper.stickerViewText.StickerTextView;
import bravetor.photoblender.activities.textHelper.stickerViewText.StickerView2;
import bravetor.photoblender.adapter.BGAdapter;
import bravetor.photoblender.adapter.EffectAdapter;
import bravetor.photoblender.model.BG_Model;
import bravetor.photoblender.sticker_text.Glob_Sticker;
import bravetor.photoblender.sticker_text.StickerView;
import bravetor.photoblender.view.HorizontalListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements View.OnClickListener so the top bar, the adjust icons and any other view given this
 * activity as listener are dispatched by view id in onClick.
 */
public class EditingActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes: FROM_STICKER for the sticker chooser, RE_GALLERY and REQ_COMPLETE_GALLERY for
     * the two steps of loading a second photo, and REQ_STICKER1 for replacing the top layer; the
     * share screen uses the literal 11 instead.
     */
    private static final int FROM_STICKER = 123;
    private static final int RE_GALLERY = 4;
    private static final int REQ_COMPLETE_GALLERY = 5;
    private static final int REQ_STICKER1 = 766;
    /**
     * Last render of save_layout, set just before saving; being static, it stays reachable after
     * this activity ends.
     */
    public static Bitmap finalBitmap;
    /**
     * Selected tab, 0 or 1, set by the tab listener; setIcon, onClick and
     * changeBitmapContrastBrightness branch on it. Being static, it keeps its value across
     * instances of this activity.
     */
    public static int tabPos = 0;
    /**
     * Text of the sticker at id, refreshed whenever a sticker is made, edited or touched; the edit
     * button prefills the dialog with it.
     */
    public static CharSequence currentText;
    /**
     * Path of the last saved JPEG, written by saveImage.
     */
    public static String urlForShareImage;
    /**
     * Id of the current text sticker. It is both the view id inside save_layout and the index into
     * textModels, so every textModels.get(id) depends on those two staying equal.
     */
    public static int id;
    /**
     * True while text editing is active; then iv_save shows the done icon, and tapping it leaves
     * text mode instead of saving.
     */
    private static boolean flagForTextNew = false;
    /**
     * Params of fl_change shared with the blend slider listener, which edits their margins; each
     * blend button swaps in a fresh object with zero margins.
     */
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Built once in addText and reshown by openTextDialog for both new and edited text.
     */
    Dialog textDialog;


    /**
     * Thumbnail resource for each effect row; setEffectList fills it with one drawable repeated.
     */
    private ArrayList<Integer> effectList = new ArrayList<>();
    private ArrayList<BG_Model> bgList = new ArrayList<>();
    private BGAdapter bgAdapter;
    private EffectAdapter effectAdapter;
    private GridView gv_font2;
    private HorizontalListView hlv_effect, hlv_bg;
    private ImageView background;
    private RelativeLayout save_layout;
    /**
     * iv_image1 shows the main photo; iv_image2 is the layer that effects, blending, opacity,
     * mirroring and the adjust sliders act on.
     */
    private ImageView iv_image1, iv_image2;
    private ImageView iv_back, iv_save, iv_1, iv_2, iv_tab, blendIcon;
    private LinearLayout ll_abc, ll_effect, ll_adjust, ll_opacity, ll_bg, ll_blender;
    private TextView tv_1, tv_2;
    private TabLayout tabs;

    /**
     * Frame shown on tab 1 in place of main_frm.
     */
    private FrameLayout main_frm2;
    private ImageView img;

    private InterstitialAd interstitialAdFB;
    private Bitmap newbmpBrightContrast;

    /**
     * Display size in pixels, read in onCreate; setImages sizes both photo layers from
     * screenWidth.
     */
    int screenWidth, screenHeight;
    private FrameLayout fl_change, main_frm;
    /**
     * Screen size measured by seek_1_change and by each blend button; its x converts slider
     * progress into a margin.
     */
    private Point displaySize;
    private SeekBar seek_1;
    /**
     * Source for setImages, and reloaded from MainActivity for the current tab each time
     * changeBitmapContrastBrightness runs.
     */
    private Bitmap editingBitmap;
    private HorizontalListView colorPicker;
    private LinearLayout ll_bottom;
    private LinearLayout ll_bottom2;
    private LinearLayout ll_donedialog;
    private LinearLayout ll_closedialog;
    private LinearLayout ll_dialog1;
    ImageView brightnessIcon;
    ImageView contrastIcon;
    ImageView saturationIcon;
    StickerTextView textSticker;
    private SeekBar seek_text_size;
    SeekBar saturationSeek, brightnessSeek, contrastSeek, opacitySeek;
    EditText textInput;
    /**
     * Positions last read from the adjust sliders. Through the formulas in
     * changeBitmapContrastBrightness, brightness 65 adds an offset of 0, contrast 0 gives a factor
     * of 1, and saturation 237 gives 255/256.
     */
    int brightnessValue = 65;
    int contrastValue = 0;
    int saturationValue = 237;
    private FontAdapter1 fontAdapter1;
    private FontAdapter2 fontAdapter2;
    int textColor;
    /**
     * Tab 1 swap state: true means img holds the main photo and background the second one.
     */
    private boolean flagforLittleIcon = true;
    /**
     * Blend mode 1 to 4 from the blend buttons; modes 1 and 3 slide fl_change by its left margin,
     * modes 2 and 4 by its right margin.
     */
    private int blend = 1;
    private int stickerId;
    /**
     * Image sticker currently in edit mode, or null before the first one is added; setCurrentEdit
     * keeps at most one in edit.
     */
    private StickerView mCurrentView;
    /**
     * Image stickers in save_layout, in the order onTop maintains; a sticker's delete action
     * removes it both here and from the layout.
     */
    private ArrayList<View> mStickers = new ArrayList<View>();


    /**
     * Asset file names for Typeface.createFromAsset; both font adapters get this array with
     * fontNames, and a tapped position indexes this array directly.
     */
    String[] fontFiles = {
            "BLANCH_CONDENSED.otf",
            "MavenProLight-200.otf",
            "Sullivan-Regular.otf",
            "vevey.ttf",
            "font22.ttf",
            "4.ttf",
            "font26.ttf",
            "font27.ttf",
            "font30.ttf",
            "font31.otf",
            "font36.TTF",
            "font2.ttf",
            "3.ttf",
            "font9.ttf",
            "font12.ttf",
            "font16.TTF",
            "font20.ttf"
    };
    ArrayList<String> fontNames;
    private Typeface currentTypeface;

    /**
     * Next id for a new text sticker. It starts at 0 and only grows, and textModels gets one entry
     * per new sticker, so each sticker's id equals its index.
     */
    int nextTextId = 0;
    /**
     * One model per text sticker ever added; delete removes only the view, so entries stay in
     * place and indices keep matching ids.
     */
    ArrayList<TextModel> textModels = new ArrayList<>();

    /**
     * Sticker that color and font choices apply to; always taken from textModels at id.
     */
    private StickerTextView tempText;

    /**
     * Swatches for the color strip, rebuilt in addText.
     */
    ArrayList<ColorModel> colorModels = new ArrayList<>();
    /**
     * flagforText and flagForBG pick what a swatch tap colors: the text of tempText, or the
     * background of the sticker at id. Each color button sets one of them and clears the other.
     */
    private boolean flagforText = false;
    private boolean flagForBG = false;
    private boolean flagForEdit = false;
    /**
     * Set once a swatch has been applied in text or background mode; while set, tapping the same
     * position again opens the color wheel.
     */
    private boolean flagForColorPicker1 = false;
    private boolean flagForColorPicker2 = false;
    /**
     * True when the next tap on ll_drwr should close the font grid, false when it should open it.
     */
    private boolean flagForDrwr = true;
    /**
     * A single toggle for the whole activity, not per sticker; it picks whether the next flip sets
     * scaleX to -1 or 1.
     */
    private boolean flagForFlipText = true;

    private LinearLayout ll_drwr;
    private TextView tv_text;

    /**
     * Whether the text tool bars ll_bottom and ll_bottom2 are hidden; textBarsId is the sticker id
     * they were last shown for.
     */
    private boolean textBarsHidden = true;

    private ColorAdapter colorAdapter;
    /**
     * Swatch position last applied, shared by text and background modes.
     */
    int lastColorPosition = 0;
    /**
     * Written by animationBottomBar and read by ll_done_Click and the ll_close listener to decide
     * what done and close mean at the moment.
     */
    String pendingDoneAction = "";
    String pendingCloseAction = "";
    String bottomBarTitle = "";
    private ImageView iv_align;
    /**
     * Alignment of the dialog text: 0 left, 1 center, 2 right.
     */
    private int flagForAlign = 1;
    private HorizontalListView hlv_font;
    private int textBarsId;
    private ImageView iv_bg;


    /**
     * Renders save_layout, writes it through saveImage, then opens ShareActivity. On a failed
     * write a toast shows and neither the share screen nor the ad runs.
     */
    private void Create_save_image() {

        finalBitmap = getMainFrameBitmap(save_layout);
        if (!saveImage(finalBitmap)) {
            Toast.makeText(this, "could not save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        // Request 11 is matched in onActivityResult, where an OK result also ends this activity.
        startActivityForResult(new Intent(this, ShareActivity.class), 11);
        // Shows the interstitial only if one has already finished loading.
        showFBInterstitial();
    }

    /**
     * Prepares the text tools once: resets the tool icons, fills colorModels and fontNames, builds
     * textDialog and wires every text button. Its listeners use save_layout, iv_save and other
     * views, so it runs after bindView in onCreate.
     */
    private void addText() {
        findViewById(R.id.hello).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_add_text)).setImageResource(R.mipmap.ic_add_text2);
        ((ImageView) findViewById(R.id.iv_edit)).setImageResource(R.mipmap.ic_edit);
        ((ImageView) findViewById(R.id.iv_flip_vert)).setImageResource(R.mipmap.ic_flip_vert);
        ((ImageView) findViewById(R.id.iv_flip_hori)).setImageResource(R.mipmap.ic_flip_hori);
        ((ImageView) findViewById(R.id.iv_front)).setImageResource(R.mipmap.ic_flip_to_front);
        ((ImageView) findViewById(R.id.btndelete)).setImageResource(R.mipmap.ic_delete);
        ((ImageView) findViewById(R.id.iv_font)).setImageResource(R.mipmap.ic_font_new);
        ((ImageView) findViewById(R.id.iv_text_color)).setImageResource(R.mipmap.format_color_fill);
        // Position 0 holds a drawable rather than a plain color; positions 1 to 16 each use one
        // color resource for both values.
        colorModels = new ArrayList<>();
        colorModels.add(new ColorModel(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.ic_add_text2), getResources().getInteger(R.integer.trans)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c3), getResources().getInteger(R.integer.c3)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c1), getResources().getInteger(R.integer.c1)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c2), getResources().getInteger(R.integer.c2)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c4), getResources().getInteger(R.integer.c4)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c5), getResources().getInteger(R.integer.c5)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c6), getResources().getInteger(R.integer.c6)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c7), getResources().getInteger(R.integer.c7)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c8), getResources().getInteger(R.integer.c8)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c9), getResources().getInteger(R.integer.c9)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c10), getResources().getInteger(R.integer.c10)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c11), getResources().getInteger(R.integer.c11)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c12), getResources().getInteger(R.integer.c12)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c13), getResources().getInteger(R.integer.c13)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c14), getResources().getInteger(R.integer.c14)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c15), getResources().getInteger(R.integer.c15)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c16), getResources().getInteger(R.integer.c16)));

        fontNames = new ArrayList<>();
        fontNames.add("AbrahamLincoln");
        fontNames.add("Airship 27-Regular");
        fontNames.add("Arvil_Sans");
        fontNames.add("Bender-Inline");
        fontNames.add("BLANCH_CONDENSED");
        fontNames.add("cubano-regular-webfont");
        fontNames.add("Franchise-Bold");
        fontNames.add("GearedSlab");
        fontNames.add("governor");
        fontNames.add("Haymaker");
        fontNames.add("Liberator");
        fontNames.add("MavenProLight-200");
        fontNames.add("mensch");
        fontNames.add("Muncie");
        fontNames.add("Sullivan-Regular");
        fontNames.add("Tommaso");
        fontNames.add("ValenciaRegular");
        fontNames.add("vevey");


        // Built once and reused; openTextDialog resets its field and slider before each show.
        textDialog = new Dialog(this);

        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.dialog);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        iv_align = textDialog.findViewById(R.id.iv_align);
        // Each tap advances the alignment: center goes to right, right to left, left to center,
        // updating the icon and the gravity of textInput. Starting from 1, the first tap gives
        // right. ll_done_Click copies this gravity onto the sticker.
        iv_align.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagForAlign == 0) {
                    flagForAlign = 1;
                    iv_align.setImageResource(R.mipmap.ic_align_center);
                    textInput.setGravity(Gravity.CENTER);
                } else if (flagForAlign == 1) {
                    flagForAlign = 2;
                    iv_align.setImageResource(R.mipmap.ic_align_right);
                    textInput.setGravity(Gravity.RIGHT);
                } else {
                    flagForAlign = 0;
                    iv_align.setImageResource(R.mipmap.ic_align_left);
                    textInput.setGravity(Gravity.LEFT);
                }
            }
        });

        ll_bottom = findViewById(R.id.ll_bottom);
        ll_bottom2 = findViewById(R.id.ll_bottom2);

        colorPicker = findViewById(R.id.text_picker);
        hlv_font = findViewById(R.id.hlv_font);
        gv_font2 = findViewById(R.id.gv_font2);
        ll_drwr = findViewById(R.id.ll_drwr);
        tv_text = findViewById(R.id.tv_text);

        ll_dialog1 = textDialog.findViewById(R.id.dialog1);


        seek_text_size = textDialog.findViewById(R.id.seek_text_size);
        // Starts at 30 on a range of 0 to 100.
        seek_text_size.setProgress(30);
        seek_text_size.setMax(100);
        seek_text_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                int fontSize;
                // Sizes under 16 are raised to 16: progress 10 gives 16, progress 40 gives 40.
                // ll_done_Click applies the same floor to the sticker.
                if (progress <= 15) {
                    fontSize = 16;
                } else {
                    fontSize = progress;
                }

                textInput.setTextSize(fontSize);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorAdapter = new ColorAdapter(this, colorModels);
        colorPicker.setAdapter(colorAdapter);
        colorPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

                // Highlights the tapped swatch before deciding what it colors.
                colorAdapter.setSelectedPosition(position);
                colorAdapter.notifyDataSetChanged();
                // Tapping the already selected color again opens the full color picker
                if (flagForColorPicker1 || flagForColorPicker2) {
                    // The same swatch tapped twice in a row opens the wheel; a different swatch
                    // applies its color and becomes the new last position.
                    if (position == lastColorPosition) {
                        // Text mode: the wheel starts at textColor, the last swatch color, and OK
                        // colors tempText. Clearing flagForColorPicker1 afterwards makes the next
                        // tap apply a swatch directly again.
                        if (flagforText && position == lastColorPosition) {
                            ColorPickerDialogBuilder
                                    .with(EditingActivity.this)
                                    .setTitle("Choose color")
                                    .initialColor(textColor)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .density(12)
                                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                                        @Override
                                        public void onColorSelected(int selectedColor) {

                                        }
                                    })
                                    .setPositiveButton("ok", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                                            tempText.setTextColor(selectedColor);
                                        }
                                    })
                                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .build()
                                    .show();
                            flagForColorPicker1 = false;
                        } else if (flagForBG && position == lastColorPosition) {
                            ColorPickerDialogBuilder
                                    .with(EditingActivity.this)
                                    .setTitle("Choose color")
                                    .initialColor(textColor)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .density(12)
                                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                                        @Override
                                        public void onColorSelected(int selectedColor) {

                                        }
                                    })
                                    .setPositiveButton("ok", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                                            save_layout.findViewById(id).setBackgroundColor(selectedColor);
                                        }
                                    })
                                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .build()
                                    .show();
                            flagForColorPicker2 = false;
                        }
                    } else {

                        // Example: in text mode, tapping position 3 colors tempText with that
                        // swatch, stores it in textColor and records 3 as last; tapping 3 again
                        // then opens the wheel.
                        if (flagforText) {
                            textColor = colorModels.get(position).getTextColor();
                            tempText.setTextColor(textColor);
                            flagForColorPicker1 = true;
                            lastColorPosition = position;
                        } else if (flagForBG) {
                            textColor = colorModels.get(position).getTextColor();
                            save_layout.findViewById(id).setBackgroundColor(textColor);
                            flagForColorPicker2 = true;
                            lastColorPosition = position;
                        }
                    }
                } else {
                    // No swatch applied yet in either mode, so this tap always applies its color.
                    if (flagforText) {
                        textColor = colorModels.get(position).getTextColor();
                        tempText.setTextColor(textColor);
                        flagForColorPicker1 = true;
                        lastColorPosition = position;
                    } else if (flagForBG) {
                        textColor = colorModels.get(position).getTextColor();
                        save_layout.findViewById(id).setBackgroundColor(textColor);
                        flagForColorPicker2 = true;
                        lastColorPosition = position;
                    }
                }


            }
        });


        fontAdapter1 = new FontAdapter1(this, fontFiles, fontNames);
        hlv_font.setAdapter(fontAdapter1);
        hlv_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                fontAdapter1.setSelectedPosition(i);
                fontAdapter1.notifyDataSetChanged();
                // Loads the typeface from assets anew at each tap and applies it to tempText.
                currentTypeface = Typeface.createFromAsset(getAssets(), fontFiles[i]);
                tempText.setTypeface(currentTypeface);

            }
        });


        // Grid view of the same fonts; picking one also closes the grid.
        fontAdapter2 = new FontAdapter2(this, fontFiles, fontNames);
        gv_font2.setAdapter(fontAdapter2);
        gv_font2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                fontAdapter2.setSelectedPosition(i);
                fontAdapter2.notifyDataSetChanged();
                currentTypeface = Typeface.createFromAsset(getAssets(), fontFiles[i]);
                tempText.setTypeface(currentTypeface);
                // Marks the grid closed, so the next ll_drwr tap opens it.
                flagForDrwr = false;
                gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));

                // The grid stays visible for 300 ms while the animation started above runs, then
                // is hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gv_font2.setVisibility(View.GONE);
                    }
                }, 300);

            }
        });


        // Toggles the font grid while keeping the hlv_font strip and the drawer handle visible.
        // After iv_font opens the grid, the next tap closes it, because flagForDrwr starts true.
        ll_drwr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.VISIBLE);
                hlv_font.setVisibility(View.VISIBLE);

                if (flagForDrwr) {
                    flagForDrwr = false;
                    gv_font2.setVisibility(View.VISIBLE);

                    gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gv_font2.setVisibility(View.GONE);
                        }
                    }, 300);

                } else {
                    flagForDrwr = true;
                    gv_font2.setVisibility(View.VISIBLE);
                    gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                }

            }
        });

        // Opens the font tools: sets the bar to font mode and shows the strip, grid and drawer
        // handle. It reads textModels at id, so a text sticker must already exist.
        findViewById(R.id.iv_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorPicker.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                animationBottomBar("fontclose", "fontdone", "Font");
                fontAdapter1.notifyDataSetChanged();
                fontAdapter2.notifyDataSetChanged();
                currentText = textModels.get(id).getText();
                hlv_font.setVisibility(View.VISIBLE);
                gv_font2.setVisibility(View.VISIBLE);
                ll_drwr.setVisibility(View.VISIBLE);
                hlv_font.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));


            }
        });
        // Deletes the sticker at id from save_layout only; its model stays in textModels, so later
        // ids still match indices, and removeBorderText skips the missing view.
        findViewById(R.id.btndelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View textView = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                save_layout.removeView(textView);

                removeBorderText();

                // Hides the text bars when they are up or were shown for this id; then text mode
                // ends and the main bar returns.
                if (!textBarsHidden || id == textBarsId) {
                    textBarsHidden = true;
                    ll_bottom.setVisibility(View.GONE);
                    colorPicker.setVisibility(View.GONE);
                    ll_bottom2.setVisibility(View.GONE);
                }

                ll_dialog1.setVisibility(View.GONE);
                flagForTextNew = false;
                iv_save.setImageResource(R.mipmap.ic_save);
                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
            }
        });
        // Starts a new sticker: clearing flagForEdit makes ll_done_Click add a sticker instead of
        // replacing one.
        findViewById(R.id.iv_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                flagForEdit = false;
                openTextDialog("");
            }

        });
        // Text color mode: tempText is taken from the model at id, so swatches and the wheel color
        // that sticker.
        findViewById(R.id.iv_text_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                colorAdapter.notifyDataSetChanged();
                animationBottomBar("Colorclose", "Colordone", "Color");
                flagforText = true;
                flagForBG = false;
                tempText = textModels.get(id).getStickerTextView();
                colorPicker.setVisibility(View.VISIBLE);
                colorPicker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

            }
        });
        // Background color mode targets the view with the current id; tempText keeps whatever it
        // held.
        findViewById(R.id.iv_text_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                colorAdapter.notifyDataSetChanged();
                animationBottomBar("BgColorclose", "BgColordone", "Bg Color");
                flagForBG = true;
                flagforText = false;
                colorPicker.setVisibility(View.VISIBLE);
                colorPicker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

            }
        });


        // Moves the sticker at id to the top of save_layout's drawing order.
        findViewById(R.id.iv_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View textView = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                textView.bringToFront();
            }


        });

        // Negates scaleY, so each tap mirrors the sticker top to bottom and a second tap restores
        // it.
        findViewById(R.id.iv_flip_hori).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View textView = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                textView.setScaleY(-textView.getScaleY());
            }

        });


        // Sets scaleX to an absolute -1 or 1 chosen by the activity-wide flagForFlipText, which
        // toggles on each tap whichever sticker is current.
        findViewById(R.id.iv_flip_vert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View textView = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);

                if (flagForFlipText) {
                    flagForFlipText = false;
                    textView.setScaleX(-1);
                } else {
                    flagForFlipText = true;
                    textView.setScaleX(1);
                }

            }

        });

        // Edits the current sticker: flagForEdit makes ll_done_Click replace the model at id, and
        // the dialog opens prefilled with currentText.
        findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                flagForEdit = true;
                openTextDialog(currentText);
            }
        });
        // Bottom bar done: hides the pickers, then acts on pendingDoneAction.
        findViewById(R.id.ll_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                ll_done_Click();

            }
        });


        // Bottom bar close: every branch returns the bar to the plain Text title with no actions;
        // closing the text step also clears flagForEdit and hides the dialog panel.
        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                // String.matches takes a regex, but these action strings contain no special
                // characters, so it compares the whole string.
                if (pendingCloseAction.matches("textDialogclose")) {
                    flagForEdit = false;
                    animationBottomBar("", "", "Text");
                    ll_dialog1.setVisibility(View.GONE);
                    ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                } else if (pendingCloseAction.matches("fontclose")) {
                    animationBottomBar("", "", "Text");
                } else {
                    animationBottomBar("", "", "Text");
                }
            }
        });

    }

    /**
     * Switches the bottom bar to a step: stores the actions that ll_done_Click and the close
     * listener read later, shows the title, and shows the close and done icons only when
     * closeAction is not empty. Calling it with "", "" and "Text" returns to the idle bar.
     */
    private void animationBottomBar(String closeAction, String doneAction, String title) {

        pendingCloseAction = closeAction;
        pendingDoneAction = doneAction;
        bottomBarTitle = title;
        tv_text.setText(bottomBarTitle);
        tv_text.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

        if (pendingCloseAction.matches("")) {
            findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Binds the canvas area. setImages at the end needs editingBitmap and screenWidth, which
     * onCreate sets before bindView.
     */
    private void bindMiddle() {
        bindMainFrame2();
        save_layout = findViewById(R.id.save_layout);

        iv_bg = findViewById(R.id.iv_bg);
        main_frm = findViewById(R.id.main_frm);

        // Tapping empty canvas leaves every edit mode: image sticker edit and text handles off,
        // pickers and text bars hidden, and iv_save back to the save icon.
        save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                borderRemover.removeBorder();
                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                removeBorderText();
                flagForTextNew = false;
                iv_save.setImageResource(R.mipmap.ic_save);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);

                if (!textBarsHidden || id == textBarsId) {
                    textBarsHidden = true;
                    ll_bottom.setVisibility(View.GONE);
                    colorPicker.setVisibility(View.GONE);
                    ll_bottom2.setVisibility(View.GONE);
                }

            }
        });

        iv_image1 = findViewById(R.id.iv_img1);
        iv_image2 = findViewById(R.id.iv_img2);
        setImages();
    }

    /**
     * Adds two tabs with white labels and routes tab changes to setIcon through tabPos.
     */
    private void bindTab() {
        iv_tab = findViewById(R.id.iv_tab);
        tabs = findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText("BLENDER1"), 0, true);
        tabs.addTab(tabs.newTab().setText("BLENDER2"), 1);
        tabs.setTabTextColors(ColorStateList.valueOf(Color.WHITE));

        // Attached after the first tab is already selected, so setIcon runs only on later tab
        // changes.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                tabPos = tab.getPosition();
                setIcon();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Back and save both go to this activity's onClick.
     */
    private void bindTop() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(EditingActivity.this);

        iv_save = findViewById(R.id.iv_save);
        iv_save.setOnClickListener(EditingActivity.this);
    }

    /**
     * Order matters: bindMiddle binds iv_image2 and background before bind_sub_1 wires the opacity
     * slider that changes them, and bind_common binds the labels that setIcon later changes.
     */
    private void bindView() {
        bindTop();
        bindMiddle();
        bind_sub_1();
        bind_common();
        bind_2();
        bindTab();
    }

    private void bind_2() {


    }

    /**
     * Icons and labels of the first two tool buttons, whose meaning setIcon switches per tab.
     */
    private void bind_common() {
        iv_1 = findViewById(R.id.iv_1);
        tv_1 = findViewById(R.id.tv_1);
        iv_2 = findViewById(R.id.iv_2);
        tv_2 = findViewById(R.id.tv_2);

    }

    /**
     * Binds the tool panels and sliders; seek_1_change and seek_opacity_change run only after
     * fl_change and opacitySeek, which they configure, are bound.
     */
    private void bind_sub_1() {
        ll_abc = findViewById(R.id.ll_abc);
        fl_change = findViewById(R.id.fl_change);

        blendIcon = findViewById(R.id.q1);
        seek_1 = findViewById(R.id.seek_1);
        seek_1_change();
        ll_blender = findViewById(R.id.ll_blender);
        ll_bg = findViewById(R.id.ll_bg);
        ll_effect = findViewById(R.id.ll_effect);
        ll_adjust = findViewById(R.id.ll_adjust);
        ll_opacity = findViewById(R.id.ll_opacity);
        opacitySeek = findViewById(R.id.seek_opacity);
        seek_opacity_change();
        hlv_effect = findViewById(R.id.hlv_effect);
        hlv_bg = findViewById(R.id.hlv_bg);
        brightnessSeek = findViewById(R.id.seekBright);
        contrastSeek = findViewById(R.id.seekContrast);
        saturationSeek = findViewById(R.id.seekSaturate);
        brightnessIcon = findViewById(R.id.imgiconBright);
        brightnessIcon.setOnClickListener(this);
        contrastIcon = findViewById(R.id.imgiconContrast);
        contrastIcon.setOnClickListener(this);
        saturationIcon = findViewById(R.id.imgiconSaturate);
        saturationIcon.setOnClickListener(this);
        // All three adjust sliders share one listener class, since a single recompute reads all
        // three positions.
        contrastSeek.setOnSeekBarChangeListener(new BrightBarChangeListener());
        brightnessSeek.setOnSeekBarChangeListener(new BrightBarChangeListener());

        saturationSeek.setOnSeekBarChangeListener(new BrightBarChangeListener());
    }


    /**
     * Recomputes only when a drag ends, so the two full-size bitmaps in
     * changeBitmapContrastBrightness are built once per drag rather than at every progress step.
     */
    class BrightBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            changeBitmapContrastBrightness();

        }
    }

    /**
     * Reloads after each dismissal so showFBInterstitial can find a loaded ad next time; the other
     * callbacks do nothing.
     */
    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            interstitialAdFB.loadAd();
        }

        @Override
        public void onError(Ad ad, AdError adError) {

        }

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    /**
     * Views of tab 1: img for one photo and background for the other, which also receives opacity,
     * effects and adjustments.
     */
    private void bindMainFrame2() {
        main_frm2 = findViewById(R.id.main_frm2);
        img = findViewById(R.id.img);
        background = findViewById(R.id.background);

    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, since Bitmap.createBitmap throws on a zero width or height.
     */
    private Bitmap getMainFrameBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Finishes the step named by pendingDoneAction. For the text step it checks the input, closes
     * the dialog, then edits or creates a sticker; the font step and any other step only reset the
     * bar.
     */
    private void ll_done_Click() {
        if (pendingDoneAction.matches("textdialogdone")) {

            // Empty input keeps the dialog open with a toast.
            if (textInput.getText().toString().equals("")) {
                Toast.makeText(this, "add text first", Toast.LENGTH_SHORT).show();
            } else {
                animationBottomBar("", "", "Text");
                // Enters text mode: iv_save now acts as done.
                flagForTextNew = true;
                iv_save.setImageResource(R.mipmap.ic_done_text);
                textDialog.dismiss();
                borderRemover.removeBorder();
                ll_dialog1.setVisibility(View.GONE);
                ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                String s = textInput.getText().toString();
                // Edit path: reuses the sticker from the model at id and replaces that model with
                // one holding the same id, the same view and the new text.
                if (flagForEdit) {
                    flagForEdit = false;
                    textSticker = textModels.get(id).getStickerTextView();
                    // The sticker takes the current size of the dialog's text field and its
                    // gravity.
                    textSticker.setLayoutParams(new FrameLayout.LayoutParams(textInput.getWidth(), textInput.getHeight(), Gravity.CENTER));
                    textSticker.setText(s);
                    textSticker.setGravity(textInput.getGravity());
                    // Same floor of 16 as the size slider listener: progress 12 is raised to 16
                    // before it reaches the sticker.
                    if (seek_text_size.getProgress() <= 15) {
                        seek_text_size.setProgress(16);
                    }
                    textSticker.setTextSize1(seek_text_size.getProgress());
                    // Color goes back to white on both paths, so an edit drops any color set
                    // earlier.
                    textSticker.setTextColor(Color.WHITE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom2.setVisibility(View.VISIBLE);

                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

                    textModels.set(id, new TextModel(id, textSticker, s));

                    currentText = textModels.get(id).getText();
                    tempText = textModels.get(id).getStickerTextView();

                } else {

                    // New path: id becomes nextTextId, which serves as the view id and the new
                    // model's index, then nextTextId advances. Example: after two stickers, the
                    // third gets id 2 and lands at textModels index 2.
                    removeBorderText();
                    textSticker = new StickerTextView(getApplicationContext(), touchStickerListener);
                    textSticker.setLayoutParams(new FrameLayout.LayoutParams(textInput.getWidth(), textInput.getHeight(), Gravity.CENTER));
                    textSticker.setText(s);
                    textSticker.setGravity(textInput.getGravity());
                    if (seek_text_size.getProgress() <= 15) {
                        seek_text_size.setProgress(16);
                    }
                    textSticker.setTextSize1(seek_text_size.getProgress());
                    textSticker.setTextColor(Color.WHITE);
                    textSticker.setId(nextTextId);
                    id = nextTextId;
                    save_layout.addView(textSticker);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom2.setVisibility(View.VISIBLE);
                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    textSticker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
                    textModels.add(new TextModel(nextTextId, textSticker, s));

                    currentText = textModels.get(id).getText();
                    tempText = textModels.get(id).getStickerTextView();
                    nextTextId++;
                }

                // Set on both paths; tapping a sticker makes its view id the current id and
                // reloads currentText and tempText from that model.
                textSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_bottom.setVisibility(View.VISIBLE);
                        ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        id = view.getId();

                        currentText = textModels.get(view.getId()).getText();
                        tempText = textModels.get(id).getStickerTextView();

                    }
                });

            }
        } else if (pendingDoneAction.matches("fontdone")) {
            animationBottomBar("", "", "Text");
        } else
            animationBottomBar("", "", "Text");
    }

    /**
     * Creates the interstitial with the placement id from string resources and starts loading;
     * onDestroy releases it.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(interstitialAdListener);
        interstitialAdFB.loadAd();
    }


    /**
     * Closes every tool panel and replays the panel container's animation; callers that open a
     * panel make it visible afterwards.
     */
    private void openAnimation() {

        borderRemover.removeBorder();
        ll_blender.setVisibility(View.GONE);
        ll_bg.setVisibility(View.GONE);
        ll_effect.setVisibility(View.GONE);
        ll_adjust.setVisibility(View.GONE);
        ll_opacity.setVisibility(View.GONE);
        ll_abc.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bottom));
    }

    /**
     * Asks the system picker for an image; the result returns to onActivityResult as RE_GALLERY,
     * which then starts cropping.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, RE_GALLERY);
    }

    /**
     * Same picker as openGallery, but REQ_STICKER1 makes the result replace the image in
     * iv_image2.
     */
    private void openStickerGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQ_STICKER1);
    }

    /**
     * Shows the text step: resets the size slider and field to 30, center gravity and the given
     * text with the cursor at its end, and sets the bar to the text actions. The dialog's
     * listeners are set again on each call, replacing the earlier ones.
     */
    private void openTextDialog(CharSequence old) {

        ll_dialog1.setVisibility(View.VISIBLE);
        ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

        seek_text_size.setProgress(30);
        ll_closedialog = textDialog.findViewById(R.id.ll_closedialog);
        ll_closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel: while editing, the main bar stays hidden; for a new sticker it comes
                // back. The dialog closes without changing any sticker.
                if (flagForEdit) {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                }
                textDialog.dismiss();
            }
        });
        ll_donedialog = textDialog.findViewById(R.id.ll_donedialog);
        ll_donedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_done_Click();
            }
        });
        animationBottomBar("textDialogclose", "textdialogdone", "Text");

        textInput = textDialog.findViewById(R.id.edittext);
        textInput.setTextSize(30);
        textInput.requestFocus();
        textInput.setGravity(Gravity.CENTER);
        textInput.setText(old);
        textInput.setSelection(textInput.getText().length());
        textInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter finishes like the done button; Back only brings the main bar back. Both
                // return true, so the field does not handle those keys further.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ll_done_Click();
                    return true;
                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

                    findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);

                    return true;
                }
                return false;
            }
        });
        textDialog.show();

        // Widens the shown dialog's window to fill the screen in both directions.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        tv_text.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
        save_layout.invalidate();

    }

    /**
     * Hides the control handles of every text sticker. Ids of deleted stickers find no view, and
     * the instanceof check skips that null.
     */
    private void removeBorderText() {
        for (int i = 0; i < textModels.size(); i++) {
            View textView = save_layout.findViewById(textModels.get(i).getId());
            if (textView instanceof StickerTextView) {
                ((StickerTextView) textView).setControlItemsHidden(true);

            }

        }
    }


    /**
     * Writes a JPEG at quality 100, named from the time to the second in the pattern
     * yyyyMMdd_HHmmss.jpeg. Two saves within the same second get the same name, and the later one
     * replaces the earlier. JPEG keeps no alpha. Returns false, after printing the error, when the
     * file could not be written.
     */
    private boolean saveImage(Bitmap bitmap) {
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + Globals.Edit_Folder_name);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // fails and the method returns false.
        dir.mkdirs();
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String outFileName = fileName + ".jpeg";
        File outFile = new File(dir, outFileName);

        String imagePathWithFile = "file://" + sdCard.getAbsolutePath() + "/" + Globals.Edit_Folder_name + outFileName;
        EditingActivity.urlForShareImage = sdCard.getAbsolutePath() + "/" + Globals.Edit_Folder_name + outFileName;

        Log.d("cache uri=", imagePathWithFile);

        // try-with-resources closes the stream even when compress throws, and the media scanner
        // broadcast is sent only after a successful write.
        try (FileOutputStream outStream = new FileOutputStream(outFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

            //now update media store
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Sets up the blend slider: range 0 to 50, fl_change at full size with no margins, and the
     * screen size measured for the margin math.
     */
    private void seek_1_change() {
        seek_1.setProgress(0);
        seek_1.setMax(50);

        displaySize = new Point();
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        getWindowManager().getDefaultDisplay().getSize(displaySize);
        fl_change.setLayoutParams(layoutParams);

        seek_1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (blend == 1 || blend == 3) {
                    // The margin is progress as a percent of screen width: on a 1080 px screen,
                    // progress 25 gives 270 px and the maximum of 50 gives 540, half the width.
                    int margin = (int) (((float) progress * displaySize.x) / 100f);
                    layoutParams.leftMargin = margin;
                    layoutParams.topMargin = 0;
                    fl_change.setLayoutParams(layoutParams);
                } else if (blend == 2 || blend == 4) {

                    // Modes 2 and 4 move the right margin; the left margin keeps its value, which
                    // each blend button resets to 0.
                    int margin = (int) (((float) progress * displaySize.x) / 100f);
                    layoutParams.rightMargin = margin;
                    layoutParams.topMargin = 0;


                    fl_change.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Opacity runs from 0 to 255, the range ImageView.setAlpha(int) takes, starting at 150; both
     * overlay views follow the slider on either tab.
     */
    private void seek_opacity_change() {
        opacitySeek.setMax(255);
        opacitySeek.setProgress(150);

        opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                iv_image2.setAlpha(progress);
                background.setAlpha(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Text tool entry from the main bar: hides the main bar and the text pickers, then opens an
     * empty dialog for a new sticker.
     */
    private void selectText() {
        findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);
        hlv_font.setVisibility(View.GONE);
        gv_font2.setVisibility(View.GONE);
        ll_drwr.setVisibility(View.GONE);
        flagForEdit = false;
        openTextDialog("");
    }

    /**
     * Position 0 is the no-image entry, built with one resource; the others carry two resources,
     * and getBg supplies the one shown in iv_bg.
     */
    private void setArrayListForBG() {
        bgList = new ArrayList<>();
        bgList.add(new BG_Model(R.mipmap.no_image));
        bgList.add(new BG_Model(R.mipmap.bgt1, R.mipmap.bg1));
        bgList.add(new BG_Model(R.mipmap.bgt2, R.mipmap.bg2));
        bgList.add(new BG_Model(R.mipmap.bgt3, R.mipmap.bg3));
        bgList.add(new BG_Model(R.mipmap.bgt4, R.mipmap.bg4));
        bgList.add(new BG_Model(R.mipmap.bgt5, R.mipmap.bg5));
        bgList.add(new BG_Model(R.mipmap.bgt6, R.mipmap.bg6));
        bgList.add(new BG_Model(R.mipmap.bgt7, R.mipmap.bg7));
        bgList.add(new BG_Model(R.mipmap.bgt8, R.mipmap.bg8));
        bgList.add(new BG_Model(R.mipmap.bgt9, R.mipmap.bg9));
        bgList.add(new BG_Model(R.mipmap.bgt10, R.mipmap.bg10));
        bgList.add(new BG_Model(R.mipmap.bgt11, R.mipmap.bg11));
        bgList.add(new BG_Model(R.mipmap.bgt12, R.mipmap.bg12));
        bgList.add(new BG_Model(R.mipmap.bgt13, R.mipmap.bg13));
        bgList.add(new BG_Model(R.mipmap.bgt14, R.mipmap.bg14));
        bgList.add(new BG_Model(R.mipmap.bgt15, R.mipmap.bg15));
    }

    private void setBGList() {
        setArrayListForBG();
        bgAdapter = new BGAdapter(this, bgList);
        hlv_bg.setAdapter(bgAdapter);
        hlv_bg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                bgAdapter.selectedPosition(i);
                bgAdapter.notifyDataSetChanged();

                // Position 0 clears iv_bg, since resource id 0 leaves the view with no image.
                if (i == 0) {
                    iv_bg.setImageResource(0);
                } else {
                    iv_bg.setImageResource(bgList.get(i).getBg());
                }
            }
        });
    }

    /**
     * Keeps a single image sticker in edit mode: the previous one leaves edit before the new one
     * enters.
     */
    private void setCurrentEdit(StickerView mCurrentView) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        this.mCurrentView = mCurrentView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Eighteen rows, positions 0 to 17, each applying one Effects method to both overlay views.
     * Positions and method numbers do not always match: 3 uses applyEffect22, 8 applyEffect21, 11
     * applyEffect20 and 13 applyEffect19.
     */
    private void setEffectList() {
        for (int i = 0; i < 18; i++) {
            effectList.add(R.drawable.backkk);
        }
        effectAdapter = new EffectAdapter(this, effectList);
        hlv_effect.setAdapter(effectAdapter);
        hlv_effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                effectAdapter.selectedPosition(i);
                effectAdapter.notifyDataSetChanged();
                if (i == 0) {
                    Effects.applyEffectNone(iv_image2);
                    Effects.applyEffectNone(background);
                } else if (i == 1) {
                    Effects.applyEffect1(background);
                    Effects.applyEffect1(iv_image2);
                } else if (i == 2) {

                    Effects.applyEffect2(background);
                    Effects.applyEffect2(iv_image2);
                } else if (i == 3) {


                    Effects.applyEffect22(background);
                    Effects.applyEffect22(iv_image2);
                } else if (i == 4) {


                    Effects.applyEffect4(background);
                    Effects.applyEffect4(iv_image2);
                } else if (i == 5) {


                    Effects.applyEffect5(background);
                    Effects.applyEffect5(iv_image2);
                } else if (i == 6) {


                    Effects.applyEffect6(background);
                    Effects.applyEffect6(iv_image2);


                } else if (i == 7) {
                    Effects.applyEffect7(background);
                    Effects.applyEffect7(iv_image2);
                } else if (i == 8) {
                    Effects.applyEffect21(background);
                    Effects.applyEffect21(iv_image2);
                } else if (i == 9) {
                    Effects.applyEffect9(background);
                    Effects.applyEffect9(iv_image2);
                } else if (i == 10) {
                    Effects.applyEffect10(background);
                    Effects.applyEffect10(iv_image2);
                } else if (i == 11) {
                    Effects.applyEffect20(background);
                    Effects.applyEffect20(iv_image2);
                } else if (i == 12) {
                    Effects.applyEffect12(background);
                    Effects.applyEffect12(iv_image2);
                } else if (i == 13) {
                    Effects.applyEffect19(background);
                    Effects.applyEffect19(iv_image2);
                } else if (i == 14) {
                    Effects.applyEffect14(background);
                    Effects.applyEffect14(iv_image2);
                } else if (i == 15) {
                    Effects.applyEffect15(background);
                    Effects.applyEffect15(iv_image2);
                } else if (i == 16) {
                    Effects.applyEffect16(background);
                    Effects.applyEffect16(iv_image2);
                } else if (i == 17) {
                    Effects.applyEffect17(background);
                    Effects.applyEffect17(iv_image2);
                } else if (i == 18) {
                    Effects.applyEffect18(background);
                    Effects.applyEffect18(iv_image2);
                }
            }
        });
    }

    /**
     * Switches the screen to the selected tab: closes panels, swaps the visible frame and relabels
     * the first two tool buttons, whose onClick branches also follow tabPos. Tab 1 shows the main
     * photo in img and the second photo in background, opening the picker when none is loaded.
     */
    private void setIcon() {
        if (tabPos == 0) {
            openAnimation();
            main_frm2.setVisibility(View.GONE);
            main_frm.setVisibility(View.VISIBLE);
            iv_tab.setImageResource(R.mipmap.tab1);
            iv_1.setImageResource(R.mipmap.ic_blend);
            tv_1.setText("Blender");
            iv_2.setImageResource(R.mipmap.background);
            tv_2.setText("bg");

        } else if (tabPos == 1) {

            openAnimation();
            main_frm.setVisibility(View.GONE);
            main_frm2.setVisibility(View.VISIBLE);
            img.setImageBitmap(MainActivity.bitmap);
            iv_tab.setImageResource(R.mipmap.tab2);
            iv_1.setImageResource(R.mipmap.ic_gallery);
            tv_1.setText("Change pic");
            iv_2.setImageResource(R.mipmap.opacity);
            tv_2.setText("Opacity");
            if (MainActivity.secondBitmap == null) {
                background.setImageResource(0);
                openGallery();
            } else {

                // With a second photo present, an ad may show before the photo is set.
                showFBInterstitial();
                background.setImageBitmap(MainActivity.secondBitmap);

            }

            // A new MultiTouchListener replaces the previous one each time tab 1 is selected.
            background.setOnTouchListener(new MultiTouchListener());


        }
    }

    /**
     * Fills both layers from editingBitmap, the top one with edges blurred by radius 10, and sizes
     * both to half the screen width, centered with 20 px above and below. Example: on a 1080 px
     * wide screen each layer is 540 px wide. One params object is shared by both views.
     */
    private void setImages() {
        iv_image1.setImageBitmap(editingBitmap);
        iv_image2.setImageBitmap(blurEdges(editingBitmap, 10));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth / 2, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 20, 0, 20);
        iv_image1.setLayoutParams(layoutParams);
        iv_image2.setLayoutParams(layoutParams);
    }

    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    // Draws the bitmap through a blurred rectangular mask to soften its edges
    Bitmap blurEdges(Bitmap mBitmap, int blurRadius) {
        // The output starts transparent; only pixels under the blurred mask receive the image.
        Bitmap out = null;
        try {
            out = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The mask is a blurred rectangle inset by blurRadius on every side: with radius 10 on
            // a 400 by 300 bitmap it runs from (10,10) to (390,290), and its alpha fades out
            // around that edge.
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            Path path = new Path();
            path.moveTo(blurRadius, blurRadius);
            path.lineTo(canvas.getWidth() - blurRadius, blurRadius);
            path.lineTo(canvas.getWidth() - blurRadius, canvas.getHeight() - blurRadius);
            path.lineTo(blurRadius, canvas.getHeight() - blurRadius);
            path.lineTo(blurRadius, blurRadius);
            path.close();

            canvas.drawPath(path, paint);
            // SRC_IN keeps the bitmap only where the mask has alpha, scaled by it, so the edges
            // fade instead of ending sharply.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(mBitmap, 0, 0, paint);
        } catch (Exception e) {
            e.printStackTrace();
            out = mBitmap;
        }
        return out;
    }

    /**
     * Rebuilds the overlay from the unmodified tab photo each time, so adjustments never stack: a
     * contrast and brightness pass, then a saturation pass, each into a new bitmap of the same
     * size and config. The result goes to both iv_image2 and background.
     */
    public void changeBitmapContrastBrightness() {
        if (tabPos == 0) {
            editingBitmap = MainActivity.bitmap;
        } else {
            editingBitmap = MainActivity.secondBitmap;
        }
        // Tab 1 has no second photo until the gallery returns one.
        if (editingBitmap == null) {
            return;
        }

        // Contrast is 1 plus progress/100, so 50 gives 1.5. Brightness is progress minus 65, so 65
        // adds nothing and 100 adds 35. Saturation is (progress + 18)/256, so 237 gives 255/256
        // and 0 gives about 0.07.
        float contrast = (float) contrastSeek.getProgress() / 100 + 1.f;
        float brightness = (float) brightnessSeek.getProgress() - 65;
        float saturation = (float) (saturationSeek.getProgress() + 18) / 256;
        brightnessValue = brightnessSeek.getProgress();
        contrastValue = contrastSeek.getProgress();
        saturationValue = saturationSeek.getProgress();

        // Multiplies red, green and blue by contrast and adds the brightness offset; alpha passes
        // through. Example: with contrast 1.5 and offset 10, a red of 100 becomes 160.
        ColorMatrix cmB = new ColorMatrix(new float[]
                {
                        contrast, 0, 0, 0, brightness,
                        0, contrast, 0, 0, brightness,
                        0, 0, contrast, 0, brightness,
                        0, 0, 0, 1, 0
                });


        Bitmap modifiedBitmapB = Bitmap.createBitmap(editingBitmap.getWidth(), editingBitmap.getHeight(), editingBitmap.getConfig());
        Canvas canvas = new Canvas(modifiedBitmapB);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cmB));

        canvas.drawBitmap(editingBitmap, 0, 0, paint);

        newbmpBrightContrast = Bitmap.createBitmap(editingBitmap.getWidth(), editingBitmap.getHeight(), editingBitmap.getConfig());


        Canvas c = new Canvas(newbmpBrightContrast);
        ColorMatrix cm = new ColorMatrix();
        // setSaturation of 0 gives gray and 1 leaves colors unchanged.
        cm.setSaturation(saturation);


        Paint paint1 = new Paint();
        paint1.setColorFilter(new ColorMatrixColorFilter(cm));

        c.drawBitmap(modifiedBitmapB, 0, 0, paint1);

        iv_image2.setImageBitmap(newbmpBrightContrast);
        background.setImageBitmap(newbmpBrightContrast);

    }

    /**
     * Handles only OK results. The gallery, share, crop and replace-layer requests are exclusive
     * branches; sticker selection is checked separately after them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RE_GALLERY) {
                Uri filePath = data.getData();
                try {
                    // On a read failure secondBitmap keeps its previous value, and cropping still
                    // starts.
                    MainActivity.secondBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Second step of loading a photo: the crop screen runs next, and its return as
                // REQ_COMPLETE_GALLERY places the photo.
                Intent intent = new Intent(EditingActivity.this, CropActivity.class);
                startActivityForResult(intent, REQ_COMPLETE_GALLERY);

                showFBInterstitial();

            } else if (requestCode == 11) {
                // The share screen ended with OK, so this editor also closes and reports OK to its
                // caller.
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == REQ_COMPLETE_GALLERY) {
                background.setImageBitmap(MainActivity.secondBitmap);
                // Alpha 150 matches the starting value of the opacity slider.
                background.setAlpha(150);


            } else if (requestCode == REQ_STICKER1) {
                Uri filePath = data.getData();
                Bitmap stickerBitmap = null;
                try {
                    stickerBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed read leaves stickerBitmap null, which clears the layer.
                iv_image2.setImageBitmap(stickerBitmap);

            }


            if (requestCode == FROM_STICKER) {
                // One StickerView per sticker chosen in AddStickerActivity, read from
                // Glob_Sticker.SelectedSticker, which is cleared before that screen starts.
                for (int y = 0; y < Glob_Sticker.SelectedSticker.size(); y++) {
                    final StickerView stickerView = new StickerView(this);
                    FrameLayout.LayoutParams w = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    stickerId = Glob_Sticker.SelectedSticker.get(y).getStickerId();
                    stickerView.setImageResource(stickerId);
                    stickerView.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            mStickers.remove(stickerView);
                            save_layout.removeView(stickerView);

                        }

                        @Override
                        public void onEdit(StickerView stickerView) {

                            // mCurrentView is not null here, because setCurrentEdit ran when this
                            // sticker was added.
                            mCurrentView.setInEdit(false);
                            mCurrentView = stickerView;
                            mCurrentView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView stickerView) {


                            // Moves the sticker to the end of mStickers unless it is already last;
                            // only the list order changes here.
                            int position = mStickers.indexOf(stickerView);
                            if (position != mStickers.size() - 1) {
                                StickerView stickerTemp = (StickerView) mStickers.remove(position);
                                mStickers.add(mStickers.size(), stickerTemp);
                            }
                        }
                    });
                    stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                    save_layout.addView(stickerView, w);
                    mStickers.add(stickerView);

                    // The newest sticker enters edit mode and text handles are hidden; when
                    // several stickers arrive at once, the last one ends in edit mode.
                    setCurrentEdit(stickerView);
                    removeBorderText();


                }

            }
        }


    }


    /**
     * Runs when a text sticker is touched. textBarsHidden and textBarsId record whether the text
     * bars are already up and for which sticker. The bars animate in only on the first touch or
     * when switching to another sticker. Exceptions are swallowed, for example when id has no model.
     */
    private StickerView2.OnTouchSticker touchStickerListener = new StickerView2.OnTouchSticker() {


        @Override
        public void onTouchedSticker() {
            try {
                // Clears image sticker edit and the pickers first, then enters text mode with the
                // done icon on iv_save.
                borderRemover.removeBorder();
                flagForTextNew = true;
                iv_save.setImageResource(R.mipmap.ic_done_text);
                // currentText and tempText follow the model at id, which later edit, font and
                // color taps use.
                currentText = textModels.get(id).getText();
                tempText = textModels.get(id).getStickerTextView();
                findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);
                if (textBarsHidden || id != textBarsId) {
                    textBarsHidden = false;

                    textBarsId = id;
                    ll_bottom2.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                }
                removeBorderText();
            } catch (Exception e) {

            }

        }


    };

    /**
     * Leaves all edit modes: image sticker edit off, text handles hidden, every text picker and
     * the dialog panel closed. Callers restore the save icon and the main bar themselves.
     */
    OnTouch borderRemover = new OnTouch() {
        @Override
        public void removeBorder() {

            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            removeBorderText();
            colorPicker.setVisibility(View.GONE);
            hlv_font.setVisibility(View.GONE);
            gv_font2.setVisibility(View.GONE);
            ll_dialog1.setVisibility(View.GONE);
            ll_drwr.setVisibility(View.GONE);
            // Resetting textBarsHidden here is what lets the next sticker touch show the bars
            // again.
            if (!textBarsHidden || id == textBarsId) {
                textBarsHidden = true;
                ll_bottom.setVisibility(View.GONE);
                colorPicker.setVisibility(View.GONE);
                ll_bottom2.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Dispatch for views that registered this activity; after any case, text mode ends and iv_save
     * returns to the save icon.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            // Tab 0: pick a photo to replace the top layer. Tab 1: swap which photo is in img and
            // which is in background.
            case R.id.iv_tab:
                if (tabPos == 0) {
                    openStickerGallery();
                } else {
                    if (flagforLittleIcon) {
                        flagforLittleIcon = false;
                        background.setImageBitmap(MainActivity.bitmap);
                        img.setImageBitmap(MainActivity.secondBitmap);
                    } else {
                        flagforLittleIcon = true;
                        img.setImageBitmap(MainActivity.bitmap);
                        background.setImageBitmap(MainActivity.secondBitmap);
                    }
                }

                break;
            case R.id.iv_back:

                finish();

                break;
            case R.id.iv_save:

                // Outside text mode the button saves: it closes panels, hides iv_tab, then renders
                // and writes. In text mode it acts as done, closing the text tools and restoring
                // the main bar.
                if (!flagForTextNew) {
                    openAnimation();
                    iv_tab.setVisibility(View.GONE);
                    Create_save_image();
                } else {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                    removeBorderText();
                    borderRemover.removeBorder();
                    flagForTextNew = false;
                    iv_save.setImageResource(R.mipmap.ic_save);
                    colorPicker.setVisibility(View.GONE);
                    hlv_font.setVisibility(View.GONE);
                    gv_font2.setVisibility(View.GONE);
                    ll_dialog1.setVisibility(View.GONE);
                    ll_drwr.setVisibility(View.GONE);

                    if (!textBarsHidden || id == textBarsId) {
                        textBarsHidden = true;
                        ll_bottom.setVisibility(View.GONE);
                        colorPicker.setVisibility(View.GONE);
                        ll_bottom2.setVisibility(View.GONE);
                    }
                }

                break;
            // On tab 0 this opens the blender and opacity panels; on tab 1 it opens the photo
            // picker. ll_2 likewise opens backgrounds on tab 0 and opacity on tab 1.
            case R.id.ll_1:
                openAnimation();
                if (tabPos == 0) {
                    ll_blender.setVisibility(View.VISIBLE);
                    ll_opacity.setVisibility(View.VISIBLE);
                } else {

                    openGallery();
                }
                break;
            case R.id.ll_2:
                openAnimation();
                if (tabPos == 0) {
                    ll_bg.setVisibility(View.VISIBLE);
                } else {

                    ll_opacity.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_3:
                openAnimation();
                ll_effect.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_4:
                openAnimation();
                ll_adjust.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_5:
                openAnimation();
                // Cleared so onActivityResult sees only the choices from this visit.
                Glob_Sticker.SelectedSticker.clear();
                startActivityForResult(new Intent(this, AddStickerActivity.class), FROM_STICKER);

                break;
            case R.id.ll_6:
                openAnimation();
                selectText();

                break;
            case R.id.ll_7:
                openAnimation();
                // Mirrors each overlay view by toggling its rotationY between 0 and 180; each view
                // is checked on its own.
                if (iv_image2.getRotationY() == 0) {
                    iv_image2.setRotationY(180);

                } else {
                    iv_image2.setRotationY(0);

                }
                if (background.getRotationY() == 0) {
                    background.setRotationY(180);

                } else {
                    background.setRotationY(0);

                }
                break;

            // Each blend button resets the slider to 0 and gives fl_change fresh full-size params
            // with zero margins, which the slider listener then edits. Buttons 1 and 2 call
            // applyEffectNone on the top layer, 3 and 4 call applyEffect24; 1 and 3 slide from the
            // left, 2 and 4 from the right.
            case R.id.blend1:
                seek_1.setProgress(0);
                blendIcon.setImageResource(R.mipmap.blend1);
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                getWindowManager().getDefaultDisplay().getSize(displaySize);
                fl_change.setLayoutParams(layoutParams);
                blend = 1;
                Effects.applyEffectNone(iv_image2);
                break;
            case R.id.blend2:
                seek_1.setProgress(0);
                blendIcon.setImageResource(R.mipmap.blend2);
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                getWindowManager().getDefaultDisplay().getSize(displaySize);
                fl_change.setLayoutParams(layoutParams);
                blend = 2;
                Effects.applyEffectNone(iv_image2);
                break;

            case R.id.blend3:
                seek_1.setProgress(0);
                blendIcon.setImageResource(R.mipmap.blend3);
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                getWindowManager().getDefaultDisplay().getSize(displaySize);
                fl_change.setLayoutParams(layoutParams);
                blend = 3;
                Effects.applyEffect24(iv_image2);
                break;
            case R.id.blend4:
                seek_1.setProgress(0);
                blendIcon.setImageResource(R.mipmap.blend4);
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                getWindowManager().getDefaultDisplay().getSize(displaySize);
                fl_change.setLayoutParams(layoutParams);
                blend = 4;
                Effects.applyEffect24(iv_image2);
                break;


            // Each adjust icon highlights itself and shows only its own slider.
            case R.id.imgiconSaturate:
                brightnessIcon.setImageResource(R.drawable.bri);
                contrastIcon.setImageResource(R.drawable.cont);
                saturationIcon.setImageResource(R.drawable.satw);
                brightnessSeek.setVisibility(View.GONE);
                contrastSeek.setVisibility(View.GONE);
                saturationSeek.setVisibility(View.VISIBLE);
                break;

            case R.id.imgiconContrast:
                brightnessIcon.setImageResource(R.drawable.bri);
                contrastIcon.setImageResource(R.drawable.contw);
                saturationIcon.setImageResource(R.drawable.sat);
                brightnessSeek.setVisibility(View.GONE);
                contrastSeek.setVisibility(View.VISIBLE);
                saturationSeek.setVisibility(View.GONE);
                break;

            case R.id.imgiconBright:
                brightnessIcon.setImageResource(R.drawable.briw);
                contrastIcon.setImageResource(R.drawable.cont);
                saturationIcon.setImageResource(R.drawable.sat);
                brightnessSeek.setVisibility(View.VISIBLE);
                contrastSeek.setVisibility(View.GONE);
                saturationSeek.setVisibility(View.GONE);
                break;
        }
        // Reset after the switch, so the iv_save case still sees whether text editing was on.
        flagForTextNew = false;
        iv_save.setImageResource(R.mipmap.ic_save);
    }


    /**
     * Order matters: editingBitmap and screenWidth are needed by setImages inside bindView, the
     * effect and background lists need views that bindView binds, and addText comes last because
     * its listeners use views bound before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);

        loadFBInterstitialAd();
        editingBitmap = MainActivity.bitmap;

        final Resources resources = getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        bindView();
        setEffectList();
        setBGList();
        addText();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The ad created in onCreate is released before the activity is torn down.
        interstitialAdFB.destroy();
        super.onDestroy();
    }


}
