/*
 * Main menu layer with play, help and exit buttons, plus a sound sprite that is handled by raw
 * touches rather than by a menu item. The sprite holds a two-frame animation used only as a
 * switch: frame 0 for sound on and frame 1 for off, kept in step with GameManager.bSound. Opening
 * help disables the three buttons and sets bShowHelp. The next touch anywhere then removes the
 * help image and re-enables the buttons.
 */
package com.evsabex.Blocks_GO3;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class MenuLayer extends CCLayer {

	/**
	 * True while the help image is shown; it makes the next touch close help and blocks the exit
	 * and help handlers.
	 */
	boolean bShowHelp = false;
	CCSprite help_bg;
	
	CCSprite spSoundOn;
	
	int offset_y = 50;
	
	CCMenuItemImage btn_classic_play;
	CCMenuItemImage btn_exit;
	CCMenuItemImage btn_help;
	
	protected MenuLayer() {
		CGSize size = CCDirector.sharedDirector().winSize();
		
		CCSprite bg = CCSprite.sprite("menu_bg.png");
		bg.setPosition(size.getWidth() / 2 , (size.getHeight() / 2));
		this.addChild(bg);
		
		setIsTouchEnabled(true);
		
		btn_classic_play = CCMenuItemImage.item("btn_classic.png",
				"btn_classic_1.png", this, "callClassicMode");
		
		btn_exit = CCMenuItemImage.item("btn_exit.png",
				"btn_exit_1.png", this, "callExitGame");
		
		btn_help = CCMenuItemImage.item("btn_help.png",
				"btn_help_1.png", this, "showHelp");

		// Positions are offsets from the menu's origin.
		btn_classic_play.setPosition(-130, 65);
		btn_help.setPosition(130, 65);
		btn_exit.setPosition(125, -65);

		CCMenu menu = CCMenu.menu(btn_classic_play,btn_help, btn_exit);
		this.addChild(menu);
		
		// Entering this menu sets classic mode.
		GameManager.game_mode = Constants.GAME_MODE_CLASSIC;
		
		addSoundButton();
		
	}

	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new MenuLayer();
		scene.addChild(layer);
		return scene;
	}

	public void addSoundButton()
	{
		spSoundOn = CCSprite.sprite("btn_sound_on.png");
		
		CCAnimation a1 = CCAnimation.animation("sound_ani", 0.3f);
		a1.addFrame("btn_sound_on.png");
		a1.addFrame("btn_sound_off.png");
		spSoundOn.addAnimation(a1);
		spSoundOn.setPosition(115f, 95f);
		// Shows the frame that matches the stored sound setting.
		if (GameManager.bSound)
			spSoundOn.setDisplayFrame("sound_ani", 0);
		else
			spSoundOn.setDisplayFrame("sound_ani", 1);
		this.addChild(spSoundOn);
		
	}
	
	public void callClassicMode(Object sender)
    {
		GameManager.playSoundEffect(R.raw.menuclick);
    	GameManager.game_state = 6;
    	CCDirector.sharedDirector().replaceScene(MenuLayer2.scene());
    }
	
	public void callExitGame(Object sender)
	{
		// Exit is ignored while help is open.
		if (!bShowHelp)
		{
			GameManager.playSoundEffect(R.raw.menuclick);
			((Blocks_GO3)GameManager.getCntx()).exitGame();
		}
	}
	
	public  void showHelp(Object sender)
	{
		if (!bShowHelp)
		{
			GameManager.playSoundEffect(R.raw.menuclick);
			btn_classic_play.setIsEnabled(false);
			btn_exit.setIsEnabled(false);
			btn_help.setIsEnabled(false);
			
			bShowHelp = true;
			CGSize size = CCDirector.sharedDirector().winSize();
			
			if (GameManager.isKorean)
			{
				help_bg = CCSprite.sprite("help_screen_ko.png");
			}
			else
			{
				help_bg = CCSprite.sprite("help_screen.png");
			}
			// Drawn at z 12 above the menu, 30 points above centre.
			help_bg.setPosition(size.width / 2,(size.height / 2)+30);
			this.addChild(help_bg,12);
		}
	}
	
	void removeHelp()
	{
		bShowHelp = false;
		this.removeChild(help_bg, true);
		help_bg = null;
		
		btn_classic_play.setIsEnabled(true);
		btn_exit.setIsEnabled(true);
		btn_help.setIsEnabled(true);
	}
	
	
	 @Override
	 public boolean ccTouchesEnded(MotionEvent event)
	    {	     
	      // Converts the touch from view coordinates to GL coordinates so it can be tested against
	      // the sprite's bounding box.
	      CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		
	 		// While help is shown, a touch only closes it; the sound sprite is not checked.
	 		if(bShowHelp)
			{
				GameManager.playSoundEffect(R.raw.menuclick);
				removeHelp();
			}
	 		else if (spSoundOn != null && CGRect.containsPoint(spSoundOn.getBoundingBox(), convertedLocation))
	 		{
	 			if (GameManager.bSound)
	 			{
	 				GameManager.bSound = false;
	 				GameManager.stopMusic();
	 				spSoundOn.setDisplayFrame("sound_ani", 1);
	 			}
	 			else
	 			{
	 				GameManager.bSound = true;
	 				GameManager.playMusic(R.raw.music);
	 				spSoundOn.setDisplayFrame("sound_ani", 0);
	 			}
	 			GameManager.playSoundEffect(R.raw.menuclick);
	 		}

	 		return true;
	    }
	
	@Override
	public void onExit()
	{
		super.onExit();
		// Stops any scheduled selectors when the layer leaves the stage.
		unscheduleAllSelectors();
	}

	
}
