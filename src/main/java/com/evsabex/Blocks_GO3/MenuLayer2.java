/*
 * Builds the second menu screen: a background, four image buttons and a sound toggle, each wired
 * by a method-name string to a handler on this layer. The handlers share state through
 * GameManager's static fields, setting game_mode and game_state before asking the director to swap
 * scenes. Continue and free play both drop any existing GameScene held in GameManager.gs and build
 * a fresh one; they differ in the mode they set. Select level and back move to other screens, and
 * the sound toggle flips GameManager.bSound and keeps the button's image in step with it.
 */
package com.evsabex.Blocks_GO3;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MenuLayer2 extends CCLayer
{
	private CCMenuItemImage sound;
	
	int offset_y = 50;
	protected MenuLayer2()
	{
		CGSize size = CCDirector.sharedDirector().winSize();
		CCSprite bg = CCSprite.sprite("menu_bg.png");
		bg.setPosition(size.getWidth()/2, size.getHeight()/2);
		addChild(bg);
		setIsTouchEnabled(true);
		
		// The fourth argument names the handler method, so renaming callContinueGame or any other
		// handler means changing the matching string here too.
		CCMenuItemImage btn_continue = CCMenuItemImage.item(
			    "btn_continue.png","btn_continue_1.png", this, "callContinueGame");
		CCMenuItemImage btn_select_level = CCMenuItemImage.item(
			    "btn_chooselvl.png","btn_chooselvl_1.png", this, "callSelectLevel");
		CCMenuItemImage btn_freeplay = CCMenuItemImage.item(
			    "btn_freeplay.png","btn_freeplay_1.png", this, "callFreePlay");
		CCMenuItemImage btn_back = CCMenuItemImage.item(
			    "btn_back.png","btn_back_1.png", this, "callBack");
		
//		Coordinates of the buttons:
		btn_continue.setPosition(-130,65);
		btn_freeplay.setPosition(130,65);
		btn_select_level.setPosition(125,-65);
		btn_back.setPosition(-125,-65);
		
		CCMenu menu = CCMenu.menu(btn_continue,btn_freeplay,btn_select_level,btn_back);
		addChild(menu);
		
		// Classic mode is set as soon as the menu is built, so a free-play mode left from an
		// earlier game does not carry over before a button is pressed.
		GameManager.game_mode = Constants.GAME_MODE_CLASSIC;
		//set up the sound button
		AddSoundButton();		
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new MenuLayer2();
		scene.addChild(layer);
		return scene;
	}
	
	public void AddSoundButton()
	{
		CGSize size = CCDirector.sharedDirector().winSize();
		sound = CCMenuItemImage.item("btn_sound_on_small.png", "btn_sound_on_small.png", this , "Sound_on_off_fun");
		CCMenu soundMenu = CCMenu.menu(sound);
		// Places the toggle 25 units in from the right edge and 23 units down from the top of the
		// window.
		soundMenu.setPosition(CGPoint.ccp(size.width - 25 , size.height - 23));
		addChild(soundMenu);
		 // Both images passed to item() are the "on" image, so the normal image is corrected here
		 // to match the current bSound value.
		 if(GameManager.bSound==true)
			 sound.setNormalImage(CCSprite.sprite("btn_sound_on_small.png"));
		 else
			 sound.setNormalImage(CCSprite.sprite("btn_sound_off_small.png"));		
	}
	public void  Sound_on_off_fun(Object sender)
	{
		GameManager.playSoundEffect(R.raw.menuclick);
		// Turning sound on restarts the music track and turning it off stops it; in both cases the
		// button's normal image is swapped to show the new state.
		if(GameManager.bSound==false)
		{
			GameManager.bSound=true;
			GameManager.playMusic(R.raw.music);	 
			sound.setNormalImage(CCSprite.sprite("btn_sound_on_small.png"));
			
		}
		else
		{
			GameManager.bSound=false;
			GameManager.stopMusic();
			sound.setNormalImage(CCSprite.sprite("btn_sound_off_small.png"));
		}
	}
	public void callContinueGame(Object sender) {
		GameManager.playSoundEffect(R.raw.menuclick);
		// The old GameScene's children are removed before its reference is dropped, then a new
		// GameScene is wrapped in a fresh scene; game_state 3 is the value both game-starting
		// handlers use.
		if (GameManager.gs != null)
		{
			GameManager.gs.removeAllChildren(true);
			GameManager.gs = null;
		}
		GameManager.gs = new GameScene();
		CCScene scene = CCScene.node();
		scene.addChild(GameManager.gs);
		GameManager.game_mode = Constants.GAME_MODE_CLASSIC;
		GameManager.game_state = 3;
		CCDirector.sharedDirector().replaceScene(scene);
	}
	public void callSelectLevel(Object sender) {
		GameManager.playSoundEffect(R.raw.menuclick);
		GameManager.game_state = 2;
		GameManager.game_mode = Constants.GAME_MODE_CLASSIC;
		CCDirector.sharedDirector().replaceScene(GameLevels.scene());
	}
	public void callFreePlay(Object sender) {
		// Free-play mode is set before the new GameScene is constructed, whereas callContinueGame
		// sets its mode after construction.
		GameManager.game_mode = Constants.GAME_MODE_FREEPLAY;
		GameManager.playSoundEffect(R.raw.menuclick);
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
	public void callBack(Object sender) {
		GameManager.playSoundEffect(R.raw.menuclick);
		// game_state 1 is the same value SplashScreenLayer sets when it opens MenuLayer.
		GameManager.game_state = 1;
		CCDirector.sharedDirector().replaceScene(MenuLayer.scene());
	}

	@Override public void onExit() {
		super.onExit();
		this.unscheduleAllSelectors();
	}
}
