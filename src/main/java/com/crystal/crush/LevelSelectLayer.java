/*
 * Shows level selection as an Android Dialog laid over the cocos2d scene. The private constructor,
 * reached through getInstance, posts all view building to the UI thread: a full-screen
 * RelativeLayout holding a MapLayer, a heart image and count label, a timer label and a back
 * button. A java.util.Timer then ticks every second on the UI thread, incrementing m_nTime and
 * calling Global.saveSettings. The back button leads to MainmenuLayer and gotoGameLayer leads to
 * LevelTargetLayer; both dismiss the dialog and replace the scene. onExit clears the singleton,
 * cancels the timer and stores the current time under "lifeTime" for the next visit.
 */
package com.crystal.crush;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class LevelSelectLayer extends CCLayer {
	private Dialog _mapDlg = null;
	/**
	 * Single shared layer; onExit resets it to null so the next getInstance builds a fresh one.
	 */
	public static LevelSelectLayer m_instance = null;
	Button m_btnBack;
	TextView m_lblTimer;
	int m_nTime ;
	/**
	 * A cancelled java.util.Timer accepts no new tasks; onExit cancels this one and also clears
	 * m_instance, so a later visit gets a new layer with a new Timer.
	 */
	Timer timer = new Timer();
	ImageView m_imgHeart;
	TextView m_lblHeartCount;
	MapLayer m_mapLayer;
	private LevelSelectLayer() {

		// Unless called on the UI thread, the constructor returns before this runnable runs, and
		// _mapDlg and the views stay null until it does.
		CCDirector.sharedDirector().getActivity()
				.runOnUiThread(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						
						// Seconds since onExit last stored the time; none on the first visit.
						int nNow = (int) (System.currentTimeMillis() / 1000);
						// If onExit stored 1000 and now is 1090, m_nTime starts at 90; when the
						// key is missing the default nNow gives 0.
						m_nTime = nNow - Global.getSharedPrefers("lifeTime", nNow);
						
						_mapDlg = new Dialog(CCDirector.sharedDirector()
								.getActivity());

						_mapDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
						_mapDlg.setCancelable(false);
						RelativeLayout dlgLayout = new RelativeLayout(
								CCDirector.sharedDirector().getActivity());
						// Sized to SCREEN_WIDTH by SCREEN_HEIGHT in pixels, and used both for the
						// layout and for setContentView.
						RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
								(int) Global.SCREEN_WIDTH,
								(int) Global.SCREEN_HEIGHT);
						
						llp.setMargins(0, 0, 0, 0);
						
						dlgLayout.setLayoutParams(llp);

						
						m_mapLayer = new MapLayer(
								CCDirector.sharedDirector().getActivity());
						dlgLayout.addView(m_mapLayer);
						m_mapLayer.setScrollY(500);
						
						// Posted so the scroll runs after the current UI work, once the map has
						// been added; it then replaces the 500 set above with the bottom position.
						m_mapLayer.post(new Runnable() {
				            @Override
				            public void run() {
				            	m_mapLayer.fullScroll(View.FOCUS_DOWN);
				            }
				        });
												

						m_imgHeart = new ImageView(
								CCDirector.sharedDirector().getActivity());
						RelativeLayout.LayoutParams rparams;
						// Sizes and positions are design units passed through Global.iDevPixelX
						// and iDevPixelY; with convertX at 2 the heart is 172 pixels wide.
						rparams = new RelativeLayout.LayoutParams(
								(int) Global.iDevPixelX(86),
								(int) Global.iDevPixelY(42));
						m_imgHeart.setLayoutParams(rparams);
						m_imgHeart.setX(Global.iDevPixelX(30));
						m_imgHeart.setY(Global.iDevPixelY(20));
						m_imgHeart.setImageResource(R.drawable.r_star1);
						dlgLayout.addView(m_imgHeart);

						m_lblHeartCount = new TextView(
								CCDirector.sharedDirector().getActivity());
						rparams = new RelativeLayout.LayoutParams(
								(int) Global.iDevPixelX(100),
								(int) Global.iDevPixelY(22));
						m_lblHeartCount.setLayoutParams(rparams);
						m_lblHeartCount.setX(Global.iDevPixelX(50)); 
						m_lblHeartCount.setY(Global.iDevPixelY(28));
						m_lblHeartCount.setTextColor(Color.WHITE);
						dlgLayout.addView(m_lblHeartCount);
						
						
						m_lblTimer = new TextView(
								CCDirector.sharedDirector().getActivity());
						rparams = new RelativeLayout.LayoutParams(
								(int) Global.iDevPixelX(200),
								(int) Global.iDevPixelY(22));
						m_lblTimer.setLayoutParams(rparams);
						m_lblTimer.setX(Global.iDevPixelX(74));
						m_lblTimer.setY(Global.iDevPixelY(30));
						m_lblTimer.setTextColor(Color.rgb(93, 22, 57));
						dlgLayout.addView(m_lblTimer);

						m_btnBack = new Button(CCDirector
								.sharedDirector().getActivity());

						rparams = new RelativeLayout.LayoutParams(
								(int) Global.iDevPixelX(59),
								(int) Global.iDevPixelY(59));

						m_btnBack.setLayoutParams(rparams);
						m_btnBack.setBackgroundResource(R.drawable.btnback);
						
						// Placed from the right edge: with SCREEN_WIDTH 480 and convertX 1 the
						// button sits at x 415.
						m_btnBack
								.setX(Global.SCREEN_WIDTH
										- Global.iDevPixelX(65));
						m_btnBack.setY(Global.iDevPixelY(230));

						m_btnBack.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								_mapDlg.dismiss();

								Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
								CCScene scene = CCScene.node();

								scene.addChild(new MainmenuLayer(), -1);
								CCDirector.sharedDirector().replaceScene(scene);
							}
						});
						dlgLayout.addView(m_btnBack);

						_mapDlg.setContentView(dlgLayout, llp);
						_mapDlg.show();
						// Starts at once and repeats every 1000 ms; the task runs on the Timer's
						// own thread, so it hands the work to the UI thread before changing
						// m_nTime and saving.
						timer.schedule(new TimerTask() {
				            @Override
				            public void run() {
				                // called once per second
				                CCDirector
								.sharedDirector().getActivity().runOnUiThread(new Runnable() {

														@Override
														public void run() {
															m_nTime++;
															Global.saveSettings();
															
														}
													});
				            }
				        }, 0, 1000);						
					}
				});
	}

	/**
	 * Builds the layer on the first call and returns that same layer until onExit clears
	 * m_instance.
	 */
	public static LevelSelectLayer getInstance() {
		if (m_instance == null) {
			m_instance = new LevelSelectLayer();
		}

		return m_instance;
	}

	public void onTime(float faSeconds) {
		
	}
	@Override
	public void onEnter() {
		super.onEnter();
	}
	
	
	/**
	 * Requires the constructor's UI runnable to have run already, because _mapDlg is created
	 * there.
	 */
	public void gotoGameLayer(){
		_mapDlg.dismiss();

		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCScene scene = CCScene.node();

		// Added at z-order -1, like the main menu layer added by the back button.
		scene.addChild(
				new LevelTargetLayer(), -1);
		CCDirector.sharedDirector().replaceScene(scene);		
	}

	@Override
	public void onExit() {
		
		super.onExit();
		// Clearing the singleton first means any later getInstance builds a new layer instead of
		// returning this one with its cancelled timer.
		m_instance = null;
		
		if(timer != null) {
			timer.cancel();
		}
		unscheduleAllSelectors();
		// Stores the time in seconds, so that the next visit can tell how long it has been away.
		Global.saveSharedPrefers("lifeTime", (int) (System.currentTimeMillis() / 1000)); 
		
	}
}
