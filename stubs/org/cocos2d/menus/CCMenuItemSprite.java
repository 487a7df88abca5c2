// Stand-in for the cocos2d-android engine: only the members that the game calls. It draws nothing.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/** A menu item shown by one sprite, and by another while pressed. */
public class CCMenuItemSprite extends CCMenuItem {
	private CCSprite normalImage, selectedImage;

	protected CCMenuItemSprite(CCSprite normal, CCSprite selected, Object target, String selector) {
		super(target, selector);
		selectedImage = selected;
		addImage(selected);
		setNormalImage(normal);
		unselected();
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
		return new CCMenuItemSprite(normal, selected, target, selector);
	}

	private void addImage(CCSprite image) {
		CGSize size = image.getContentSize();
		image.setPosition(size.width / 2, size.height / 2);
		addChild(image, -1);
	}

	public void setNormalImage(CCSprite image) {
		if (normalImage != null)
			removeChild(normalImage, true);
		normalImage = image;
		image.setVisible(!selectedImage.getVisible());
		addImage(image);
		CGSize size = image.getContentSize();
		contentSize.set(size.width, size.height);
	}

	@Override
	public void selected() {
		normalImage.setVisible(false);
		selectedImage.setVisible(true);
	}

	@Override
	public void unselected() {
		normalImage.setVisible(true);
		selectedImage.setVisible(false);
	}
}
