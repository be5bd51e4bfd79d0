/*
 * Stand-in for the tile engine's tile map (the engine is not served): a grid of tiles, where a
 * tile whose value 0 (its image) is not 0 blocks, and value 1 is the tile's type.
 */
package tiles.engine.core;

public final class TileMap
{
	private final TileObject[][] tiles;
	private final int tileWidth;
	private final int tileHeight;

	/**
	 * @param tiles tiles[col][row]
	 */
	public TileMap(TileObject[][] tiles, int tileWidth, int tileHeight)
	{
		this.tiles = tiles;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
	}

	public int getColumnCount()
	{
		return tiles.length;
	}

	public int getRowCount()
	{
		return tiles.length == 0 ? 0 : tiles[0].length;
	}

	public TileObject getTile(int col, int row)
	{
		return tiles[col][row];
	}

	public int getPixelWidth()
	{
		return getColumnCount() * tileWidth;
	}

	public int getPixelHeight()
	{
		return getRowCount() * tileHeight;
	}

	/**
	 * Pixel x of the leftmost blocking tile the rectangle touches, else -1.
	 */
	public int findLeftBlock(int x, int y, int w, int h)
	{
		for (int col = first(x, tileWidth); col <= last(x + w - 1, tileWidth, getColumnCount()); col++)
			if (blocks(col, y, h))
				return col * tileWidth;
		return -1;
	}

	/**
	 * Pixel x of the rightmost blocking tile the rectangle touches, else -1.
	 */
	public int findRightBlock(int x, int y, int w, int h)
	{
		for (int col = last(x + w - 1, tileWidth, getColumnCount()); col >= first(x, tileWidth); col--)
			if (blocks(col, y, h))
				return col * tileWidth;
		return -1;
	}

	/**
	 * Pixel y of the first tile, from the top, with a type other than 0 that the rectangle
	 * touches, else -1.
	 */
	public int findTile(int x, int y, int w, int h)
	{
		for (int row = first(y, tileHeight); row <= last(y + h - 1, tileHeight, getRowCount()); row++)
			for (int col = first(x, tileWidth); col <= last(x + w - 1, tileWidth, getColumnCount()); col++)
				if (tiles[col][row].getValue(1) != 0)
					return row * tileHeight;
		return -1;
	}

	private boolean blocks(int col, int y, int h)
	{
		for (int row = first(y, tileHeight); row <= last(y + h - 1, tileHeight, getRowCount()); row++)
			if (tiles[col][row].getValue(0) != 0)
				return true;
		return false;
	}

	/** First cell index touched from pixel p on; pixels left of the map start at cell 0. */
	private static int first(int p, int size)
	{
		return p < 0 ? 0 : p / size;
	}

	/** Last cell index touched up to pixel p, within count cells; -1 when p is left of the map. */
	private static int last(int p, int size, int count)
	{
		int i = p < 0 ? -1 : p / size;
		return i < count ? i : count - 1;
	}
}
