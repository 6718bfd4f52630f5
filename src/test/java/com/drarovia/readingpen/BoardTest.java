/*
 * Robolectric tests for the reading board on MainActivity's first tab. They cover entering text
 * with done, tapping characters for pinyin and speech, the ad prompt for non-VIPs, saving a new
 * word, reading aloud, clearing, and text recognition from camera and album pictures. Each test
 * starts the activity, types into the edit box, presses done, and then drives the views by id.
 */
package com.drarovia.readingpen;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Environment;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovia.readingpen.Activity.MainActivity;
import com.drarovia.readingpen.Activity.PoetryActivity;
import com.drarovia.readingpen.Bean.sql.ADBeanSqlUtil;
import com.drarovia.readingpen.Bean.sql.NewWordBeanSqlUtil;
import com.drarovia.readingpen.Fragment.BoardFragment;
import com.drarovia.readingpen.Util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The reading board. */
public class BoardTest extends AppTest {

    /**
     * Set by start, so each test builds its own activity.
     */
    private MainActivity activity;

    /**
     * Generic so callers get the view type they assign to without a cast.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void start(String text) {
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        ((EditText) view(R.id.id_edittext)).setText(text);
        view(R.id.id_done).performClick();
    }

    private void tap(int index) {
        TextView detail = view(R.id.id_detail);
        // The tapped character is given as a one-character selection at index before the click.
        // idle then runs whatever the click posted.
        Selection.setSelection((Spannable) detail.getText(), index, index + 1);
        detail.performClick();
        idle();
    }

    private String word() {
        return ((TextView) view(R.id.id_word)).getText().toString();
    }

    @Test
    public void doneShowsTheTextAndRefusesAnEmptyBox() {
        // Starting with an empty box checks the refusal before any text has been shown.
        start("");
        assertEquals("请先录入您要点读的文本！", toast());
        assertEquals(View.GONE, view(R.id.id_scrollview).getVisibility());

        ((EditText) view(R.id.id_edittext)).setText("你好");
        view(R.id.id_done).performClick();
        assertEquals("你好", ((TextView) view(R.id.id_detail)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.id_scrollview).getVisibility());
        assertEquals(View.GONE, view(R.id.id_ocr).getVisibility());
    }

    @Test
    public void tapShowsPinyinAndSpeaksButPunctuationDoesNothing() {
        // Index 0 is 你, index 1 is the full-width comma and index 2 is m.
        start("你，map");
        tap(0);
        assertEquals("你：nǐ", word());
        assertEquals("你", lastSpoken());

        // Tapping the comma keeps the previous word shown and adds no speech, so the spoken count
        // stays at one.
        tap(1);
        assertEquals("你：nǐ", word());
        assertEquals(1, spoken().size());

        // letters a, m and p are characters like any other
        tap(2);
        assertEquals("m", lastSpoken());
        // Both format methods are expected to drop half-width and full-width punctuation and the
        // newline, leaving map.
        assertEquals("map", BoardFragment.format("m,a.p！"));
        assertEquals("map", PoetryActivity.format("m，a。p\n"));
    }

    @Test
    public void adIsOfferedToNonVipAtMostOnceADay() {
        // With dice(1) the random roll takes its lowest value, which is the case where this test
        // expects the prompt. The other tests keep dice(2) and see no prompt.
        dice(1);
        start("你好");
        tap(0);
        AlertDialog prompt = dialog();
        assertEquals("您还不是会员，广告后即可解锁全部功能！", shadowOf(prompt).getMessage().toString());
        // No key for today is stored before the ad is accepted.
        assertNull(ADBeanSqlUtil.getInstance().searchOne("点读笔：" + TimeUtils.getTime()));

        answer(BUTTON_POSITIVE);
        assertEquals("您已解锁全部功能！", toast());
        // Accepting stores a key made of 点读笔： followed by TimeUtils.getTime().
        assertNotNull(ADBeanSqlUtil.getInstance().searchOne("点读笔：" + TimeUtils.getTime()));

        // A second tap on the same day opens no new dialog, because the latest dialog is still the
        // first prompt, and the tap just shows the pinyin.
        tap(1);
        assertSame(prompt, dialog());
        assertEquals("好：hǎo", word());
    }

    @Test
    public void addSpeakReadAloudAndClear() {
        start("学习");
        // Before any character is tapped, add has nothing to save and shows the empty-text toast.
        view(R.id.id_add).performClick();
        assertEquals("请先录入您要点读的文本！", toast());

        tap(0);
        view(R.id.id_add).performClick();
        assertEquals("生字已收藏！", toast());
        // A second add of the same character is refused, and the table keeps a single row.
        view(R.id.id_add).performClick();
        assertEquals("该生字已收藏！", toast());
        assertEquals(1, NewWordBeanSqlUtil.getInstance().searchAll().size());
        assertEquals("xué", NewWordBeanSqlUtil.getInstance().searchOne("学").getPinyin());

        // The two entries are the earlier tap's text plus one from the voice button.
        view(R.id.id_voice).performClick();
        assertEquals(2, spoken().size());
        // On this screen the title bar's first child toggles reading the whole text. The first
        // click speaks 学习 and the second stops the engine.
        bar(activity, 0).performClick();
        assertEquals("学习", lastSpoken());
        bar(activity, 0).performClick();
        assertTrue(shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());

        // Cancelling the confirmation keeps the text. Confirming empties it and brings the OCR
        // button back.
        view(R.id.id_clear).performClick();
        answer(BUTTON_NEGATIVE);
        assertEquals("学习", ((TextView) view(R.id.id_detail)).getText().toString());
        view(R.id.id_clear).performClick();
        answer(BUTTON_POSITIVE);
        assertEquals("", ((TextView) view(R.id.id_detail)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.id_ocr).getVisibility());
    }

    @Test
    public void clearWithNothingConfirmedToasts() {
        // With nothing confirmed, clear shows a toast instead of asking, so no dialog exists.
        start("");
        view(R.id.id_clear).performClick();
        assertEquals("请先录入您要点读的文本！", toast());
        assertNull(dialog());
    }

    /** Puts a picture of printed text, test data made once with a CJK font, into a folder. */
    private static void photo(String folder, String name) throws Exception {
        // Each picture is copied into its own public folder under the same name, page.png.
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        try (InputStream in = BoardTest.class.getResourceAsStream("/ocr/" + name)) {
            // Files.copy without options throws if page.png already exists, so each folder is
            // filled once per test.
            Files.copy(in, new File(dir, "page.png").toPath());
        }
    }

