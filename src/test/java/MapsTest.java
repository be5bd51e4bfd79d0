/*
 * Reads each world map resource through MapReader, as loadLevel does, and checks its tile types,
 * its blocking roadside columns, findTile's topmost row, and the errors for missing or malformed
 * input.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

import tiles.engine.core.MapData;
import tiles.engine.core.TileMap;
import tiles.engine.core.io.MapReader;

/** The nine level maps, read by the tile engine as loadLevel reads them. */
public class MapsTest
{
	private static TileMap map(int level) throws IOException
	{
		MapData data = MapReader.read(MapsTest.class.getResourceAsStream("/world" + level + ".cwf"));
		assertEquals(32, data.getTileSet().getTileWidth());
		return data.getTileMap();
	}

	@Test
	public void everyLevelHasOneStartTrafficPickupsAndAFinishRowAndGrowsLonger() throws IOException
	{
		int rows = 0;
		for (int level = 1; level <= 9; level++)
		{
			TileMap map = map(level);
			// Types come from value 1 of every tile, and the array holds types 0 to 13.
			int[] count = new int[14];
			for (int col = 0; col < map.getColumnCount(); col++)
				for (int row = 0; row < map.getRowCount(); row++)
					count[map.getTile(col, row).getValue(1)]++;
			int traffic = 0;
			for (int type = 3; type <= 11; type++)
				traffic += count[type];
			assertEquals("level " + level, 1, count[1]);
			assertTrue("level " + level, traffic > 0 && count[2] > 0 && count[13] > 0);
			// The finish row, type 12, covers every column but two.
			assertEquals("level " + level + " finish row", map.getColumnCount() - 2, count[12]);
			// Each map must be wider than 176 pixels and have more rows than the level before.
			assertTrue(map.getPixelWidth() > 176 && map.getRowCount() > rows);
			rows = map.getRowCount();
		}
	}

	@Test
	public void theRoadsidesBlockAndTheRoadDoesNot() throws IOException
	{
		TileMap map = map(1);
		// A box at x 28 spans columns 0 and 1 and finds column 0's block, while at x 32 it covers
		// only the open column 1; likewise x 220 reaches column 7 at 224, and x 216 stays in
		// column 6.
		assertEquals(0, map.findLeftBlock(28, 100, 8, 8));
		assertEquals(-1, map.findLeftBlock(32, 100, 8, 8));
		assertEquals(224, map.findRightBlock(220, 100, 8, 8));
		assertEquals(-1, map.findRightBlock(216, 100, 8, 8));
		assertEquals(0, map.findLeftBlock(0, 0, 256, 8));
		assertEquals(224, map.findRightBlock(0, 0, 256, 8));
	}

	@Test
	public void findTileGivesTheTopmostTypedRowSuchAsTheFinish() throws IOException
	{
		TileMap map = map(1);
		// Pixels 68 to 75 lie in row 2, where columns 3 and 4 have type 0; from y 60 the box
		// reaches row 1, typed 12, at pixel 32.
		assertEquals(-1, map.findTile(124, 68, 8, 8));
		int y = map.findTile(124, 60, 8, 8);
		assertEquals(32, y);
		assertEquals(12, map.getTile(124 / 32, y / 32).getValue(1));
		assertEquals("the coin at row 43", 43 * 32, map.findTile(124, 43 * 32 + 4, 8, 200));
	}

	@Test
	public void aMissingOrBrokenMapIsAnIOException()
	{
		// The second map declares 2 by 1 tiles but gives only two of its four numbers, and the
		// third has a non-number; both end in an IOException, as does a null stream.
		String[] broken = { null, "32 32 2 1\n0 0\n", "32 32 2 1\n0 x\n0 0\n" };
		for (int i = 0; i < broken.length; i++)
		{
			try
			{
				MapReader.read(broken[i] == null ? null : new ByteArrayInputStream(broken[i].getBytes()));
				fail("map " + i);
			}
			catch (IOException e)
			{
			}
		}
	}
}
