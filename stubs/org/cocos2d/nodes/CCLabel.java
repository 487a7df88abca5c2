// Stand-in for the cocos2d-android engine: only the members that the game calls. It draws nothing.
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

import android.graphics.Typeface;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/** A text in a box of the given size, in a font from assets/. */
public class CCLabel extends CCSprite {
	public enum TextAlignment {
		LEFT, CENTER, RIGHT
	}

	private static final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

	private String string;
	private ccColor3B color = ccColor3B.ccWHITE;

	private CCLabel(String text, CGSize dimensions) {
		string = text;
		contentSize.set(dimensions.width, dimensions.height);
	}

	/** Loads the font as a device would, so a missing font fails. */
	public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String font, float size) {
		if (!fonts.containsKey(font))
			fonts.put(font, Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), font));
		return new CCLabel(text, dimensions);
	}

	public void setString(String text) {
		string = text;
	}

	public String getString() {
		return string;
	}

	public void setColor(ccColor3B c) {
		color = c;
	}
}
