/*
 * Static helper shared by the game's activities that runs banner and interstitial ads, analytics
 * sessions, and Google Play Games sign-in, score and leaderboard calls. init must run first from
 * the main activity. It stores that activity and its application context, and builds the Handler,
 * the ad container, every banner view, the interstitial and the GoogleApiClient; nearly every
 * other method reads these static fields. Activities then pass their lifecycle callbacks through
 * onStart, onStop and the cb* methods, which start or stop Flurry, Chartboost and the games
 * connection. Banner visibility runs as a chain of delayed Handler posts that move the container
 * on and off screen, while the loaded flags set by each network's listener decide which banner is
 * revealed.
 */
package com.peldevia.musicline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;

/**
 * All state is static, so an instance made through the package-private constructor carries
 * nothing. One ad container and one set of clients exist per process and outlive any single
 * activity.
 */
public class CoreUtility {

    /**
     * Delay in milliseconds between Amazon banner reloads, which is 50 seconds.
     */
    private static final int AMAZON_AD_REFRESH_RATE = 50000;

    /**
     * Slot count for smIsAdReadyArray; the four AD_INDEX_ constants below are its valid indexes, 0
     * to 3.
     */
    private static final int AD_NUMBER = 4;
    private static final int AD_INDEX_AMAZON = 0;
    private static final int AD_INDEX_MM = 1;
    private static final int AD_INDEX_ADMOB = 2;
    private static final int AD_INDEX_MOPUB = 3;

    /**
     * Cap on the number of steps in the "click to dismiss" toast chain run by showToast.
     */
    private static final int MAX_TOAST_SHOW_COUNT = 3;
    private static final int MM_AD_REFRESH_RATE = 60000;

    private static boolean[] smIsAdEnabledArray = {true, true, true, true};
    /**
     * Per-network banner loaded flags, written only by the listeners in the init* methods: true
     * after a load and false after a failed load. They start false, so no banner is revealed
     * before its first successful load.
     */
    private static boolean[] smIsAdReadyArray = {false, false, false, false};


    /**
     * Steps run by the showToast chain. It is never reset, so once it reaches the cap every later
     * showToast call returns at once.
     */
    private static int smToastShowCount;
    /**
     * Incremented on each showInterstitialAd call; every third value triggers an interstitial
     * attempt.
     */
    private static int smAdShowCount;

    /**
     * Set by onStart and cleared by onStop. Delayed tasks read it so they skip their work while no
     * activity is in the foreground.
     */
    private static boolean smIsActivityShowed;
    /**
     * True only while setAdViewVisibility has revealed a loaded banner; showToast requires it
     * before showing its toast.
     */
    private static boolean smIsAdViewShowed;

    /**
     * The activity passed to init, used later for string resources, startActivityForResult,
     * runOnUiThread and the games sign-in dialog.
     */
    private static Activity smMainActivity;
    private static Context smAppContext;

    private static AdLayout smAmazonAdView;
    private static AdView smAdMobAdView;
    private static MoPubView smMoPubAdView;

    /**
     * Launch number that init reads back from preferences, counting from 1;
     * showChartBoostInterstitial tests it.
     */
    private static int smLaunchCount;
    /**
     * Bottom-anchored container holding every banner view. It is hidden by a negative bottom
     * margin rather than by view visibility.
     */
    private static FrameLayout smAdContainer;
    /**
     * Negative bottom margin, twice the banner height, that pushes the container below the screen
     * edge.
     */
    private static int smInvisibleMargin;
    /**
     * Created in init on the calling thread. Every delayed task in this class is posted here, so
     * init must run on a thread with a Looper, in practice the UI thread.
     */
    private static Handler smHandler;
    private static boolean smShowAd;
    private static Runnable smAmazonRunnable;
    /**
     * Set after the first Chartboost interstitial and never cleared, so at most one is shown per
     * process.
     */
    private static boolean smIsCbShowed;

    /**
     * Negative top margin of one banner height that each banner starts with, keeping it outside
     * the container's visible area until showAdWithPriority sets it to 0.
     */
    private static int smBannerInvisibleMargin;
    private static int smAdContainerWidth;
    private static int smAdContainerHeight;
    private static Random smRandom;

    private static Runnable smMMAdRunnable;
    private static boolean smIsShowingActivity;
    private static InterstitialAd smAdMobInterstitial;
    private static CoreUtility smInstance;

