package bravetor.photoblender.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import bravetor.photoblender.R;
import bravetor.photoblender.model.Sticker_Model;
import bravetor.photoblender.sticker_text.Glob_Sticker;

/**
 * Sticker picker: a tap toggles a sticker in or out of Glob_Sticker.SelectedSticker; Done returns
 * RESULT_OK. Back closes with no result, so the editor adds nothing.
 */
public class AddStickerActivity extends AppCompatActivity {

    private static final int[] STICKERS = {R.drawable.sticker1, R.drawable.sticker2,
            R.drawable.sticker3, R.drawable.sticker4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sticker);
        GridView grid = findViewById(R.id.gv_sticker);
        final StickerAdapter adapter = new StickerAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int i = indexOf(STICKERS[position]);
                if (i >= 0) {
                    Glob_Sticker.SelectedSticker.remove(i);
                } else {
                    Glob_Sticker.SelectedSticker.add(new Sticker_Model(STICKERS[position]));
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btn_done_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private static int indexOf(int stickerId) {
        for (int i = 0; i < Glob_Sticker.SelectedSticker.size(); i++) {
            if (Glob_Sticker.SelectedSticker.get(i).getStickerId() == stickerId) {
                return i;
            }
        }
        return -1;
    }

    private class StickerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return STICKERS.length;
        }

        @Override
        public Object getItem(int position) {
            return STICKERS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView cell = (ImageView) convertView;
            if (cell == null) {
                cell = new ImageView(AddStickerActivity.this);
                int size = (int) (120 * getResources().getDisplayMetrics().density);
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                cell.setPadding(size / 8, size / 8, size / 8, size / 8);
            }
            cell.setImageResource(STICKERS[position]);
            // Chosen cells get a colorAccent background.
            cell.setBackgroundColor(indexOf(STICKERS[position]) >= 0
                    ? ContextCompat.getColor(AddStickerActivity.this, R.color.colorAccent) : 0);
            return cell;
        }
    }
}