    private String box() {
        return ((EditText) view(R.id.id_edittext)).getText().toString();
    }

    @Test
    public void ocrFromCameraAndFromAlbumWithStoragePermission() throws Exception {
        photo(Environment.DIRECTORY_DCIM, "camera.png");
        photo(Environment.DIRECTORY_PICTURES, "album.png");
        // The box holds earlier text after start, so the assertions below show recognized text
        // being appended to it.
        start("");
        ((EditText) view(R.id.id_edittext)).setText("前文");

        view(R.id.id_ocr).performClick();
        assertEquals("选择图片", shadowOf(dialog()).getTitle().toString());
        // Without the storage permission, negative and then positive leaves id_check hidden and
        // the box unchanged.
        answer(BUTTON_NEGATIVE);
        answer(BUTTON_POSITIVE);
        assertEquals(View.GONE, view(R.id.id_check).getVisibility());

        view(R.id.id_ocr).performClick();
        // Positive on the source dialog leads to a 温馨提示： dialog. Confirming it shows id_check,
        // hides the OCR button, and appends the recognized 床前明月光.
        answer(BUTTON_POSITIVE);
        assertEquals("温馨提示：", shadowOf(dialog()).getTitle().toString());
        answer(BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, view(R.id.id_check).getVisibility());
        assertEquals(View.GONE, view(R.id.id_ocr).getVisibility());
        // waitFor polls because the recognized text arrives some time after the click.
        waitFor(() -> !box().equals("前文"));
        assertEquals("前文床前明月光", box());

        // Once the storage permission is granted, the same negative and positive answers append
        // the album picture's text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(R.id.id_ocr).performClick();
        answer(BUTTON_NEGATIVE);
        answer(BUTTON_POSITIVE);
        waitFor(() -> !box().equals("前文床前明月光"));
        assertEquals("前文床前明月光举头望明月", box());
    }
}
