package com.crystal.crush;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Plays the game as a player does: MainActivity, the looper's clock, touches and clicks. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void startActivity() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void destroyActivity() {
		controller.pause().stop().destroy();
	}

	static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	static <T> List<T> findAll(CCNode root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (CCNode child : root.getChildren()) {
			found.addAll(findAll(child, type));
		}
		return found;
	}

	/** The first node of that type in the running scene. */
	static <T> T find(Class<T> type) {
		List<T> found = findAll(CCDirector.sharedDirector().getRunningScene(), type);
		return found.isEmpty() ? null : found.get(0);
	}

	static List<String> labels(CCNode root) {
		List<String> strings = new ArrayList<>();
		for (CCLabel label : findAll(root, CCLabel.class)) {
			strings.add(label.getString());
		}
		return strings;
	}

	/** Touches at a point in layer coordinates (y up) on the activity's CCGLSurfaceView. */
	void touch(int action, float x, float y) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, CCDirector.sharedDirector().winSize().height - y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(CCMenuItemImage item) {
		assertNotNull(item);
		float x = 0;
		float y = 0;
		for (CCNode node = item; node != null; node = node.getParent()) {
			x += node.getPosition().x;
			y += node.getPosition().y;
		}
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(0.05);
	}

	/** The first button of the topmost layer of that type. */
	void tapFirst(Class<? extends CCNode> layer) {
		tap(findAll(find(layer), CCMenuItemImage.class).get(0));
	}

	static List<Button> markers() {
		List<Button> markers = new ArrayList<>();
		collectMarkers(LevelSelectLayer.m_instance.m_mapLayer, markers);
		return markers;
	}

	private static void collectMarkers(View view, List<Button> markers) {
		if (view instanceof Button && view.getTag() instanceof Integer) {
			markers.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectMarkers(((ViewGroup) view).getChildAt(i), markers);
			}
		}
	}

	/** From the logo to the map: the menu's Play. */
	void openMap() {
		idle(3.1);
		tapFirst(MainmenuLayer.class);
	}

	/** From the logo to a level's board: the menu's Play, the level's marker and its Play. */
	GameLayer playLevel(int level) {
		Global.g_nAvailableLevelCount = Math.max(Global.g_nAvailableLevelCount, level + 1);
		openMap();
		markers().get(level).performClick();
		idle(1.5);
		tapFirst(LevelTargetLayer.class);
		return find(GameLayer.class);
	}

	/** Rows from the top (row 7) down: digits are crystals, 'a' and 'b' ingredients. */
	static void setBoard(GameLayer game, String... rows) {
		for (int i = 0; i < GameLayer.ROWS; i++) {
			for (int c = 0; c < GameLayer.COLS; c++) {
				char ch = rows[i].charAt(c);
				game.m_nBoard[c][GameLayer.ROWS - 1 - i] = Character.isDigit(ch) ? ch - '0' : GameLayer.INGREDIENT + ch - 'a';
			}
		}
	}

	/** The crystals that come in at the top: these first, then seeded random ones. */
	static Random refills(int... kinds) {
		return new Random(1) {
			int next;

			@Override
			public int nextInt(int bound) {
				return next < kinds.length ? kinds[next++] : super.nextInt(bound);
			}
		};
	}

	/** A touch that goes down on one cell and moves and ends on another. */
	void swipe(int c1, int r1, int c2, int r2) {
		touchCell(MotionEvent.ACTION_DOWN, c1, r1);
		touchCell(MotionEvent.ACTION_MOVE, c2, r2);
		touchCell(MotionEvent.ACTION_UP, c2, r2);
	}

	void touchCell(int action, int c, int r) {
		touch(action, Global.iDevPixelX(GameLayer.BOARD_X + GameLayer.CELL * c + GameLayer.CELL / 2),
				Global.iDevPixelY(GameLayer.BOARD_Y + GameLayer.CELL * r + GameLayer.CELL / 2));
	}
}
