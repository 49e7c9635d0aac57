/*
 * Android activity that hosts the game. It creates the cocos2d GL surface, gives Global the
 * context, loads the saved settings, and starts the director with the logo scene on the first
 * start. It also loads an interstitial ad that shows itself as soon as it loads. The ad is
 * reloaded once on a delayed timer and again around the back-key exit dialog. Pause and resume
 * save settings and pause or resume both the sound engine and the director, while m_bPaused keeps
 * onStart from rebuilding the scene after a pause.
 */
package com.crystal.crush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

@SuppressLint("HandlerLeak")
public class MainActivity extends Activity {
	public static final int DLG_INPUTNAME = 0;
	public static final int SHOW_INPUT_NAME_DLG = 10;
	public static final int SHOW_FACEBOOK_DLG = 11;
	/**
	 * Set at the end of onCreate so other classes can reach the running activity.
	 */
	public static MainActivity m_instance = null;

	private CCGLSurfaceView mGLSurfaceView;
	private Handler handler;
	private InterstitialAd mInterstitialAd;
	private AdRequest adRequest;
	private Runnable r;

	/**
	 * True from onPause until onResume; onStart checks it so that coming back from a pause does
	 * not run the logo scene again.
	 */
	private boolean m_bPaused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
		
		Global.setContext(this);
		Global.loadSettings();

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

		// Show the interstitial as soon as it has loaded
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				mInterstitialAd.show();
			}
		});

		adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);

		handler = new Handler();

		handler.post(r);

		// A single reload five minutes (300000 ms) later, dropped at onDestroy. The runnable does not
		// repost itself.
		r = new Runnable() {
			@Override
			public void run() {
				loadAd();
			}
		};
		handler.postDelayed(r, 300000);
		MainActivity.m_instance = this;
	}

	public void loadAd() {
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The director is set up only when the activity is not returning from a pause. Setup
		// attaches the view, sets landscape orientation and the FPS display, and targets 60 frames
		// per second before running the logo scene.
		if (m_bPaused == false) {
			CCDirector.sharedDirector().attachInView(mGLSurfaceView);

			CCDirector.sharedDirector().setDeviceOrientation(CCDirector.kCCDeviceOrientationLandscapeLeft);

			CCDirector.sharedDirector().setDisplayFPS(true);

			CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);

			CCScene scene = LogoLayer.scene();

			CCDirector.sharedDirector().runWithScene(scene);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Settings are saved every time the activity pauses.
		Global.saveSettings();

		SoundEngine.sharedEngine().pauseSound();
		CCDirector.sharedDirector().onPause();
		m_bPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_bPaused = false;
		CCDirector.sharedDirector().onResume();
		SoundEngine.sharedEngine().resumeSound();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for the back key so the dialog handles it instead of the default behavior;
		// any other key goes to the superclass.
		boolean bRet = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Each path through the exit dialog requests a new ad, and the listener shows it once
			// it loads, so an ad may appear around exit.
			mInterstitialAd.loadAd(adRequest);

			new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Exit").setMessage("Do you really want to exit.")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mInterstitialAd.loadAd(adRequest);
							finish();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							mInterstitialAd.loadAd(adRequest);
						}
					}).show();

		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	@Override
	protected void onDestroy() {
		SoundEngine.sharedEngine().realesAllSounds();
		// Drops the pending delayed reload so it cannot run after the activity is destroyed.
		handler.removeCallbacks(r);
		super.onDestroy();

		CCDirector.sharedDirector().end();
		mGLSurfaceView.destroyDrawingCache();
	}
}
