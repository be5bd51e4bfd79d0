/*
 * Starts the game, shows the activation list with its sixth item selected and fires select, then
 * checks the MIDlet context is gone and the canvas holds no game thread.
 */
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ActivationExitTest
{
	@Test
	public void exitEndsTheMidlet() throws Exception
	{
		Phone.start();
		MainMenu list = (MainMenu) Phone.get(Phone.canvas, "activationMenu");
		Phone.midlet.showScreen(list);
		list.setSelectedIndex(5, true);
		list.commandAction(List.SELECT_COMMAND, list);
		Phone.await("the MIDlet ended", () -> MIDletBridge.getMIDletContext(Phone.midlet) == null);
		assertNull(Phone.get(Phone.canvas, "gameThread"));
	}
}
