/*
 * Checks the new-word book on MainActivity's book tab, which openBook() opens after any words are
 * saved. One test saves two words and checks the grid and the count at bar index 2. It then checks
 * that tapping a cell reveals and speaks its pinyin, and that a confirmed delete updates the grid,
 * the count and the database. The other test walks the learning menu's three items in order.
 */
package com.drarovia.readingpen;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.drarovia.readingpen.Activity.DuoyinziActivity;
import com.drarovia.readingpen.Activity.MainActivity;
import com.drarovia.readingpen.Activity.PinYinActivity;
import com.drarovia.readingpen.Activity.PoetryActivity;
import com.drarovia.readingpen.Bean.sql.NewWordBean;
import com.drarovia.readingpen.Bean.sql.NewWordBeanSqlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The new-word book and its learning menu. */
public class NewWordBookTest extends AppTest {

    private MainActivity openBook() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.id_tab_test).performClick();
        idle();
        return activity;
    }

    @Test
    public void gridShowsSpeaksAndDeletesSavedWords() {
        NewWordBeanSqlUtil.getInstance().add(new NewWordBean(null, "学", "xué"));
        NewWordBeanSqlUtil.getInstance().add(new NewWordBean(null, "习", "xí"));
        MainActivity activity = openBook();
        GridView grid = activity.findViewById(R.id.id_gridview);
        assertEquals(2, grid.getCount());
        assertEquals("2", ((TextView) bar(activity, 2)).getText().toString());

        View cell = grid.getAdapter().getView(1, null, grid);
        TextView pinyin = cell.findViewById(R.id.id_pinyin);
        assertEquals("习", ((TextView) cell.findViewById(R.id.id_word)).getText().toString());
        // Pinyin stays hidden until the cell is tapped; the tap both shows it and speaks the word.
        assertEquals(View.GONE, pinyin.getVisibility());
        cell.performClick();
        assertEquals("xí", pinyin.getText().toString());
        assertEquals(View.VISIBLE, pinyin.getVisibility());
        assertEquals("习", lastSpoken());

        // Deleting asks first, and only the positive answer removes 习, leaving one cell, a count
        // of 1 and 学 as the sole saved row.
        cell.findViewById(R.id.id_del).performClick();
        answer(BUTTON_POSITIVE);
        assertEquals(1, grid.getCount());
        assertEquals("1", ((TextView) bar(activity, 2)).getText().toString());
        assertEquals("学", NewWordBeanSqlUtil.getInstance().searchAll().get(0).getWord());

        bar(activity, 2).performClick();
        assertEquals("您已收藏：1个生字", toast());
    }

    @Test
    public void learningMenuOpensEachScreen() {
        MainActivity activity = openBook();
        Class<?>[] screens = {PinYinActivity.class, DuoyinziActivity.class, PoetryActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The menu is reopened for every pick because each pick starts an activity.
            // getNextStartedActivity takes each start off Robolectric's queue, so every pass sees
            // only its own.
            bar(activity, 0).performClick();
            pick(i);
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
