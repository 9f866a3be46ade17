/*
 * Hosts the game on Android. onCreate marks the platform and builds a full-screen layout with the
 * game view and a banner ad at the bottom. It then configures in-app billing and registers a
 * purchase observer. The game calls back through the IActivity methods to rate the app, open
 * links, toggle the banner, start a purchase or test connectivity. A completed donation purchase
 * stores an ads-free flag and shows the current screen again.
 */
package com.solvetro.dark_stories.midnight_killer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Configuration.PlatformType;
import com.zennofen.quest.engine.IActivity;
import com.zennofen.quest.engine.Quest;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest.ResponseCode;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction.PurchaseState;

public class MainActivity extends AndroidApplication implements IActivity {
	
	/**
	 * Message codes read by handler; showAds maps true to 1 and false to 0.
	 */
	private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 0;
	
	private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	AdView adView;
	/**
	 * The same id is used to request the purchase and to recognise it in onPurchaseStateChanged.
	 */
	static final String SKU_DONATE_1 = "donate_1_usd";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before Quest.getInstance(this) runs further down.
		Configuration.currentPlatform = PlatformType.ANDROID;
		
		RelativeLayout layout = new RelativeLayout(this);
        // Window features must be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // initializeForView returns the game as a View rather than making it the whole content, so
        // it can share the layout with the banner.
        View gameView = initializeForView(Quest.getInstance(this));

        adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        
        AdRequest request = new AdRequest();
        adView.loadAd(request);

        // Added before the banner, so the banner is drawn on top of it.
        layout.addView(gameView);
                
        // Banner sits at the bottom centre, over the game view
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        layout.addView(adView, params);
        setContentView(layout);

		BillingController.setDebug(false);
		BillingController.setConfiguration(new BillingController.IConfiguration() {
			
			@Override
			public byte[] getObfuscationSalt() {
				return new byte[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
			}
			
			@Override
			public String getPublicKey() {
				return base64EncodedPublicKey;
			}
		});
		
		AbstractBillingObserver observer = new AbstractBillingObserver(this) {
			
			@Override
			public void onBillingChecked(boolean supported) {
			}
			
			@Override
			public void onSubscriptionChecked(boolean supported) {
			}
			
			@Override
			public void onPurchaseStateChanged(String itemId,
					PurchaseState state) {
					// Only a completed purchase of the donation item removes ads; other items and
					// other states are ignored.
					if (SKU_DONATE_1.equals(itemId) && state == PurchaseState.PURCHASED) {
						fullyRemoveAds();
					}
			}
			
			@Override
			public void onRequestPurchaseResponse(String itemId, ResponseCode response) {
			}
		};
		
		// The observer is registered before the support check so it can receive that result.
		BillingController.registerObserver(observer);
		BillingController.checkBillingSupported(this);
	}
	
	@Override
	protected void onDestroy() {
		moveTaskToBack(true);
		super.onDestroy();
		System.runFinalizersOnExit(true);

		Gdx.app.log("GDXLOG_PURCHASE", "SDestroying helper.");

		System.exit(0);
	}
	

	@Override
	public void rate() {
		String uri = "http://play.google.com/store/apps/details?id=com.solvetro.dark_stories.midnight_killer";
		Gdx.net.openURI(uri);
	}
	
	@Override
	public void showAds(boolean show) {
		// The Handler was created with the activity, so the view change runs on the thread that
		// owns the views, whatever thread calls this.
		handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
	}
	
	@Override
	public void openURL(String url) {
		Gdx.net.openURI(url);
	}
	
	@Override
	public void purchase() {		
		BillingController.requestPurchase(this, SKU_DONATE_1);	
	}
	
	void fullyRemoveAds() {			
		// The flag is written under the key adsFree and flushed so it persists. show() is then
		// called again on the current screen, if there is one.
		Quest.getInstance().adsFree = true;
		Quest.getInstance().getGamePreferences().putBoolean("adsFree", Quest.getInstance().adsFree);
		Quest.getInstance().getGamePreferences().flush();
		if (Quest.getInstance().getScreen()!=null) Quest.getInstance().getScreen().show();
	}
	
	// Ad visibility changes arrive here so they run on the UI thread
	protected Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ADS:
				adView.setVisibility(View.VISIBLE);
				break;
			case HIDE_ADS:
				// GONE rather than INVISIBLE, so the banner also gives up its layout space.
				adView.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	@Override
	public void showHeyZapAds() {}

	@Override
	public void showMpiAds(int gameNumber) {	

	}

	@Override
	public boolean isOnline() {
		try
		{
			boolean connected = false;
		    ConnectivityManager cm =
		        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);		   
		    // With no active network the result stays false; a network that is still connecting
		    // counts as online.
		    if (cm.getActiveNetworkInfo()!=null) connected = cm.getActiveNetworkInfo().isConnectedOrConnecting();
		    return connected;
		}
	    catch (Exception e)
	    {}
		// Reached only when the lookup throws, which also reports offline.
		return false;
	}

}
