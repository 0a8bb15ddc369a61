/*
 * Tests the start screen: the coin label, the three level buttons and the mood prompt, whose
 * single field and button (preedittext1, prebuttonxiao) carry a short dialogue whose current step
 * the field's hint shows. launch starts the screen the way a launcher would, and the other test
 * classes call it before touching coins, since the first test here shows the coin row reading 0
 * after it.
 */
package com.example.SeekingPomes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.Zero_Player.SeekingPoms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PreMainActivityTest {

    /** Starts the start screen as a launcher does: through the manifest's MAIN/LAUNCHER filter. */
    @SuppressWarnings("unchecked")
    static ActivityController<PreMainActivity> launch() throws ClassNotFoundException {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's MAIN/LAUNCHER activity; if the manifest declared none, this
        // intent would be null and the next line would throw.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> start =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The cast is unchecked, so a launcher activity other than PreMainActivity would surface
        // as a ClassCastException where a caller takes get().
        return (ActivityController<PreMainActivity>) Robolectric.buildActivity(start, intent).setup();
    }

    private static void mood(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.preedittext1)).setText(text);
        activity.findViewById(R.id.prebuttonxiao).performClick();
    }

    /**
     * The hint rather than the text tells which step of the prompt the screen is on.
     */
    private static String hint(Activity activity) {
        return ((EditText) activity.findViewById(R.id.preedittext1)).getHint().toString();
    }

    @Test
    public void startScreenCreatesRowAndShowsCountAgainOnReturn() throws Exception {
        ActivityController<PreMainActivity> controller = launch();
        PreMainActivity activity = controller.get();
        TextView label = activity.findViewById(R.id.pretext1);
        // A fresh database is expected to start at 0 coins.
        assertEquals("金币：0", label.getText().toString());
        assertEquals(0, Coins.read(activity));

        Coins.set(activity, 7);
        // A full stop and restart cycle, so the label must be refreshed on coming back and not
        // only when the activity is created.
        controller.pause().stop().restart().start().resume();
        assertEquals("金币：7", label.getText().toString());
    }

    @Test
    public void levelButtonsSetNanduAndOpenQuiz() throws Exception {
        PreMainActivity activity = launch().get();
        int[] buttons = {R.id.prebutton1, R.id.prebutton2, R.id.prebutton3};
        for (int level = 1; level <= 3; level++) {
            activity.findViewById(buttons[level - 1]).performClick();
            assertEquals(level, PreMainActivity.nandu);
            // Taking the started intent each round leaves the next round to see only the intent
            // from its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void moodPromptOpensPageForDigitOrRandomCode() throws Exception {
        PreMainActivity activity = launch().get();
        mood(activity, "不快乐");
        assertEquals("输入一个1到5中的数字或输入0", hint(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A digit from 1 to 5 is expected to become the page code as a string.
        mood(activity, "3");
        assertEquals("3", PreMainActivity.webstartseed);
        assertEquals(activity_web.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The prompt stays in the digit step after opening a page; 0 picks a code at random, so
        // only its range is checked.
        mood(activity, "0");
        assertTrue(PreMainActivity.webstartseed.matches("[1-5]"));
        assertEquals(activity_web.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moodPromptIgnoresUnknownTextAndResetsOnEmpty() throws Exception {
        PreMainActivity activity = launch().get();
        // A digit after 快乐 opens nothing, 9 is out of range inside the digit step, and an empty
        // reply restores the first question so that a following 2 also opens nothing.
        mood(activity, "快乐");
        assertEquals("祝你一直保持！", hint(activity));
        mood(activity, "5");
        assertNull(shadowOf(activity).getNextStartedActivity());

        mood(activity, "不快乐");
        mood(activity, "9");
        assertNull(shadowOf(activity).getNextStartedActivity());

        mood(activity, "");
        assertEquals("今天你快乐吗？", hint(activity));
        mood(activity, "2");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moodPageShowsTheChosenLocalPage() throws Exception {
        PreMainActivity activity = launch().get();
        mood(activity, "不快乐");
        mood(activity, "4");
        Intent started = shadowOf(activity).getNextStartedActivity();

        // The page is built from the intent the prompt started, so the code reaches it only
        // through the static webstartseed.
        activity_web page = Robolectric.buildActivity(activity_web.class, started).setup().get();
        WebView webview = page.findViewById(R.id.webview);
        String url = shadowOf(webview).getLastLoadedUrl();
        assertEquals("file:///android_asset/happy4.html", url);
        try (InputStream html = page.getAssets().open("happy4.html")) {
            // The \A delimiter makes next() return the whole asset as one token; open throws if
            // happy4.html is not among the assets.
            assertTrue(new Scanner(html, "UTF-8").useDelimiter("\\A").next().contains("<h1>"));
        }
    }
}
