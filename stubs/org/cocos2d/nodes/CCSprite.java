// Stand-in for the cocos2d-android engine: only the members that the game calls. It draws nothing.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** A node that shows one image from assets/, sized as that PNG is. */
public class CCSprite extends CCNode {
	private static final Map<String, int[]> imageSizes = new HashMap<String, int[]>();

	private String image;
	private int opacity = 255;
	private final Map<String, CCAnimation> animations = new HashMap<String, CCAnimation>();

	protected CCSprite() {
		anchorX = anchorY = 0.5f;
	}

	public static CCSprite sprite(String name) {
		CCSprite s = new CCSprite();
		s.setImage(name);
		return s;
	}

	private void setImage(String name) {
		int[] size = imageSize(name);
		image = name;
		contentSize.set(size[0], size[1]);
	}

	/** The image shown now, as its name in assets/. */
	public String getImage() {
		return image;
	}

	/** Opens the image as a device would, so a missing one fails, and reads its size from the PNG header. */
	private static int[] imageSize(String name) {
		int[] size = imageSizes.get(name);
		if (size != null)
			return size;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(name)) {
			DataInputStream data = new DataInputStream(in);
			data.skipBytes(16);
			size = new int[] { data.readInt(), data.readInt() };
		} catch (IOException e) {
			throw new RuntimeException("Image not found: " + name, e);
		}
		imageSizes.put(name, size);
		return size;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public int getOpacity() {
		return opacity;
	}

	public void addAnimation(CCAnimation animation) {
		animations.put(animation.name(), animation);
	}

	/** Shows frame index of the named animation. */
	public void setDisplayFrame(String animationName, int index) {
		setImage(animations.get(animationName).frames().get(index));
	}
}
