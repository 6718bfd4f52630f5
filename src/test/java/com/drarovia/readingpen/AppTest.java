/*
 * Base class for Robolectric tests. Before each test it stops TTSUtil and resets TTSUtil's static
 * engine and ready flag so each test builds a fresh engine, and it fixes RandomUtil's dice at 2.
 * After each test it shuts down the mock file server if one was started. Subclasses use the
 * helpers to run the main looper, wait for later work, drive the latest alert dialog, and read the
 * latest toast, the spoken text and title bar views.
 */
package com.drarovia.readingpen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;

import com.drarovia.readingpen.Util.RandomUtil;
import com.drarovia.readingpen.Util.TTSUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * What the tests share: the app's static state reset, the dice fixed, a file server on 127.0.0.1
 * serving stubs/oss, and reading what the user sees and hears.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Null unless fileServer was called in this test.
     */
    protected MockWebServer server;

    @Before
    public void resetApp() {
        // stop runs before the fields are cleared, so the previous engine and its pending jobs are
        // halted while still reachable.
        TTSUtil.stop();
        ReflectionHelpers.setStaticField(TTSUtil.class, "mTts", null);
        ReflectionHelpers.setStaticField(TTSUtil.class, "mReady", false);
        // With dice(2), getRandomNum(min, max) gives min + 1, for example 1 for (0, 5).
        dice(2);
    }

    @After
    public void stopServer() throws IOException {
        if (server != null) {
            server.shutdown();
        }
    }

    /** Every RandomUtil.getRandomNum(min, max) gives min + value - 1 from now on. */
    protected static void dice(final int value) {
        // Replaces the private static Random so nextInt returns value - 1 whatever the bound. For
        // example, dice(1) makes getRandomNum(3, 9) return 3.
        ReflectionHelpers.setStaticField(RandomUtil.class, "mRandom", new Random() {
            @Override
            public int nextInt(int bound) {
                return value - 1;
            }
        });
    }

    /** Serves stubs/oss; without packs every name is 404; with brokenDownload a GET answers 500. */
    protected void fileServer(final boolean packs, final boolean brokenDownload) throws IOException {
        // Lowers the server's logging to warnings only.
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The request path without its leading slash is looked up under stubs/oss, so GET
                // /x.txt reads stubs/oss/x.txt.
                Path file = Paths.get("stubs/oss", request.getPath().substring(1));
                if (!packs || !Files.exists(file)) {
                    return new MockResponse().setResponseCode(404);
                }
                // HEAD is answered with an empty 200 before the brokenDownload check, so existence
                // checks still succeed when downloads fail.
                if (request.getMethod().equals("HEAD")) {
                    return new MockResponse();
                }
                if (brokenDownload) {
                    return new MockResponse().setResponseCode(500);
                }
                try {
                    // The body is the whole file, and a read error fails the test.
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file)));
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // Port 0 lets the system choose a free port. The resulting base URL is published in the
        // yyoss.url system property.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("yyoss.url", server.url("/").toString());
    }

    protected static void idle() {
        // Runs the tasks already due on Robolectric's main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for up to ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms add up to ten seconds, and the loop stops early once the condition
        // holds. The final idle always runs tasks posted during the last round.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks a button of the latest dialog: AlertDialog.BUTTON_POSITIVE is the confirm side. */
    protected static void answer(int button) {
        // Idling after the click lets work posted by the button handler run before the caller
        // asserts.
        dialog().getButton(button).performClick();
        idle();
    }

    protected static void pick(int item) {
        // Clicks the list item of the latest dialog at that index.
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The engine becomes ready, then what it has spoken. */
    protected static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // No engine has been created, so nothing can have been spoken.
        if (tts == null) {
            return java.util.Collections.emptyList();
        }
        // Reporting SUCCESS makes TTSUtil run its queued jobs, so text asked for before readiness
        // appears in the list. Later calls run nothing, because the pending list was cleared.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getSpokenTextList();
    }

    protected static String lastSpoken() {
        List<String> spoken = spoken();
        return spoken.isEmpty() ? null : spoken.get(spoken.size() - 1);
    }

    /** The title bar's back image (0), title (1) or menu word (2). */
    protected static View bar(Activity activity, int part) {
        return ((ViewGroup) activity.findViewById(R.id.id_title_bar)).getChildAt(part);
    }
}