    private static final int MAX_TICKER = 5;

    CoreUtility(Activity activity) {
    }

    /**
     * Each cb* method skips Chartboost when smShowAd is false. This matches init, which starts
     * Chartboost only when ads are on.
     */
    public static void cbOnResume(Activity activity) {
        if (smShowAd) {
            Chartboost.onResume(activity);
        }
    }

    public static void cbOnPause(Activity activity) {
        if (smShowAd) {
            Chartboost.onPause(activity);
        }
    }

    public static void cbOnStart(Activity activity) {
        if (smShowAd) {
            Chartboost.onStart(activity);
        }
    }

    public static void cbOnStop(Activity activity) {
        if (smShowAd) {
            Chartboost.onStop(activity);
        }
    }

    /**
     * Releases the MoPub banner and stops the Amazon reload loop before passing the call to
     * Chartboost. smHandler must already exist, so init has to have run.
     */
    public static void cbOnDestroy(Activity activity) {
        if (smMoPubAdView != null) {
            smMoPubAdView.destroy();
            smMoPubAdView = null;
        }
        smHandler.removeCallbacks(smAmazonRunnable);
        if (smShowAd) {
            Chartboost.onDestroy(activity);
        }
    }

    /**
     * Returns true only when ads are on and Chartboost consumed the back press; the caller should
     * then skip its own back handling.
     */
    public static boolean cbOnBackPressed() {
        return smShowAd && Chartboost.onBackPressed();
    }

    /**
     * init calls this only after the smShowAd check, so Chartboost is never started while ads are
     * off.
     */
    private static void initChartboost(Activity activity) {
        Chartboost.startWithAppId(activity, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.onCreate(activity);
    }

    public static boolean isAdFeatureEnabled() {
        return smShowAd;
    }

    /**
     * Flurry is used only on API 10 (Gingerbread MR1) and above. Every Flurry call below checks
     * the same level, so on older devices all analytics calls are skipped.
     */
    private static void initFlurry(Context context) {
        if (isFlurryAvailable()) {
            FlurryAgent.setLogEnabled(false);
            FlurryAgent.init(context, "YOUR_FLURRY_API_KEY");
        }
    }

    public static void startFlurrySession(Context context) {
        if (isFlurryAvailable()) {
            FlurryAgent.onStartSession(context);
        }
    }

    public static void endFlurrySession(Context context) {
        if (isFlurryAvailable()) {
            FlurryAgent.onEndSession(context);
        }
    }

    private static boolean isFlurryAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    /**
     * Adds the MoPub banner to smAdContainer, so the container and its size fields must be set
     * first, as init does. The banner takes the container's full size and a top margin of minus
     * one banner height, which keeps it out of view.
     */
    private static void initMoPubAd(Activity activity) {
        smMoPubAdView = new MoPubView(activity);
        smMoPubAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        smAdContainer.addView(smMoPubAdView);

        // Layout params exist only after addView; the null check covers a parent that gives the
        // child none.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) smMoPubAdView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = smAdContainerWidth;
            layoutParams.height = smAdContainerHeight;
            layoutParams.topMargin = smBannerInvisibleMargin;
            smMoPubAdView.setLayoutParams(layoutParams);
        }

        smMoPubAdView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                smIsAdReadyArray[AD_INDEX_MOPUB] = true;
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                smIsAdReadyArray[AD_INDEX_MOPUB] = false;
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {

            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {

            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {

            }
        });

        smMoPubAdView.loadAd();
    }

    /**
     * Moves the one shared ad container into the content frame of whichever activity is starting,
     * because a view can have only one parent. Nothing happens when it already lives there or
     * before init has created it.
     */
    public static void switchAdViewContainer(Activity activity) {
        FrameLayout mainLayout = activity.findViewById(android.R.id.content);
        if (smAdContainer != null && mainLayout != null) {
            FrameLayout currentParent = (FrameLayout) smAdContainer.getParent();
            if (mainLayout != currentParent) {
                currentParent.removeView(smAdContainer);
                mainLayout.addView(smAdContainer);
            }
        }
    }

    private static final String LOG_TAG = "tag";

    /**
     * Logs at error level under one fixed tag. The format follows String.format rules, so a
     * pattern that does not match its arguments throws IllegalFormatException.
     */
    public static void log(String format, Object... formatArgs) {
        Log.e(LOG_TAG, String.format(format, formatArgs));
    }

