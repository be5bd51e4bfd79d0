/*
 * Stand-in for the tile engine's tile properties (the engine is not served): the tile images,
 * cut from a strip image of tiles laid side by side.
 */
package tiles.engine.core.view.props;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import tiles.engine.core.MapData;

public final class TileProperties
{
	private final Image[] images;

	/**
	 * @param map the map whose tile size cuts the strip
	 * @param strip resource path of the strip image
	 * @param flag unused here
	 */
	public TileProperties(MapData map, String strip, boolean flag) throws IOException
	{
		int w = map.getTileSet().getTileWidth();
		int h = map.getTileSet().getTileHeight();
		Image image = Image.createImage(strip);
		images = new Image[image.getWidth() / w];
		for (int i = 0; i < images.length; i++)
			images[i] = Image.createImage(image, i * w, 0, w, h, Sprite.TRANS_NONE);
	}

	/**
	 * Image i of the strip, or null when the strip has no such image.
	 */
	public Image getImage(int i)
	{
		return i >= 0 && i < images.length ? images[i] : null;
	}
}
