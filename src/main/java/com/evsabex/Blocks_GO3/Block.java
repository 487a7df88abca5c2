package com.evsabex.Blocks_GO3;

import android.view.KeyEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

/**
 * The block the player rolls, one cell at a time, over the cells of the board: north is row - 1,
 * south row + 1, east column + 1 and west column - 1.
 */
public class Block
{
	/** refresh() calls, at 30 a second, that one roll takes. */
	private static final int ROLL_STEPS = 6;
	
	public int i, j;
	public int iStart, jStart;
	/** Moves refused since GameScene last cleared it. */
	public int wrong_counter;
	
	private CCLayer layer;
	private Cell[][] cells;
	private CCSprite sprite;
	private boolean locked;
	private boolean completed;
	
	/** The cell the block rolls to, and how far it has come (-1 while it stands still). */
	private int toI, toJ;
	private int rollStep = -1;
	
	public Block(CCLayer layer, int i, int j, Cell[][] cells)
	{
		this.layer = layer;
		this.cells = cells;
		this.i = iStart = i;
		this.j = jStart = j;
		sprite = CCSprite.sprite(GameManager.theme_path + "block.png");
		// Above every cell.
		layer.addChild(sprite, 1000);
		refresh();
	}
	
	public boolean isLocked()
	{
		return locked;
	}
	
	public boolean levelCompleted()
	{
		return completed;
	}
	
	public void lockKeypad()
	{
		locked = true;
	}
	
	/**
	 * Whether the cell that the D-pad code keyCode leads to, as GameScene.MoveBlock maps the codes,
	 * can be entered.
	 */
	public boolean canMove(int keyCode)
	{
		int r = i, c = j;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_UP: c--; break;
			case KeyEvent.KEYCODE_DPAD_DOWN: c++; break;
			case KeyEvent.KEYCODE_DPAD_LEFT: r++; break;
			case KeyEvent.KEYCODE_DPAD_RIGHT: r--; break;
			default: return false;
		}
		if (canEnter(r, c))
			return true;
		wrong_counter++;
		return false;
	}
	
	private boolean canEnter(int r, int c)
	{
		return r >= 0 && r < 20 && c >= 0 && c < 20 && cells[r][c] != null && cells[r][c].canEnter();
	}
	
	public void moveNorth()
	{
		roll(i - 1, j, R.raw.blockroll);
	}
	
	public void moveSouth()
	{
		roll(i + 1, j, R.raw.blockroll);
	}
	
	public void moveEast()
	{
		roll(i, j + 1, R.raw.blockroll);
	}
	
	public void moveWest()
	{
		roll(i, j - 1, R.raw.blockroll);
	}
	
	private void roll(int r, int c, int sound)
	{
		toI = r;
		toJ = c;
		rollStep = 0;
		GameManager.playSoundEffect(sound);
	}
	
	/**
	 * Carries the sprite one step on to the cell it rolls to and, on arrival, unlocks the block
	 * and applies that cell; standing still, shows the block on its cell.
	 */
	public void refresh()
	{
		if (rollStep < 0)
		{
			sprite.setPosition(Cell.x(i, j), Cell.y(i, j));
			return;
		}
		rollStep++;
		float t = rollStep / (float) ROLL_STEPS;
		sprite.setPosition(Cell.x(i, j) + (Cell.x(toI, toJ) - Cell.x(i, j)) * t, Cell.y(i, j) + (Cell.y(toI, toJ) - Cell.y(i, j)) * t);
		if (rollStep == ROLL_STEPS)
		{
			rollStep = -1;
			i = toI;
			j = toJ;
			locked = false;
			arrive();
		}
	}
	
	/** A switch toggles its bridges, an arrow pushes the block on, the hole completes the level and locks the block. */
	private void arrive()
	{
		int[] data = cells[i][j].data();
		int type = data[0];
		if (type == 2)
		{
			for (int k = 1; k + 2 < data.length; k += 3)
			{
				Cell bridge = cells[data[k + 1]][data[k + 2]];
				if (bridge.canEnter())
					bridge.close();
				else
					bridge.open();
			}
			GameManager.playSoundEffect(R.raw.switch_on);
		}
		else if (type >= 9 && type <= 12)
		{
			int r = i + (type == 9 ? -1 : type == 10 ? 1 : 0);
			int c = j + (type == 11 ? -1 : type == 12 ? 1 : 0);
			if (canEnter(r, c))
			{
				locked = true;
				roll(r, c, R.raw.arrow_overlap);
			}
		}
		else if (type == 7)
			// Locked until reset, so no move rolls it off the hole before GameScene sees the end.
			completed = locked = true;
	}
	
	public void reset()
	{
		i = iStart;
		j = jStart;
		rollStep = -1;
		locked = false;
		completed = false;
	}
	
	public void refreshSmallBlock()
	{
		refresh();
	}
	
	public void remove()
	{
		layer.removeChild(sprite, true);
	}
}
