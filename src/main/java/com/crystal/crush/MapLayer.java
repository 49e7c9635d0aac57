/*
 * Android scroll view that draws the level map. A horizontal scroll view nested inside it lets the
 * map scroll on both axes. The map holds a background image and one button per level at fixed map
 * coordinates, each with zero to three stars that rate the level's stored score against its
 * target. Levels at or beyond g_nAvailableLevelCount get a disabled button with the locked image.
 * Tapping an open level stores its index in g_nCurLevel and asks the level-select layer to start
 * the game. All sizes and positions pass through Global.iDevPixelX and iDevPixelY so they scale
 * with the screen.
 */
package com.crystal.crush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

@SuppressLint({ "ViewConstructor", "NewApi" })
public class MapLayer extends ScrollView {
	// Side length of a level button in base units, scaled per axis when it is laid out.
	final float LEVEL_MARK_WIDTH = 42.0f;
	Button []		btnLevelMark;
	// Centers of the level buttons in map coordinates, indexed by level; the constructor reads one
	// entry per level up to Global.LEVEL_COUNT.
	CGPoint []		nAryLevelMarkPos = new CGPoint[] {
			CGPoint.ccp(130, 577), CGPoint.ccp(225, 577), CGPoint.ccp(327, 577), CGPoint.ccp(428, 557), CGPoint.ccp(392, 486),
			CGPoint.ccp(296, 468), CGPoint.ccp(204, 432), CGPoint.ccp(185, 359), CGPoint.ccp(267, 313), CGPoint.ccp(296, 239),
			CGPoint.ccp(339, 186), CGPoint.ccp(414, 204), CGPoint.ccp(457, 275), CGPoint.ccp(425, 349), CGPoint.ccp(428, 414),
			CGPoint.ccp(508, 432), CGPoint.ccp(589, 422), CGPoint.ccp(677, 404), CGPoint.ccp(753, 432), CGPoint.ccp(819, 396),
			CGPoint.ccp(819, 331), CGPoint.ccp(753, 295), CGPoint.ccp(673, 302), CGPoint.ccp(589, 320), CGPoint.ccp(546, 275),
			CGPoint.ccp(570, 210), CGPoint.ccp(652, 203), CGPoint.ccp(732, 210), CGPoint.ccp(796, 246), CGPoint.ccp(882, 257),
			CGPoint.ccp(962, 246), CGPoint.ccp(941, 185), CGPoint.ccp(856, 164), CGPoint.ccp(775, 146), CGPoint.ccp(689, 146),
			CGPoint.ccp(591, 128), CGPoint.ccp(524, 92), CGPoint.ccp(630, 65), CGPoint.ccp(731, 65), CGPoint.ccp(840, 72)};
	
	ImageView[]		imgTitans;
	ImageView		viewBg;

	public MapLayer(Context context) {
		super(context);

		// The map's RelativeLayout goes inside this HorizontalScrollView, which goes inside this
		// vertical ScrollView, so the map can scroll on both axes.
		HorizontalScrollView hView = new HorizontalScrollView(CCDirector.sharedDirector().getActivity());
		RelativeLayout mapLayout = new RelativeLayout(CCDirector.sharedDirector().getActivity());
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams((int) Global.iDevPixelX(Global.MAP_WIDTH), (int) Global.iDevPixelY(Global.MAP_HEIGHT));
		mapLayout.setLayoutParams(llp);
		
		ImageView viewBg = new ImageView(CCDirector.sharedDirector().getActivity());
		viewBg.setImageResource(R.drawable.levelselect_bg);
		
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams((int)Global.iDevPixelX(Global.MAP_WIDTH), (int)Global.iDevPixelY(Global.MAP_HEIGHT));
		viewBg.setLayoutParams(rparams);
		// Stretches the drawn background 1.19 times horizontally; setScaleX changes only how the
		// view is drawn, not its layout size.
		viewBg.setScaleX(1.19f);
		mapLayout.addView(viewBg);
		
		for (int i = 0; i < Global.LEVEL_COUNT; i++) {
			Button btnLevelMark = new Button(CCDirector.sharedDirector().getActivity());
			RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams((int)Global.iDevPixelX(LEVEL_MARK_WIDTH), (int)Global.iDevPixelY(LEVEL_MARK_WIDTH));
			btnLevelMark.setLayoutParams(rparams1);
			
			// Locked levels use the disabled image, which follows the enabled one
			if (i >= Global.g_nAvailableLevelCount) {
				btnLevelMark.setEnabled(false);
				// Images are chosen by offset from the first resource: level i uses levelselect_b0
				// + 2i when open and levelselect_b1 + 2i when locked. The drawables therefore must
				// keep consecutive IDs in that interleaved order.
				btnLevelMark.setBackgroundResource(R.drawable.levelselect_b1 + i * 2);
			} else {
				btnLevelMark.setBackgroundResource(R.drawable.levelselect_b0 + i * 2);
			}
			// Subtracting 20 turns the stored center into the button's top-left corner. For
			// example, level 0 at (130, 577) is placed at (110, 557) before scaling.
			btnLevelMark.setX(Global.iDevPixelX(nAryLevelMarkPos[i].x - 20));
			btnLevelMark.setY(Global.iDevPixelY(nAryLevelMarkPos[i].y - 20));
			// The tag carries the level index into the click listener, which reads it back to set
			// g_nCurLevel.
			btnLevelMark.setTag(Integer.valueOf(i));
			btnLevelMark.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Global.g_nCurLevel = (Integer) v.getTag();
					LevelSelectLayer.getInstance().gotoGameLayer();
				}
			});
			mapLayout.addView(btnLevelMark);
			
			// Star thresholds are 10% steps of the target. For a 1000 target: below 1000 gives 0
			// stars, 1000 to 1099 gives 1, 1100 to 1199 gives 2, and 1200 or more gives 3. With
			// integer division, a target below 10 gives a delta of 0, so any score reaching the
			// target earns 3 stars.
			int nDelta = Global.g_nTargetScore[i] / 10;
			int nStarCount = 0;
			if (Global.g_nTargetScore[i] <= Global.g_nCurrentScore[i] && Global.g_nCurrentScore[i] < Global.g_nTargetScore[i] + nDelta) {
				nStarCount = 1;
			} else if (Global.g_nCurrentScore[i] >= Global.g_nTargetScore[i] + nDelta && Global.g_nCurrentScore[i] < Global.g_nTargetScore[i] + nDelta * 2) {
				nStarCount = 2;
			} else if (Global.g_nCurrentScore[i] >= Global.g_nTargetScore[i] + nDelta * 2) {
				nStarCount = 3;
			}
			for (int k = 0; k < nStarCount; k++) {
				ImageView star = new ImageView(CCDirector.sharedDirector().getActivity());
			    RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams((int)Global.iDevPixelX(15), (int)Global.iDevPixelY(15));
			    star.setLayoutParams(rparams2);
				// Stars start 25 units left of the mark's center and step 17 units apart (15 wide
				// plus a gap of 2), 10 units below the center. For a mark at x = 130, the three
				// stars start at 105, 122 and 139 before scaling.
				star.setX(Global.iDevPixelX(nAryLevelMarkPos[i].x) - Global.iDevPixelX(15 + 10) + k * Global.iDevPixelX(15 + 2));
				star.setY(Global.iDevPixelY(nAryLevelMarkPos[i].y) + Global.iDevPixelY(10));
				// Star k uses the resource k after R.drawable.star, so the star images need
				// consecutive IDs.
				star.setImageResource(R.drawable.star + k);
				mapLayout.addView(star);
			}
		}
		hView.addView(mapLayout);
		addView(hView);
	}
}
