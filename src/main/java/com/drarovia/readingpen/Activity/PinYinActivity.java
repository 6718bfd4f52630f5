/*
 * Shows the pinyin string-array entries in a grid. Tapping an entry speaks its example part at the
 * slow rate through TTSUtil. The title bar's back button closes the screen.
 */
package com.drarovia.readingpen.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.drarovia.readingpen.R;
import com.drarovia.readingpen.Util.TTSUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * 拼音基础: the pinyin initials and finals; a tap speaks the example character slowly.
 */
public class PinYinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinyin);
        // Final so the click lambda can index the same array the adapter shows, since grid
        // positions equal array indexes.
        final String[] items = getResources().getStringArray(R.array.pinyin);
        GridView gridView = (GridView) findViewById(R.id.id_gridview);
        // Each cell inflates item_duoyin and puts the entry text in its id_word view. An entry
        // with no space gives indexOf -1, so the whole entry is spoken.
        gridView.setAdapter(new ArrayAdapter<>(this, R.layout.item_duoyin, R.id.id_word, items));
        // Each entry is "pinyin example", e.g. "b 玻".
        gridView.setOnItemClickListener((parent, view, position, id) ->
                TTSUtil.startSlow(this, items[position].substring(items[position].indexOf(' ') + 1)));
        ((TitleBarView) findViewById(R.id.id_title_bar)).setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            // Taps on the title and the menu are ignored.
            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onMenuClick(View v) {
            }
        });
    }
}
