/*
 * Builds the level-selection screen: a background, a sound toggle, a home button and one menu
 * holding every level button. The level buttons are laid out nine per page in a 3x3 grid, and each
 * page sits one screen width further right. The arrow buttons slide that whole menu one page at a
 * time. The arrows are hidden during a slide and shown again by a callback once the eased move
 * ends. Tapping a level either starts play on it or, for a locked level, opens a preview layer
 * that blocks the other buttons until it is removed. Child tags 102, 103 and 104 let the arrow
 * handlers find the arrows and the level menu.
 */
package com.evsabex.Blocks_GO3;

import java.util.ArrayList;

import org.cocos2d.actions.ease.CCEaseElasticInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameLevels extends CCLayer 
{
	
	CCMenu menu;
	/**
	 * Running z-order counter; each addChild that uses it takes the next value.
	 */
	int childControl = 0;
	/**
	 * Zero-based index of the page on screen. AddLevels sets it from GameManager.game_level, and
	 * CallBack and CallNext move it by one.
	 */
	int currentPage = 0;
	int totalPage = 0;
	
	
	private CCMenuItemImage sound;
	/**
	 * Every level button in creation order, so the list index equals the zero-based level;
	 * showPreview and hidePreview walk it to disable and re-enable them all.
	 */
	ArrayList<CCMenuItemImage> levels;
	
	CGSize winSize;
	
	
	/**
	 * True from DisableLeftRightButtons until the slide's callback runs EnableLeftRightButtons;
	 * arrow taps are ignored meanwhile, so a second tap cannot start another slide mid-move.
	 */
	private boolean inMotion = false;
	/**
	 * Slide duration in seconds; it shrinks by speedIncr on each repeated slide in the same
	 * direction, down to 0.5.
	 */
	float moveSpeed = 1.5f;
	/**
	 * Direction of the last slide: 1 for next, -1 for back, 0 after a reset.
	 */
	int moveDirFlag = 0;
	float speedIncr = 0.3f;
	
	/**
	 * Read once when the layer is created; all layout below depends on it.
	 */
	private CGSize size = CCDirector.sharedDirector().winSize();
	
	public GameLevels()
	{
		setIsTouchEnabled(true);
		
		// bg
		CCSprite bgSprite = CCSprite.sprite("background.png");
		bgSprite.setPosition(CGPoint.ccp(size.width / 2,  size.height / 2));
		// Tag 100 is the background.
		this.addChild(bgSprite,childControl++,100);
		
		// add sound button
		AddSoundButton();
		
		// calculating total page
		// each page displays 9 levels
		
		totalPage = Constants.NO_OF_LEVELS / 9;
		// Rounds the page count up. With 20 levels, 20 / 9 is 2 and 2 * 9 is 18, not 20, so a
		// third page holds the last two.
		if (totalPage * 9 != Constants.NO_OF_LEVELS)
			totalPage++;
		
		// Arrows are created only when there are several pages; DisableLeftRightButtons makes the
		// same test before looking them up by tag.
		if (totalPage > 1)
		{
			// add arrow buttons
			BackButton();
			NextButton();
		}
		// add levels
		AddLevels();
		
		// btn_home
		CCMenuItemImage mitem_gotomenu = CCMenuItemImage.item("btn_home.png", "btn_home_1.png", this, "gotoMenu");
		// A separate local menu for the home button, not the field of the same name.
		CCMenu menu = CCMenu.menu(mitem_gotomenu);
		menu.setPosition(CGPoint.ccp(25,size.height - 23));
		addChild(menu);
	}
	
	static public CCScene scene() 
    {
        CCScene scene = CCScene.node();
        CCLayer layer = new GameLevels();
        scene.addChild(layer);
        return scene;
    }
	
	public void gotoMenu(Object sender)
    {
		// Ignored while the preview layer is open.
		if (pl == null)
		{
			GameManager.playSoundEffect(R.raw.menuclick);
	    	CCDirector.sharedDirector().replaceScene(MenuLayer.scene());
		}
    }
	
	public void AddSoundButton()
	{
		sound = CCMenuItemImage.item("btn_sound_on_small.png", "btn_sound_on_small.png", this, "Sound_on_off_fun");
		CCMenu soundMenu = CCMenu.menu(sound);
		soundMenu.setPosition(CGPoint.ccp(size.width-25,size.height - 23));
		// Tag 101 is the sound menu.
		addChild(soundMenu,childControl++,101);
		
		// The item is created with the on image, so it is swapped here to match the stored sound
		// setting.
		if (GameManager.bSound)
			sound.setNormalImage(CCSprite.sprite("btn_sound_on_small.png"));
		else
			sound.setNormalImage(CCSprite.sprite("btn_sound_off_small.png"));
	}
	
	public void Sound_on_off_fun(Object sender)
    {
		if (pl == null)
		{
			GameManager.playSoundEffect(R.raw.menuclick);
			
			// Flips the flag, music and button image together so they stay in step.
			if (GameManager.bSound == false)
			{
				GameManager.bSound = true;
				GameManager.playMusic(R.raw.music);
				sound.setNormalImage(CCSprite.sprite("btn_sound_on_small.png"));
			}
			else
			{
				GameManager.bSound = false;
				GameManager.stopMusic();
				sound.setNormalImage(CCSprite.sprite("btn_sound_off_small.png"));
			}
		}
    }
	
	public void AddLevels()
	{
		childControl = 105;
		
		levels = new ArrayList<CCMenuItemImage>();
		CCMenu menu =  CCMenu.menu();
		
		levels.clear();
		
		int lvl_no;
		
		int spaceBetweenColumns = 4;
		int spaceBetweenRows = 4;
		
		// With a 480-wide screen, spacing_x is 120, giving columns at 120, 240 and 360 within a
		// page; rows use a quarter of the height the same way.
		int spacing_x = (int) (size.width / spaceBetweenColumns);
		int spacing_y = (int) (size.height / spaceBetweenRows);
		
		int start;
		
		int start_offset_x;
		
		CGSize spSize = CCSprite.sprite("btn_level_selection_box_1.png").getContentSize();
		// Labels get a box slightly smaller than the button image.
		spSize.set(spSize.width - 15, spSize.height - 10);
		
		int curr_col;
		int curr_row;
		
		for (int j = 0; j < totalPage; j++)
    	{
			start_offset_x = (int) (j * size.width);
			
			int no_of_levels_display_current_screen; 

    		// Exclusive end index for page j: the page's full nine, or the total level count on a
    		// short final page.
    		if((j + 1) * 9 <= Constants.NO_OF_LEVELS)
    			no_of_levels_display_current_screen = (j + 1) * 9;
    		else
    			no_of_levels_display_current_screen = Constants.NO_OF_LEVELS;
    		
    		CCMenuItemImage mnuItemLevel;
    		
			CGPoint currentDrawPoint = CGPoint.make(spacing_x,size.height - spacing_y);
			
			start = j * 9;
			for(int i= j * 9; i < no_of_levels_display_current_screen; i++)
	    	{
				lvl_no = i;
		    	
				CGSize blockSize = CCSprite.sprite("btn_level_selection_box_1.png").getContentSize();
				
		    	// Levels beyond the passed_levels value are locked. They get the locked image, tag
		    	// 0 and only the best-move label, and CallLevel shows a preview for them instead
		    	// of starting play.
		    	if (lvl_no > GameManager.getGameDataInt("passed_levels"))
		    	{
		    		mnuItemLevel = CCMenuItemImage.item("btn_level_selection_box_2.png", "btn_level_selection_box_2.png", this, "CallLevel");
		    		// User data holds the zero-based level index that CallLevel reads back.
		    		mnuItemLevel.setUserData(i);
		    		mnuItemLevel.setTag(0);
		    		levels.add(mnuItemLevel);
		    		
		    		
					// at best
		    		CCLabel lbl_best = CCLabel.makeLabel("" + GameManager.getGameDataInt("at_best_" + (i+1)), spSize,
							CCLabel.TextAlignment.CENTER, "aero.ttf", 12);
		    		lbl_best.setColor(ccColor3B.ccWHITE);
					lbl_best.setPosition(CGPoint.ccp(67, 13));
					mnuItemLevel.addChild(lbl_best,0,0);
		    		
		    	}
		    	else
		    	{
		    		// Unlocked levels use tag 1 and show the level number, the player's stored
		    		// moves and the best count; the image depends on how those two compare.
		    		String spLevel[] = getLevelSprite(i);

		    		mnuItemLevel = CCMenuItemImage.item(spLevel[0], spLevel[1], this, "CallLevel");
		    		mnuItemLevel.setUserData(i);
		    		mnuItemLevel.setTag(1);
		    		levels.add(mnuItemLevel);
		    		
		    		// level number
		    		CCLabel lbl = CCLabel.makeLabel("" + (i+1), spSize,
							CCLabel.TextAlignment.CENTER, "aero.ttf", 24);
		    		lbl.setColor(ccColor3B.ccWHITE);
					lbl.setPosition(CGPoint.ccp(blockSize.width / 2,blockSize.height / 2 + 15));
					mnuItemLevel.addChild(lbl,0,0);
					
					// your moves
		    		int userMoves = GameManager.getGameDataInt("at_pl_best_" + (i+1));
		    		String strUserMoves = "" + userMoves;
		    		// A stored value of 1001 is shown as a dash instead of a number.
		    		if (userMoves == 1001)
		    			strUserMoves = "-";
					CCLabel lbl_your_moves = CCLabel.makeLabel(strUserMoves, spSize,
							CCLabel.TextAlignment.CENTER, "aero.ttf", 12);
					lbl_your_moves.setColor(ccColor3B.ccWHITE);
					lbl_your_moves.setPosition(CGPoint.ccp(20, 13));
					mnuItemLevel.addChild(lbl_your_moves,0,0);
					
					// at best
		    		CCLabel lbl_best = CCLabel.makeLabel("" + GameManager.getGameDataInt("at_best_" + (i+1)), spSize,
							CCLabel.TextAlignment.CENTER, "aero.ttf", 12);
		    		lbl_best.setColor(ccColor3B.ccWHITE);
					lbl_best.setPosition(CGPoint.ccp(67, 13));
					mnuItemLevel.addChild(lbl_best,0,0);
		    	}
		    	
		        // Fills the page row by row, left to right. For i = 13 on page 1, start is 9 and
		        // offset 4 gives column 1, row 1, so x = 2 * 120 + 480 = 720 on a 480-wide screen.
		        curr_col = (i-start)%3;
		        curr_row = ((i-start)/3);
		        
		        currentDrawPoint.x = (curr_col+1)*spacing_x + start_offset_x;
				currentDrawPoint.y = size.height - (curr_row+1)*spacing_y;
		        
				// Locked buttons get their number label here, shifted 23 points left of centre.
				if (lvl_no > GameManager.getGameDataInt("passed_levels"))
		    	{
					CCLabel lbl = CCLabel.makeLabel("" + (i+1), spSize,
							CCLabel.TextAlignment.CENTER, "aero.ttf", 24);
		    		lbl.setColor(ccColor3B.ccWHITE);
					lbl.setPosition(CGPoint.ccp(blockSize.width / 2 - 23,blockSize.height / 2 + 15));
					mnuItemLevel.addChild(lbl,0,0);
					childControl++;
		    	}
				
				mnuItemLevel.setPosition(currentDrawPoint);
				menu.addChild(mnuItemLevel);
	    	}
    	}
    	
    	menu.setPosition(CGPoint.ccp(0,0));
		// Tag 104 is how CallBack and CallNext find this menu to slide it.
		this.addChild(menu,2,104);
		
		// Opens on the page holding the current level: game_level 10 gives (10 - 1) / 9 = page 1,
		// so the menu is shifted one 480-point page left.
		currentPage = (GameManager.game_level - 1)/9;
		
		menu.setPosition(CGPoint.ccp(-480 * currentPage, 0));
		// Hiding both arrows and then showing only the valid ones sets their visibility for the
		// opening page and leaves inMotion false.
		DisableLeftRightButtons();
		EnableLeftRightButtons();
	}
	
	private String[] getLevelSprite(int level)
	{
		String[] sp = new String[2];
		
		int i = level + 1;
		
		int best = GameManager.getGameDataInt("at_best_" + (i));
		int userbest = GameManager.getGameDataInt("at_pl_best_" + (i));
		
		// Uses the box_3 image when the player's stored moves are no more than the stored best,
		// otherwise box_1; normal and selected images are the same in both cases.
		if (userbest <= best)
		{
			sp[0] = "btn_level_selection_box_3.png";
			sp[1] = "btn_level_selection_box_3.png";
		}
		else
		{
			sp[0] = "btn_level_selection_box_1.png";
			sp[1] = "btn_level_selection_box_1.png";
		}

		return sp;
	}
	
	public void CallLevel(Object sender)
    {
		if (pl == null)
		{
			// The sender is the tapped level item; its tag tells locked (0) from unlocked (1).
			CCNode node = (CCNode)sender;
	    	int lvl = (Integer) node.getUserData();
	    	
	    	GameManager.playSoundEffect(R.raw.menuclick);
	    	
	    	if (node.getTag() == 0)
	    	{
	    		showPreview(lvl + 1);
	    	}
	    	else
	    	{
		    	GameManager.game_level = lvl + 1;
		    	
		    	// Any earlier game layer is emptied and dropped before a new one is built for the
		    	// chosen level.
		    	if (GameManager.gs != null)
		    	{
		    		GameManager.gs.removeAllChildren(true);
		    		GameManager.gs = null;
		    	}
		    	
		    	GameManager.gs = new GameScene();
		    	
		    	CCScene scene = CCScene.node();
				scene.addChild(GameManager.gs); 
				GameManager.game_state = 3;
				CCDirector.sharedDirector().replaceScene(scene);
	    	}
	    	// Resets the slide speed so the next arrow tap starts at full duration.
	    	moveDirFlag = 0;
			moveSpeed = 1.5f;
		}
    }
	
	PreviewLayer pl;
	
	private void showPreview(int i) {
		GameManager.preview_level = i;
		
		// An open preview is closed first, so only one exists at a time.
		if (pl != null)
		{
			hidePreview();
		}
		
		 int len = levels.size();

		 for (int j = 0; j < len; j++)
		 {
			 CCMenuItemImage l = levels.get(j);
			 
			 l.setIsEnabled(false);
		 }
		
		// The preview gets a back-reference to this layer and is drawn at z 11, above the level
		// menu at z 2.
		pl = new PreviewLayer();
		pl.my_parent = this;
		addChild(pl, 11);
		
	}
	
	void hidePreview()
	{
		int len = levels.size();
		
		for (int j = 0; j < len; j++)
		 {
			 CCMenuItemImage l = levels.get(j);
			 
			 l.setIsEnabled(true);
		 }
		
		// Clearing pl below lets the other handlers respond again.
		pl.removeAllChildren(true);
		pl.removeFromParentAndCleanup(true);
		pl = null;
		GameManager.playSoundEffect(R.raw.menuclick);
	}
	
	public void BackButton()
	{
		if (pl == null)
		{
			// btn_left_arrow
			CCSprite spBack = CCSprite.sprite("btn_left_arrow.png");
			CCSprite spBackHover = CCSprite.sprite("btn_left_arrow_1.png");
			CCMenuItem itemBack = CCMenuItemSprite.item(spBack, spBackHover, this, "CallBack");

			// Item coordinates are relative to its menu; this places the arrow near the left edge
			// and below the middle.
			itemBack.setPosition(CGPoint.ccp(-size.width / 2 + spBack.getContentSize().width/2 - 10,spBack.getContentSize().height/2 - 55));
			itemBack.setScaleX(.85f);

			CCMenu menu1 = CCMenu.menu(itemBack);
			this.addChild(menu1, 11, 102);
			
			// Visibility is set again by AddLevels once the opening page is known.
			if (currentPage == 0)
				menu1.setVisible(false);
			
			moveDirFlag = 0;
			moveSpeed = 1.5f;
		}
	}
	
	public void CallBack(Object sender)
    {
		if (pl == null && !inMotion)
		{
			currentPage--;
			GameManager.playSoundEffect(R.raw.menuclick);
			
			DisableLeftRightButtons();
			
			// Repeated back taps shorten each slide by speedIncr down to 0.5 s: 1.5, 1.2, 0.9,
			// 0.6, then 0.5. A change of direction restarts at 1.5.
			if (moveDirFlag == -1)
			{
				moveSpeed -= speedIncr;
				if (moveSpeed < 0.5f)
					moveSpeed = 0.5f;
			}
			else
			{
				moveDirFlag = -1;
				moveSpeed = 1.5f;
			}
			
			// Now Move All the images by one screen width
			CCMenu allmenu = (CCMenu) this.getChildByTag(104);
			// Slides the level menu one page right; the callback runs after the eased move to
			// clear inMotion and restore the arrows.
			allmenu.runAction(CCSequence.actions(CCEaseElasticInOut.action(CCMoveBy.action(moveSpeed, CGPoint.ccp(480, 0)),moveSpeed),
					CCCallFunc.action(this, "EnableLeftRightButtons")));
		}
    }
	
	public void NextButton()
	{
		if (pl == null)
		{
			// btn_right_arrow
			CCSprite spNext = CCSprite.sprite("btn_right_arrow.png");
			CCSprite spNextHover = CCSprite.sprite("btn_right_arrow_1.png");
			CCMenuItem itemNext = CCMenuItemSprite.item(spNext, spNextHover, this, "CallNext");

			itemNext.setPosition(CGPoint.ccp(size.width/2 - spNext.getContentSize().width/2 + 10,spNext.getContentSize().height / 2 - 55));
			itemNext.setScaleX(.85f);

			CCMenu menu1 = CCMenu.menu(itemNext);
			this.addChild(menu1, 11, 103);
		}
	}
	
	public void CallNext(Object sender)
    {
		if (pl == null && !inMotion)
		{
			GameManager.playSoundEffect(R.raw.menuclick);
			currentPage++;
			
			DisableLeftRightButtons();
			// Same speed rule as CallBack, applied to the forward direction.
			if (moveDirFlag == 1)
			{
				moveSpeed -= speedIncr;
				if (moveSpeed < 0.5f)
					moveSpeed = 0.5f;
			}
			else
			{
				moveDirFlag = 1;
				moveSpeed = 1.5f;
			}
			
			// Now Move All the images by one screen width
			CCMenu allmenu = (CCMenu) this.getChildByTag(104);
			// Slides one page left to reveal the next page.
			allmenu.runAction(CCSequence.actions(CCEaseElasticInOut.action(CCMoveBy.action(moveSpeed, CGPoint.ccp(-480, 0)),moveSpeed),
								CCCallFunc.action(this, "EnableLeftRightButtons")));
		}
    }
	
	/**
	 * Marks a slide as running and hides both arrows, which exist only when there is more than one page.
	 */
	public void DisableLeftRightButtons()
	{
		inMotion = true;
		if (totalPage > 1)
		{
			CCMenu nextmenu = (CCMenu) this.getChildByTag(103);
			nextmenu.setVisible(false);
			
			CCMenu backmenu = (CCMenu) this.getChildByTag(102);
			backmenu.setVisible(false);
		}
	}
	
	/**
	 * Clears inMotion and shows each arrow only if a page exists in that direction; with one page
	 * and currentPage 0, neither test passes, so the absent arrow menus are not looked up.
	 */
	public void EnableLeftRightButtons()
	{
		inMotion = false;
		if (currentPage < totalPage - 1)
		{
			CCMenu nextmenu = (CCMenu) this.getChildByTag(103);
			nextmenu.setVisible(true);
		}
		
		if (currentPage > 0)
		{
			CCMenu backmenu = (CCMenu) this.getChildByTag(102);
			backmenu.setVisible(true);
		}
	}
}
