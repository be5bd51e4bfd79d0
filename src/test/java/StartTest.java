/*
 * Starts the game and checks that the canvas is shown at once, that it passes states 1 to 3 in
 * order over at least six seconds, and that fire opens the main menu with item 1 selected.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest
{
	@Test
	public void startShowsLogoPresentsAndTitleThenFireOpensMainMenu() throws Exception
	{
		long begin = System.currentTimeMillis();
		Phone.start();
		assertSame(Phone.canvas, Phone.current());
		Phone.awaitState(1);
		Phone.awaitState(2);
		Phone.awaitState(3);
		assertTrue("logo and Presents take 3 s each", System.currentTimeMillis() - begin >= 6000);
		Phone.press(Canvas.KEY_NUM5);
		Phone.awaitState(4);
		assertEquals("Start is selected", 1, ((Integer) Phone.get(Phone.get(Phone.canvas, "mainMenu"), "selected")).intValue());
	}
}
