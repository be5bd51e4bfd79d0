/*
 * Stand-in for the tile engine's tile (the engine is not served): one map cell and its values.
 */
package tiles.engine.core;

public final class TileObject
{
	private final int[] values;

	public TileObject(int[] values)
	{
		this.values = values;
	}

	/**
	 * Value i of this tile: 0 is its image in the tile strip, 1 its type.
	 */
	public int getValue(int i)
	{
		return values[i];
	}
}
