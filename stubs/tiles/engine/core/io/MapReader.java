/*
 * Stand-in for the tile engine's map reader (the engine is not served). A map file is plain
 * text: a header "tileWidth tileHeight columns rows", then one grid of rows lines of columns
 * numbers for each tile value: value 0, the tile's image in the tile strip, and value 1, its type.
 */
package tiles.engine.core.io;

import java.io.IOException;
import java.io.InputStream;

import tiles.engine.core.MapData;
import tiles.engine.core.TileMap;
import tiles.engine.core.TileObject;
import tiles.engine.core.TileSet;
import tiles.engine.core.config.LoaderSettings;

public final class MapReader
{
	/** Values each tile holds: its image and its type. */
	private static final int VALUES = 2;

	private MapReader()
	{
	}

	public static MapData read(InputStream in) throws IOException
	{
		if (in == null)
			throw new IOException("No map");
		int tileWidth = readInt(in);
		int tileHeight = readInt(in);
		int columns = readInt(in);
		int rows = readInt(in);
		int[][][] values = new int[columns][rows][VALUES];
		for (int v = 0; v < VALUES; v++)
			for (int row = 0; row < rows; row++)
				for (int col = 0; col < columns; col++)
					values[col][row][v] = readInt(in);
		TileObject[][] tiles = new TileObject[columns][rows];
		for (int col = 0; col < columns; col++)
			for (int row = 0; row < rows; row++)
				tiles[col][row] = new TileObject(values[col][row]);
		if (LoaderSettings.isEnabled())
			System.out.println("Map read: " + columns + "x" + rows + " tiles of " + tileWidth + "x" + tileHeight);
		return new MapData(new TileSet(tileWidth, tileHeight), new TileMap(tiles, tileWidth, tileHeight));
	}

	/** Reads the next whitespace-separated whole number. */
	private static int readInt(InputStream in) throws IOException
	{
		int c = in.read();
		while (c == ' ' || c == '\t' || c == '\r' || c == '\n')
			c = in.read();
		StringBuffer number = new StringBuffer();
		while (c != -1 && c != ' ' && c != '\t' && c != '\r' && c != '\n')
		{
			number.append((char) c);
			c = in.read();
		}
		try
		{
			return Integer.parseInt(number.toString());
		}
		catch (NumberFormatException e)
		{
			throw new IOException("Bad map number: '" + number + "'");
		}
	}
}
