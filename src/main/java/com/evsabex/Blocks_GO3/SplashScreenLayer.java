/*
 * Shows the splash image, then loadStuff works out the remaining delay and schedules
 * GoToMenuLayer, which replaces the scene with a new MenuLayer.
 */
package com.evsabex.Blocks_GO3;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class SplashScreenLayer extends CCLayer
{			
	/**
	 * The field is static, so the seconds that loadStuff subtracts stay subtracted for any later
	 * SplashScreenLayer.
	 */
	private static float timeInSplashScreen = 4.0f;	
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new SplashScreenLayer();
		scene.addChild(layer);
		return scene;
	}
	
	protected SplashScreenLayer()
	{
		CGSize s = CCDirector.sharedDirector().winSize();
		CCSprite background;
		background = CCSprite.sprite("splash.png");
		background.setPosition( CGPoint.make( s.width/2, s.height/2) );
		addChild(background, 0);
		loadStuff(3f);
	}
	public void loadStuff(float dt)
	{		
		// With the constructor's dt of 3, the delay drops from 4 to 1 second, minus the time spent
		// between the two clock reads. It is clamped at 0 so schedule never gets a negative
		// interval.
		timeInSplashScreen -= dt;
		long timeAtStart = System.currentTimeMillis();
		// Load any stuff required in the game here 
		unschedule("loadStuff");
		timeAtStart = System.currentTimeMillis() - timeAtStart;
		timeInSplashScreen = timeInSplashScreen - timeAtStart/1000.0f;
		if(timeInSplashScreen< 0.0f )
			timeInSplashScreen = 0.0f;
		schedule("GoToMenuLayer", timeInSplashScreen);
	}		
	
	public void GoToMenuLayer(float dt)
	{
		// The new menu is kept in GameManager.ms, and game_state is set to 1 before the scene
		// switch.
		GameManager.ms = new MenuLayer();
		CCScene scene = CCScene.node();
		scene.addChild(GameManager.ms);
		GameManager.game_state = 1;
		CCDirector.sharedDirector().replaceScene(scene);
	}

	@Override
	public void onExit()
	{
		super.onExit();
		// Removing the scheduled selectors here stops GoToMenuLayer from being called again once
		// the scene has been replaced.
		this.unscheduleAllSelectors();
		this.removeAllChildren(true);
	}			
}
