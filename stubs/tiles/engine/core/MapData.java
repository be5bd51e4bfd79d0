/*
 * Stand-in for the tile engine's map data (the engine is not served): a map and its tile set.
 */
package tiles.engine.core;

public final class MapData
{
	private final TileSet tileSet;
	private final TileMap tileMap;

	public MapData(TileSet tileSet, TileMap tileMap)
	{
		this.tileSet = tileSet;
		this.tileMap = tileMap;
	}

	public TileSet getTileSet()
	{
		return tileSet;
	}

	public TileMap getTileMap()
	{
		return tileMap;
	}
}
