/*
 * Runs the game inside one Activity. onCreate fills the layout's layoutMain group with a cocos2d
 * GL view, binds the shared director to it, loads the shared game state and starts on the splash
 * scene. The other lifecycle methods keep the director and the music in step with the Activity,
 * and both onPause and exitGame write the sound setting to the saved data.
 */
package com.evsabex.Blocks_GO3;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The launcher Activity: hosts the game's view and runs the splash screen.
 */
public class Blocks_GO3 extends Activity
{
	private CCGLSurfaceView mGLSurfaceView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		mGLSurfaceView = new CCGLSurfaceView(this);
		ViewGroup layoutMain = (ViewGroup) findViewById(R.id.layoutMain);
		layoutMain.addView(mGLSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		// Every game coordinate uses this 480 x 320 space, and the tests' touch helper scales its
		// points from it.
		CCDirector.sharedDirector().setScreenSize(480, 320);
		
		// Must run before playMusic, which reads bSound and builds its player from the Activity
		// that setUp stores.
		GameManager.setUp(this);
		if (GameManager.bSound)
			GameManager.playMusic(R.raw.music);
		
		CCDirector.sharedDirector().runWithScene(SplashScreenLayer.scene());
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		CCDirector.sharedDirector().pause();
		GameManager.pauseMusic();
		GameManager.saveSettings();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		CCDirector.sharedDirector().resume();
		GameManager.resumeMusic();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		CCDirector.sharedDirector().end();
	}
	
	public void exitGame()
	{
		GameManager.saveSettings();
		GameManager.stopMusic();
		finish();
	}
}
