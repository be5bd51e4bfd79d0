/*
 * Stand-in for the tile engine's map view (the engine is not served): a window of the map shown
 * at a screen offset, with one layer.
 */
package tiles.engine.core.view;

import tiles.engine.core.MapData;
import tiles.engine.core.view.props.TileProperties;

public final class MapView
{
	private final MapLayer[] layers;
	private final int width;
	private final int height;
	private int viewX;
	private int viewY;

	public MapView(MapData map, TileProperties properties, int width, int height, int offsetX, int offsetY)
	{
		this.width = width;
		this.height = height;
		layers = new MapLayer[] { new MapLayer(map.getTileMap(), properties, map.getTileSet().getTileWidth(),
				map.getTileSet().getTileHeight(), width, height, offsetX, offsetY) };
	}

	public MapLayer[] getLayers()
	{
		return layers;
	}

	public void setViewX(int x)
	{
		viewX = x;
	}

	public void setViewY(int y)
	{
		viewY = y;
	}

	/**
	 * Hands the view position to the layers.
	 */
	public void refresh()
	{
		for (int i = 0; i < layers.length; i++)
			layers[i].setView(viewX, viewY);
	}

	public int getViewX()
	{
		return viewX;
	}

	public int getViewY()
	{
		return viewY;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
