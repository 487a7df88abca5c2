package com.evsabex.Blocks_GO3;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

/**
 * One cell of the board, drawn as one sprite on the given layer. Its data is map[i][j]: the type
 * first, then for a bridge (type 4) whether it is there (1) or away (0), and for a switch (type 2)
 * 2, row, column for each bridge that it works.
 */
public class Cell
{
	private CCLayer layer;
	private int[][][] map;
	private int i, j;
	private CCSprite sprite;
	
	/** A bridge's state at the start: 1 there, 0 away. */
	public int bridge_def_status;
	
	public Cell(CCLayer layer, int[][][] map, int i, int j)
	{
		this.layer = layer;
		this.map = map;
		this.i = i;
		this.j = j;
		
		sprite = CCSprite.sprite(GameManager.theme_path + imageFor(getType()));
		sprite.setPosition(x(i, j), y(i, j));
		// Cells lower on the screen are nearer, so they are drawn over the ones behind them.
		layer.addChild(sprite, 10 * i + 28 * j);
		
		if (getType() == 4)
			bridge_def_status = map[i][j][1];
		
		CGRect box = sprite.getBoundingBox();
		GameManager.pMin.x = Math.min(GameManager.pMin.x, box.origin.x);
		GameManager.pMin.y = Math.min(GameManager.pMin.y, box.origin.y);
		GameManager.pMax.x = Math.max(GameManager.pMax.x, box.origin.x + box.size.width);
		GameManager.pMax.y = Math.max(GameManager.pMax.y, box.origin.y + box.size.height);
		refresh();
	}
	
	/** Screen x of cell (i, j) on the slanted board; GameScene.resetLevel uses the same steps. */
	static float x(int i, int j)
	{
		return 320 - 52 * i + 18 * j;
	}
	
	static float y(int i, int j)
	{
		return 324 - 10 * i - 28 * j;
	}
	
	private static String imageFor(int type)
	{
		switch (type)
		{
			case 4: return "cell_bridge.png";
			case 6: return "cell_start.png";
			case 7: return "cell_hole.png";
			case 9: return "cell_arrow_n.png";
			case 10: return "cell_arrow_s.png";
			case 11: return "cell_arrow_w.png";
			case 12: return "cell_arrow_e.png";
			case 13: return "cell_obstacle.png";
			default:
				// 2 is a switch with bridges, 51 to 55 one without
				if (type == 2 || type > 50)
					return "cell_switch.png";
				return "cell_" + GameManager.cellColor + ".png";
		}
	}
	
	public int getType()
	{
		return map[i][j][0];
	}
	
	/** The cell's data, map[i][j]. */
	int[] data()
	{
		return map[i][j];
	}
	
	/** Whether the block may roll onto this cell: not an obstacle, nor a bridge that is away. */
	boolean canEnter()
	{
		return getType() != 13 && (getType() != 4 || map[i][j][1] == 1);
	}
	
	public void open()
	{
		map[i][j][1] = 1;
	}
	
	public void close()
	{
		map[i][j][1] = 0;
	}
	
	/** Shows a bridge while it is there and hides it while it is away. */
	public void refresh()
	{
		if (getType() == 4)
			sprite.setVisible(map[i][j][1] == 1);
	}
	
	public void remove()
	{
		layer.removeChild(sprite, true);
	}
}
