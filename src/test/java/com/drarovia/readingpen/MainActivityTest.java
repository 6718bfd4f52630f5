/*
 * Launches MainActivity and checks that it first shows the board, with its edit text and no grid.
 * Clicking id_tab_test then swaps in the new-word book: the edit text is gone, the grid is empty
 * because no word is saved here, and bar index 1 reads 生字本.
 */
package com.drarovia.readingpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.GridView;
import android.widget.TextView;

import com.drarovia.readingpen.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start command: the launcher opens the board, then the 生字本 tab. */
public class MainActivityTest extends AppTest {

    @Test
    public void startShowsBoardThenNewWordBook() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertNotNull(activity.findViewById(R.id.id_edittext));
        assertNull(activity.findViewById(R.id.id_gridview));

        activity.findViewById(R.id.id_tab_test).performClick();
        idle();
        assertNull(activity.findViewById(R.id.id_edittext));
        assertEquals(0, ((GridView) activity.findViewById(R.id.id_gridview)).getCount());
        assertEquals("生字本", ((TextView) bar(activity, 1)).getText().toString());
    }
}
