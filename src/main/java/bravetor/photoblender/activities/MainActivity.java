package bravetor.photoblender.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import bravetor.photoblender.R;

import java.io.IOException;

/**
 * The start: pick a photo, crop it, then open the editor. Holds the two source bitmaps that
 * CropActivity and EditingActivity read and write.
 */
public class MainActivity extends AppCompatActivity {

    private static final int REQ_PICK = 1;
    private static final int REQ_CROP = 2;
    public static Bitmap bitmap, secondBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, REQ_PICK);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_PICK) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // CropActivity reads tabPos to crop bitmap (0), not secondBitmap.
            EditingActivity.tabPos = 0;
            startActivityForResult(new Intent(this, CropActivity.class), REQ_CROP);
        } else if (requestCode == REQ_CROP) {
            startActivity(new Intent(this, EditingActivity.class));
        }
    }
}
