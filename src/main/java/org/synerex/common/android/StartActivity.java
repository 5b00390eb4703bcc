package org.synerex.common.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import billing.BillingStandIn;

import com.google.android.gms.analytics.HitBuilders;

import org.synerex.common.mobile.view.ViewApplication;

import servercontext.AddCreditsRequest;

/**
 * The app's only activity: holds the AndroidView that draws the whole app, the ads and the
 * analytics events, and starts the purchase of credits.
 */
public class StartActivity extends Activity {

	/** The credits one purchase buys. */
	public static final int CREDITS_PER_PURCHASE = 100;

	/**
	 * Set in onCreate, so it is null before the first onCreate; getInstance and doIsTablet read
	 * it.
	 */
	private static StartActivity instance;

	public static StartActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first: ViewApplication, OSServices and the views read it while they are built.
		instance = this;
		// Android accepts window features only before content is set, so this must come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!AppConfig.SHOW_STATUS_BAR) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		FrameLayout root = new FrameLayout(this);
		root.addView(new AndroidView(this, null));
		setContentView(root);
		// No reference to the AdsManager is kept here; it gets the root layout to place the ads
		// in.
		new AdsManager(this, root);
	}

	@Override
	protected void onDestroy() {
		SoundManager.getInstance().cleanup();
		super.onDestroy();
	}

	/**
	 * The back key goes to the app first; on the main menu it is not consumed and the activity
	 * finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && AndroidView.getInstance().androidBackButtonClicked()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The cast throws ClassCastException unless the application class is GoogleAnalyticsApp.
	 */
	public void sendAnalyticsEvent(String category, String action, String label) {
		((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER)
				.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}

	/**
	 * Buys credits in the store; a paid purchase is credited by the game server.
	 */
	public void makePurchase() {
		// The product id is built from the credit count, giving "credits_100"; changing
		// CREDITS_PER_PURCHASE changes the product bought.
		if (BillingStandIn.purchase("credits_" + CREDITS_PER_PURCHASE)) {
			// Only a purchase that returns true is sent to the server; the local credits are not
			// changed here.
			ViewApplication.getInstance().sendToServer(new AddCreditsRequest(CREDITS_PER_PURCHASE));
		}
	}

	public static boolean doIsTablet() {
		// screenLayout packs several fields; the mask keeps only the size, and LARGE and XLARGE
		// both count as tablets.
		int size = instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
