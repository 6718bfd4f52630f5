/*
 * Tests the 唐诗宋词 screen under Robolectric: the built-in poem shown before any pack, then the pack
 * download and poem list, the text tabs, tapping a character, reading aloud, sharing and going
 * back. Further tests cover the snow animation, picking a poem after the ad, chunked speech and
 * the random opening poem. Poems either come from the file server after a download or are saved
 * straight to PoetryDataBeanSqlUtil with save() before the activity is built. The activity field
 * is set by each test and read by text().
 */
package com.drarovia.readingpen;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.drarovia.readingpen.Activity.PoetryActivity;
import com.drarovia.readingpen.Bean.sql.ADBeanSqlUtil;
import com.drarovia.readingpen.Bean.sql.PoetryDataBean;
import com.drarovia.readingpen.Bean.sql.PoetryDataBeanSqlUtil;
import com.drarovia.readingpen.Util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 唐诗宋词. */
public class PoetryTest extends AppTest {

    private PoetryActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Saves one poem by 李白 of the 唐代 whose note, translation and appreciation are the title with
     * 注, 译 or 赏 in front, so a tab's text shows which part is displayed, e.g. 赏静夜思.
     */
    private static void save(String title, String detail) {
        PoetryDataBeanSqlUtil.getInstance().addList(Arrays.asList(
                new PoetryDataBean(title, "唐代", "李白", detail, "注" + title, "译" + title, "赏" + title)));
    }

    @Test
    public void builtInPoemUntilThePackThenListTabsSpeechShareAndBack() throws Exception {
        fileServer(true, false);
        activity = Robolectric.setupActivity(PoetryActivity.class);
        assertEquals("古朗月行", text(R.id.id_title));
        activity.findViewById(R.id.id_zhushi).performClick();
        // On the note and appreciation tabs the author line shows the tab's name instead of the
        // author.
        assertEquals("注释", text(R.id.id_author));
        assertTrue(text(R.id.id_detail).startsWith("呼作：称为。"));

        bar(activity, 2).performClick();
        answer(BUTTON_POSITIVE);
        // The pack is stored later, so the test polls until its three poems are saved before
        // opening the list.
        waitFor(() -> PoetryDataBeanSqlUtil.getInstance().searchAll().size() == 3);
        bar(activity, 2).performClick();
        assertEquals("登鹳雀楼·唐代·王之涣", shadowOf(dialog()).getItems()[2].toString());
        pick(2);
        assertEquals("登鹳雀楼", text(R.id.id_title));
        assertEquals("唐代·王之涣", text(R.id.id_author));

        activity.findViewById(R.id.id_yiwen).performClick();
        assertTrue(text(R.id.id_detail).startsWith("夕阳挨着山慢慢落下"));
        activity.findViewById(R.id.id_zhengwen).performClick();
        TextView detail = activity.findViewById(R.id.id_detail);
        // Selecting the second character, 日 in 白日依山尽, and then clicking the text shows its pinyin
        // in a toast and speaks it.
        Selection.setSelection((Spannable) detail.getText(), 1, 2);
        detail.performClick();
        assertEquals("日：rì", toast());
        assertEquals("日", lastSpoken());

        // Reading aloud speaks the title, then dynasty·author, each followed by 。, then the body.
        activity.findViewById(R.id.id_voice).performClick();
        assertEquals("登鹳雀楼。唐代·王之涣。" + text(R.id.id_detail), lastSpoken());

        activity.findViewById(R.id.id_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT).startsWith("登鹳雀楼\n\n唐代·王之涣\n\n白日依山尽"));

        bar(activity, 0).performClick();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void snowFallsAfterASecondUntilThePausedScreenStopsIt() {
        ActivityController<PoetryActivity> screen =
                Robolectric.buildActivity(PoetryActivity.class).setup();
        View snow = screen.get().findViewById(R.id.snow_fly);
        assertEquals(0, flakes(snow));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(flakes(snow) > 0);
        screen.pause();
        assertEquals(0, flakes(snow));
    }

    /** How many flakes the view draws. */
    private static int flakes(View view) {
        final int[] circles = {0};
        view.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles[0]++;
            }
        });
        return circles[0];
    }

    @Test
    public void tabsShowThePackPoemsOwnParts() {
        save("静夜思", "床前明月光");
        activity = Robolectric.setupActivity(PoetryActivity.class);
        activity.findViewById(R.id.id_shangxi).performClick();
        assertEquals("赏析", text(R.id.id_author));
        assertEquals("赏静夜思", text(R.id.id_detail));
        activity.findViewById(R.id.id_zhushi).performClick();
        assertEquals("注静夜思", text(R.id.id_detail));
    }

    @Test
    public void pickingAfterTheAdOpensThePickedPoem() {
        save("静夜思", "床前明月光");
        save("春晓", "春眠不觉晓");
        dice(1);
        activity = Robolectric.setupActivity(PoetryActivity.class);
        bar(activity, 2).performClick();
        pick(1);
        // The ADSDK here reports the ad finished, so after the confirm an ad record keyed by 点读笔：
        // and the current TimeUtils time is stored, and the picked poem opens.
        answer(BUTTON_POSITIVE);
        assertNotNull(ADBeanSqlUtil.getInstance().searchOne("点读笔：" + TimeUtils.getTime()));
        assertEquals("春晓", text(R.id.id_title));
    }

    @Test
    public void readingPastThreeThousandFiveHundredGoesInChunks() {
        // Builds 8000 characters cycling over 50 code points from 一. Read aloud, they should come
        // in pieces of 3500, 3500 and the last 1000, with the title line added on top of the first
        // piece, once two seconds of looper time have passed.
        StringBuilder poem = new StringBuilder();
        for (int i = 0; i < 8000; i++) {
            poem.append((char) ('一' + i % 50));
        }
        save("长诗", poem.toString());
        activity = Robolectric.setupActivity(PoetryActivity.class);
        activity.findViewById(R.id.id_voice).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> spoken = spoken();
        assertEquals(Arrays.asList("长诗。唐代·李白。" + poem.substring(0, 3500), poem.substring(3500, 7000),
                poem.substring(7000)), spoken);
    }

    @Test
    public void randomPoemReachesTheLastOne() {
        save("静夜思", "床前明月光");
        save("春晓", "春眠不觉晓");
        Set<String> shown = new HashSet<>();
        // create() alone is enough to set the title. New screens are built until 春晓, the later
        // saved poem, has shown, with 40 tries as the bound.
        for (int i = 0; i < 40 && !shown.contains("春晓"); i++) {
            activity = Robolectric.buildActivity(PoetryActivity.class).create().get();
            shown.add(text(R.id.id_title));
        }
        assertTrue(shown.contains("春晓"));
    }
}
