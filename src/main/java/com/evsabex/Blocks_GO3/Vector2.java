package com.evsabex.Blocks_GO3;

/**
 * A 2D vector.
 */
public class Vector2
{
	public float x, y;
	
	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Scales this vector to length 1 in place and returns it; a zero vector stays zero.
	 */
	public Vector2 nor()
	{
		float len = (float) Math.sqrt(x * x + y * y);
		if (len != 0)
		{
			x /= len;
			y /= len;
		}
		return this;
	}
}
