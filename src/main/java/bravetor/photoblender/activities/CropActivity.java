/*
 * Lets the user crop and rotate one of two shared bitmaps and writes the result back to where it
 * came from. EditingActivity.tabPos picks both the source and the target: 0 uses
 * MainActivity.bitmap and 1 uses MainActivity.secondBitmap. bindView wires the controls and then
 * loads the chosen bitmap into the CropImageView. Ratio buttons change the crop mode and move the
 * highlight, while Done stores the cropped bitmap, reports RESULT_OK and closes. Each onResume
 * builds a fresh Facebook interstitial that Done may show, and onDestroy releases it.
 */
package bravetor.photoblender.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.photoblender.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.isseiaoki.simplecropview.CropImageView;

public class CropActivity extends AppCompatActivity implements View.OnClickListener
{
    private ImageView icBack;
    private ImageView icDone;
    private ImageView icRotateLeft;
    private ImageView icRotateRight;
    private CropImageView cropImageView;
    private ImageView btnFit;
    private ImageView btnSquare;
    private ImageView btn3_4;
    private ImageView btn4_3;
    private ImageView btn9_16;
    private ImageView btn16_9;
    private ImageView btnFree;
    private TextView tv_Fit;
    private TextView tv_1_1;
    private TextView tv_3_4;
    private TextView tv_4_3;
    private TextView tv_9_16;
    private TextView tv_16_9;
    private TextView tv_Free;
    /**
     * Request code matched in onActivityResult; a RESULT_OK reply carrying it closes this screen
     * too.
     */
    private static final int REQ_EDIT = 112;
    /**
     * Holds the bitmap produced by the last Done press; being public and static, it can be read
     * without an instance of this activity.
     */
    public static Bitmap croppedBitmap;

    /**
     * Replaced on every onResume by loadFBInterstitialAd and read by showFBInterstitial, so it is
     * null only before the first resume.
     */
    private InterstitialAd interstitialAdFB;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // bindView must follow setContentView, because findViewById searches the inflated layout
        // and finds nothing before it exists.
        bindView();

    }
    private void bindView()
    {
        icBack = findViewById(R.id.icBack);
        icBack.setOnClickListener(this);

        icRotateLeft = findViewById(R.id.icRotateLeft);
        icRotateLeft.setOnClickListener(this);

        icRotateRight = findViewById(R.id.icRotateRight);
        icRotateRight.setOnClickListener(this);

        icDone = findViewById(R.id.icDone);
        icDone.setOnClickListener(this);

        cropImageView = findViewById(R.id.cropImageView);

        btnFit = findViewById(R.id.buttonFitImage);
        btnSquare = findViewById(R.id.button1_1);
        btn3_4 = findViewById(R.id.button3_4);
        btn4_3 = findViewById(R.id.button4_3);
        btn9_16 = findViewById(R.id.button9_16);
        btn16_9 = findViewById(R.id.button16_9);
        btnFree = findViewById(R.id.buttonFree);

        tv_Fit = findViewById(R.id.tv_FitImage);
        tv_1_1 = findViewById(R.id.tv_1_1);
        tv_3_4 = findViewById(R.id.tv_3_4);
        tv_4_3 = findViewById(R.id.tv_4_3);
        tv_9_16 = findViewById(R.id.tv_9_16);
        tv_16_9 = findViewById(R.id.tv_16_9);
        tv_Free = findViewById(R.id.tv_Free);

        // Kept last because setImageData writes into cropImageView, which must already be bound.
        setImageData();
    }

    @Override
    public void onClick(View view)
    {
        // A single listener serves every control and dispatches on the view id; ids not listed
        // here are ignored.
        switch (view.getId())
        {
            case R.id.icBack:
                finish();
                break;

            case R.id.icRotateLeft:
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;

            case R.id.icRotateRight:
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;

            case R.id.icDone:
                // The cropped bitmap is always stored here, but if tabPos is neither 0 nor 1,
                // neither shared MainActivity bitmap is replaced.
                croppedBitmap = cropImageView.getCroppedBitmap();
                if (EditingActivity.tabPos == 0)
                    MainActivity.bitmap = croppedBitmap;

                else if (EditingActivity.tabPos == 1)
                    MainActivity.secondBitmap = croppedBitmap;

                // The result is set before finish so the calling activity receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                // finish only schedules teardown and does not leave this method, so this call
                // still runs and shows the ad if one has loaded.
                showFBInterstitial();
                break;

            case R.id.ll_original:
                // Every ratio case follows the same pattern: whiten all seven options, tint the
                // chosen icon and label with colorAccent, then set the matching crop mode, so
                // exactly one option is highlighted at a time.
                resetRatioColors();
                btnFit.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_Fit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                // FIT_IMAGE lets the frame follow the image's own aspect ratio, in contrast to the
                // fixed ratios below.
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;

            case R.id.ll_Free:
                resetRatioColors();
                btnFree.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_Free.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                break;

            case R.id.ll_1_1:
                resetRatioColors();
                btnSquare.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_1_1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                break;

            case R.id.ll_3_4:
                resetRatioColors();
                btn3_4.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_3_4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;

            case R.id.ll_4_3:
                resetRatioColors();
                btn4_3.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_4_3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;

            case R.id.ll_9_16:
                resetRatioColors();
                btn9_16.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_9_16.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;

            case R.id.ll_16_9:
                resetRatioColors();
                btn16_9.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_16_9.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
        }
    }

    /**
     * Returns each of the seven icons and seven labels to white; the callers in onClick then tint
     * only the newly selected option.
     */
    private void resetRatioColors()
    {
        btnFit.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        btnSquare.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        btn3_4.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        btn4_3.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        btn9_16.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        btn16_9.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        btnFree.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));

        tv_Fit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tv_1_1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tv_3_4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tv_4_3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tv_9_16.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tv_16_9.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tv_Free.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
    }

    /**
     * Loads the image matching the tab that opened this screen; for any other tabPos value the
     * view is left without an image.
     */
    private void setImageData()
    {
        if (EditingActivity.tabPos == 0)
            cropImageView.setImageBitmap(MainActivity.bitmap);

        else if (EditingActivity.tabPos == 1)
            cropImageView.setImageBitmap(MainActivity.secondBitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with REQ_EDIT passes the result upward and closes; cancelled or
        // unknown replies leave the activity open.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REQ_EDIT:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Builds a new InterstitialAd each time it is called. Any earlier instance is destroyed first.
     */
    private void loadFBInterstitialAd()
    {
        // Destroying the previous ad first stops repeated resumes from leaving several ad objects
        // alive.
        if (interstitialAdFB != null)
            interstitialAdFB.destroy();
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {

            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                // After the user dismisses the ad, the same instance is reloaded so a later show
                // has fresh content.
                interstitialAdFB.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {

            }

            @Override
            public void onAdLoaded(Ad ad)
            {

            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });

        // Loading is asynchronous, which is why showFBInterstitial checks isAdLoaded rather than
        // assuming the ad is ready.
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial()
    {
        // Does nothing when no ad exists or loading has not finished, so pressing Done early just
        // closes the screen.
        if (interstitialAdFB != null)
        {
            if (interstitialAdFB.isAdLoaded())
                interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Building the ad here means every return to this activity discards the old ad and starts
        // a new load.
        loadFBInterstitialAd();
    }

    @Override
    protected void onDestroy()
    {
        // The ad is released before super.onDestroy so its resources are freed while the activity
        // context is still valid.
        if (interstitialAdFB != null)
            interstitialAdFB.destroy();
        super.onDestroy();
    }
}
