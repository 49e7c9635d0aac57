/*
 * Drives MainActivity from launch through its screens and lifecycle: the timing of the logo and
 * menu, the level map dialog with its markers and stars, the Back-key exit prompt, stopping in the
 * background, and progress kept across a restart. Time moves only through idle, and several waits
 * sit just either side of a switch point, as 2.9 and 3.1 seconds do around the logo's end.
 */
package com.crystal.crush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends PlayerTestBase {
	@Test
	public void startShowsTheLogoThenTheMenuWithTitleMusic() {
		// At 2.9 s the logo still runs; 0.2 s more, past the 3 s mark, brings the menu.
		idle(2.9);
		assertTrue(find(LogoLayer.class).isRunning());
		idle(0.2);
		assertTrue(find(MainmenuLayer.class).isRunning());
		assertEquals(R.raw.title, SoundEngine.sharedEngine().getSound());
		assertTrue(SoundEngine.sharedEngine().isLooping());
	}

	@Test
	public void menuOpensTheMapWhoseMarkersOpenTheirLevels() {
		openMap();
		Dialog map = ShadowDialog.getLatestDialog();
		assertTrue(map.isShowing());
		// A fresh install opens only the first of the 40 levels.
		assertEquals(40, markers().size());
		assertTrue(markers().get(0).isEnabled());
		assertFalse(markers().get(1).isEnabled());
		LevelSelectLayer.m_instance.m_btnBack.performClick();
		idle(0.05);
		assertFalse(map.isShowing());
		assertTrue(find(MainmenuLayer.class).isRunning());

		// Back on the map as if 90 s later: it counts the time since it was left.
		Global.saveSharedPrefers("lifeTime", Global.getSharedPrefers("lifeTime", 0) - 90);
		tapFirst(MainmenuLayer.class);
		assertTrue(LevelSelectLayer.m_instance.m_nTime >= 90);
		markers().get(0).performClick();
		idle(1.5);
		assertTrue(labels(find(LevelTargetLayer.class)).containsAll(
				Arrays.asList("Level 1", "Target: 1000", "Get 1000 points in 6 moves")));
		// With six levels open, the target layer's second button returns to the map, and its sixth
		// marker opens level 6, a jelly level.
		Global.g_nAvailableLevelCount = 6;
		tap(findAll(find(LevelTargetLayer.class), CCMenuItemImage.class).get(1));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		markers().get(5).performClick();
		idle(1.5);
		assertTrue(labels(find(LevelTargetLayer.class)).containsAll(
				Arrays.asList("Level 6", "Target: 14000", "Clear all jerry")));
	}

	/** The map shows what the success screen awards: 1250 on a 1000 target is 3 stars, a fresh install none. */
	@Test
	public void mapStarsFollowTheBestScores() {
		openMap();
		assertEquals(0, stars());
		LevelSelectLayer.m_instance.m_btnBack.performClick();
		idle(0.05);
		// The score is set while the map is closed and is counted once the map reopens from the
		// menu.
		Global.g_nCurrentScore[0] = 1250;
		tapFirst(MainmenuLayer.class);
		assertEquals(3, stars());
	}

	/** The star images on the map: its image views but its background. */
	private static int stars() {
		return imageViews(LevelSelectLayer.m_instance.m_mapLayer) - 1;
	}

	private static int imageViews(View view) {
		int count = view instanceof ImageView ? 1 : 0;
		// Counts depth first: the view itself, then the subtree of each child.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			count += imageViews(((ViewGroup) view).getChildAt(i));
		}
		return count;
	}

	/** The ads stand-in, asked at the start, after 5 minutes and at the Back key, serves nothing. */
	@Test
	public void backKeyAsksBeforeExit() {
		// 301 s of looper time passes the five-minute point before Back is pressed.
		idle(301);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button dismisses the prompt and keeps the activity; the positive one below
		// finishes it.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backgroundStopsTheClockAndSoundWithoutRestartingTheLogo() {
		idle(2);
		CCScene logo = CCDirector.sharedDirector().getRunningScene();
		// The activity stops two seconds into the logo's three and stays stopped for five. After
		// resume the logo is still running and hands over to the menu 1.1 s later, at 3.1 s of
		// running time, so the stopped time did not count.
		controller.pause().stop();
		assertTrue(SoundEngine.sharedEngine().isPaused());
		idle(5);
		controller.restart().resume();
		assertFalse(SoundEngine.sharedEngine().isPaused());
		assertEquals(logo, CCDirector.sharedDirector().getRunningScene());
		idle(1.1);
		assertTrue(find(MainmenuLayer.class).isRunning());
	}

	@Test
	public void progressSurvivesARestart() {
		Global.g_nCurrentScore[3] = 4321;
		Global.g_nAvailableLevelCount = 5;
		Global.g_bBgm = false;
		Global.g_bEffect = false;
		Global.g_nStickCount = 1;
		// The values are set before destroy and overwritten after it, so the new activity can show
		// them only by reading back what was stored.
		controller.pause().stop().destroy();
		Global.g_nCurrentScore[3] = 0;
		Global.g_nAvailableLevelCount = 1;
		Global.g_bBgm = true;
		Global.g_bEffect = true;
		Global.g_nStickCount = 3;

		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		assertEquals(4321, Global.g_nCurrentScore[3]);
		assertEquals(5, Global.g_nAvailableLevelCount);
		assertFalse(Global.g_bBgm);
		assertFalse(Global.g_bEffect);
		assertEquals(1, Global.g_nStickCount);
	}
}
