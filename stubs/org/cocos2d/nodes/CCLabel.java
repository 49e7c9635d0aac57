// Stand-in for the cocos2d-android engine: a line of text in a font from the app's assets. It
// draws nothing; it keeps its text and colour.
package org.cocos2d.nodes;

import android.graphics.Typeface;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
	public enum TextAlignment {
		LEFT, CENTER, RIGHT
	}

	private String string;
	private ccColor3B color = ccColor3B.ccc3(255, 255, 255);
	private Typeface typeface;

	public static CCLabel makeLabel(String string, String fontname, float fontSize) {
		return makeLabel(string, CGSize.make(0, 0), TextAlignment.CENTER, fontname, fontSize);
	}

	public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String fontname,
			float fontSize) {
		CCLabel label = new CCLabel();
		label.typeface = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontname);
		label.string = string;
		label.contentSize = dimensions;
		return label;
	}

	public void setString(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}
}
