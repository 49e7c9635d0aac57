package com.crystal.crush;

import android.view.MotionEvent;

import java.util.Random;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * The board of a level: 8 by 8 cells, row 0 at the bottom. A swap that lines up 3 or more
 * crystals clears them, the crystals above fall and new ones come in at the top. The level's goal
 * (score, jelly or ingredients) and its moves or seconds decide the end.
 */
public class GameLayer extends CCLayer {
	static final int COLS = 8;
	static final int ROWS = 8;
	static final int KINDS = 6;
	static final int EMPTY = -1;
	// Ingredient k stands on the board as INGREDIENT + k. It never lines up.
	static final int INGREDIENT = KINDS;
	// The board in design units: cells 36 square, the bottom-left corner at (180, 16).
	static final float CELL = 36;
	static final float BOARD_X = 180;
	static final float BOARD_Y = 16;

	int[][] m_nBoard = new int[COLS][ROWS];
	boolean[][] m_bJelly = new boolean[COLS][ROWS];
	Random m_random = new Random();
	// Moves left, or seconds left on TIME_C levels.
	int m_nLeft;
	int m_nJellyLeft;
	int m_nIngredientLeft;
	boolean m_bStickArmed;

	int m_nLevel;
	int m_nCondition;
	int m_nTouchCol = -1;
	int m_nTouchRow;

	// What each cell's sprite shows, so that a changed cell gets a new sprite.
	int[][] m_nShown = new int[COLS][ROWS];
	CCSprite[][] m_sprCrystal = new CCSprite[COLS][ROWS];
	CCSprite[][] m_sprJelly = new CCSprite[COLS][ROWS];
	CCLabel m_lblScore;
	CCLabel m_lblLeft;
	CCLabel m_lblGoal;
	CCLabel m_lblStick;
	CCMenuItemImage m_btnPause;
	CCMenuItemImage m_btnStick;

	@Override
	public void onEnter() {
		super.onEnter();

		m_nLevel = Global.g_nCurLevel;
		m_nCondition = Global.g_nLevelCondition[m_nLevel];
		m_nLeft = Global.g_nConditionDetail[m_nLevel];
		Global.g_nGameScore = 0;
		Global.playBackground(m_nLevel % 2 == 0 ? Global._BGM_ID.B_LEVEL1 : Global._BGM_ID.B_LEVEL2);

		CCSprite sprBg = CCSprite.sprite("game_bg.png");
		addChild(sprBg, -1);
		sprBg.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
		sprBg.setScaleX(Global.scaleX);
		sprBg.setScaleY(Global.scaleY);

		for (int c = 0; c < COLS; c++) {
			for (int r = 0; r < ROWS; r++) {
				m_nBoard[c][r] = EMPTY;
				m_nShown[c][r] = EMPTY;
				// Jelly lies under the 16 centre cells.
				if (m_nCondition == Global.R_JERRY_C && c >= 2 && c <= 5 && r >= 2 && r <= 5) {
					m_bJelly[c][r] = true;
					m_nJellyLeft++;
					m_sprJelly[c][r] = CCSprite.sprite("jelly.png");
					addChild(m_sprJelly[c][r], 0);
					m_sprJelly[c][r].setPosition(cellPoint(c, r));
					m_sprJelly[c][r].setScaleX(Global.scaleX);
					m_sprJelly[c][r].setScaleY(Global.scaleY);
				}
			}
		}
		// The ingredients stand in the top row, one a column from the left, kind 0 first.
		if (m_nCondition == Global.R_ITEM_C) {
			for (int k = 0; k < Global.INGREDIENT_COUNT; k++) {
				for (int n = 0; n < Global.g_nItemCondition[m_nLevel][k]; n++) {
					m_nBoard[m_nIngredientLeft++][ROWS - 1] = INGREDIENT + k;
				}
			}
		}
		deal();

		m_lblScore = addLabel(300);
		m_lblLeft = addLabel(270);
		addLabel(240).setString(String.format("Target: %d", Global.g_nTargetScore[m_nLevel]));
		m_lblGoal = addLabel(210);
		m_lblStick = addLabel(70);
		m_lblStick.setPosition(Global.iDevPixelX(130), Global.iDevPixelY(70));

		m_btnPause = CCMenuItemImage.item("btnPause.png", "btnPause.png", this, "onPause");
		m_btnPause.setScaleX(Global.scaleX);
		m_btnPause.setScaleY(Global.scaleY);
		m_btnPause.setPosition(Global.iDevPixelX(50), Global.iDevPixelY(40));

		m_btnStick = CCMenuItemImage.item("btnStick.png", "btnStick.png", this, "onStick");
		m_btnStick.setScaleX(Global.scaleX);
		m_btnStick.setScaleY(Global.scaleY);
		m_btnStick.setPosition(Global.iDevPixelX(130), Global.iDevPixelY(40));

		CCMenu menu = CCMenu.menu(m_btnPause, m_btnStick);
		addChild(menu, 2);
		menu.setPosition(CGPoint.zero());

		refreshBoard();
		setIsTouchEnabled(true);
		if (m_nCondition == Global.TIME_C) {
			schedule("onTime", 1);
		}
	}

