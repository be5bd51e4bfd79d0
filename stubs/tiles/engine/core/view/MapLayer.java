/*
 * Stand-in for the tile engine's map layer (the engine is not served): draws the tiles in view.
 */
package tiles.engine.core.view;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tiles.engine.core.TileMap;
import tiles.engine.core.view.props.TileProperties;

public final class MapLayer
{
	private final TileMap map;
	private final TileProperties properties;
	private final int tileWidth;
	private final int tileHeight;
	private final int width;
	private final int height;
	private final int screenX;
	private final int screenY;
	private int viewX;
	private int viewY;

	MapLayer(TileMap map, TileProperties properties, int tileWidth, int tileHeight, int width, int height,
			int screenX, int screenY)
	{
		this.map = map;
		this.properties = properties;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.width = width;
		this.height = height;
		this.screenX = screenX;
		this.screenY = screenY;
	}

	void setView(int x, int y)
	{
		viewX = x;
		viewY = y;
	}

	public TileMap getTileMap()
	{
		return map;
	}

	public int getViewX()
	{
		return viewX;
	}

	public int getViewY()
	{
		return viewY;
	}

	/**
	 * Draws value 0 (the tile images), and every other value too when all is true.
	 */
	public void paint(Graphics g, boolean all)
	{
		paintLayer(g, 0);
		if (all)
			paintLayer(g, 1);
	}

	/**
	 * Draws value i's images of the tiles in view. Value 0 is the road image on the first layer;
	 * on the others 0 means nothing and is skipped.
	 */
	public void paintLayer(Graphics g, int i)
	{
		int lastCol = Math.min(map.getColumnCount() - 1, (viewX + width - 1) / tileWidth);
		int lastRow = Math.min(map.getRowCount() - 1, (viewY + height - 1) / tileHeight);
		for (int col = Math.max(0, viewX / tileWidth); col <= lastCol; col++)
		{
			for (int row = Math.max(0, viewY / tileHeight); row <= lastRow; row++)
			{
				int value = map.getTile(col, row).getValue(i);
				Image image = properties.getImage(value);
				if ((value != 0 || i == 0) && image != null)
					g.drawImage(image, screenX + col * tileWidth - viewX, screenY + row * tileHeight - viewY,
							Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
