/*
 * Hosts the whole game in one full-screen activity. onCreate keeps the screen on, loads saved
 * progress into Global and requests an interstitial ad. It also lays a bottom-centred banner over
 * the cocos2d GL surface. onStart attaches the director to that surface and runs a scene holding
 * MainScreen. m_Val_Ad gates the interstitial: it is shown on load only while the flag is 0, and
 * pause, stop and destroy set it to 1. Screens toggle the banner through showBanner and hideBanner
 * on Global.g_Activity, and the back key asks before quitting.
 */
package org.caldario.Highway.Rider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class CarDriver extends Activity
{
	private CCGLSurfaceView mGLSurfaceView;

	/**
	 * Set in each onCreate; MainScreen.onMore uses it to start the browser intent.
	 */
	public static Context mContext;
	/**
	 * 0 lets a freshly loaded interstitial be shown; onStop, onPause and onDestroy set it to 1,
	 * and onCreate resets it to 0.
	 */
	public static int m_Val_Ad = 0;
	private MainScreen main;
	private AdView adView;
	private InterstitialAd interstitial;
	private static final String ADMOB_PUBLISH_ID 		= "ca-app-pub-0000000000000000/0000000000";
	private static final String ADMOB_PUBLISH_ID_INIS 	= "ca-app-pub-0000000000000000/1111111111";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		m_Val_Ad = 0;
		mContext = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		try
		{
			// Built before showADS runs, because showADS queues interstitial.loadAd; if
			// construction throws here the exception is swallowed and interstitial stays null.
			interstitial= new InterstitialAd(this);
			interstitial.setAdUnitId(ADMOB_PUBLISH_ID_INIS);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Shows the ad only if it has not become visible-blocked by a pause or stop
					// since the request, so an ad arriving late stays hidden.
					if(interstitial.isLoaded() && m_Val_Ad == 0) 
					{
						interstitial.show();
					}
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					return;
				}
			});
		}catch(Exception e){};

		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Screens and the banner runnable below reach the activity through this static, so it must
		// be set before onStart builds MainScreen.
		Global.g_Activity = this; 
		// Global keeps these preferences so later saveUserInfo calls write to the same store.
		Global.shared().loadUserInfo(getPreferences(MODE_PRIVATE));

		showADS();
		
		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
		// onCreate runs on the UI thread, so runOnUiThread executes this runnable immediately
		// rather than posting it.
		this.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				adView = new AdView(Global.g_Activity);
				adView.setAdUnitId(ADMOB_PUBLISH_ID);
				adView.setAdSize(AdSize.BANNER);

				FrameLayout.LayoutParams pms = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
				AdRequest adReq = new AdRequest.Builder().build();
				adView.loadAd(adReq);
				// addContentView layers the banner above the GL view instead of replacing it,
				// anchored bottom centre by the layout params.
				CCDirector.sharedDirector().getActivity().addContentView(adView, pms);
				adView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onStart()
	{
		super.onStart();

		try{
			// The surface must be attached before the scene is built, since MainScreen reads the
			// director's window size for scaling.
			CCDirector.sharedDirector().attachInView(mGLSurfaceView);
			CCScene scene = CCScene.node();
			main = new MainScreen();
			scene.addChild(main);

			CCDirector.sharedDirector().runWithScene(scene);
		}catch(Exception e){};
	}

	@Override
	public void onStop()
	{
		super.onStop();
		m_Val_Ad = 1;
	} 

	@Override
	public void onPause()
	{
		super.onPause();
		m_Val_Ad = 1;
		// Releasing all sounds also clears GameUtils' current track id, so the next
		// playBackgroundMusic call starts the track afresh.
		Global.g_Music.releaseAll();
		CCDirector.sharedDirector().onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		CCDirector.sharedDirector().onResume();
	}

	public void showADS()
	{ 
		this.runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);	
			}
		});
	}


	@Override
	public void onDestroy(){
		super.onDestroy();
		m_Val_Ad = 1;
		Global.g_Music.releaseAll();
		CCDirector.sharedDirector().end();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitGameDialog();
			// Back is not consumed by the default handler; the dialog alone decides whether to
			// quit.
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	public void exitGameDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle("Exit the Game?")
		.setMessage("Are you sure?")
		.setNegativeButton("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

			}
		})
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			// Stops running actions and the director before finish so no scene keeps updating
			// during shutdown.
			public void onClick(DialogInterface dialog, int whichButton) {
				try{
					CCActionManager.sharedManager().removeAllActions();
					CCDirector.sharedDirector().end();
				}catch(Exception e){};

				finish();
			}  
		});
		builder.create().show();
	}

	public void showBanner()
	{
		
		Global.g_Activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				// adView is assigned inside a UI runnable, so a screen may ask for the banner
				// before it exists; the check then does nothing.
				if(Global.g_Activity.adView != null)
				{
					Global.g_Activity.adView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void hideBanner()
	{
		Global.g_Activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				if(Global.g_Activity.adView != null)
				{
					Global.g_Activity.adView.setVisibility(View.GONE);
				}
			}
		});
	}
}