    /**
     * Shows the formatted text as a long toast instead of logging it. Until init has stored the
     * application context, it does nothing.
     */
    public static void logWithToast(String format, Object... formatArgs) {
        String info = String.format(format, formatArgs);
        if (smAppContext != null) {
            Toast.makeText(smAppContext, info, Toast.LENGTH_LONG).show();
        }
    }

    public static void logWithTag(String tag, String info) {
        Log.e(LOG_TAG, tag + ", " + info);
    }

    public static void prettyLog(String action, String score) {
        Log.e(LOG_TAG, action + ", " + score);
    }

    public static boolean isAdvancedFunctionAvailable() {
        return isAdFeatureEnabled();
    }

    /**
     * Uses the same layout pattern as the MoPub banner: full container size with a hidden top
     * margin. The listener keeps the Amazon ready flag current, and the first load plus the first
     * post below start the reload loop that cbOnDestroy stops.
     */
    private static void initAmazonAd(Activity activity) {
        AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
        smAmazonAdView = new AdLayout(activity);
        smAdContainer.addView(smAmazonAdView);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) smAmazonAdView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = smAdContainerWidth;
            layoutParams.height = smAdContainerHeight;
            layoutParams.topMargin = smBannerInvisibleMargin;
            smAmazonAdView.setLayoutParams(layoutParams);
        }

        smAmazonAdView.setListener(new AdListener() {

            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {

                smIsAdReadyArray[AD_INDEX_AMAZON] = true;
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {

                smIsAdReadyArray[AD_INDEX_AMAZON] = false;
            }

            @Override
            public void onAdExpanded(Ad ad) {

            }

            @Override
            public void onAdCollapsed(Ad ad) {

            }

            @Override
            public void onAdDismissed(Ad ad) {

            }
        });

        // reload the Amazon banner periodically
        smAmazonRunnable = new Runnable() {
            // This runnable reposts itself, so the Amazon banner reloads every
            // AMAZON_AD_REFRESH_RATE ms (50 s) until cbOnDestroy removes it.
            @Override
            public void run() {
                smAmazonAdView.loadAd();
                smHandler.postDelayed(this, AMAZON_AD_REFRESH_RATE);
            }
        };

        smAmazonAdView.loadAd();
        // Only this first post is needed, because the runnable reposts itself after each load.
        smHandler.postDelayed(smAmazonRunnable, AMAZON_AD_REFRESH_RATE);
    }

    /**
     * Request codes passed to startResolutionForResult and to the Play services error dialogs, so
     * that onActivityResult can match them.
     */
    public static final int REQUEST_CODE_RESOLVE = 5000;

    public static final int REQUEST_CODE_UNUSED = 5001;
    public static final int REQUEST_CODE_SIGN_IN = 5002;
    private static GoogleApiClient googleApiClient;


    /**
     * Play Games uses the same API 10 minimum as Flurry. googleApiClient is built only when this
     * is true, so each check below pairs with a non-null client once init has run.
     */
    private static boolean isGamesServicesAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    private static void initGameCircle(Activity activity) {
        if (!isGameCircleAvailable()) {
            return;
        }
    }


    public static boolean isGamesServicesConnected() {
        // The short-circuit keeps googleApiClient from being read on devices where it was never
        // built.
        return isGamesServicesAvailable() && googleApiClient.isConnected();
    }

    /**
     * True from init until the first gamesServicesOnStart, which uses it to tell a cold start from
     * a return to the activity.
     */
    private static boolean isActivityOnCreate;

    /**
     * The first start after init waits 10 s before connecting, and later starts reconnect after
     * 0.5 s. onStart sets smIsActivityShowed before calling this, and the delayed connect depends
     * on that flag.
     */
    public static void gamesServicesOnStart() {
        if (isGamesServicesAvailable()) {
            if (isActivityOnCreate) {
                isActivityOnCreate = false;
                connectGamesServicesAfterDelay(10000);
            } else {
                connectGamesServicesAfterDelay(500);
            }
        }
    }

    public static void gameServicesOnStop() {
        if (isGamesServicesAvailable()) {
            googleApiClient.disconnect();
        }
    }

    public static void connectGamesServices() {
        if (isGamesServicesAvailable() && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    public static void disconnectGamesServices() {
        if (isGamesServicesAvailable() && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * The connected state is checked when the task is scheduled, and the foreground flag is
     * checked when it runs. So a connect is skipped if the activity stopped during the delay.
     */
    public static void connectGamesServicesAfterDelay(int delayTime) {
        if (isGamesServicesAvailable()) {
            if (!googleApiClient.isConnected()) {
                smHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A stop during the delay has already disconnected, so connect only while
                        // the activity is still shown.
                        if (smIsActivityShowed) {
                            googleApiClient.connect();
                        }
                    }
                }, delayTime);
            }
        }
    }

    /**
     * isGameCircleAvailable always returns false, so this method posts nothing.
     */
    public static void gameCircleOnStart(Activity activity) {
        if (isGameCircleAvailable()) {
            smHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAmazonGamesClient();
                }
            }, 50);
        }
    }

    /**
     * Call once from the main activity's onCreate on the UI thread, before any other method here,
     * because it fills the static fields the rest of the class reads. smHandler and the container
     * sizes are set before the banners are built, since each init*Ad method adds its view to
     * smAdContainer and the Amazon one posts to smHandler.
     */
    public static void init(Activity main) {
        smAppContext = main.getApplicationContext();

        initFlurry(smAppContext);

        smMainActivity = main;

        isActivityOnCreate = true;

        // ads are switched off from April 1st to April 3rd, 2018
        GregorianCalendar gc = new GregorianCalendar(TimeZone.getDefault());
        int year = gc.get(Calendar.YEAR);
        int month = gc.get(Calendar.MONTH);
        int day = gc.get(Calendar.DAY_OF_MONTH);
        // smShowAd gates Chartboost and the AdMob and Unity interstitials. The banners below are
        // built and cycled whatever its value. Calendar.MONTH counts from 0.
        if (year == 2018 && month == 3 && day <= 3) {
            smShowAd = false;
        } else {
            smShowAd = true;
        }
        smHandler = new Handler();
        smRandom = new Random();

        DisplayMetrics metrics = new DisplayMetrics();
        main.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Sizes come from the shorter screen side so the banner fits either orientation. For a
        // 720x1280 screen, screenWidth is 720, adHeight is 720/6 = 120, the container margin is
        // -240 and each banner's top margin is -120.
        int screenWidth = width < height ? width : height;

        int adHeight = screenWidth / 6;
        smInvisibleMargin = -(adHeight * 2);

        smAdContainerWidth = screenWidth;
        smAdContainerHeight = adHeight;
        smBannerInvisibleMargin = -adHeight;

        FrameLayout mainLayout = main.findViewById(android.R.id.content);
        smAdContainer = new FrameLayout(main);
        // The container is added to the content frame before its params are read, since a view has
        // layout params only after addView.
        mainLayout.addView(smAdContainer);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) smAdContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = screenWidth;
            layoutParams.height = adHeight;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = smInvisibleMargin;
            layoutParams.leftMargin = 0;
            smAdContainer.setLayoutParams(layoutParams);
        }

        // The MoPub and Amazon banners start loading here. The AdMob banner and interstitial start
        // inside initAdMobAd, and Unity initializes alongside them.
        initMoPubAd(main);
        initAmazonAd(main);
        initAdMobAd(main);
        initUnityAd(main);

        initGamesServices(main);

        if (isAdFeatureEnabled()) {
            initChartboost(main);
        }


        // Persists a launch counter that grows by one on each init. apply writes in the
        // background, while the value kept in smLaunchCount is used right away.
        SharedPreferences preferences = main.getSharedPreferences("musicLineMain", Context.MODE_PRIVATE);
        int launchCount = preferences.getInt("launchCount", 0);
        ++launchCount;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("launchCount", launchCount);
        editor.apply();

        smLaunchCount = launchCount;

        // Parks the container off screen and schedules its first reveal.
        hideAdView();
    }

    private static boolean isMMAdAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Each call starts a fresh load. It runs at setup and after every close, so a closed
     * interstitial is replaced for the next show.
     */
    private static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        smAdMobInterstitial.loadAd(adRequest);
    }

    /**
     * Builds the fixed-size AdMob banner inside the container with the hidden top margin. Opening
     * the ad hides the container 3 s later, which restarts the 6-minute wait before it returns.
     */
    private static void initAdMobAd(final Activity activity) {
        smAdMobAdView = new AdView(activity);

        smAdMobAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        smAdMobAdView.setAdSize(AdSize.BANNER);
        smAdContainer.addView(smAdMobAdView);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) smAdMobAdView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = smAdContainerWidth;
            layoutParams.height = smAdContainerHeight;
            layoutParams.topMargin = smBannerInvisibleMargin;
            smAdMobAdView.setLayoutParams(layoutParams);
        }

        smAdMobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                smIsAdReadyArray[AD_INDEX_ADMOB] = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                smIsAdReadyArray[AD_INDEX_ADMOB] = false;
            }

            @Override
            public void onAdOpened() {
                hideAdViewAfterDelay(3000);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        smAdMobAdView.loadAd(adRequest);

        initAdMobInterstitial(activity);
    }

    private static void initAdMobInterstitial(Activity activity) {
        smAdMobInterstitial = new InterstitialAd(activity);
        smAdMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        smAdMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }

    /**
     * Waits 1 s, then shows the ad only if it has finished loading; otherwise the request is
     * dropped, not retried.
     */
    public static void showAdMobInterstitial() {
        if (smShowAd) {
            smHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdMobInterstitialReady()) {
                        smAdMobInterstitial.show();
                    }
                }
            }, 1000);
        }
    }

    public static boolean isAdMobInterstitialReady() {
        return smAdMobInterstitial != null && smAdMobInterstitial.isLoaded();
    }

    /**
     * Every third call tries an interstitial, on calls 3, 6, 9 and so on. nextInt(5) gives 0 to 4,
     * so in one case of five Unity is preferred with AdMob as fallback, and in four of five AdMob
     * is preferred with Unity as fallback. Both show paths check readiness again after their
     * delay, so nothing appears when neither is loaded. Once the counter wraps past
     * Integer.MAX_VALUE, the > 0 test skips the negative values.
     */
    public static void showInterstitialAd() {
        ++smAdShowCount;
        if (smAdShowCount > 0 && smAdShowCount % 3 == 0) {
            int random = smRandom.nextInt(5);
            if (random == 0) {
                if (UnityAds.isReady()) {
                    showUnityAd(smMainActivity);
                } else {
                    showAdMobInterstitial();
                }
            } else {
                if (isAdMobInterstitialReady()) {
                    showAdMobInterstitial();
                } else {
                    showUnityAd(smMainActivity);
                }
            }
        }
    }

    /**
     * Showing sets the container's bottom margin to 0 even when no banner is ready. In that case
     * no banner's top margin changes on this call and smIsAdViewShowed stays false. Hiding puts
     * the container back below the screen, and setting the params again triggers a relayout.
     */
    private static void setAdViewVisibility(boolean visible) {
        FrameLayout.LayoutParams adLayoutParams = (FrameLayout.LayoutParams)
                smAdContainer.getLayoutParams();
        if (adLayoutParams != null) {
            if (visible) {
                if (showAdWithPriority()) {
                    smIsAdViewShowed = true;
                }
                adLayoutParams.bottomMargin = 0;
            } else {
                smIsAdViewShowed = false;
                adLayoutParams.bottomMargin = smInvisibleMargin;
            }
        }
        smAdContainer.setLayoutParams(adLayoutParams);
    }

    /**
     * After delayTime ms the container is hidden, and 360000 ms (6 minutes) later
     * showAdViewAfterDelay reveals it again and starts the toast chain.
     */
    private static void hideAdViewAfterDelay(long delayTime) {
        smHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAdViewVisibility(false);
                showAdViewAfterDelay(360000);
            }
        }, delayTime);
    }

    /**
     * Reveals the container after delayTime ms and starts the toast chain, which ends by
     * scheduling another hide.
     */
    private static void showAdViewAfterDelay(long delayTime) {
        smHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAdViewVisibility(true);
                showToast();
            }
        }, delayTime);
    }


    /**
     * Hides the container at once and reveals it after 300000 ms (5 minutes). This first reveal
     * does not start the toast chain.
     */
    private static void hideAdView() {
        FrameLayout.LayoutParams adLayoutParams = (FrameLayout.LayoutParams)
                smAdContainer.getLayoutParams();
        if (adLayoutParams != null) {
            adLayoutParams.bottomMargin = smInvisibleMargin;
        }
        smAdContainer.setLayoutParams(adLayoutParams);

        smHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAdViewVisibility(true);
            }
        }, 300000);
    }

    /**
     * Tests inclusive screen bounds. For example, a container at (0, 1160) sized 720x120 contains
     * points with x from 0 to 720 and y from 1160 to 1280, so the x and y passed in must use the
     * same screen coordinates as getLocationOnScreen.
     */
    private static boolean containPoint(FrameLayout layout, float x, float y) {
        int[] location = new int[2];
        layout.getLocationOnScreen(location);

        float minX = location[0];
        float minY = location[1];
        float maxY = minY + layout.getHeight();
        float maxX = minX + layout.getWidth();

        return x >= minX && x <= maxX && y >= minY && y <= maxY;
    }

    /**
     * Only a finger lift inside the container counts, and only once the Amazon banner has loaded.
     * It then hides the container after 3 s and starts the 6-minute wait for its return.
     */
    public static void handleMotionEvent(MotionEvent e) {
        if (!smIsAdReadyArray[AD_INDEX_AMAZON]) return;
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                if (containPoint(smAdContainer, e.getX(), e.getY())) {
                    hideAdViewAfterDelay(3000);
                }
                break;
        }
    }

    private static void showRandomAd() {
        int readyId = -1;
        int readyCount = 0;
        for (int i = 0; i < AD_NUMBER; i++) {
            if (smIsAdReadyArray[i]) {
                ++readyCount;
                readyId = i;
                break;
            }
        }
        if (readyCount > 0) {
            if (readyCount <= 1) {
                for (int i = 0; i < AD_NUMBER; i++) {
                    if (smIsAdReadyArray[i]) {
                        readyId = i;
                        break;
                    }
                }
            } else {
                Random random = new Random();
                // The loop ends because this branch runs only when some slot is ready; it redraws
                // from 0 to 3 until it lands on a ready one.
                while (true) {
                    readyId = random.nextInt(AD_NUMBER);
                    if (smIsAdReadyArray[readyId]) {
                        break;
                    }
                }
            }

            switch (readyId) {
                case AD_INDEX_MM:
                    break;
                case AD_INDEX_ADMOB:
                    break;
                case AD_INDEX_AMAZON:
                    break;
                case AD_INDEX_MOPUB:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Amazon has first claim. AdMob is used only when Amazon is not ready and the MM slot is
     * false, which always holds in this file because nothing sets that slot. MoPub is never chosen
     * here. Revealing a banner means setting its top margin to 0, and the return value reports
     * whether one was revealed.
     */
    private static boolean showAdWithPriority() {
        boolean isShowSuccess = true;
        if (smIsAdReadyArray[AD_INDEX_AMAZON]) {
            FrameLayout.LayoutParams adLayoutParams = (FrameLayout.LayoutParams)
                    smAmazonAdView.getLayoutParams();
            if (adLayoutParams != null) {
                adLayoutParams.topMargin = 0;
                smAmazonAdView.setLayoutParams(adLayoutParams);
            }
        } else if (!smIsAdReadyArray[AD_INDEX_MM] && smIsAdReadyArray[AD_INDEX_ADMOB]) {
            FrameLayout.LayoutParams adLayoutParams = (FrameLayout.LayoutParams)
                    smAdMobAdView.getLayoutParams();
            if (adLayoutParams != null) {
                adLayoutParams.topMargin = 0;
                smAdMobAdView.setLayoutParams(adLayoutParams);
            }
        } else {
            isShowSuccess = false;
        }
        return isShowSuccess;
    }

    private static void showCurrentAd(int adId) {
    }

    /**
     * Runs a chain of up to MAX_TOAST_SHOW_COUNT steps, 10 s apart, and each call stops early if
     * neither the Amazon nor the AdMob banner is loaded. A step counts even when its toast is
     * suppressed because the activity or banner is hidden. After the last step, the container
     * hides 60 s later. Example: a reveal at time t gives toasts at t+10, t+20 and t+30 s, and a
     * hide at t+90 s.
     */
    private static void showToast() {
        if (smToastShowCount >= MAX_TOAST_SHOW_COUNT) return;
        if (!(smIsAdReadyArray[AD_INDEX_AMAZON] ||
                smIsAdReadyArray[AD_INDEX_ADMOB])) {
            return;
        }
        smHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(smAppContext,
                        "Click this advertisement to dismiss it",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);

                if (smIsActivityShowed && smIsAdViewShowed) {
                    toast.show();
                }

                ++smToastShowCount;
                if (smToastShowCount < MAX_TOAST_SHOW_COUNT) {
                    showToast();
                } else {
                    hideAdViewAfterDelay(60000);
                }
            }
        }, 10000);
    }

    public static void onActivityShowed() {
        smIsActivityShowed = true;
    }

    public static void onActivityHidden() {
        smIsActivityShowed = false;
    }

    /**
     * Order matters: the container is moved and smIsActivityShowed is set before
     * gamesServicesOnStart, whose delayed connect checks that flag.
     */
    public static void onStart(Activity activity) {
        cbOnStart(activity);
        startFlurrySession(activity);
        switchAdViewContainer(activity);
        onActivityShowed();
        gamesServicesOnStart();
    }

    /**
     * Clearing smIsActivityShowed makes pending connects and toasts skip their work. The method
     * then disconnects games services and dismisses any sign-in dialog still open, so it does not
     * outlive the activity window.
     */
    public static void onStop(Activity activity) {
        cbOnStop(activity);
        endFlurrySession(activity);
        onActivityHidden();
        gameServicesOnStop();

        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    private static void setIsActivityOnStartFlag(boolean isActivityOnStart) {
        CoreUtility.isActivityOnStart = isActivityOnStart;
    }

    private static boolean isActivityOnStart = false;

    /**
     * Builds the client but does not connect it; gamesServicesOnStart does that. A suspended
     * connection reconnects at once, and a failure that needs sign-in asks the user through
     * showGamesServicesLoginDialog. Other failures are only logged.
     */
    private static void initGamesServices(final Activity activity) {

        if (!isGamesServicesAvailable()) {
            return;
        }

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);

        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(@Nullable Bundle bundle) {

            }

            @Override
            public void onConnectionSuspended(int i) {
                googleApiClient.connect();
            }
        });

        GoogleApiClient.OnConnectionFailedListener failedListener = new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull final ConnectionResult result) {
                log("connect fail result:" + result.getErrorMessage());
                int errorCode = result.getErrorCode();
                if (errorCode == ConnectionResult.SIGN_IN_REQUIRED) {
                    showGamesServicesLoginDialog(smMainActivity, result);
                }
            }
        };

        builder.addOnConnectionFailedListener(failedListener);

        builder.addApi(Games.API);
        builder.addScope(Games.SCOPE_GAMES);

        googleApiClient = builder.build();
    }

    /**
     * Submits only while connected; otherwise the score is dropped without a retry. The
     * leaderboard id comes from a string resource.
     */
    public static void submitGamesServicesScore(long score) {

        if (isGamesServicesConnected()) {
            String leaderBoardName = smMainActivity.getString(R.string.leaderboard_high_scores);
            Games.Leaderboards.submitScore(googleApiClient, leaderBoardName, score);
        }
    }

    public static void submitGamesServicesLevel(int level) {
        isGamesServicesConnected();
    }

    /**
     * Opens the leaderboard when connected. A SecurityException triggers a reconnect, and other
     * exceptions are swallowed. When not connected, it shows an error toast and starts a connect
     * so that a later tap can succeed.
     */
    public static void showGamesServicesLeaderBoard() {
        if (isGamesServicesConnected()) {
            String gameLeaderBoardName = smMainActivity.getString(R.string.leaderboard_high_scores);
            try {
                Intent intent = Games.Leaderboards.getLeaderboardIntent(googleApiClient, gameLeaderBoardName);
                smMainActivity.startActivityForResult(intent, 1);
            } catch (Exception e) {
                if (e instanceof SecurityException) {
                    googleApiClient.connect();
                }
            }
        } else {
            String error = smMainActivity.getString(R.string.leader_board_error);
            showInfoWithToast(error);
            connectGamesServices();
        }
    }

    /**
     * Posts to the UI thread, so callbacks on other threads can call it. It needs init to have
     * stored the main activity.
     */
    public static void showInfoWithToast(final String info) {
        smMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(smAppContext, info, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns true only when a resolution activity was started. A failed send retries the connect.
     * Without a resolution, Play services' own dialog is shown, or the fallback toast when no
     * dialog exists for that code.
     */
    static private boolean resolveConnectionFailure(
            Activity activity, GoogleApiClient apiClient, ConnectionResult result,
            int requestCode, String fallbackErrorMessage) {

        boolean resolveResult = false;
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                resolveResult = true;
            } catch (IntentSender.SendIntentException e) {
                apiClient.connect();
            }
        } else {
            int errorCode = result.getErrorCode();
            // The Google Play services error provided also has a method called
            // "getErrorDialog" which returns a properly localized dialog for the given error code.
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, errorCode, requestCode);
            if (dialog != null) {
                dialog.show();
            } else {
                // no built-in dialog: show the fallback error message instead
                showInfoWithToast(fallbackErrorMessage);
            }
        }

        return resolveResult;
    }

    public static void showAlert(Activity activity, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create();
        alertDialog.show();
    }

    /**
     * Maps a Play Games result code to a message dialog. Any other code falls back to Play
     * services' error dialog for the device's current availability status, and to a toast with
     * errorString when that gives no dialog.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int actResp, String errorString) {
        Dialog dialog;
        switch (actResp) {
            case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
                dialog = makeSimpleDialog(activity, activity.getString(R.string.app_misconfigured));
                break;
            case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                dialog = makeSimpleDialog(activity, activity.getString(R.string.sign_in_failed));
                break;
            case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
                dialog = makeSimpleDialog(activity, activity.getString(R.string.license_failed));
                break;
            default: {
                // No meaningful Activity response code, so generate default Google
                // Play services dialog
                final int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
                dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, errorCode, requestCode, null);
                if (dialog == null) {
                    // get fallback dialog
                    showInfoWithToast(errorString);
                    return;
                }
                break;
            }
        }
        dialog.show();
    }

    public static Dialog makeSimpleDialog(Activity activity, String text) {
        return new AlertDialog.Builder(activity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
    }

    /**
     * After 100 ms, shows a Chartboost interstitial only on launches divisible by 3, such as the
     * 3rd or 6th, and only once per process.
     */
    public static void showChartBoostInterstitial() {
        if (smShowAd) {
            smHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (smLaunchCount % 3 == 0) {
                        if (!smIsCbShowed) {
                            Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
                            smIsCbShowed = true;
                        }
                    }
                }
            }, 100);
        }
    }


    /**
     * The sign-in dialog currently open, kept so onStop can dismiss it.
     */
    private static Dialog currentDialog;

    /**
     * Builds a yes/no prompt that a touch outside cannot close, using the Holo light dialog theme
     * from API 11. Yes passes the failed ConnectionResult to resolveConnectionFailure with
     * REQUEST_CODE_SIGN_IN, using smMainActivity rather than the activity argument. No only closes
     * the dialog.
     */
    public static void showGamesServicesLoginDialog(final Activity activity, final ConnectionResult connectionResult) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(
                    activity, android.R.style.Theme_Holo_Light_Dialog));
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setMessage(activity.getString(R.string.login_google_play_games));
        builder.setPositiveButton(activity.getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String error = smMainActivity.getString(
                                R.string.sign_in_error);
                        resolveConnectionFailure(smMainActivity, googleApiClient,
                                connectionResult, REQUEST_CODE_SIGN_IN, error);
                    }
                });

        builder.setNegativeButton(activity.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        currentDialog = dialog;
        dialog.show();
    }

    public static boolean isApiLevelElevenOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Shares a plain-text store link built from this app's package name through a system chooser.
     */
    public static void showShareDialog(Activity activity) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Rolling Ball");
        intent.putExtra(Intent.EXTRA_TITLE, "Rolling Ball");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Tries the store app's market URI first and falls back to the web page when no activity can
     * handle it.
     */
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                    packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The listener takes no action; instead, UnityAds.isReady is checked before each show.
     */
    private static void initUnityAd(Activity activity) {
        UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", new IUnityAdsListener() {

            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            }
        });
    }

    /**
     * Waits 1 s and shows the "video" placement only if ads are on and Unity has an ad ready.
     */
    private static void showUnityAd(final Activity activity) {
        if (smShowAd) {
            smHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UnityAds.isReady()) {
                        UnityAds.show(activity, "video");
                    }
                }
            }, 1000);
        }
    }

    private static void initMMAd(Activity activity) {
    }

    // GameCircle related
    private static boolean isGameCircleAvailable() {
        // Returning false turns off every GameCircle path: initGameCircle returns early and
        // gameCircleOnStart posts nothing.
        return false;
    }

    public static void initAmazonGamesClient() {
    }

    public static void gameCircleOnStop(Activity activity) {
    }

    public static boolean isGameCircleConnected() {
        // Reports true without checking any connection.
        return true;
    }

    public static void submitGameCircleScore(long score) {
    }

    public static void submitGameCircleLevel(int level) {
    }

    public static void showGameCircleLeaderBoard() {
    }
}