	private CCLabel addLabel(float y) {
		CCLabel label = CCLabel.makeLabel("", "Candcu__.ttf", Global.iDevPixelX(14));
		addChild(label, 2);
		label.setPosition(Global.iDevPixelX(90), Global.iDevPixelY(y));
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		return label;
	}

	private static CGPoint cellPoint(int c, int r) {
		return Global.ccp(BOARD_X + CELL * c + CELL / 2, BOARD_Y + CELL * r + CELL / 2);
	}

	private static boolean isGameStopped() {
		return Global.g_bGamePause || Global.g_bGameOver || Global.g_bGameSuccess;
	}

	/**
	 * Deals crystals at random to every cell but the ingredients', with no line of three, until
	 * a swap can make one.
	 */
	void deal() {
		do {
			for (int c = 0; c < COLS; c++) {
				for (int r = 0; r < ROWS; r++) {
					if (m_nBoard[c][r] >= INGREDIENT) {
						continue;
					}
					int k;
					do {
						k = m_random.nextInt(KINDS);
					} while ((c >= 2 && m_nBoard[c - 1][r] == k && m_nBoard[c - 2][r] == k)
							|| (r >= 2 && m_nBoard[c][r - 1] == k && m_nBoard[c][r - 2] == k));
					m_nBoard[c][r] = k;
				}
			}
		} while (!hasMove());
	}

	/** Marks every crystal that stands in a line of 3 or more and returns the longest line, 0 for none. */
	int findLines(boolean[][] marks) {
		int longest = 0;
		for (int c = 0; c < COLS; c++) {
			for (int r = 0; r < ROWS; r++) {
				int k = m_nBoard[c][r];
				if (k == EMPTY || k >= INGREDIENT) {
					continue;
				}
				int h = 1;
				int v = 1;
				while (c + h < COLS && m_nBoard[c + h][r] == k) {
					h++;
				}
				while (r + v < ROWS && m_nBoard[c][r + v] == k) {
					v++;
				}
				for (int i = 0; h >= 3 && i < h; i++) {
					marks[c + i][r] = true;
				}
				for (int i = 0; v >= 3 && i < v; i++) {
					marks[c][r + i] = true;
				}
				longest = Math.max(longest, Math.max(h >= 3 ? h : 0, v >= 3 ? v : 0));
			}
		}
		return longest;
	}

