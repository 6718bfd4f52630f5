/*
 * Drives the 多音字 screen through its pack download under Robolectric: download() grants or
 * withholds storage permission, builds the activity, checks the first-use dialog and confirms it.
 * The tests then wait for the grid, a toast or the saved rows, since results arrive later. The
 * good path checks seven readings in both the grid and the database, a recreate and the VIP menu.
 * The other tests check each failure toast and that nothing is saved.
 */
package com.drarovia.readingpen;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.GridView;
import android.widget.TextView;

import com.drarovia.readingpen.Activity.DuoyinziActivity;
import com.drarovia.readingpen.Bean.sql.DuoYinBeanSqlUtil;
import com.drarovia.readingpen.wxapi.PaySettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 多音字, its pack download and what goes wrong on the way. */
public class DuoyinTest extends AppTest {

    private ActivityController<DuoyinziActivity> controller;
    private DuoyinziActivity activity;

    /**
     * The grant must come before the activity is built, and skipping it is what gives the refusal
     * toast. The dialog text is asserted exactly, so any change to it fails every test.
     */
    private void download(boolean permission) {
        if (permission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        controller = Robolectric.buildActivity(DuoyinziActivity.class).setup();
        activity = controller.get();
        idle();
        assertEquals("首次使用需要下载《多音字》资源包，下载资源包需要申请存储权限!", shadowOf(dialog()).getMessage().toString());
        answer(BUTTON_POSITIVE);
    }

    /**
     * Clicks the cell whose id_word equals word, building each cell fresh from the adapter. It
     * then returns the screen's word and pinyin texts joined by "|", such as "行|xíng 行走\n\nháng
     * 银行". When no cell matches, nothing is clicked.
     */
    private String shown(String word) {
        GridView grid = activity.findViewById(R.id.id_gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            if (((TextView) cell.findViewById(R.id.id_word)).getText().toString().equals(word)) {
                cell.performClick();
            }
        }
        return ((TextView) activity.findViewById(R.id.id_word)).getText() + "|"
                + ((TextView) activity.findViewById(R.id.id_py)).getText();
    }

    @Test
    public void packIsDownloadedSavedAndShownWithTwoOrThreeReadings() throws Exception {
        fileServer(true, false);
        download(true);
        GridView grid = activity.findViewById(R.id.id_gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(7, grid.getCount());
        assertEquals(7, DuoYinBeanSqlUtil.getInstance().searchAll().size());

        assertEquals("行|xíng 行走\n\nháng 银行", shown("行"));
        assertEquals("和|hé 和平\n\nhè 附和\n\nhuó 和面", shown("和"));

        // After a rotation the system makes the fragment anew with its no-argument constructor.
        activity = controller.recreate().get();
        idle();
        // shown() clicks 行 again, so this checks that the recreated screen rebuilds its grid and
        // detail, not that the earlier selection survives.
        assertEquals("行|xíng 行走\n\nháng 银行", shown("行"));

        bar(activity, 2).performClick();
        assertEquals(PaySettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFailingOrFindingNothing() throws Exception {
        System.setProperty("yyoss.url", "http://127.0.0.1:1/");
        download(true);
        waitFor(() -> toast() != null);
        assertEquals("搜索失败,请检查网络是否连接", toast());

        fileServer(false, false);
        download(true);
        // The earlier network toast is still current, so the wait names the exact text rather than
        // waiting for any toast; the download-error wait below does the same.
        waitFor(() -> toast().equals("当前没有查询到数据"));
        assertEquals("当前没有查询到数据", toast());
    }

    @Test
    public void permissionRefusedOrDownloadFailing() throws Exception {
        fileServer(true, true);
        download(false);
        waitFor(() -> toast() != null);
        assertEquals("需要申请存储权限！", toast());

        download(true);
        waitFor(() -> toast().equals("下载错误！"));
        assertEquals("下载错误！", toast());
        assertEquals(0, DuoYinBeanSqlUtil.getInstance().searchAll().size());
    }
}
