/*
 * Launches UnityPlayerActivity through Robolectric's full setup and checks the lines logged under
 * each tag. They should show that the activity built, started and gave a surface to the Unity
 * player, began an analytics session, and, on the licence refusal, opened its store page and
 * finished.
 */
package com.Dravinor.Love.Story.Games.Girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the host launches UnityPlayerActivity as the launcher does, with the log on the
 * console. Run alone with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void printLog() {
        ShadowLog.stream = System.out;
        // Resets the static ad manager so this launch starts without one left by an earlier test.
        WebelinxAdManager.instance = null;
    }

    @Test
    public void launchStartsPlayerAndLicenceCheckRefuses() {
        // setup() runs create through resume, so the licence check has already refused before
        // get() returns.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        assertSame(activity, UnityPlayer.currentActivity);
        List<String> player = messages("UnityPlayer");
        assertTrue(player.toString(), player.contains("start"));
        // True means a non-null Surface, which the registered SurfaceView shadow supplies.
        assertTrue(player.toString(), player.contains("displayChanged 0 true"));
        assertTrue(messages("FlurryAgent").contains("onStartSession"));

        Intent licensing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, licensing.getAction());
        assertTrue(licensing.getDataString().endsWith("id=" + activity.getPackageName()));
        assertTrue(activity.isFinishing());
        Log.i("LaunchTest", "licence check refused; activity finishing");
    }

    /**
     * Returns the messages logged under tag, oldest first, since the last ShadowLog.clear.
     */
    static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