	boolean hasMove() {
		for (int c = 0; c < COLS; c++) {
			for (int r = 0; r < ROWS; r++) {
				if ((c + 1 < COLS && swapMakesLine(c, r, c + 1, r)) || (r + 1 < ROWS && swapMakesLine(c, r, c, r + 1))) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean swapMakesLine(int c1, int r1, int c2, int r2) {
		swap(c1, r1, c2, r2);
		boolean bLine = findLines(new boolean[COLS][ROWS]) > 0;
		swap(c1, r1, c2, r2);
		return bLine;
	}

	/** Swaps two cells, their sprites with them. */
	private void swap(int c1, int r1, int c2, int r2) {
		int k = m_nBoard[c1][r1];
		m_nBoard[c1][r1] = m_nBoard[c2][r2];
		m_nBoard[c2][r2] = k;
		k = m_nShown[c1][r1];
		m_nShown[c1][r1] = m_nShown[c2][r2];
		m_nShown[c2][r2] = k;
		CCSprite spr = m_sprCrystal[c1][r1];
		m_sprCrystal[c1][r1] = m_sprCrystal[c2][r2];
		m_sprCrystal[c2][r2] = spr;
	}

	private void empty(int c, int r) {
		m_nBoard[c][r] = EMPTY;
		m_nShown[c][r] = EMPTY;
		if (m_sprCrystal[c][r] != null) {
			removeChild(m_sprCrystal[c][r], true);
			m_sprCrystal[c][r] = null;
		}
	}

	/** A swap stands only when it lines up crystals; it then uses a move, except on TIME_C levels. */
	void trySwap(int c1, int r1, int c2, int r2) {
		swap(c1, r1, c2, r2);
		boolean[][] marks = new boolean[COLS][ROWS];
		int longest = findLines(marks);
		if (longest == 0) {
			swap(c1, r1, c2, r2);
			Global.playSystemEffect(Global._EFFECT_ID.E_FAULT);
			return;
		}
		if (m_nCondition != Global.TIME_C) {
			m_nLeft--;
		}
		clearLines(marks, longest, 1);
		settle();
	}

	private void clearLines(boolean[][] marks, int longest, int nStep) {
		Global.playSystemEffect(longest >= 5 ? Global._EFFECT_ID.E_5MATCH : Global._EFFECT_ID.E_MATCH);
		clearCells(marks, nStep);
	}

	/** Each marked crystal scores 100 times the cascade step and breaks the jelly under it. */
	private void clearCells(boolean[][] marks, int nStep) {
		boolean bJelly = false;
		for (int c = 0; c < COLS; c++) {
			for (int r = 0; r < ROWS; r++) {
				if (!marks[c][r]) {
					continue;
				}
				empty(c, r);
				Global.g_nGameScore += 100 * nStep;
				if (m_bJelly[c][r]) {
					m_bJelly[c][r] = false;
					m_nJellyLeft--;
					bJelly = true;
				}
			}
		}
		if (bJelly) {
			Global.playSystemEffect(Global._EFFECT_ID.E_BREAK_JELLY);
		}
	}

	/**
	 * Lets the board fall, clearing each line that the falls make at the next cascade step, until
	 * none stands; deals again when no swap can make a line; then checks the end.
	 */
	private void settle() {
		int nStep = 1;
		int longest;
		do {
			fall();
			boolean[][] marks = new boolean[COLS][ROWS];
			longest = findLines(marks);
			if (longest > 0) {
				clearLines(marks, longest, ++nStep);
			}
		} while (longest > 0);
		if (!hasMove()) {
			deal();
		}
		refreshBoard();
		checkEnd();
	}

	/**
	 * The crystals and ingredients above each gap fall into it and new crystals come in at the
	 * top; an ingredient that reaches the bottom row is collected, and its column falls again.
	 */
	private void fall() {
		boolean bFell = false;
		boolean bCollected;
		do {
			for (int c = 0; c < COLS; c++) {
				for (int r = 0; r < ROWS; r++) {
					if (m_nBoard[c][r] != EMPTY) {
						continue;
					}
					bFell = true;
					int above = r + 1;
					while (above < ROWS && m_nBoard[c][above] == EMPTY) {
						above++;
					}
					if (above < ROWS) {
						swap(c, r, c, above);
					} else {
						m_nBoard[c][r] = m_random.nextInt(KINDS);
					}
				}
			}
			bCollected = false;
			for (int c = 0; c < COLS; c++) {
				if (m_nBoard[c][0] >= INGREDIENT) {
					empty(c, 0);
					m_nIngredientLeft--;
					bCollected = true;
				}
			}
		} while (bCollected);
		if (bFell) {
			Global.playSystemEffect(Global._EFFECT_ID.E_DOWN);
		}
	}

	/** Gives each changed cell a new sprite that comes in from above the board and sends every sprite to its cell. */
	private void refreshBoard() {
		for (int c = 0; c < COLS; c++) {
			for (int r = 0; r < ROWS; r++) {
				int k = m_nBoard[c][r];
				if (m_nShown[c][r] != k) {
					if (m_sprCrystal[c][r] != null) {
						removeChild(m_sprCrystal[c][r], true);
					}
					m_nShown[c][r] = k;
					m_sprCrystal[c][r] = CCSprite.sprite(k >= INGREDIENT ? String.format("ingredient%d.png", k - INGREDIENT)
							: String.format("crystal%d.png", k));
					addChild(m_sprCrystal[c][r], 1);
					m_sprCrystal[c][r].setScaleX(Global.scaleX);
					m_sprCrystal[c][r].setScaleY(Global.scaleY);
					m_sprCrystal[c][r].setPosition(cellPoint(c, ROWS));
				}
				m_sprCrystal[c][r].runAction(CCMoveTo.action(0.2f, cellPoint(c, r)));
				if (!m_bJelly[c][r] && m_sprJelly[c][r] != null) {
					removeChild(m_sprJelly[c][r], true);
					m_sprJelly[c][r] = null;
				}
			}
		}
		updateLabels();
	}

	private void updateLabels() {
		m_lblScore.setString(String.format("Score: %d", Global.g_nGameScore));
		m_lblLeft.setString(String.format(m_nCondition == Global.TIME_C ? "Time: %d" : "Moves: %d", m_nLeft));
		if (m_nCondition == Global.R_JERRY_C) {
			m_lblGoal.setString(String.format("Jelly: %d", m_nJellyLeft));
		} else if (m_nCondition == Global.R_ITEM_C) {
			m_lblGoal.setString(String.format("Ingredients: %d", m_nIngredientLeft));
		}
		m_lblStick.setString(String.format("Sticks: %d", Global.g_nStickCount));
	}

	private void checkEnd() {
		boolean bGoalMet;
		if (m_nCondition == Global.R_JERRY_C) {
			bGoalMet = m_nJellyLeft == 0;
		} else if (m_nCondition == Global.R_ITEM_C) {
			bGoalMet = m_nIngredientLeft == 0;
		} else {
			bGoalMet = m_nLeft == 0 && Global.g_nGameScore >= Global.g_nTargetScore[m_nLevel];
		}
		if (bGoalMet) {
			Global.g_bGameSuccess = true;
			addChild(new GameSuccessLayer(), 3);
		} else if (m_nLeft == 0) {
			Global.g_bGameOver = true;
			addChild(new GameOverLayer(), 3);
		}
	}

	public void onTime(float dt) {
		if (isGameStopped()) {
			return;
		}
		m_nLeft--;
		updateLabels();
		checkEnd();
	}

	/** The cell under a touch, or null off the board. */
	private int[] cellAt(MotionEvent event) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		int c = (int) Math.floor((p.x / Global.convertX - BOARD_X) / CELL);
		int r = (int) Math.floor((p.y / Global.convertY - BOARD_Y) / CELL);
		return c >= 0 && c < COLS && r >= 0 && r < ROWS ? new int[] { c, r } : null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		int[] cell = cellAt(event);
		if (isGameStopped() || cell == null) {
			return false;
		}
		if (m_bStickArmed) {
			if (m_nBoard[cell[0]][cell[1]] < INGREDIENT) {
				useStick(cell[0], cell[1]);
			}
			return false;
		}
		m_nTouchCol = cell[0];
		m_nTouchRow = cell[1];
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		swapTo(event);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		swapTo(event);
		m_nTouchCol = -1;
		return true;
	}

	/** A touch that went down on a cell and is now on the cell next to it swaps the two. */
	private void swapTo(MotionEvent event) {
		int[] cell = cellAt(event);
		if (m_nTouchCol < 0 || cell == null || isGameStopped()
				|| Math.abs(cell[0] - m_nTouchCol) + Math.abs(cell[1] - m_nTouchRow) != 1) {
			return;
		}
		int c = m_nTouchCol;
		m_nTouchCol = -1;
		trySwap(c, m_nTouchRow, cell[0], cell[1]);
	}

	private void useStick(int c, int r) {
		m_bStickArmed = false;
		Global.g_nStickCount--;
		Global.playSystemEffect(Global._EFFECT_ID.E_EXPLOSION);
		boolean[][] marks = new boolean[COLS][ROWS];
		marks[c][r] = true;
		clearCells(marks, 1);
		settle();
	}

	public void onStick(Object sender) {
		if (!isGameStopped() && Global.g_nStickCount > 0) {
			Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
			m_bStickArmed = true;
		}
	}

	public void onPause(Object sender) {
		if (isGameStopped()) {
			return;
		}
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.g_bGamePause = true;
		addChild(new PauseLayer(), 3);
	}

	@Override
	public void onExit() {
		super.onExit();
		unscheduleAllSelectors();
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
