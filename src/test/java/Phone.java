import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless launcher, as a phone would, and drives it through
 * the game's own key handlers. Private state is read by reflection.
 */
final class Phone
{
	static MudikLebaranMIDlet midlet;
	static GameScreen canvas;

	interface Condition
	{
		boolean holds() throws Exception;
	}

	private Phone()
	{
	}

	static void start() throws Exception
	{
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
				"src/main/resources/META-INF/MANIFEST.MF", "MudikLebaranMIDlet" });
		midlet = (MudikLebaranMIDlet) MIDletBridge.getCurrentMIDlet();
		await("the game canvas on the screen", () -> midlet.canvas != null && current() == midlet.canvas);
		canvas = midlet.canvas;
	}

	/** Starts the MIDlet and passes the splash screens and the title into the main menu. */
	static void startToMainMenu() throws Exception
	{
		start();
		awaitState(3);
		press(Canvas.KEY_NUM5);
		awaitState(4);
	}

	static Object get(Object object, String name) throws Exception
	{
		for (Class c = object.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			}
			catch (NoSuchFieldException e)
			{
			}
		}
		throw new NoSuchFieldException(name);
	}

	static int state() throws Exception
	{
		return ((Integer) get(canvas, "gameState")).intValue();
	}

	static Displayable current()
	{
		return Display.getDisplay(midlet).getCurrent();
	}

	static void await(String what, Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	static void awaitState(final int state) throws Exception
	{
		await("game state " + state, () -> state() == state);
	}

	static void press(int key) throws Exception
	{
		hold(key);
		release(key);
	}

	static void hold(int key) throws Exception
	{
		canvas.keyPressed(key);
		Thread.sleep(150);
	}

	static void release(int key) throws Exception
	{
		canvas.keyReleased(key);
		Thread.sleep(150);
	}

	static HeroSprite player() throws Exception
	{
		return (HeroSprite) get(canvas, "player");
	}

	static int score() throws Exception
	{
		return ((Integer) get(canvas, "score")).intValue();
	}

	/** Brings the game back to the main menu and sets the saved progress. */
	static void resetToMainMenu(int level, int stars, int score) throws Exception
	{
		if (state() != 4)
			press(Canvas.KEY_STAR);
		awaitState(4);
		canvas.settings.level = level;
		canvas.settings.stars = stars;
		canvas.settings.score = score;
		canvas.settings.saveData();
	}

	/** From the main menu, Start, then past the level intro into play. */
	static void startLevel() throws Exception
	{
		choose("mainMenu", 1);
		awaitState(6);
		awaitState(7);
		Thread.sleep(100);
	}

	static boolean mainMenuHasBack() throws Exception
	{
		return ((Menu) get(canvas, "mainMenu")).startsAtZero;
	}

	/** Turns the intro pages of level 1 until play starts. */
	static void turnIntroPages() throws Exception
	{
		while ((Boolean) get(canvas, "stageActive"))
			press(Canvas.KEY_NUM5);
	}

	/** Moves the selection of the menu shown (2 up, 8 down) to item and fires it. */
	static void choose(String menu, int item) throws Exception
	{
		Object shown = get(canvas, menu);
		while (((Integer) get(shown, "selected")).intValue() != item)
			press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
	}
}
