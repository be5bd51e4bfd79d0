/*
 * Stand-in for the Vserv ad SDK (an ad service, not rebuilt here): it shows no ad and hands over
 * to the MIDlet, at the start from the display's event thread, as an ad SDK does once its ad is
 * done, and at the end at once.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class VservManager
{
	/** Set once the MIDlet's own app has been handed control. */
	public static boolean startMainApp = false;

	private final MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config)
	{
		this.midlet = midlet;
	}

	/**
	 * Shows no ad, then builds and starts the MIDlet's app from the display's event thread.
	 */
	public void showAtStart()
	{
		startMainApp = true;
		final MudikLebaranMIDlet app = (MudikLebaranMIDlet) midlet;
		Display.getDisplay(midlet).callSerially(new Runnable()
		{
			public void run()
			{
				app.constructorMainApp();
				app.startMainApp();
			}
		});
	}

	/**
	 * Shows no ad, then ends the MIDlet.
	 */
	public void showAtEnd()
	{
		midlet.notifyDestroyed();
	}
}
