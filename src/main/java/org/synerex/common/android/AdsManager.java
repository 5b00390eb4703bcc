/*
 * Manages a banner ad and an interstitial ad for a StartActivity, attaching the banner to a given
 * FrameLayout. The constructor checks its arguments, registers itself as the static instance
 * returned by getInstance, prepares the banner and starts loading the first interstitial. Every
 * public operation runs its view work through activity.runOnUiThread, so callers on other threads
 * can use it. showInterstitial displays a loaded interstitial and then starts loading a
 * replacement, while the banner can be shown and hidden repeatedly.
 */
package org.synerex.common.android;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {
    private static AdsManager instance;
    public AdView adView;
    private InterstitialAd interstitial;

	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
    private StartActivity activity;
    private FrameLayout mainView;

    private static final String TAG = AdsManager.class.getSimpleName();

    public AdsManager(StartActivity activity, FrameLayout mainView) {

        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }

        if (mainView == null) {
            throw new IllegalArgumentException("mainView is null");
        }

        // Each construction overwrites the static instance, so getInstance returns the most
        // recently built manager, or null before any is built.
        instance = this;

        this.activity = activity;
        this.mainView = mainView;

        adView = new AdView(activity);
        adView.setAdUnitId(AD_UNIT_ID);
        adView.setAdSize(AdSize.BANNER);

        loadInterstitial();
    }

    public static AdsManager getInstance() {
        return instance;
    }

    public void showAdBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A parent means the banner is already attached; skipping then avoids adding the
                // same view twice, which would throw, and avoids reloading an ad on every call.
                if (adView.getParent() == null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mainView.addView(adView, params);

                    // The emulator and one listed device are registered as test devices for this
                    // request.
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                            .addTestDevice("TEST_DEVICE_ID")
                            .build();

                    adView.loadAd(adRequest);

                    adView.setVisibility(View.VISIBLE);

                    // Fades the banner in from transparent over 400 ms; setFillAfter keeps it
                    // fully opaque after the animation ends.
                    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(400);
                    anim.setFillAfter(true);
                    anim.setInterpolator(new AccelerateInterpolator());
                    adView.startAnimation(anim);
                }
            }
        });
    }

    public void hideAdBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The removal is posted once more to the UI thread's queue, so it runs after work
                // already queued there; once removed, getParent is null and showAdBanner can
                // attach and load again.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        adView.setVisibility(View.GONE);
                        mainView.removeView(adView);
                    }
            });

            }
        });

    }

    public void loadInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh InterstitialAd replaces the previous one each time, so every show is
                // followed by loading a new object.
                interstitial = new InterstitialAd(activity);
                interstitial.setAdUnitId(AD_UNIT_ID);

                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
                        Log.d(TAG, message);
                    }
                });

                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("TEST_DEVICE_ID")
                        .build();

                interstitial.loadAd(adRequest);
            }
        });

    }

    public void showInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When nothing has finished loading, the call does nothing and no new load is
                // started.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    loadInterstitial();
                }
            }
        });
    }

    private String getErrorReason(int errorCode) {
        String errorReason = "";
        // Codes other than these four leave the empty string, so the log then shows empty
        // parentheses.
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }
}
