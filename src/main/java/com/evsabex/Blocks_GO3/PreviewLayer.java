/*
 * Shows a scaled-down, non-interactive preview of one level inside a popup. The constructor draws
 * the popup and its title labels, then initAll parses the string for GameManager.preview_level
 * into the 20 by 20 map. It builds a Cell for every nonempty entry and a Block at the start cell,
 * all inside panningLayer, which sits in a layer scaled to 0.3. parseLevel must run before cells
 * are built because each Cell is handed the map array. Any touch asks my_parent to hide the
 * preview.
 */
package com.evsabex.Blocks_GO3;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PreviewLayer  extends CCLayer
{
	 private CGPoint         gestureStartPoint;
	 CGPoint lastPoint;
	 final int MSG_GAME_NONE=0;
	 final int MSG_GAME_PAUSED=1;
	 final int MSG_GAME_LEVEL_COMPLETED=2;
	 final int MSG_GAME_OVER=3;
	 final int MSG_GAME_TIME_OVER=4;
	 int msg_id=MSG_GAME_NONE;	
	 int currenttime=30;
	 CCSprite background, pause_help;
	 
	 boolean gameProgressed;
	 
	 CCLabel timerLabel;
	 CCSprite  spSoundOn;
	 CCLayer popupLayer;
	
	 boolean bShowHelp=false;
	 
	 CCLayer panningLayer;
	private boolean threadState;
	GameLevels my_parent;
	private int max_levels;
	CCLabel levelLabel;
	private Resources res;
	int currentLevelNo=1;
	CGSize size;
	
	private final int DOWN=5;
	private final int SINGLE=0;
	private final int DOUBLE=1;
	private SurfaceHolder surfaceHolder;
	private int[][][] map = null;
	private Cell[][] cells = new Cell[20][20];
	private Block block;
	
	/**
	 * One entry per switch button: button_point is the map row and column of its '*' marker,
	 * linked_points holds the positions of every 'T' tile naming that button, and isUsed becomes
	 * true once any tile does.
	 */
	class ButtonData
	{
		Point button_point;
		Vector<Point> linked_points;
		boolean isUsed = false;
	}
	
	/**
	 * Slots 0 to 4 hold the buttons numbered 1 to 5 in the level string.
	 */
	ButtonData[] button_data = new ButtonData[5];
	
	protected PreviewLayer()
	{
		this.setIsTouchEnabled(true);

		CCSprite background = CCSprite.sprite("popup_bg.png");
		size = CCDirector.sharedDirector().winSize();
		background.setPosition(CGPoint.ccp(size.getWidth()/2 , size.getHeight()/2));
		this.addChild(background);
		background.setScaleX(1.2f);
		if (true)
		{
			CCLabel label = CCLabel.makeLabel("Preview", CGSize.make(size.width, 300), CCLabel.TextAlignment.CENTER, "aero.ttf", 24);
		    label.setColor(ccColor3B.ccWHITE);
		    this.addChild(label);
		    label.setPosition(size.width/2, size.height  -50);
		}
		
		if (true)
		{
			CCLabel label = CCLabel.makeLabel("Level " + GameManager.preview_level, CGSize.make(size.width, 300), CCLabel.TextAlignment.CENTER, "aero.ttf", 20);
		    label.setColor(ccColor3B.ccWHITE);
		    this.addChild(label);
		    label.setPosition(size.width/2, size.height  -80);
		}
		
		
		panningLayer = CCLayer.node();
		background = CCSprite.sprite("background.png");
		size = CCDirector.sharedDirector().winSize();
		background.setPosition(CGPoint.ccp(size.getWidth()/2 , size.getHeight()/2));
		panningLayer.addChild(background);
		currentLevelNo = GameManager.game_level;
		// levelLabel is built from game_level rather than preview_level, and it is hidden right
		// away.
		levelLabel = CCLabel.makeLabel("Level " + currentLevelNo, CGSize.make(size.width, 300), CCLabel.TextAlignment.CENTER, "aero.ttf", 20);
	    levelLabel.setColor(ccColor3B.ccBLACK);
	    this.addChild(levelLabel);	    
	    levelLabel.setVisible(false);
	    levelLabel.setPosition(size.width/2, size.height  - 35);
		
		map = new int[20][20][];
		initAll(GameManager.preview_level);
		CCLayer scaleLayer = CCLayer.node();
		scaleLayer.addChild(panningLayer);
		this.addChild(scaleLayer);
		// Everything in panningLayer is drawn at 30 percent of its size, which lets a whole level
		// fit inside the popup.
		scaleLayer.setScale(0.3f);
	}
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new PreviewLayer();
		scene.addChild(layer);
		return scene;
	}

	/**
	 * lvl is 1-based, so level 1 reads level_strings[0]. The five button slots are replaced with
	 * empty entries first, so data from a previously parsed level cannot leak into this one.
	 */
	public void parseLevel(int lvl)
	{
		for (int i = 0; i<5; ++i)
		{
			if (button_data[i] != null)
			{
				button_data[i].linked_points.removeAllElements();
				button_data[i].linked_points = null;
				button_data[i] = null;
			}
			button_data[i] = new ButtonData();
			button_data[i].linked_points = new Vector<Point>();
			button_data[i].isUsed = false;			
		}
		
		int i=0,j=0,iCount=0;
		max_levels = Constants.MAX_LEVELS;
		String level_data = GameManager.level_strings[lvl-1];
		char next_char , next_char_no;		
		// Every cell starts as a one-element array holding 0, which initAll treats as empty.
		for(i=0;i<20;i++)
		{
			for(j=0;j<20;j++)
			{
				map[i][j] = new int[1];
			}
		}
		i=0;j=0;
		iCount=0;
		// The level string must be nonempty, because this read happens before the loop checks the
		// length.
		next_char = level_data.charAt(iCount);
		while(iCount < level_data.length())
		{
			next_char = level_data.charAt(iCount);
			if(next_char =='/') // new line extracted
			{
				i++;
				j=0;
			}
			else
			if(next_char >= '1' && next_char <= '9')
			{
				int no_of_blanks = next_char - '0';
				int blank_counter = 0;
				while(blank_counter < no_of_blanks)
				{
					map[i][j] = new int[1];
					blank_counter++;
					j++;
				}
			}
			else
			if(next_char == '#')
			{
				map[i][j] = new int[]{1};
				j++;
			}
			else
			if(next_char == 'S')
			{
				map[i][j] = new int[]{6};
				j++;
			}
			else
			if(next_char == 'E')
			{
				map[i][j] = new int[]{7};
				j++;
			}
			else
			if(next_char == '^')
			{
				map[i][j] = new int[]{9};
				j++;
			}
			else
			if(next_char == '_')
			{
				map[i][j] = new int[]{10};
				j++;
			}
			else
			if(next_char == '<')
			{
				map[i][j] = new int[]{11};
				j++;
			}
			else
			if(next_char == '>')
			{
				map[i][j] = new int[]{12};
				j++;
			}
			else
			if(next_char == 'B')
			{
				map[i][j] = new int[]{13};
				j++;
			}
			else
			if(next_char == '*')
			{
				// A '*' is followed by a button number d, which must be 1 to 5; the cell gets 50 +
				// d and its position is recorded in that button's slot.
				iCount++;
				next_char_no = level_data.charAt(iCount);
				int index = (next_char_no-'0');
				map[i][j] = new int[]{50+index};
				button_data[index-1].button_point = new Point(i,j);
				j++;
			}
			else
			if(next_char == 'T') // tile linked to a button
			{	
				iCount++;
				next_char_no = level_data.charAt(iCount);
				int button_index = (next_char_no - '0');				
				button_data[button_index-1].linked_points.add(new Point(i,j));
				button_data[button_index-1].isUsed = true;
				
				// An optional '-' after the digit makes the tile's second value 1 instead of 0 and
				// is consumed here; the tile's first value is 4 either way.
				if(level_data.charAt(iCount+1) == '-')
				{
					map[i][j] = new int[]{4,1,0};
					j++;
					iCount++;
				}
				else
				{
					map[i][j] = new int[]{4,0,0};
					j++;
				}
			}
			iCount++;
		}
		
		// Extract the button data from both button_data and map array
		// and set it up another array map[i][j].
		for(i=0;i<5;i++)
		{
			// Each used button's map entry is replaced by a descriptor: a leading 2, then for each
			// linked tile a 2 followed by its row and column, giving a length of 3n + 1. With
			// tiles at (3,4) and (5,6) the entry becomes {2, 2,3,4, 2,5,6}. A used button with no
			// '*' marker has no button_point, so every 'T' digit needs a matching '*'. Buttons
			// that no tile references keep their 50 + d value.
			if(button_data[i].isUsed)
			{
				int array_length = (button_data[i].linked_points.size()*3) + 1; 
				int[] ptr = new int[array_length];
				int indx = 0;
				ptr[indx] = 2;
				for(int ix=0;ix< button_data[i].linked_points.size();ix++)
				{
					indx++;
					ptr[indx] = 2;
					indx++;
					ptr[indx] = button_data[i].linked_points.elementAt(ix).x;
					indx++;
					ptr[indx] = button_data[i].linked_points.elementAt(ix).y;
				}
				map[button_data[i].button_point.x][button_data[i].button_point.y] = ptr;
			}
		}
	}
	
	/**
	 * Rebuilds the whole preview for level lvl: it clears panningLayer, reparses the map, discards
	 * the previous cells and block, then creates new ones and centers the result.
	 */
	public void initAll(int lvl)
	{
		setPosition(0,0);	
		panningLayer.removeAllChildren(true);
		this.parseLevel(lvl);
		
		// pMin starts at the window size and pMax at zero; after the cells and block are
		// constructed, these two points are read back as a bounding rectangle to center the view.
		GameManager.pMin.x = size.width;
		GameManager.pMin.y = size.height;
		GameManager.pMax.x = 0;
		GameManager.pMax.y = 0;
		
		for (int i = 0; i< 20; ++i)
		{
			for (int j = 0; j< 20; ++j)
			{
				if (cells[i][j]!=null)
				{
					cells[i][j].remove();
					cells[i][j]=null;
				}				
			}
		}
		if (block!=null)
		{
			block.remove();
			block = null;
		}
		
		int iStart = 0;
		int jStart = 0;
		for (int i = 0; i< 20; ++i)
		{
			for (int j = 0; j< 20; ++j)
			{
				// Entries whose first value is above 0 get a Cell; the value 6 marks the start
				// cell, whose row and column seed the Block. If several 'S' cells appear, the last
				// one in row order wins.
				if(map[i][j][0] > 0)
				{
					if (map[i][j][0] !=6)
					{
						Cell x = new Cell(panningLayer, map, i,j);						
						cells[i][j] = x;
					}
					else
					{
						Cell x = new Cell(panningLayer, map, i,j);
						cells[i][j]=x;
						iStart = i;
						jStart = j;
					}
				}
				else
				{
					cells[i][j] = null;
				}
			}
		}
				
		// Offsets panningLayer from the start cell's row i and column j; with i = 2 and j = 3 this
		// gives x = 295 - 240 = 55 and y = 272 - 160 = 112, so the layer moves to (-55, -112). The
		// centering below replaces this position.
		int x = 320 - iStart * 26 + jStart * 9;
		int y = 320 - (jStart * 14 - 4 + iStart * 5);
		x = x - 240;
		y = y - 160;
		panningLayer.setPosition(-x,-y);
		
		block = new  Block(panningLayer, iStart,jStart,cells);
		
		CGRect bb = CGRect.make(GameManager.pMin.x,GameManager.pMin.y, GameManager.pMax.x - GameManager.pMin.x, GameManager.pMax.y - GameManager.pMin.y);		
		// The center of the pMin–pMax rectangle is moved to (240, 160); for pMin (100, 50) and
		// pMax (500, 250) the center is (300, 150) and the layer goes to (-60, 10).
		CGPoint c  = CGPoint.make(bb.origin.x + bb.size.width/2 , bb.origin.y + bb.size.height/2 );
		panningLayer.setPosition(-(c.x - 240),-(c.y -160));	
	}
	
	private void refreshBlock()
	{
		block.refresh();
	}
	
	private void refreshSmallBlock()
	{
		block.refreshSmallBlock();
	}
	
	public void refreshMap()
	{
		for(int i=0;i< 20 ;i++)
		{
			for(int j=0;j< 20 ;j++)
			{
				// Only cells whose map value starts with 4 (the 'T' tiles) or 8 are refreshed;
				// both values are above 0, so initAll created a Cell for each of them.
				if(map[i][j][0] == 4 || map[i][j][0] == 8)
				{
					cells[i][j].refresh();
				}
			}
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(),event.getY()));
		// Any touch closes the preview through my_parent, which this class never assigns, so
		// whoever creates the layer must set it before touches arrive.
		my_parent.hidePreview();
		return true;
	}

	public void resetLevel()
	{
		// Repositions the layer with the start-cell formula from initAll rather than the
		// bounding-box centering, so the offset can differ from the one initAll left. It also
		// restores the block's row to its start, removes any popup and clears msg_id.
		int x = 320 - block.iStart * 26 + block.jStart * 9;
		int y = 320 - (block.jStart * 14 - 4 + block.iStart * 5);
		x = x - 240;
		y = y - 160;	
		block.i = block.iStart;
		block.reset();
		block.refresh();
		
		panningLayer.setPosition(-x,-y);
		if (popupLayer!=null)
		{
			this.removeChild(popupLayer, true);
			popupLayer = null;
		}		
		msg_id = MSG_GAME_NONE;
	}

	public void removeAllNodes()
	{
		
	}	
}
