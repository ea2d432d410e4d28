/*
 * Calls the activity's game-facing methods on a freshly launched activity and reads every result
 * from the log. UnityPlayer lines record player calls and messages to the game, IronSource lines
 * record ad show attempts, and FlurryAgent lines record analytics. IronSource posts each listener
 * callback to the main looper and never runs it inside the show call, so tests call idle() before
 * reading what a callback answers. answers() clears the whole log, so each assertion sees only
 * what happened since the previous read.
 */
package com.Dravinor.Love.Story.Games.Girls;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls the activity's public methods by name, as the game does, on an activity that the host has
 * launched (so behind the licence check), and reads the answers that reach the Unity player.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        ShadowLog.stream = null;
        WebelinxAdManager.instance = null;
        // The launch already runs the licence check, whose refusal starts the store page and
        // finishes the activity; tests that depend on those reset them.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        // Drops the launch's log lines so each test sees only what it triggers.
        ShadowLog.clear();
    }

    /** The answers the game got since the last call, without the "WebelinxCMS." prefix. */
    private static List<String> answers() {
        // UnitySendMessage logs gameObject.method argument. A message to WebelinxCMS with method
        // isActionLoadedResult and argument Ready#Start becomes "isActionLoadedResult
        // Ready#Start", and trim drops the space left after an empty argument.
        List<String> answers = new ArrayList<>();
        for (String message : LaunchTest.messages("UnityPlayer")) {
            if (message.startsWith("WebelinxCMS.")) {
                answers.add(message.substring("WebelinxCMS.".length()).trim());
            }
        }
        // Clears every tag, not only UnityPlayer, so later counts of IronSource or FlurryAgent
        // lines also start from here.
        ShadowLog.clear();
        return answers;
    }

    /** Lets the ad service's stand-in deliver its callbacks. */
    private static void idle() {
        // Runs every task posted to the main looper, which is where IronSource's later() puts its
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int interstitialShows() {
        // IronSource logs showInterstitial before it checks readiness or failShows, so this counts
        // attempts, failed ones included, since the last clear.
        int shows = 0;
        for (String message : LaunchTest.messages("IronSource")) {
            if (message.startsWith("showInterstitial")) shows++;
        }
        return shows;
    }

    @Test
    public void forwardsSurfaceLifecycleAndInputToPlayer() {
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) activity.view.getHolder();
        holder.emitSurfaceChanged(0, 10, 10);
        activity.surfaceDestroyed(holder);
        activity.onWindowFocusChanged(true);
        activity.onConfigurationChanged(new Configuration());
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        controller.pause().stop();

        // The player's log in call order. Key codes 4 and 29 are KEYCODE_BACK and KEYCODE_A,
        // motion 0 and 2 are ACTION_DOWN and ACTION_MOVE, and a default Configuration has
        // orientation 0. The two trim calls produce a single lowMemory.
        assertEquals(asList("displayChanged 0 true", "resume", "pause", "displayChanged 0 false",
                "windowFocusChanged true", "configurationChanged 0", "lowMemory",
                "injectEvent key 4", "injectEvent key 29", "injectEvent motion 0", "injectEvent motion 2",
                "pause", "stop"), LaunchTest.messages("UnityPlayer"));
        assertEquals(asList("onEndSession"), LaunchTest.messages("FlurryAgent"));
    }

    @Test
    public void everyResumeAsksTheLicenceCheckWhichRefuses() {
        // Pops the store intent and clears the finishing flag left by the launch, so the checks
        // below prove a second refusal on this resume.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).resetIsFinishing();

        controller.pause().resume();

        assertEquals(asList("checkAccess: not licensed"), LaunchTest.messages("LicenseChecker"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enableAdsAndStartAd() {
        activity.startAd("start");
        assertEquals(asList("OnStartAdCallback"), answers());

        activity.enableAds("disable");
        assertNull(WebelinxAdManager.getInstance());
        activity.enableAds("enable");
        assertNotNull(WebelinxAdManager.getInstance());

        // No interstitial is loaded yet: the game is told at once, and a load starts.
        activity.startAd("start");
        assertEquals(asList("OnStartAdCallback"), answers());

        // The previous call's load made an interstitial ready at once, so this call shows it.
        // Nothing answers until idle runs the opened, succeeded and closed callbacks.
        activity.startAd("start");
        assertEquals(emptyList(), answers());
        idle();
        assertEquals(asList("OnStartAdCallback", "TurnOnUserInteraction"), answers());
    }

    @Test
    public void startActionSetsUpAdsFirstThenRewards() {
        // The first call, with no manager yet, only sets the ads up, and the game hears nothing
        // even after idle.
        activity.startAction("Reward");
        idle();
        assertNotNull(WebelinxAdManager.getInstance());
        assertEquals(emptyList(), answers());

        // A rewarded video is available right after setup; watched to the end it calls rewarded
        // then closed, giving the two answers.
        activity.startAction("Reward");
        idle();
        assertEquals(asList("RewardFinished 10", "TurnOnUserInteraction"), answers());
    }

    @Test
    public void exitClosesAppOnlyWhenTheVideoIsClosedWithoutReward() {
        shadowOf(activity).resetIsFinishing();
        // Answers nothing and only sets the ads up, as the first Reward call does.
        activity.startAction("Exit");

        activity.startAction("Exit");
        idle();
        assertEquals(asList("RewardFinished 10", "TurnOnUserInteraction"), answers());
        assertFalse(activity.isFinishing());

        // From here each rewarded video closes before Ended and Rewarded, so Video answers only
        // TurnOnUserInteraction and the app stays open.
        IronSource.closeRewardedVideosEarly(true);
        activity.startAction("Video");
        idle();
        assertEquals(asList("TurnOnUserInteraction"), answers());
        assertFalse(activity.isFinishing());

        // Finishing waits for the closed callback, which only idle runs.
        activity.startAction("Exit");
        assertFalse(activity.isFinishing());
        idle();
        assertTrue(activity.isFinishing());

        shadowOf(activity).resetIsFinishing();
        // After exitApp, Exit finishes within the call with no callback to wait for;
        // isActionLoadedAnswers shows that Reward then reports NotReady.
        WebelinxAdManager.getInstance().exitApp();
        activity.startAction("Exit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialFireRate() {
        // The assertions fix the rate: after this first call and the Native query, every second
        // counted call shows an interstitial, so the second loop call makes show 1.
        activity.startAction("Native");
        activity.isActionLoaded("Native");
        for (int call = 1; call <= 2; call++) activity.startAction("Native");
        assertEquals(1, interstitialShows());

        // Not counted while the interstitial is on screen.
        activity.startAction("Native");
        idle();
        // Show 1 closed during idle, so this call and the next count again, and the second of them
        // makes show 2.
        activity.startAction("Native");
        assertEquals(1, interstitialShows());
        activity.startAction("Native");
        assertEquals(2, interstitialShows());
        idle();

        // A show that fails lets counting go on.
        IronSource.failInterstitialShows(true);
        // The second call logs attempt 3, which fails during idle; counting then goes on, and two
        // more calls make attempt 4.
        for (int call = 1; call <= 2; call++) activity.startAction("Native");
        idle();
        IronSource.failInterstitialShows(false);
        for (int call = 1; call <= 2; call++) activity.startAction("Native");
        assertEquals(4, interstitialShows());
        idle();

        // While paused, Native calls try no show at all: not even a showInterstitial line is
        // logged.
        controller.pause();
        for (int call = 1; call <= 2; call++) activity.startAction("Native");
        assertEquals(4, interstitialShows());
    }

    @Test
    public void isActionLoadedAnswers() {
        // With ads not enabled, the query gets no answer at all.
        activity.isActionLoaded("Start");
        assertEquals(emptyList(), answers());

        activity.enableAds("enable");
        // The first Start query reports NotReady, yet the second reports Ready without idle,
        // because IronSource makes a loaded interstitial ready at once.
        activity.isActionLoaded("Start");
        activity.isActionLoaded("Start");
        activity.isActionLoaded("Reward");
        activity.isActionLoaded("Video");
        activity.isActionLoaded("Native");
        assertEquals(asList("isActionLoadedResult NotReady#Start", "isActionLoadedResult Ready#Start",
                "isActionLoadedResult Ready#Reward", "isActionLoadedResult Ready#Video",
                "isActionLoadedResult Ready#Native"), answers());

        WebelinxAdManager.getInstance().exitApp();
        activity.isActionLoaded("Reward");
        assertEquals(asList("isActionLoadedResult NotReady#Reward"), answers());
    }

    @Test
    public void getNativeIdAnswersTheNativeString() {
        activity.getNativeId();
        assertEquals(asList("NativeAdsResults native_placeholder"), answers());
    }

    @Test
    public void bannerCallsSetTheHiddenFlag() {
        activity.hideBanner();
        assertTrue(activity.hidden);
        activity.showBanner("bottom");
        assertFalse(activity.hidden);
    }

    @Test
    public void showAlertShowsAToast() {
        activity.ShowAlert("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void shareToAllSharesImageAndTextAndReportsResult() {
        activity.ShareToAll("/sdcard/picture.png", "Look");

        // The share is started for a result, inside a chooser whose EXTRA_INTENT holds the
        // ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file:///sdcard/picture.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));

        // Each code reaches the activity's result handling: RESULT_OK gives SHARE_OK,
        // RESULT_CANCELED gives SHARE_CANCEL, and a code that is neither, here 7, gives
        // SHARE_ERROR.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(chooser, 7, null);
        assertEquals(asList("SaveToAllShared SHARE_OK", "SaveToAllShared SHARE_CANCEL",
                "SaveToAllShared SHARE_ERROR"), answers());
    }

    @Test
    public void flurryAnalyticsLogsEventWithItsPairs() {
        // The argument splits on '|': the first part names the event and the rest pair up, so
        // level is logged with id=3 and mode=easy. The checks don't rely on the pairs' order.
        activity.flurryAnalytics("level|id|3|mode|easy");
        // A bare name logs through logEvent without parameters, so no map follows.
        activity.flurryAnalytics("level");

        List<String> events = LaunchTest.messages("FlurryAgent");
        assertTrue(events.get(0), events.get(0).startsWith("logEvent level {"));
        assertTrue(events.get(0), events.get(0).contains("id=3") && events.get(0).contains("mode=easy"));
        assertEquals("logEvent level", events.get(1));
    }

    @Test
    public void scheduledAlarmPostsNotificationUnlessCancelled() {
        // Robolectric records alarms rather than firing them; fireAlarm below triggers each one by
        // hand.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();

        activity.sendNotification("Come back", 2, 5);
        // now was read before the call, so a delay of 2 must put the alarm at least 2000 ms past
        // it.
        assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() >= now + 2000);
        activity.sendNotification("Later", 1, 6);
        // Id 6 is cancelled before any alarm fires, then every alarm still scheduled is fired;
        // only id 5 ends up posted.
        activity.cancelNotification(6);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        // Runs whatever the fired alarms posted to the main looper before the notifications are
        // read.
        idle();

        Notification notification = shadowOf(manager).getNotification(5);
        assertEquals("Game", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(shadowOf(manager).getNotification(6));
    }

    @Test
    public void adManagerCallsFromTheGame() {
        activity.enableAds("enable");
        WebelinxAdManager ads = WebelinxAdManager.getInstance();
        // Right after enable no back-to-app ad is shown, though isAdReady and isUnityAdReady
        // already answer true.
        assertFalse(ads.showBackToAppAd());
        assertTrue(ads.isAdReady("Ad"));
        assertTrue(ads.isUnityAdReady("reward_zone"));

        // While paused both show calls return false; after resume, showBackToAppAd returns true.
        controller.pause();
        assertFalse(ads.showBackToAppAd());
        assertFalse(ads.showStartAd());
        controller.resume();
        assertTrue(ads.showBackToAppAd());

        // Destroying the activity clears the ad manager singleton.
        controller.pause().stop().destroy();
        assertNull(WebelinxAdManager.getInstance());
    }
}
