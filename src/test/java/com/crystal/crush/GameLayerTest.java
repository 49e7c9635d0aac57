/*
 * Plays GameLayer with the touches and buttons a player uses. Each test opens a level from the
 * map, replaces the dealt board with setBoard and fixes the next refills with refills, so each
 * clear, cascade and score can be traced by hand. A swipe runs the whole swap, clear, fall and end
 * check at once, so the globals are read straight after it.
 */
package com.crystal.crush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.Arrays;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GameLayerTest extends PlayerTestBase {
	// No line stands, and each swap but the ones that the tests make lines up nothing.
	static final String[] FILLER = { "23450123", "01234501", "45012345", "23450123", "01234501", "45012345",
			"23450123", "01234501" };
	// Level 1: (2,6)-(2,7) lines up three in the top row; (7,6)-(7,7) too, and its refill lines up
	// three more; (6,0)-(6,1) is a swap to spare.
	static final String[] LINES = { "00455113", "01034501", "45012345", "23450123", "01234501", "45012345",
			"23450143", "01234401" };

	@Test
	public void swapsClearLinesScoreAndRefill() {
		GameLayer game = playLevel(0);
		assertEquals(R.raw.level1, SoundEngine.sharedEngine().getSound());
		setBoard(game, LINES);
		game.m_random = refills(1, 2, 3, 5, 2, 4, 0, 3, 0);

		// Cells (0,0) and (1,0) hold 0 and 1, and swapping them lines up nothing, so trySwap swaps
		// them back and spends no move.
		swipe(0, 0, 1, 0);
		assertEquals(R.raw.fault, SoundEngine.sharedEngine().getLastEffect());
		assertEquals(0, game.m_nBoard[0][0]);
		assertEquals(6, game.m_nLeft);

		// After the swap the top row starts 0,0,0. Three cleared at step 1 score 300, and fall
		// fills those cells from the refills in column order while the swapped-down 4 stays at
		// (2,6).
		swipe(2, 6, 2, 7);
		assertEquals(300, Global.g_nGameScore);
		assertEquals(5, game.m_nLeft);
		assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(game.m_nBoard[0][7], game.m_nBoard[1][7],
				game.m_nBoard[2][7], game.m_nBoard[2][6]));

		// 300 for the swap's three, then 2 x 300 for the three that its refill lines up
		swipe(7, 6, 7, 7);
		assertEquals(1200, Global.g_nGameScore);
		assertEquals(4, game.m_nLeft);
		assertTrue(labels(game).contains("Score: 1200"));
	}

	@Test
	public void jellyBreaksUnderAClearAndTheLastOneWins() {
		GameLayer game = playLevel(5);
		assertEquals(16, game.m_nJellyLeft);
		setBoard(game, "23450123", "01234501", "45012315", "23450123", "01230101", "45002345", "23450123",
				"01234501");
		game.m_random = refills(0, 1, 2, 3, 4, 5);
		// Row 2 now reads 4,5,0,0,0 from the left, so (2,2) to (4,2) clear, all of them on jelly:
		// 16 down to 13.
		swipe(4, 2, 4, 3);
		assertEquals(13, game.m_nJellyLeft);
		assertFalse(game.m_bJelly[2][2] || game.m_bJelly[3][2] || game.m_bJelly[4][2]);
		assertTrue(game.m_bJelly[2][3]);

		// Leaves jelly only on (5,3) to (5,5), with the count set to match, so a win needs the
		// next swap to clear all three.
		for (int c = 2; c <= 5; c++) {
			for (int r = 2; r <= 5; r++) {
				game.m_bJelly[c][r] = c == 5 && r >= 3;
			}
		}
		game.m_nJellyLeft = 3;
		swipe(5, 5, 6, 5);
		assertEquals(0, game.m_nJellyLeft);
		assertTrue(Global.g_bGameSuccess);
		assertNotNull(find(GameSuccessLayer.class));
	}

	@Test
	public void anIngredientAtTheBottomIsCollectedAndTheLastOneWins() {
		GameLayer game = playLevel(10);
		assertEquals(GameLayer.INGREDIENT, game.m_nBoard[0][7]);
		assertEquals(1, game.m_nIngredientLeft);
		// setBoard overwrites the ingredient that onEnter put at (0,7), so the 'a' at (0,1) is the
		// only one left while the count still says 1.
		setBoard(game, "23450123", "01234501", "45012345", "23450123", "01234501", "45012345", "a3150123",
				"11234501");
		game.m_random = refills(0, 1, 2, 3);
		// Row 0 becomes 1,1,1 at columns 0 to 2. The ingredient falls to (0,0), is collected
		// there, and column 0 falls again, so a crystal fills that cell.
		swipe(2, 0, 2, 1);
		assertEquals(0, game.m_nIngredientLeft);
		assertTrue(game.m_nBoard[0][0] < GameLayer.INGREDIENT);
		assertNotNull(find(GameSuccessLayer.class));
	}

	@Test
	public void outOfMovesUnderTheTargetLoses() {
		GameLayer game = playLevel(0);
		setBoard(game, LINES);
		game.m_random = refills(1, 2, 3);
		// The 300-point swap spends the last move, and 300 is under the 1000 target, so the level
		// is lost.
		game.m_nLeft = 1;
		swipe(2, 6, 2, 7);
		assertTrue(Global.g_bGameOver);
		idle(1.5);
		assertTrue(labels(find(GameOverLayer.class)).contains("Your score: 300"));
		tap(find(GameOverLayer.class).btnPlay);
		assertNotNull(find(LevelSelectLayer.class));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void outOfMovesAtTheTargetWinsKeepsTheScoreAndUnlocksTheNextLevel() {
		GameLayer game = playLevel(0);
		setBoard(game, LINES);
		game.m_random = refills(1, 2, 3, 5, 2, 4, 0, 3, 0);
		game.m_nLeft = 2;
		swipe(2, 6, 2, 7);
		swipe(7, 6, 7, 7);
		GameSuccessLayer success = find(GameSuccessLayer.class);
		assertTrue(Global.g_bGameSuccess);
		// a first score under 6000 is kept on a fresh install
		assertEquals(1200, Global.g_nCurrentScore[0]);
		assertEquals(2, Global.g_nAvailableLevelCount);
		assertTrue(Global.getSharedPrefers(Global.CURRENT_SCORE_KEY, "").startsWith("1200,0,"));
		assertEquals(2, Global.getSharedPrefers(Global.AVAILABLE_LEVEL_COUNT_KEY, 0));
		idle(3.5);
		assertEquals(5, findAll(success.m_mainLayer, CCSprite.class).size()); // the dialog, its text, 3 stars
		assertEquals(R.raw.e_stardrop, SoundEngine.sharedEngine().getLastEffect());

		tapFirst(GameSuccessLayer.class);
		idle(1.5);
		assertTrue(labels(find(LevelTargetLayer.class)).contains("Level 2"));
	}

	@Test
	public void aTimedLevelEndsWhenItsClockRunsOut() {
		GameLayer game = playLevel(19);
		idle(30);
		// Each second of looper time runs onTime once, so 30 seconds leave 30 and the next 30
		// reach 0, where checkEnd finds the score target unmet.
		assertEquals(30, game.m_nLeft);
		assertFalse(Global.g_bGameOver);
		idle(30);
		assertEquals(0, game.m_nLeft);
		assertTrue(Global.g_bGameOver);
		assertNotNull(find(GameOverLayer.class));
	}

	@Test
	public void theStickClearsOneCrystalWhileSticksAreLeft() {
		GameLayer game = playLevel(0);
		setBoard(game, LINES);
		game.m_random = refills(5);
		tap(game.m_btnStick);
		// The armed stick clears (0,0) for 100 without spending a move. The 2 from (0,1) falls
		// into it, and the refill 5 enters at the top.
		touchCell(MotionEvent.ACTION_DOWN, 0, 0);
		assertEquals(100, Global.g_nGameScore);
		assertEquals(2, Global.g_nStickCount);
		assertEquals(6, game.m_nLeft);
		assertEquals(2, game.m_nBoard[0][0]);

		// With no sticks left, onStick does not arm, so the next touch only starts a swipe.
		Global.g_nStickCount = 0;
		tap(game.m_btnStick);
		touchCell(MotionEvent.ACTION_DOWN, 1, 0);
		assertEquals(100, Global.g_nGameScore);
		assertEquals(1, game.m_nBoard[1][0]);
	}

	@Test
	public void pauseShowsPauseLayerWhosePlayRestartsAndEndGoesToTheMap() {
		GameLayer game = playLevel(0);
		tap(game.m_btnPause);
		assertTrue(Global.g_bGamePause);
		idle(1.5);
		tapFirst(PauseLayer.class);
		assertFalse(Global.g_bGamePause);
		assertTrue(find(LevelTargetLayer.class).isRunning());

		idle(1.5);
		tapFirst(LevelTargetLayer.class);
		tap(find(GameLayer.class).m_btnPause);
		idle(1.5);
		tap(findAll(find(PauseLayer.class), CCMenuItemImage.class).get(1));
		assertNotNull(find(LevelSelectLayer.class));
		assertNull(find(GameLayer.class));
	}

	@Test
	public void aBoardWithNoSwapLeftIsDealtAgain() {
		GameLayer game = playLevel(0);
		String[] board = FILLER.clone();
		// Only the top two rows differ from FILLER. The swap lines up 0,0,0, and after refills
		// 1,2,3 no swap is left, so settle deals again.
		board[0] = "00450123";
		board[1] = "01034501";
		setBoard(game, board);
		game.m_random = refills(1, 2, 3);
		swipe(2, 6, 2, 7);
		assertEquals(300, Global.g_nGameScore);
		assertTrue(game.hasMove());
		assertEquals(0, game.findLines(new boolean[8][8]));
		boolean bDealt = false;
		// Row r holds FILLER[7 - r] and no fall reaches rows 0 to 5, so any change there comes
		// from deal.
		for (int c = 0; c < 8; c++) {
			for (int r = 0; r < 6; r++) {
				bDealt |= game.m_nBoard[c][r] != FILLER[7 - r].charAt(c) - '0';
			}
		}
		assertTrue(bDealt);
	}

	@Test
	public void gameSceneStartsItsGameLayer() {
		idle(3.1);
		// Index 1 is odd, so the second level tune plays. hasMove holds because deal repeats until
		// some swap can line up three.
		Global.g_nCurLevel = 1;
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene());
		CCDirector.sharedDirector().replaceScene(scene);
		idle(0.05);
		GameLayer game = find(GameLayer.class);
		assertTrue(game.isRunning());
		assertEquals(R.raw.level2, SoundEngine.sharedEngine().getSound());
		assertTrue(game.hasMove());
	}
}
