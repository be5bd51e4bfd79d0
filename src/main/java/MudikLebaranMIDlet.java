/*
 * Runs the MIDlet life cycle around an advertising step. startApp first hands control to
 * VservManager to show a start ad and starts the game only once VservManager.startMainApp is set,
 * while destroyApp stops the game and hands over to VservManager for an end ad. constructorMainApp
 * builds the GameScreen, which startMainApp then shows and initialises once. Shared helpers switch
 * screens, show modal alerts, load images from the JAR and derive the activation code that
 * CodeEntryForm compares against.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MudikLebaranMIDlet extends MIDlet
{
	public GameScreen canvas;	
	private boolean started;
	public boolean mainAppPaused;
	static Hashtable configHashTable=null;
	static MIDlet vservMidlet;
	static boolean isStartInstanceRunning = false;
	static boolean isEndInstanceRunning = false;
	
	protected void startApp() 
	{
		if(VservManager.startMainApp)
		{
			startMainApp();
			return;
		}
		// The static flag lets only the first startApp call build the config and show the start
		// ad; later calls made before startMainApp is set return at once.
		if(isStartInstanceRunning)return;
		isStartInstanceRunning = true;
		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure","false");
		configHashTable.put("staticAdTemplate","staticAd_start.txt");
		configHashTable.put("zoneId","141469");
		configHashTable.put("viewMandatory","true");
		configHashTable.put("staticAdPosition","0");
		configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("showAds","true");
		new VservManager(this,configHashTable).showAtStart();
		
	}
	public void pauseApp() 
	{
		if(!VservManager.startMainApp)return;
		pauseMainApp();
	}
	/**
	 * Stops the game and shows the closing ad.
	 * @param unconditional
	 */
	public void destroyApp(boolean unconditional)
	{
		if (canvas!=null) canvas.stopGame();
		vservMidlet = this;
		if(isEndInstanceRunning)return;
		isEndInstanceRunning = true;
		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure","false");
		configHashTable.put("zoneId","141469");
		configHashTable.put("viewMandatory","true");
		configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("staticAdPosition","0");
		configHashTable.put("staticAdTemplate","staticAd_end.txt");
		configHashTable.put("showAds","true");
		new VservManager(vservMidlet,configHashTable).showAtEnd();
	}
	/**
	 * Set MIDlet to use this screen
	 */
	public final void showScreen(Displayable screen)
	{
		Display.getDisplay(this).setCurrent(screen);
	}
	/**
	 * Show an alert on the midlet screen.
	 */
	public final void showAlert(String title, AlertType type, String message)
	{
		Alert alert = new Alert(title);
		alert.setTimeout(Alert.FOREVER);
		alert.setString(message);
		alert.setType(type);
		showScreen(alert);
	}
	/** 
	* Load an image from the Jarfile.
	*/
	protected static Image loadImage(String filename)
	{
		Image image = null;
		try
		{
			// Files are read from the JAR root with a .cpf extension, so loadImage("car") opens
			// /car.cpf. On IOException the message is printed and null is returned, which callers
			// must handle.
			image = Image.createImage("/" + filename + ".cpf");
		}
		catch (IOException e)
		{
			System.out.println("Image " + filename + " could not be loaded.");
		}
		return image;
	}
	protected void startMainApp()
	{
		// The started flag keeps a repeated startApp, such as a resume after a pause, from
		// re-initialising the game; constructorMainApp must have run first so that canvas is set.
		if(started)return;
		started = true;
		mainAppPaused = false;
		showScreen(canvas);
		canvas.initGame();
	}
	
	public void pauseMainApp()
	{}
	public void constructorMainApp()
	{
		canvas = null;
		started = false;
		mainAppPaused = false;
		// initialize midlet
		canvas = new GameScreen(this, Display.getDisplay(this));	
	}
	public static String toHexCode(int progress)
	{
		try
		{
			int diff = 86297147;
			// XOR is its own inverse and the result depends only on progress. Integer.toHexString
			// gives lowercase hex without leading zeros, and a negative result comes out as eight
			// digits of its two's complement.
			int encoded = progress ^ diff;
			diff = 74179268;
			encoded = encoded ^ diff;
			String hexString = Integer.toHexString(encoded);
			return hexString;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}
}
