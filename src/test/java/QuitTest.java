/*
 * Fires main menu item 7 and checks that the MIDlet ends and the canvas no longer holds a game
 * thread.
 */
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest
{
	@Test
	public void quitEndsTheMidlet() throws Exception
	{
		Phone.startToMainMenu();
		Phone.choose("mainMenu", 7);
		Phone.await("the MIDlet ended", () -> MIDletBridge.getMIDletContext(Phone.midlet) == null);
		assertNull(Phone.get(Phone.canvas, "gameThread"));
	}
}
