/*
 * Starts one game at the main menu and fires its items with the keys, checking that the music and
 * sound toggles are saved and relabel their items, and that controls, credits and help open and
 * come back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainMenuTest
{
	@BeforeClass
	public static void startGame() throws Exception
	{
		Phone.startToMainMenu();
	}

	@Test
	public void musicToggleIsSavedAndLabelled() throws Exception
	{
		final SettingsStore settings = Phone.canvas.settings;
		final boolean before = settings.musicOn;
		Phone.choose("mainMenu", 2);
		Phone.await("music toggled", () -> settings.musicOn != before);
		// A fresh SettingsStore reads what was saved, so this checks the record store and not just
		// the canvas field.
		assertEquals(!before, new SettingsStore().musicOn);
		// The label shows the new state: MUSICOFF when music was on before, MUSICON when it was
		// off.
		assertEquals(EnglishTexts.getText(before ? EnglishTexts.MUSICOFF : EnglishTexts.MUSICON), ((String[]) Phone.get(Phone.canvas, "mainMenuItems"))[2]);
	}

	@Test
	public void soundToggleIsSavedAndMakesTheSounds() throws Exception
	{
		final SettingsStore settings = Phone.canvas.settings;
		// The test expects sound off on entry; turning it on must also leave the canvas with a
		// crash sound.
		assertEquals(false, settings.soundOn);
		Phone.choose("mainMenu", 3);
		Phone.await("sound on", () -> settings.soundOn);
		assertTrue(new SettingsStore().soundOn);
		assertEquals(EnglishTexts.getText(EnglishTexts.SOUNDON), ((String[]) Phone.get(Phone.canvas, "mainMenuItems"))[3]);
		assertTrue(Phone.canvas.crashSound != null);
	}

	@Test
	public void controlsAndCreditsReturnToTheMenuOnFire() throws Exception
	{
		Phone.choose("mainMenu", 4);
		// Item 4 opens state 10 and item 6 state 11; in each, a fire press returns to state 4.
		Phone.awaitState(10);
		Phone.press(Canvas.KEY_NUM5);
		Phone.awaitState(4);
		Phone.choose("mainMenu", 6);
		Phone.awaitState(11);
		Phone.press(Canvas.KEY_NUM5);
		Phone.awaitState(4);
	}

	@Test
	public void helpShowsTheAboutText() throws Exception
	{
		Phone.choose("mainMenu", 5);
		Phone.await("help alert", () -> Phone.current() instanceof Alert);
		assertEquals(EnglishTexts.getText(EnglishTexts.ABOUT), ((Alert) Phone.current()).getString());
		// The canvas replaces the alert so that later tests find the menu on screen.
		Phone.midlet.showScreen(Phone.canvas);
	}
}
