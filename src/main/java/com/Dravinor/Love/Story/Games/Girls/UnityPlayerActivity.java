/*
 * Hosts the Unity player in a secure SurfaceView and bridges the game to Android services:
 * WebelinxAdManager ads, Flurry analytics, Google Play licensing, image sharing and scheduled
 * notifications. Its methods take string commands and answer through UnityPlayer.UnitySendMessage
 * to the object "WebelinxCMS". Ads must first be set up by enableAds or by a first startAction
 * call, which sets enabledAds; until then isActionLoaded sends no answer. Lifecycle callbacks
 * forward to the player and IronSource and toggle WebelinxAdManager.inApp, while the surface
 * callbacks attach and detach the rendering surface.
 */
package com.Dravinor.Love.Story.Games.Girls;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends Activity implements WebelinxAdManager.AdManagerListener, SurfaceHolder.Callback {

    private LicenseCheckerCallback mLicenseCheckerCallback;
    private LicenseChecker mChecker;
    /**
     * Public key that LicenseChecker uses to verify licensing responses.
     */
    private static final String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyzYZGBRs61Hhh4SGEFIHcjO6YGcM7LdiJsBJUq4MiJoGWWVEtkzqU0sqY6HnIcfeyBes7hXz34T1ozHEO2fpaYydi8vzgkQ+7bd+xb7omcEQHj7qL7Yc0UNhkht5ZB5Y2FIGO0dveTIhcWQjdyXNqDZNNP/dRWCLE3LOoSyaQnPrQtb6nvLbYE8kyIODWt2HP346cC1anaGVzmwB//CAvs3bqV/HLGpK4koGpGPt8FPJGJ1lM+mXccfbKK3tO5w466sj1Sv0dElFKx6IhoAozrhqXvfNDuWODl4ag8ODe/xhyltxwW11NMHlhU6hAo9ak1qGV1gRODGl1DqxwBIC/wIDAQAB";
    private static final byte[] SALT = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    protected UnityPlayer mUnityPlayer;// don't change the name of this variable;referenced from native code
    String saveporuka;
    SurfaceView view;
    String tmp;
    String pom = "";
    boolean hidden = false;
    /**
     * Set to true when startAction shows the exit ad, so that closing the ExitAd zone finishes the
     * activity; reward and video ads reset it to false.
     */
    public boolean exitApp = false;
    String flurryId, exitID;
    /**
     * Set once the ad manager exists. The first startAction call only creates the manager.
     */
    boolean enabledAds = false;
    int resID;
    /**
     * Set in onCreate; the license callback uses it to open the licensing URL.
     */
    static Context context;

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE, together with view.setSecure below, keeps the game's frames out of
        // screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        mUnityPlayer.requestFocus();
        UnityPlayerActivity.context = this;

        // Construct a LicenseCheckerCallback for LicenseChecker to use
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
        mChecker = new LicenseChecker(this, new ServerManagedPolicy(this,new AESObfuscator(SALT, getPackageName(), deviceId)), BASE64_PUBLIC_KEY);

        flurryId = getString(R.string.flurry_id);
        exitID = getString(R.string.Exit);
        final String hasFlurry = getString(R.string.hasFlurry);
        // Flurry runs only when the hasFlurry resource equals "yes", ignoring case. onStart,
        // onStop and flurryAnalytics repeat the same check.
        if (hasFlurry.equalsIgnoreCase("yes")) {
            // A session resumed within 30000 ms continues the previous one.
            new FlurryAgent.Builder().withLogEnabled(true).withContinueSessionMillis(30000).build(this, flurryId);
        }

        view = new SurfaceView(this);

        SurfaceHolder mSurfaceHolder = view.getHolder();

        // The player receives a surface only through these callbacks, starting with
        // surfaceChanged.
        mSurfaceHolder.addCallback(this);
        view.setSecure(true);
        setContentView(view);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Hands display 0 the new surface, then resumes rendering onto it.
        mUnityPlayer.displayChanged(0, holder.getSurface());
        mUnityPlayer.resume();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pauses before detaching so the player never renders into a destroyed surface.
        mUnityPlayer.pause();
        mUnityPlayer.displayChanged(0, null);
    }


    @Override
    public void onBannerClicked() {
    }

    @Override
    public void onNativeClicked() {
    }

    @Override
    public void onInterstitialShow(String zoneId) {
    }

    /**
     * The StartAd check and the chain below are separate. For example, a StartAd zone that is
     * neither ExitAd nor RewardVideo sends OnStartAdCallback and then TurnOnUserInteraction.
     */
    @Override
    public void onInterstitialClose(String zoneId) {
        if (zoneId.equalsIgnoreCase(getString(R.string.StartAd))) {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "OnStartAdCallback", "");
        }
        if (zoneId.equalsIgnoreCase(getString(R.string.ExitAd))) {
            // exitApp is true only when startAction showed this ad as the exit ad, so closing it
            // ends the activity.
            if (exitApp) {
                finish();
            } else {
                UnityPlayer.UnitySendMessage("WebelinxCMS", "TurnOnUserInteraction", "");
            }
        } else if (zoneId.equalsIgnoreCase(getString(R.string.RewardVideo))) {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "RewardFinished", getString(R.string.reward_amount));
            UnityPlayer.UnitySendMessage("WebelinxCMS", "TurnOnUserInteraction", "");
        } else {
            UnityPlayer.UnitySendMessage("WebelinxCMS", "TurnOnUserInteraction", "");
        }
    }

    /**
     * Only the word "enable", in any case, creates the manager. The work is posted to the UI
     * thread, so enabledAds may still be false when this method returns.
     */
    public void enableAds(final String enable) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (enable.equalsIgnoreCase("enable")) {
                    new WebelinxAdManager(UnityPlayer.currentActivity, false);
                    WebelinxAdManager.getInstance().setAdManagerListener(UnityPlayerActivity.this); // sets unity activity as Ad callback
                    enabledAds = true;
                }
            }
        });
    }

    /**
     * Unity always gets OnStartAdCallback: at once when there is no manager or no ad is shown,
     * otherwise later from onInterstitialClose.
     */
    public void startAd(final String ID) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {

                if (WebelinxAdManager.getInstance() != null) {
                    if (!WebelinxAdManager.getInstance().showStartAd())
                        UnityPlayer.UnitySendMessage("WebelinxCMS", "OnStartAdCallback", "");
                } else {
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "OnStartAdCallback", "");
                }


            }
        });
    }

    public void getNativeId() {
        UnityPlayer.UnitySendMessage("WebelinxCMS", "NativeAdsResults", getString(R.string.Native));
    }

    public void showBanner(final String pos) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {

                hidden = false;
            }
        });
    }

    public void hideBanner() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {

                hidden = true;
            }
        });
    }

    /**
     * actionName is a string resource name whose value selects the ad. On the first call nothing
     * is shown.
     */
    void startAction(final String actionName) {
        if (!enabledAds) {
            new WebelinxAdManager(UnityPlayerActivity.this);
            WebelinxAdManager.getInstance().setAdManagerListener(UnityPlayerActivity.this); // sets unity activity as Ad callback
            enabledAds = true;
        } else {


            // getIdentifier returns 0 for an unknown name, and getString(0) then throws. Because
            // the lookup runs before the reward check, "reward" must also name an existing
            // resource.
            int resID = getResources().getIdentifier(actionName, "string", getPackageName());

            final String tmp = getString(resID);
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {

                    // Reward is matched on the action name itself, not on the resource value.
                    if (actionName.equalsIgnoreCase("reward")) {
                        if (WebelinxAdManager.getInstance() != null) {
                            if (WebelinxAdManager.getInstance().showUnityAdReward()) {
                                exitApp = false;
                            }
                        }
                    } else if (tmp.equalsIgnoreCase(exitID)) {
                        // If the exit ad is shown, finishing waits for onInterstitialClose. With
                        // no manager or no ad, the activity finishes immediately.
                        if (WebelinxAdManager.getInstance() != null && WebelinxAdManager.getInstance().showUnityAd()) {
                            exitApp = true;
                        } else {
                            finish();
                        }
                    } else {
                        if (WebelinxAdManager.getInstance() != null) {

                            if (tmp.equalsIgnoreCase(getString(R.string.Video))) {
                                if (WebelinxAdManager.getInstance() != null)
                                    if (WebelinxAdManager.getInstance().showUnityAd()) {
                                        exitApp = false;
                                    }
                            } else {
                                // Any other value shows the generic Ad zone.
                                WebelinxAdManager.getInstance().showAd(getString(R.string.Ad));
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Answers "Ready#" or "NotReady#" followed by the action name. Each action kind checks its own
     * zone: Start the start ad, Reward the RewardVideo zone, others as noted below. resID and tmp
     * are fields here, unlike the locals in startAction.
     */
    public void isActionLoaded(final String actionName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (enabledAds) {
                    resID = getResources().getIdentifier(actionName, "string", getPackageName());
                    tmp = getString(resID);
                    if (WebelinxAdManager.getInstance() != null) {
                        if (tmp.equalsIgnoreCase(getString(R.string.Start))) {
                            if (WebelinxAdManager.getInstance().isStartAdReady())
                                UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult", "Ready#" + actionName);
                            else
                                UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult", "NotReady#" + actionName);
                        } else {
                            if (tmp.equalsIgnoreCase(getString(R.string.Reward))) {
                                if (WebelinxAdManager.getInstance().isUnityAdReady(getString(R.string.RewardVideo)))
                                    UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult", "Ready#" + actionName);
                                else
                                    UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult", "NotReady#" + actionName);
                            } else {
                                // A "Video" action is answered by the video check alone; any other
                                // action by the generic ad check.
                                if (tmp.equalsIgnoreCase(getString(R.string.Video))) {
                                    if (WebelinxAdManager.getInstance().isUnityAdReady(getString(R.string.DefaultVideo)))
                                        UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult", "Ready#" + actionName);
                                    else
                                        UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult", "NotReady#" + actionName);
                                } else if (WebelinxAdManager.getInstance().isAdReady(getString(R.string.Ad)))
                                    UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult", "Ready#" + actionName);
                                else
                                    UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult", "NotReady#" + actionName);
                            }
                        }
                    } else {
                        // A missing manager always reports NotReady.
                        UnityPlayer.UnitySendMessage("WebelinxCMS", "isActionLoadedResult", "NotReady#" + actionName);
                    }
                }
            }
        });
    }


    public void ShowAlert(final String messageAlert) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the application context and runs on the UI thread, so callers on other
                // threads can show the toast.
                Toast.makeText(getApplicationContext(), messageAlert,
                        Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    protected void onStart() {

        if (getString(R.string.hasFlurry).equalsIgnoreCase("yes"))
            FlurryAgent.onStartSession(this);
        super.onStart();
        mUnityPlayer.start();
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
        // Unbind the LicenseChecker object
        mChecker.onDestroy();

        if (WebelinxAdManager.getInstance() != null) {
            // Lets the ad manager shut down after the player has quit.
            WebelinxAdManager.getInstance().exitApp();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
        mUnityPlayer.pause();
        // inApp stays false from onPause until onResume sets it back to true.
        WebelinxAdManager.inApp = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        mUnityPlayer.resume();
        // Licensing is checked again on every resume, and dontAllow can finish the activity.
        if (mChecker != null)
            mChecker.checkAccess(mLicenseCheckerCallback);

        view.getHolder().addCallback(this);


        // If the surface survived the pause, it is handed to the player again here, with the pause
        // and resume around it as in surfaceChanged.
        if (view.getHolder().getSurface().isValid()) {
            mUnityPlayer.pause();
            mUnityPlayer.displayChanged(0, view.getHolder().getSurface());
            mUnityPlayer.resume();
        }

        WebelinxAdManager.inApp = true;
    }

    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        @Override
        public void allow(int reason) {

            // allow
            Log.e("LVLCheck", "Allowed");

        }

        @Override
        public void dontAllow(int reason) {
            // A RETRY result keeps the game running. Any other denial opens the licensing URL
            // through the static context and closes the activity.
            if (reason != Policy.RETRY) {
                // don't allow
                Log.e("LVLCheck", "Pay wall: " + reason);
                mChecker.followLastLicensingUrl(context);
                finish();
            }
        }

        @Override
        public void applicationError(int errorCode) {
            // something went wrong
            Log.e("LVLCheck", "Error: " + errorCode);
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        mUnityPlayer.stop();
        final String hasFlurry = getString(R.string.hasFlurry);
        if (hasFlurry.equalsIgnoreCase("yes"))
            FlurryAgent.onEndSession(this);
    }

    public String pomMessage;
    public String pomPath;

    /**
     * Request code that onActivityResult matches to report the share result.
     */
    public static int SHARE_REQUEST = 2901;

    public void ShareToAll(String path, String message) {
        Log.v("Share", "Path: " + path);
        Log.v("Share", "Message: " + message);

        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.setType("image/*");
        // The image is passed as a file Uri built from the path; the chooser's result arrives in
        // onActivityResult.
        Uri uri = Uri.fromFile(new File(path));
        myIntent.putExtra(Intent.EXTRA_STREAM, uri);
        myIntent.putExtra(Intent.EXTRA_TEXT, message);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(Intent.createChooser(myIntent, "Share Image"), SHARE_REQUEST);
    }

    // Data format: eventName|key1|value1|key2|value2...
    void flurryAnalytics(String FlurryData) {
        if (getString(R.string.hasFlurry).equalsIgnoreCase("yes")) {
            String array[] = FlurryData.split("\\|");
            Map<String, String> params = new HashMap<String, String>();
            // Example: "level|id|5" logs event "level" with {id=5}. "start|x" has length 2, so it
            // logs "start" and drops x; an empty string logs an event with an empty name.
            if (array.length > 2) {
                // An even-length array such as "a|k|v|x" leaves a key without a value, which is
                // skipped.
                for (int i = 1; i + 1 < array.length; i += 2) {
                    params.put(array[i], array[i + 1]);
                }
                FlurryAgent.logEvent(array[0], params);
                Log.v("UNITY", "Flury story)");
            } else {
                Log.v("UNITY", "Flury story)");
                FlurryAgent.logEvent(array[0]);
            }
        }
    }

    public void sendNotification(String textMessage, int seconds, int idNotification) {
        Uri data = Uri.parse("www.google.com");
        // The extras are the keys that AlarmReceiver reads.
        Intent intent = new Intent("stopBugging", data, getApplicationContext(), AlarmReceiver.class);
        intent.putExtra("alarm_message", textMessage);
        intent.putExtra("idNotification", idNotification);
        intent.putExtra("cancel", "NO");
        intent.putExtra("app_name", getString(R.string.app_name));


        // The multiply is done in long arithmetic, so large delays do not overflow int; for
        // example, 86400 seconds gives 86,400,000 ms.
        long delayMillis = seconds * 1000L;
        Log.v("Unity saljem", delayMillis + " with id: " + idNotification);
        // The request code is the id, so scheduling the same id again replaces its pending alarm,
        // and FLAG_UPDATE_CURRENT gives it the new extras. FLAG_ONE_SHOT lets it fire once.
        PendingIntent sender = PendingIntent.getBroadcast(this, idNotification, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + delayMillis, sender);
    }

    /**
     * Only records the id as cancelled; the alarm stays scheduled and AlarmReceiver checks the
     * flag when it fires. Once set, the id stays suppressed while the key is true.
     */
    public void cancelNotification(int idNotification) {
        SharedPreferences prefs = getSharedPreferences(
                "notifikacijaCancel", MODE_PRIVATE);


        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(Integer.toString(idNotification), true);
        // commit writes synchronously, so the flag is stored before this method returns.
        edit.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == SHARE_REQUEST)
        {
            // Maps the chooser's result code to SHARE_OK, SHARE_CANCEL or SHARE_ERROR for Unity.
            switch (resultCode) {
                case RESULT_OK:
                    Log.v("Share", "OK");
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "SaveToAllShared", "SHARE_OK");
                    break;
                case RESULT_CANCELED:
                    Log.v("Share", "CANCEL");
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "SaveToAllShared", "SHARE_CANCEL");
                    break;
                default:
                    Log.v("Share", "ERROR");
                    UnityPlayer.UnitySendMessage("WebelinxCMS", "SaveToAllShared", "SHARE_ERROR");
            }
        }
    }

    /**
     * Notification taps that reuse the running activity, through the SINGLE_TOP flag, arrive here.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        // Keep getIntent() returning the most recent intent
        setIntent(intent);
    }


    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded; onLowMemory below always forwards.
        if(level == TRIM_MEMORY_RUNNING_CRITICAL)
            mUnityPlayer.lowMemory();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE is injected here. Other key events go through normal dispatch to
        // onKeyDown and onKeyUp, which inject them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The player's injectEvent result decides whether the event counts as handled.
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
}
