/*
 * Opens the 拼音基础 grid, whose items pair a letter with an example character, and checks that
 * clicking position 14 speaks 知 and that the bar item at index 0 finishes the screen.
 */
package com.drarovia.readingpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.drarovia.readingpen.Activity.PinYinActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 拼音基础. */
public class PinYinTest extends AppTest {

    @Test
    public void tapSpeaksTheExampleCharacter() {
        PinYinActivity activity = Robolectric.setupActivity(PinYinActivity.class);
        GridView grid = activity.findViewById(R.id.id_gridview);
        assertEquals("b 玻", grid.getAdapter().getItem(0));
        grid.performItemClick(null, 14, 14);
        assertEquals("知", lastSpoken());

        bar(activity, 0).performClick();
        assertTrue(activity.isFinishing());
    }
}
