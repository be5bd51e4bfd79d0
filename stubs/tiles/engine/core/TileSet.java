/*
 * Stand-in for the tile engine's tile set (the engine is not served): the size of one tile.
 */
package tiles.engine.core;

public final class TileSet
{
	private final int tileWidth;
	private final int tileHeight;

	public TileSet(int tileWidth, int tileHeight)
	{
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
	}

	public int getTileWidth()
	{
		return tileWidth;
	}

	public int getTileHeight()
	{
		return tileHeight;
	}
}
