/*
 * Runs one level of a block-rolling puzzle as a cocos2d layer, from building the level to reacting
 * to touches and showing the end-of-level popup. The constructor sets up the HUD and picks the
 * level: classic mode uses GameManager.game_level and free play a random number. initAll turns the
 * level string into the map grid through parseLevel, then places Cell nodes and a Block on
 * panningLayer, and startGame either shows a first-visit hint or calls resetLevel. tick runs 30
 * times a second and, while msg_id is MSG_GAME_NONE and no help is shown, refreshes bridge cells
 * and the block, or records the result and opens a popup once the level is completed. One finger
 * drags a virtual pad whose swipes become MoveBlock calls; two fingers pan and pinch-zoom
 * panningLayer. msg_id is the state shared by tick, the touch handlers and the popup buttons, and
 * hidePopup or resetLevel returns it to MSG_GAME_NONE.
 */
package com.evsabex.Blocks_GO3;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;
import java.util.Vector;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameScene extends CCLayer
{
	/**
	 * Bounds of the map and cells grids: the first index (the row, advanced by '/' in a level
	 * string) must stay below MAX_WIDTH and the second (the position along a row) below
	 * MAX_HEIGHT.
	 */
	private static final int MAX_WIDTH =20;
	private static final int MAX_HEIGHT =20;

	/**
	 * Values of msg_id. Any value other than MSG_GAME_NONE stops tick's game updates and the drag
	 * handling, and showPopup chooses its title and buttons from it, treating any unmatched value
	 * as a pause.
	 */
	final int MSG_GAME_NONE=0;
	final int MSG_GAME_PAUSED=1;
	final int MSG_GAME_LEVEL_COMPLETED=2;
	final int MSG_GAME_OVER=3;
	final int MSG_GAME_TIME_OVER=4;
	final int MSG_GAME_LEVEL_COMPLETED_BEST=5;
	final int MSG_GAME_LEVEL_COMPLETED_FREE_PLAY=6;
	int msg_id=MSG_GAME_NONE;
	
	/**
	 * Set by showHelp and cleared by hidePopup; while true, tick skips all game updates.
	 */
	boolean bShowHelp;
	
	int _currentLevelNo=1;
	/**
	 * Counts only the swipes for which MoveBlock returned true; resetLevel sets it back to zero,
	 * and tick compares it with the stored best for the level.
	 */
	int player_moves=0;
	
	
	final private int DOWN =5;
	
	final private int SINGLE =0;
	final private int DOUBLE =1;
	
	CCSprite background;
	
	/**
	 * Per-cell int arrays whose element 0 is the cell type: a bridge is {4, default-open flag, 0}
	 * and a linked switch is {2, then 2,row,col for each bridge it controls}; parseLevel gives
	 * every entry at least {0}.
	 */
	private int [][][] map=null;
	/**
	 * Cell nodes parallel to map, created by initAll only where map's type is positive and null
	 * elsewhere.
	 */
	private Cell[][] cells=new Cell[MAX_WIDTH][MAX_HEIGHT];
	
	CGSize size;
	private Block block;
	
	/**
	 * popupLayer is non-null only while a popup is on screen. panningLayer holds the cells and the
	 * block and is the node that two-finger gestures move and scale.
	 */
	CCLayer popupLayer, panningLayer;
	
	private Resources res;
	
	
	float hud_y;
	
	CCLabel levelLabel, lbl_your_moves, lbl_best_moves;
	
	
	
	
	boolean gameProgressed;
	
	private SurfaceHolder surfaceHolder;
	private boolean threadState;
	/**
	 * Previous two-finger touch point; null makes the next two-finger move measure its pan from
	 * itself, so the level does not jump when panning starts.
	 */
	CGPoint lastPoint=null;
	
	/**
	 * A random pick plus one, made in the constructor in both modes and again by reset in free
	 * play.
	 */
	private int freeplay_level;
	
	/**
	 * Five switch slots; the digit after '*' or 'T' in a level string selects slot digit minus
	 * one, so the digits must be 1 to 5.
	 */
	ButtonData []button_data = new ButtonData[5];
	
	/**
	 * Where one switch sits and which bridge cells it toggles; isUsed becomes true as soon as one
	 * 'T' names this switch.
	 */
	class ButtonData
	{
		Point button_point;
		Vector<Point> linked_points;
		boolean isUsed=false;
	}
	
	/**
	 * True while the first-visit hint covers the screen; any touch or the pause button dismisses
	 * it and restarts the level.
	 */
	public boolean bHintShown = false;
	
	/** Builds the game layer.
	 * 
	 * It enables touch input, adds the background, the HUD labels, the pause button,
	 * the virtual pad and the sound button, loads the current level and starts the game.
	 */
	protected GameScene()
	{
		setIsTouchEnabled(true);
		
		// The background is added first, and panningLayer right after it, so the cells draw above
		// the background and below the HUD and buttons, which are added later at the same z order.
		background = CCSprite.sprite("background.png");
		size = CCDirector.sharedDirector().winSize();
		background.setPosition(CGPoint.ccp(size.width/2, size.height/2));
		addChild(background);	
		
		panningLayer = CCLayer.node();
    	addChild(panningLayer);
    	
    	CCSprite hud =	CCSprite.sprite("hud.png");
    	// Places the HUD flush with the top edge: its centre sits half its height below the window
    	// top.
    	hud_y = size.height - (hud.getContentSize().height/2);
    	hud.setPosition(CGPoint.ccp(size.width/2, hud_y));
    	addChild(hud);
    		
    	// Chosen even in classic mode, but only used when GameManager.game_mode is free play.
    	freeplay_level = GameManager.getNewRandomNumber(Constants.MAX_LEVELS) + 1;
    							
		
		if(GameManager.game_mode == Constants.GAME_MODE_CLASSIC)
			levelLabel = CCLabel.makeLabel("" + GameManager.game_level, CGSize.make(50, 30), CCLabel.TextAlignment.LEFT, "aero.ttf", 22);
		else
			levelLabel = CCLabel.makeLabel("" + freeplay_level, CGSize.make(50, 30), CCLabel.TextAlignment.LEFT, "aero.ttf", 22);
		levelLabel.setColor(ccColor3B.ccWHITE);
		addChild(levelLabel);
		levelLabel.setPosition(292, hud_y - 4);
		
		lbl_your_moves = CCLabel.makeLabel("" + player_moves, CGSize.make(50, 30), CCLabel.TextAlignment.LEFT, "aero.ttf", 22);
		lbl_your_moves.setColor(ccColor3B.ccWHITE);
		addChild(lbl_your_moves);
		lbl_your_moves.setPosition(155, hud_y - 4);
		
		
		// The stored best is read under the key "at_best_" plus game_level; in free play this
		// label is hidden below.
		lbl_best_moves = CCLabel.makeLabel("" + GameManager.getGameDataInt("at_best_" + GameManager.game_level), CGSize.make(50, 30), CCLabel.TextAlignment.LEFT, "aero.ttf", 22);
		lbl_best_moves.setColor(ccColor3B.ccWHITE);
		addChild(lbl_best_moves);
		lbl_best_moves.setPosition(410, hud_y - 4);
		

		if(GameManager.game_mode == Constants.GAME_MODE_FREEPLAY)
		{
			hud.setVisible(false);
			levelLabel.setVisible(false);
			lbl_your_moves.setVisible(false);
			lbl_best_moves.setVisible(false);
		}
		
		// Menu item positions are offsets from the menu, which sits at the window centre, so dy
		// lifts the pause button to the HUD's height.
		float dy = hud_y - size.height/2;
		CCMenuItemImage btn_pause = CCMenuItemImage.item("btn_pause.png", "btn_pause.png", this, "pause");
    	btn_pause.setPosition(-219, dy);
    	
    	CCMenu menu = CCMenu.menu(btn_pause);
		addChild(menu);
		
		
		// Only the first two dimensions are allocated here; parseLevel fills each inner array.
		map = new int[ MAX_WIDTH][MAX_HEIGHT][];		
		
		// Temporary scale; initAll sets the real one from the level size.
		panningLayer.setScale(0.3f);
		
		if(GameManager.game_mode == Constants.GAME_MODE_CLASSIC)
			initAll(GameManager.game_level);
		else
			initAll(freeplay_level);
		
		// The selector is found by name, so it must match the tick(float) method.
		schedule("tick", 1 / 30.0f);				
		
		// Virtual direction pad, hidden off screen until touched
		m_vPadBG = CCSprite.sprite("vPadBG.png");
		addChild(m_vPadBG);
		m_vPadBG.setOpacity(128);
		m_vPadBG.setPosition(-100,-100);
		
		m_vPadButton = CCSprite.sprite("vPadButton.png");
		addChild(m_vPadButton);
		m_vPadButton.setOpacity(128);
		b_vPadTouch = false;
		m_vPadButton.setPosition(-100,-100);
		
		AddSoundButton();
		size = CCDirector.sharedDirector().winSize();
		
		// Called last because it needs the block built by initAll and may put the hint on top of
		// everything added above.
		startGame();
		
	}
	
	/** Creates a scene holding a new GameScene layer.
	 * @return scene 
	 */
	public static CCScene scene()
	{		
		CCScene scene = CCScene.node();
		CCLayer layer = new GameScene();
		scene.addChild(layer);
		
		return scene;
	}
	/**
	 * Finger distance when a pinch starts; ccTouchesMoved divides the current distance by it to
	 * get the zoom factor.
	 */
	private float start_length;
	
	
	CCSprite pause_help;
	CCLabel infoLabel, infoLabel2;
	
	/**
	 * Shows the hint for classic levels 1 to 6, picking message game_level minus one from six
	 * English and six Korean texts, so game_level must be in 1..6. All three nodes are added at z
	 * 4, and the help status is set first.
	 */
	private void showHint() 
	{
		bHintShown=true;
		// pausehelp_status is indexed by game_level itself, not game_level minus one.
		GameManager.pausehelp_status[GameManager.game_level] = Constants.HLP_STATUS_FIRST_TIME;
		
    	pause_help = CCSprite.sprite(GameManager.theme_path + "pause_help.png");
    	pause_help.setPosition(CGPoint.ccp(size.width / 2, size.height / 2));
    	addChild(pause_help, 4);
    	
    	String [] hint_messages = {"Touch and roll the block into the hole.", 
									"You cannot roll over the obstacle blocks.", 
									"Arrows helps you to shift the block by 1 tile.", 
									"Rolling over switches toggle one or more tile.", 
									"Use two fingers to pan the level in any direction.", 
									"Use two fingers to pinch in and out to zoom out and zoom in."};
    	
    	String [] hint_messages_ko = {	"블럭을 굴려서 주어진 홀(구멍) 안에 집어넣으면 미션 성공.", 
    	    							"장애물 블럭들이 있으면 그것들을 건너갈 수 없답니다.", 
    	    							"화살표는 블럭을 한 칸 옮길 수 있도록 도와줍니다.", 
    	    							"스위치가 있는 경우 블럭을 굴려 스위치를 누르면, 누를때 마다 판 위에 특정 블럭이 나오고 들어오고를 반복합니다.", 
    	    							"두 손가락을 사용해서 상하좌우로 판을 움직일 수 있습니다.", 
    	    							"두 손가락을 사용해서 줌인(확대) 줌아웃(축소)도 가능합니다."};
		if(GameManager.isKorean){
			infoLabel = CCLabel.makeLabel(hint_messages_ko[GameManager.game_level - 1], CGSize.make(pause_help.getContentSize().width - 20, pause_help.getContentSize().height - 10), CCLabel.TextAlignment.CENTER, "aero.ttf", 18);
		}else{
			infoLabel = CCLabel.makeLabel(hint_messages[GameManager.game_level - 1], CGSize.make(pause_help.getContentSize().width - 20, pause_help.getContentSize().height - 10), CCLabel.TextAlignment.CENTER, "aero.ttf", 18);
		}
		addChild(infoLabel, 4);
		infoLabel.setPosition(pause_help.getPosition());


		infoLabel2 = CCLabel.makeLabel("Tap to continue", CGSize.make(pause_help.getContentSize().width - 10, pause_help.getContentSize().height - 10), CCLabel.TextAlignment.CENTER, "aero.ttf", 22);
		addChild(infoLabel2, 4);
		// The prompt sits 90 points below the centre of the hint panel.
		infoLabel2.setPosition(pause_help.getPosition().x, pause_help.getPosition().y - 90);
	}
	
	/**
	 * Undoes showHint. Marking the status as already shown makes the next startGame skip the hint
	 * and reset the level.
	 */
	private void hideHint() 
	{
		bHintShown=false;
		GameManager.pausehelp_status[GameManager.game_level] = Constants.HLP_STATUS_ALREADY_SHOWN;
		
		removeChild(pause_help, true);
		pause_help = null;
		
		removeChild(infoLabel, true);
		infoLabel = null;

		removeChild(infoLabel2, true);
		infoLabel2 = null;
	}
	/**
	 * True while a one-finger drag is steering the pad; ccTouchesEnded clears it and hides the
	 * pad.
	 */
	boolean b_vPadTouch;
	CCSprite m_vPadBG;
	CCSprite m_vPadButton;
	
	/**
	 * Centres the knob on the pad background by giving both the same point.
	 */
	public void SetVPad(CGPoint origin)
	{
		m_vPadBG.setPosition(origin);
		m_vPadButton.setPosition(origin);
		
		
	}
	
	/**
	 * Fills map from GameManager.level_strings[lvl - 1]. Rows go down i and cells along a row go up
	 * j; a level must fit 20 rows of 20 cells or the writes run past the arrays. Characters not
	 * handled below are skipped without taking a cell.
	 */
	public void parseLevel(int lvl)
	{
		int i,j,m;
		
		 // Every parse rebuilds the five switch slots, so links from the previous level never
		 // carry over.
		 for(i=0;i<5;i++)
         { 
                 if(button_data[i] != null){
	                                button_data[i].linked_points.removeAllElements();
	                                button_data[i].linked_points = null;
	                                button_data[i] = null;
                 }
     		button_data[i] = new ButtonData();
     		button_data[i].linked_points = new Vector<Point>();
     		button_data[i].isUsed=false;
         }
		 
		
		String str = GameManager.level_strings[lvl-1];
		// Every cell starts as {0}, so cells the string never reaches, such as the rest of a short
		// row, are empty rather than left over.
		for(i=0;i<MAX_WIDTH;i++)
		{
			for(j=0;j<MAX_HEIGHT;j++)
			{
				map[i][j]=new int[1];
			}
		}
		
		// '/' starts a new row, digits are runs of empty cells, other characters are cell types
		char next_char;
		i=0;
		j=0;
		next_char=str.charAt(i);
		// m starts at 0 because i was just reset to 0.
		for(m = i;m < str.length();m++)
		{
			next_char=str.charAt(m);
			if(next_char == '/')
			{
				// '/' moves to the next row and back to its first cell.
				i++;
				j=0;
			}
			else if(next_char >='1' && next_char <= '9')
			{
				// Digit character to number: '3' - '0' = 3 empty cells. '0' is not a run and is
				// skipped.
				int no_of_blanks = next_char - '0';
				for (int blank_counter=0; blank_counter<no_of_blanks;blank_counter++)
				{
					map[i][j]=new int[1];
					j++;
				}
			}
			else if(next_char == '#')
			{
				map[i][j]=new int[]{1};
				j++;
			}
			else if(next_char == 'S')
			{
				map[i][j]=new int[]{6};
				j++;
			}
			else if(next_char == 'E')
			{
				map[i][j]=new int[]{7};
				j++;
			}
			else if(next_char == '^')
			{
				map[i][j]=new int[]{9};
				j++;
			}
			else if(next_char == '_')
			{
				map[i][j]=new int[]{10};
				j++;
			}
			else if(next_char == '<')
			{
				map[i][j]=new int[]{11};
				j++;
			}
			else if(next_char == '>')
			{
				map[i][j]=new int[]{12};
				j++;
			}
			else if(next_char =='B')
			{
				map[i][j]=new int[]{13};
				j++;
			}
			
			//for buttons, first link the points and then add the link map to button 
			else if(next_char =='*')
			{        
				// The digit after '*' is consumed here so the loop does not read it as a run of
				// blanks. For "*2" the cell becomes 52 and button_data[1] records this position;
				// the pass after the loop replaces 52 with the switch array.
				m++;
				int num = str.charAt(m) - '0';
				map[i][j]=new int[]{50+num};
				button_data[num-1].button_point = new Point(i, j);
				j++;
			}
			else if(next_char =='T')
			{
			    // 'T' plus a digit makes a bridge cell controlled by that switch. "T1-" gives
			    // {4,1,0}, open by default; "T1" gives {4,0,0}. The extra m++ below also consumes
			    // the '-'.
			    m++;
			    int num = str.charAt(m) - '0';
			    
			    button_data[num-1].linked_points.add(new Point(i, j));
			    button_data[num-1].isUsed=true;			                
			    
			    // a trailing '-' marks the bridge as open by default
			    if(m+ 1 < str.length())
			    {
			                if(str.charAt(m+1) == '-'){
			                                map[i][j]=new int[]{4,1,0} ;
			                                j++;
			                                m++;
			                }
			                else{
			                                map[i][j]=new int[]{4,0,0} ;
			                                j++;
			                }
			    }
			    else{
			                map[i][j]=new int[]{4,0,0};
			                j++;
			    }
			}
		}
		
		 // Builds one array per used switch, with length 3n + 1 for n bridges. Bridges at (3,4)
		 // and (3,5) give {2, 2,3,4, 2,3,5}. A switch that no 'T' names keeps its 50+digit value,
		 // and every digit used by a 'T' needs a matching '*' so button_point is set.
		 for(i =0;i<5;i++)
         {
                 if(button_data[i].isUsed == true)
                 {
                         int array_length = ((button_data[i].linked_points.size()) * 3) + 1;
                         int [] arr=new int[array_length];
                         int indx = 0;
                         arr[indx] = 2;
                         for(int k=0;k<(button_data[i].linked_points.size());k++){
                                 indx++;arr[indx] = 2;
                                 indx++;arr[indx] = button_data[i].linked_points.elementAt(k).x;
                                 indx++;arr[indx] = button_data[i].linked_points.elementAt(k).y;
                         }
                         map[button_data[i].button_point.x][button_data[i].button_point.y] = arr;
                 }
         }
	}				
	
	/**
	 * Rebuilds the level lvl: it parses the string, replaces the old cells and block, and scales
	 * and centres panningLayer from the furthest occupied row and column. It does not reset
	 * player_moves or msg_id; startGame or resetLevel do that.
	 */
	public void initAll(int lvl)
	{
		setPosition(0, 0);
		panningLayer.removeAllChildren(false);
		
		// A new random cell colour is picked before the cells are built.
		GameManager.cellColor = GameManager.getNewRandomNumber(8) + 1;
		parseLevel(lvl);
		
		
		// pMin starts at the window size and pMax at zero before any new cell is created.
		GameManager.pMin.x = size.width;
		GameManager.pMin.y = size.height;
		GameManager.pMax.x = 0;
		GameManager.pMax.y = 0;

		int i,j;
		int start_i = 0;
		int	start_j = 0;
		
		int max_i = 0;
		int max_j = 0;
		
		for(i=0;i<MAX_WIDTH;i++)
		{
			for(j=0;j<MAX_HEIGHT;j++)
			{
				if(cells[i][j] != null)
				{
					cells[i][j].remove();
					cells[i][j] = null;
				}
			}
		}
		if(block != null)
		{
			block.remove();
			block = null;
		}
		
		
		for(i=0;i<MAX_WIDTH;i++)
		{
			for(j=0;j<MAX_HEIGHT;j++)
			{
				if(map[i][j]!=null) 
				{
					Cell cell;
					// Only positive types get a Cell, and only they count toward the extents. If
					// no cell has type 6, the block starts at (0,0).
					if(map[i][j][0] > 0)
					{
						// 6 is the start cell
						if(map[i][j][0] != 6)
						{
							cell = new Cell(panningLayer, map,i, j);
							cells[i][j]=cell;
						}
						else
						{
							cell = new Cell(panningLayer, map,i, j);
							cells[i][j] = cell;
							start_i = i;
							start_j = j;
						}
						if(i > max_i)
							max_i = i;
						if(j > max_j)
							max_j = j;
					}
					else
						cells[i][j]=null;
				}
				else 
					cells[i][j]=null;
			} 
		}
		
		// Half extents set the zoom. Levels 1 to 6 stay at 0.7; later levels lose 0.1 for each
		// step of the larger half extent above 4, and nothing goes below 0.4. For max_i 12 and
		// max_j 8 the halves are 6 and 4, giving 0.7 - 0.2 = 0.5.
		max_i /=2;
		max_j /= 2;
		float scaleToBe = 0.7f;
		if(lvl > 6)
		{
			if(max_i > max_j && max_i > 4)
				scaleToBe -= ((max_i - 4) * 0.1);
			else if(max_i <= max_j && max_j > 4)
				scaleToBe -= ((max_j - 4) * 0.1f);
			
			if(scaleToBe < 0.4f)
				scaleToBe = 0.4f;
		}
		
		panningLayer.setScale(scaleToBe);
		
		float fixedXDisp = 104;
		float fixedYDisp = 90;
		
		
		// Each half-step of i shifts the layer 52 right and 10 up, and each of j shifts it 18
		// right and 32 up. The sums are divided as ints before becoming floats. For halves 6 and
		// 4: x = (312+72)/2 = 192 and y = (60+128)/2 = 94, so the layer sits at (56, 24).
		float levelXDisp = (max_i * 52 + max_j * 18) / 2;
		float levelYDisp = (max_i * 10 + max_j * 32) / 2;
		
		panningLayer.setPosition(-240 + fixedXDisp + levelXDisp, -160 + fixedYDisp + levelYDisp);
		
		
		
		// The block is given the start cell and the cells grid it moves over.
		block = new Block(panningLayer, start_i, start_j, cells);
		levelLabel.setString("" +  lvl);
		
	}
		
	private void refreshBlock()
	{
		block.refresh();
	}
	private void refreshSmallBlock()
	{
		block.refreshSmallBlock();
	}
	/**
	 * Refreshes each cell whose type is 4 or 8. Cells of these types are non-null because their
	 * type is positive; map entries are never null after parseLevel.
	 */
	public void refreshMap()
	{
		
		for(int i=0;i<MAX_WIDTH;i++)
		{
			for(int j=0;j<MAX_HEIGHT;j++)
			{
				if(map[i][j][0] == 4 || map[i][j][0] == 8)
				{
					cells[i][j].refresh();
				}
			}
		}
	}
	/**
	 * Runs 30 times a second. When the block reports the level completed in classic mode, a count
	 * equal to the stored best also counts as best and is saved. After the popup opens, the same
	 * level is rebuilt behind it; msg_id is no longer MSG_GAME_NONE, so ticks pause until a popup
	 * button clears it.
	 */
	public void tick(float dt) 
	{
		if(msg_id == MSG_GAME_NONE && !bShowHelp)
		{

			if(!block.levelCompleted())
			{
				refreshMap();
				refreshBlock();
			}
			else
			{
				
				if(GameManager.game_mode == Constants.GAME_MODE_CLASSIC)
				{
					if(player_moves <= GameManager.getGameDataInt("at_best_" + GameManager.game_level))
					{
						msg_id = MSG_GAME_LEVEL_COMPLETED_BEST;
						GameManager.setGameDataInt("at_best_" + GameManager.game_level, player_moves);
					}
					else
						msg_id = MSG_GAME_LEVEL_COMPLETED;
	
					GameManager.updateLevelData(GameManager.game_level, player_moves);
					
					showPopup();
					
					initAll(GameManager.game_level);
				}
				else
				{
					msg_id = MSG_GAME_LEVEL_COMPLETED_FREE_PLAY;
					showPopup();
				}
			}
			
	
			
		}
	}
	
	private CGPoint gestureStartPoint;
	/**
	 * Converts to GL coordinates, whose origin is bottom-left. While the hint is shown, a touch
	 * only dismisses it and starts the level.
	 */
	@Override
    public boolean ccTouchesBegan(MotionEvent event)
	{
    	CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    	if(bHintShown)
    	{
    		hideHint();
    		startGame();
    	}
    	else
    	{
    		lastPoint=null;
    		if(event.getPointerCount()==1)
    		{
    			gestureStartPoint = convertedLocation;
	    		if(!b_vPadTouch)
	        	{	
	        		// The pad appears only for touches with y between 50 and 280, which leaves the
	        		// bands at the top and bottom of the screen free.
	        		if(convertedLocation.y< 50 || convertedLocation.y > 280)
	        			;
	        		else
	        		{
	        			if(HandleVPadTouch(convertedLocation))
	            		{
	            			b_vPadTouch = true;
	            			m_vPadBG.setVisible(true);
	            			m_vPadButton.setVisible(true);
	            		}
	        		}
	        	}
    		}
    		else if(event.getPointerCount()==2)
    		{
    			// A pinch takes its baseline distance and scale here, so the zoom is relative to
    			// the scale at touch-down.
    			start_length = spacing(event);
    			diff_sf = panningLayer.getScale();
    		}
    	}
    	return true; 
    }
    
    /**
     * Straight-line distance between the first two pointers; offsets of 3 and 4 give 5.
     */
    private float spacing(MotionEvent event) 
    {
    	float x = event.getX(0) - event.getX(1);
    	float y = event.getY(0) - event.getY(1);
    	return (float) Math.sqrt(x * x + y * y);
    }
    
    private float diff_sf;
    
    /**
     * Both gestures are ignored while any popup message is active.
     */
    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
    	CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    	if(msg_id == MSG_GAME_NONE)
    	{
    		if(event.getPointerCount() == 2)
    		{
    			if(lastPoint==null)
		    	{
		    		lastPoint=convertedLocation;
		    	}
		    	// Pans by the change since the last move. The zoom is the baseline scale times the
		    	// distance ratio, limited to 0.25..1: a pinch from 200 to 100 pixels starting at
		    	// scale 0.7 gives 0.35.
		    	CGPoint diff = CGPoint.make(convertedLocation.x - lastPoint.x, convertedLocation.y - lastPoint.y);
		    	
		    	
		    	
		    	float final_x = panningLayer.getPosition().x + diff.x;
		    	float final_y = panningLayer.getPosition().y + diff.y;
		    		    	
		    	panningLayer.setPosition(final_x, final_y);
		    	lastPoint=convertedLocation;
		    	
		       	float zf = spacing(event) / start_length;
		       	
				float final_scaling = diff_sf * zf;
				
								
				if(final_scaling < 0.25f ) 
					final_scaling = 0.25f; //Max Zoom out
		        if(final_scaling > 1f) 
		        	final_scaling = 1f; //Normal scale

		        panningLayer.setScale(final_scaling);
    		}
    		else
    		{
    			lastPoint=null;
    			
    			if(b_vPadTouch)
	        	{
    				SetVPadButtonPos(convertedLocation);
	        		// Deltas are start minus current, so a negative deltaX means the finger moved
	        		// right. From (100,150) to (125,160), deltaX is -25 and deltaY is -10, so the
	        		// horizontal test passes and the block moves right. The horizontal test runs
	        		// first, so a diagonal move that fits both tests counts as horizontal.
	        		float deltaX = gestureStartPoint.x - convertedLocation.x;
	        		float deltaY = gestureStartPoint.y - convertedLocation.y;
	        		int kMinimumGestureLength = 20;
	        		int kMaximumVariance=30;
	        		
	        		boolean bMoved=false;
	        		if(Math.abs(deltaX) >= kMinimumGestureLength && 
	        				Math.abs(deltaY) <= kMaximumVariance)
	        		{
	        			
	        			if(deltaX < 0)
	        			{
	            			bMoved=MoveBlock(KeyEvent.KEYCODE_DPAD_RIGHT);//Move right
	            			// Moving the start point after each recognised swipe makes a long drag
	            			// yield one move for each further 20 points, whether or not MoveBlock
	            			// accepted the move.
	            			gestureStartPoint = convertedLocation;
	        			}
	        			else
	        			{
	        				bMoved=MoveBlock(KeyEvent.KEYCODE_DPAD_LEFT);//Move Left
	        				gestureStartPoint = convertedLocation;
	        			}
	        		}
	        		else if(Math.abs(deltaY) >= kMinimumGestureLength && 
	            				Math.abs(deltaX) <= kMaximumVariance)
	            	{
	        			
	            			if(deltaY < 0)
		        			{
	            				bMoved=MoveBlock(KeyEvent.KEYCODE_DPAD_UP);//Move up
	            				gestureStartPoint = convertedLocation;
	        				}
	            			else
	            			{
	            				bMoved=MoveBlock(KeyEvent.KEYCODE_DPAD_DOWN);//Move down
	            				gestureStartPoint = convertedLocation;
	            			}
	            	}
	        			if(bMoved)
	    	        	{
	    	        		
	    	        		player_moves++;
	    	        		lbl_your_moves.setString("" + player_moves);
	    	        	}
	        		
	        	}
	        	else
	        	{
	        		// A finger that moves without an active pad starts one here, just as a
	        		// touch-down would.
	        		gestureStartPoint = convertedLocation;
	        		if(convertedLocation.y < 50 || convertedLocation.y > 280)
	        			;
	        		else
	        		{
	        			if(HandleVPadTouch(convertedLocation))
	        	    	{
	        	    		b_vPadTouch = true;
	        	    		m_vPadBG.setVisible(true);
	        	    		m_vPadButton.setVisible(true);
	        	    	}
	        		}
	        	}
    		}
    	}
    	return true;
    }
    
    /**
     * The knob offset is the touch distance, truncated to an int, but no more than 26 (46 - 20). A
     * touch 40 points from the centre uses 26, and one 10 points away uses 10.
     */
    public void SetVPadButtonPos(CGPoint touchPt)
    {
    	CGPoint c = m_vPadBG.getPosition();
    	float rad = 46;
    	double d = ((touchPt.x - c.x) * (touchPt.x - c.x)) + (touchPt.y - c.y) * (touchPt.y - c.y);
    	int d1 = (int) Math.sqrt(d);
    	
    	// keep the pad button within the pad background
    	float touchRad = Math.min(d1, rad-20);
    	Vector2 v = new Vector2(touchPt.x - c.x, touchPt.y - c.y);
    	
    	Vector2 touchDirV = v.nor();
    	
    	m_vPadButton.setPosition(c.x +( touchDirV.x* touchRad), c.y +( touchDirV.y* touchRad));
    	
    }
    /**
     * Clamps x to at least 10 and y to 10..240 in the caller's point object. In both touch
     * handlers that object is also gestureStartPoint, so swipe deltas are measured from the
     * clamped point. Returns true in every case.
     */
    public boolean HandleVPadTouch(CGPoint touchPt)
    {
    	touchPt.x = Math.max(10, touchPt.x);
    	touchPt.y = Math.max(10, Math.min(240, touchPt.y));
    	
    	m_vPadBG.setPosition(touchPt);
		SetVPadButtonPos(touchPt);
		return true;
	}
    /**
     * keyCode is one of the Android D-pad codes up, down, left and right, mapped to moveWest,
     * moveEast, moveSouth and moveNorth. Returns true only when the block is unlocked, canMove
     * allows it and the code is one of these four.
     */
    public boolean MoveBlock(int keyCode)
    {
    	boolean bMoved = false;
		// A locked block rejects input, so a move cannot start while the previous one still holds
		// the keypad lock.
		if(!block.isLocked())
		{
			if(block.canMove(keyCode))
			{
				switch(keyCode)
				{
					case KeyEvent.KEYCODE_DPAD_UP:
						block.wrong_counter = 0;
						block.lockKeypad();
						block.moveWest();
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						block.wrong_counter = 0;
						block.lockKeypad();
						block.moveEast();
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						block.wrong_counter = 0;
						block.lockKeypad();
						block.moveSouth();
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						block.wrong_counter = 0;
						block.lockKeypad();
						block.moveNorth();
						break;
					default:
						return false;
				}
				bMoved=true;
			}
		}
    	return bMoved;
    }
    

    /**
     * Lifting a finger closes an open help screen by way of hidePopup, which also clears msg_id,
     * dismisses the hint, and hides the pad with the knob re-centred.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
    	CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    	
    	if(bShowHelp)
    		hidePopup();
    	if(bHintShown)
    	{
    		hideHint();
    		startGame();
    	}
    	
    	lastPoint=null;
    	if(b_vPadTouch)
    	{
    		b_vPadTouch = false;
    		m_vPadButton.setPosition(m_vPadBG.getPosition());
    		m_vPadBG.setVisible(false);
    		m_vPadButton.setVisible(false);
    	}
    	
    	// wrong_counter is cleared only when the block is not locked.
    	if(block != null)
    		if(!block.isLocked())
    			block.wrong_counter = 0;
    	return true; 
    }
    
    /**
     * hidePopup runs first so msg_id is MSG_GAME_NONE again. On a first visit to classic levels 1
     * to 6 the hint is shown and the reset waits until the hint is dismissed, which calls
     * startGame again with the status already shown.
     */
    public void startGame()
    {
    	hidePopup(); //remove existing popup if any

		if(GameManager.game_mode == Constants.GAME_MODE_CLASSIC && (GameManager.game_level >= 1 && GameManager.game_level <= 6))
    	{
			if(GameManager.pausehelp_status[GameManager.game_level] == Constants.HLP_STATUS_INITIAL)
			{
				showHint();
				return;
			}
    	}
		
		resetLevel();
    }
    /**
     * Resets the level without the hint check or hidePopup; resetLevel still removes the popup and
     * clears msg_id.
     */
    public void startGame1()
    {
    	
    	resetLevel();
    }
    
    public void resetLevel()
    {
    	
    	int x = 320 - block.iStart * 52 + block.jStart * 18;
    	int y = 320 - (block.jStart * 28 - 4 + block.iStart * 10);
    	x -= 240;
    	y -= 160;
    	
        
		// The row is set from iStart before reset and refresh put the block back at its start.
		block.i = block.iStart ;
		block.reset();
		block.refresh();
		if(popupLayer!=null)
		{
			removeChild(popupLayer, true);
			popupLayer=null;
		}
		
		msg_id = MSG_GAME_NONE;
		
		if(GameManager.game_mode == Constants.GAME_MODE_CLASSIC)
			levelLabel.setString("" +  GameManager.game_level);
		else
			levelLabel.setString("" +  freeplay_level);
		
		// restore every bridge to its default state
		for(int row = 0 ; row < MAX_WIDTH ; row ++)
			for(int j = 0 ; j < MAX_HEIGHT ; j++)
			{
				if(cells[row][j] != null)
					if(cells[row][j].getType() == 4)
					{
						if(cells[row][j].bridge_def_status == 1)
							cells[row][j].open();
						else if(cells[row][j].bridge_def_status == 0)
							cells[row][j].close();
					}
			}
		
		player_moves = 0;
		lbl_your_moves.setString("" + player_moves);
		
		lbl_best_moves.setString("" + GameManager.getGameDataInt("at_best_" + GameManager.game_level));
    		
    }
    
    /**
     * Acts only when no message is active. The previous level, never below 1, is rebuilt without
     * startGame, so the hint check and the move counter reset are skipped.
     */
    public void showPrevLevel(Object sender)
    {
    	if(bHintShown)
    		hideHint();
    	if(msg_id == MSG_GAME_NONE)
    	{
    		GameManager.game_level--;
	    	if(GameManager.game_level < 1)
	    		GameManager.game_level = 1;
	    	
	    	initAll(GameManager.game_level);
	    	
	    	GameManager.playSoundEffect(R.raw.prev);
    	}
    }
    /**
     * Popup button: it needs no msg_id check because startGame clears the popup and resets the
     * level.
     */
    public void showPrevLevel1(Object sender)
    {
    	GameManager.game_level--;
    	if(GameManager.game_level < 1)
    		GameManager.game_level = 1;
    	
    	initAll(GameManager.game_level);
    	startGame();
    	GameManager.playSoundEffect(R.raw.prev);
    }
    public void showNextLevel(Object sender)
    {
    	if(bHintShown)
    		hideHint();
    	
    	if(msg_id == MSG_GAME_NONE)
    	{
    		// Advances only when the current level is within passed_levels, and never past
    		// MAX_LEVELS. With passed_levels at 3, level 3 goes to 4 but level 4 stays. The sound
    		// plays either way.
    		if(GameManager.game_level <= GameManager.getGameDataInt("passed_levels"))
        	{
	    		GameManager.game_level++;
		    	if(GameManager.game_level > Constants.MAX_LEVELS)
		    		GameManager.game_level=Constants.MAX_LEVELS;
	    	
		    	initAll(GameManager.game_level);
    	
        	}
    		GameManager.playSoundEffect(R.raw.next);
    	}
    }
    /**
     * Popup button accepted only for the paused and level-completed messages; in any other state
     * it only plays the click.
     */
    public void showNextLevel1(Object sender)
    {
    	if(msg_id == MSG_GAME_PAUSED || msg_id == MSG_GAME_LEVEL_COMPLETED || msg_id == MSG_GAME_LEVEL_COMPLETED_BEST)
    	{
    		if(GameManager.game_level <= GameManager.getGameDataInt("passed_levels"))
        	{
	    		GameManager.game_level++;
		    	if(GameManager.game_level > Constants.MAX_LEVELS)
		    		GameManager.game_level=Constants.MAX_LEVELS;
	    	
		    	initAll(GameManager.game_level);
	    	
		    	startGame();
        	}
    	}
    	GameManager.playSoundEffect(R.raw.menuclick);
    }
    
    /**
     * After the hint is dismissed, startGame has cleared msg_id, so the pause popup opens straight
     * away.
     */
    public void pause(Object sender)
    {
    	if(bHintShown)
    	{
    		hideHint();
    		startGame();
    	}
    	
    	if(msg_id == MSG_GAME_NONE)
    	{
    		GameManager.playSoundEffect(R.raw.menuclick);
    		msg_id = MSG_GAME_PAUSED;
        	showPopup();
    	}
    }
    public void dealloc() 
    {
    }
    
    /**
     * Random.nextInt gives 0 to val - 1 and throws for a val that is not positive.
     */
    public int getNewRandomNumber(int val)
    {
    	int value=0;
    	Random r = new Random();
    	value = r.nextInt(val);
       
    	return value;
    }

    /**
     * Stops the scheduled tick and removes all children once the scene leaves the stage.
     */
    @Override
    public void onExit()
    {
     	super.onExit();
     	unscheduleAllSelectors();
    	removeAllChildren(true);
    }
    
    
	/**
	 * Defers showPopup to a scheduled callback; showPopup2 unschedules itself first, so the popup
	 * is built once.
	 */
	public void showPopup1()
	{
		schedule("showPopup2", 0.0f);
	}
	
	public void showPopup2(float dT)
	{
		unschedule("showPopup2");
		showPopup();
	}
	
    /**
     * Replaces any existing popup, creates every button, then puts the subset msg_id calls for
     * into one menu. Item positions are offsets from the window centre. The popup goes in at z 11,
     * above the hint's z 4.
     */
    public void showPopup()
	{
    	
    	if(popupLayer!=null)
    	{
    		removeChild(popupLayer, true);
    		popupLayer=null;
    	}
    	popupLayer = CCLayer.node();
    		
		
		CGSize size = CCDirector.sharedDirector().winSize();
		
		CCMenuItemImage btn_resume = CCMenuItemImage.item("btn_resume.png", "btn_resume_1.png", this, "resume");
		btn_resume.setPosition(0, 20);
		
		// Same images as resume, but this copy advances to the next level and is used after a
		// completed level.
		CCMenuItemImage btn_resume_to_next = CCMenuItemImage.item("btn_resume.png", "btn_resume_1.png", this, "showNextLevel1");
		btn_resume_to_next.setPosition(0, 20);
		
		CCMenuItemImage btn_prev_level = CCMenuItemImage.item("btn_prev_level.png", "btn_prev_level_1.png", this, "showPrevLevel1");
		btn_prev_level.setPosition(-70, -20);
		
		CCMenuItemImage btn_next_level = CCMenuItemImage.item("btn_next_level.png", "btn_next_level_1.png", this, "showNextLevel1");
		btn_next_level.setPosition(70, -20);
		
		CCMenuItemImage btn_reset = CCMenuItemImage.item("btn_reset.png", "btn_reset_1.png", this, "reset");
		btn_reset.setPosition(0,-90);
		
		CCMenuItemImage btn_menu = CCMenuItemImage.item("btn_menu.png", "btn_menu.png", this, "showMenu");
		btn_menu.setPosition(100, -90);
		
		
		CCMenuItemImage btn_levels = CCMenuItemImage.item("btn_levels.png", "btn_levels.png", this, "showLevels");
		btn_levels.setPosition(-100, -90);
		
		
		CCSprite bg = CCSprite.sprite("popup_bg.png");
		bg.setPosition(size.width/2,size.height/2);
		popupLayer.addChild(bg);
		
		CCLabel msgLabel = CCLabel.makeLabel(" ", CGSize.make(size.width, 30), CCLabel.TextAlignment.CENTER, "aero.ttf", 16);
		msgLabel.setColor(ccColor3B.ccWHITE);
		popupLayer.addChild(msgLabel);
		msgLabel.setPosition(240,265);

		CCMenu menu;
		if(msg_id == MSG_GAME_OVER)
		{
			msgLabel.setString("Level Failed");
	    	menu = CCMenu.menu(btn_resume, btn_prev_level, btn_next_level, btn_reset, btn_menu, btn_levels);
		}
		else if(msg_id == MSG_GAME_TIME_OVER)
		{
			msgLabel.setString("Time Over");
	    	menu = CCMenu.menu(btn_resume, btn_prev_level, btn_next_level, btn_reset, btn_menu, btn_levels);
		}
		else if(msg_id == MSG_GAME_LEVEL_COMPLETED)
		{
			msgLabel.setString("Level Completed");
			CCLabel _lbl_your_moves = CCLabel.makeLabel("Your Moves:" + player_moves, CGSize.make(size.width, 30), CCLabel.TextAlignment.CENTER, "aero.ttf", 14);
			_lbl_your_moves.setColor(ccColor3B.ccWHITE);
			popupLayer.addChild(_lbl_your_moves);
			_lbl_your_moves.setPosition(160,230);
			
			CCLabel _lbl_best_moves = CCLabel.makeLabel("Best Moves:" + GameManager.getGameDataInt("at_best_" + GameManager.game_level), CGSize.make(size.width, 30), CCLabel.TextAlignment.CENTER, "aero.ttf", 14);
			_lbl_best_moves.setColor(ccColor3B.ccWHITE);
			popupLayer.addChild(_lbl_best_moves);
			_lbl_best_moves.setPosition(320,230);
			
	    	menu = CCMenu.menu(btn_resume_to_next, btn_prev_level, btn_next_level, btn_reset, btn_menu, btn_levels);
		}
		else if(msg_id == MSG_GAME_LEVEL_COMPLETED_BEST)
		{
			msgLabel.setString("Level Completed");
			
			final CCSprite image_best = CCSprite.sprite("best.png");
	    	image_best.setPosition(size.width/2 - 160, size.height/2);
	    	image_best.setScale(0);
	    	popupLayer.addChild(image_best, 5);
	    	
	    	// The badge grows from 0 to 0.75 over one second, holds for one second, then fades out
	    	// over one second.
	    	image_best.runAction(CCSequence.actions(CCScaleTo.action(1, 0.75f), CCDelayTime.action(1), CCFadeOut.action(1)));
	    	GameManager.playSoundEffect(R.raw.game_win);
			
			CCLabel _lbl_your_moves = CCLabel.makeLabel("Your Moves:" + player_moves, CGSize.make(size.width, 30), CCLabel.TextAlignment.CENTER, "aero.ttf", 14);
			_lbl_your_moves.setColor(ccColor3B.ccWHITE);
			popupLayer.addChild(_lbl_your_moves);
			_lbl_your_moves.setPosition(160,230);
			
			CCLabel _lbl_best_moves = CCLabel.makeLabel("Best Moves:" + GameManager.getGameDataInt("at_best_" + GameManager.game_level), CGSize.make(size.width, 30), CCLabel.TextAlignment.CENTER, "aero.ttf", 14);
			_lbl_best_moves.setColor(ccColor3B.ccWHITE);
			popupLayer.addChild(_lbl_best_moves);
			_lbl_best_moves.setPosition(320,230);
			
    		menu = CCMenu.menu(btn_resume_to_next, btn_prev_level, btn_next_level, btn_reset, btn_menu, btn_levels);
		}
		else if(msg_id==MSG_GAME_LEVEL_COMPLETED_FREE_PLAY)
		{
			msgLabel.setString("Level Completed");
			CCLabel _lbl_your_moves = CCLabel.makeLabel("Your Moves:" + player_moves, CGSize.make(size.width, 30), CCLabel.TextAlignment.CENTER, "aero.ttf", 16);
			_lbl_your_moves.setColor(ccColor3B.ccWHITE);
			popupLayer.addChild(_lbl_your_moves);
			_lbl_your_moves.setPosition(240,230);
			
			

			// Free play has no level navigation after a win, so reset and menu are re-centred.
			btn_reset.setPosition(0,0);
			btn_menu.setPosition(0,-90);
	    	menu = CCMenu.menu(btn_reset, btn_menu);
			
		}
		else
		{
			msgLabel.setString("Game Paused");
			if(GameManager.game_mode == Constants.GAME_MODE_CLASSIC)
			{
				menu = CCMenu.menu(btn_resume, btn_prev_level, btn_next_level, btn_reset, btn_menu, btn_levels);
			}
			else
			{
				btn_resume.setPosition(-70, 0);
				btn_reset.setPosition(70, 0);
				btn_menu.setPosition(0, -90);
		    	menu = CCMenu.menu(btn_resume, btn_reset, btn_menu);
			}
		}

    	popupLayer.addChild(menu);
		addChild(popupLayer, 11);
	}
	
	public void removeParticleEffect()
	{
	}
	private CCMenuItemImage sound;
	/**
	 * Places the sound toggle near the top-right corner and shows the on or off image according to
	 * GameManager.bSound.
	 */
	public void AddSoundButton()
	{
		sound = CCMenuItemImage.item("btn_sound_on_small.png", "btn_sound_on_small.png", 
	    		this, "Sound_on_off_fun");

		CCMenu soundMenu = CCMenu.menu( sound);
		soundMenu.setPosition(CGPoint.ccp(size.width - 25, size.height - 23));
		addChild(soundMenu);
		if(GameManager.bSound==true)
    		sound.setNormalImage(CCSprite.sprite("btn_sound_on_small.png"));
    	else
    		sound.setNormalImage(CCSprite.sprite("btn_sound_off_small.png"));
	}
	/**
	 * Flips GameManager.bSound, starts or stops the music to match, and swaps the button image;
	 * the click sound is requested before the flag changes.
	 */
	public void Sound_on_off_fun(Object sender)
	{
		
		GameManager.playSoundEffect(R.raw.menuclick);
		if(GameManager.bSound==false)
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
	
	/**
	 * Adds the help image to popupLayer, so a popup must already be open. While bShowHelp is set
	 * tick pauses, and lifting a finger removes the image along with the popup.
	 */
	public void showHelp(Object sender)
	{
		bShowHelp=true;
		CGSize size = CCDirector.sharedDirector().winSize();
		
		CCSprite bg = CCSprite.sprite("help_screen.png");
		bg.setPosition(size.width/2,size.height/2);
		popupLayer.addChild(bg, 12);
	}
	
	/**
	 * Records state 1, drops any previous MenuLayer kept in GameManager.ms, and replaces this
	 * scene, which runs onExit here.
	 */
	public void showMenu(Object sender)
	{
		GameManager.playSoundEffect(R.raw.menuclick);
		
		GameManager.game_state = 1;

		if(GameManager.ms!=null)
    	{
    		GameManager.ms.removeAllChildren(true);
    		GameManager.ms=null;
    	}
    	
		GameManager.ms = new MenuLayer();
    	CCScene scene = CCScene.node();
    	scene.addChild(GameManager.ms);
    	CCDirector.sharedDirector().replaceScene(scene);
	}
	/**
	 * The same as showMenu but with state 2 and a GameLevels layer kept in GameManager.ls.
	 */
	public void showLevels(Object sender)
	{
		GameManager.playSoundEffect(R.raw.menuclick);
		
		GameManager.game_state = 2;

		if(GameManager.ls!=null)
    	{
    		GameManager.ls.removeAllChildren(true);
    		GameManager.ls=null;
    	}
		GameManager.ls = new GameLevels();
    	CCScene scene = CCScene.node();
    	scene.addChild(GameManager.ls);
    	CCDirector.sharedDirector().replaceScene(scene);
	}
	
	
	
	/**
	 * Clearing the popup resets msg_id, which lets tick and the drag handling run again.
	 */
	public void resume(Object sender)
	{
		GameManager.playSoundEffect(R.raw.menuclick);
		hidePopup();
	}
	
	/**
	 * Free play draws a new random level before restarting; classic restarts the same level, which
	 * may show its hint again.
	 */
	public void reset(Object sender)
	{
		GameManager.playSoundEffect(R.raw.menuclick);
		
		hidePopup();
		
		if(GameManager.game_mode == Constants.GAME_MODE_FREEPLAY)
		{
			freeplay_level = GameManager.getNewRandomNumber(Constants.MAX_LEVELS) + 1;
			initAll(freeplay_level);
		}
		
		startGame();
	}
	
	/**
	 * Clears both pause flags and removes the popup with its menus and any help image.
	 */
	public void hidePopup()
	{
		bShowHelp=false;
		msg_id = MSG_GAME_NONE;
		if(popupLayer!=null)
		{
			removeChild(popupLayer, true);
			popupLayer=null;
		}
	}
}
