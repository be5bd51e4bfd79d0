/*
 * Stand-in for the Vserv ad SDK (an ad service, not rebuilt here): it shows no ad and hands over
 * to the MIDlet at once, at the start and at the end.
 */
import java.util.Hashtable;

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
	 * Shows no ad, then builds and starts the MIDlet's app.
	 */
	public void showAtStart()
	{
		startMainApp = true;
		MudikLebaranMIDlet app = (MudikLebaranMIDlet) midlet;
		app.constructorMainApp();
		app.startMainApp();
	}

	/**
	 * Shows no ad, then ends the MIDlet.
	 */
	public void showAtEnd()
	{
		midlet.notifyDestroyed();
	}
}
