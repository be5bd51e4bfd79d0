/*
 * Starts one game and checks how finishing a level saves level, stars and score, and how Start
 * with saved progress opens a menu whose item 1 begins at level 1 and item 2 continues on the
 * saved level, with the saved stars as the score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Finishing levels, the progress saved in the record store, and Continue. */
public class ProgressTest
{
	@BeforeClass
	public static void startGame() throws Exception
	{
		Phone.startToMainMenu();
	}

	private static int level() throws Exception
	{
		return ((Integer) Phone.get(Phone.canvas, "level")).intValue();
	}

	/** Start, with saved progress on level, opens the New Game / Continue menu: item is chosen there. */
	private static void startWithProgress(int level, int item) throws Exception
	{
		// Saved progress is always 5 stars and a score of 1, so a continued game's score of 5
		// comes from the stars.
		Phone.resetToMainMenu(level, 5, 1);
		Phone.choose("mainMenu", 1);
		Phone.awaitState(5);
		Phone.choose("continueMenu", item);
		Phone.awaitState(6);
	}

	@Test
	public void theFinishRowCompletesTheLevelSavesProgressAndLoadsTheNext() throws Exception
	{
		Phone.resetToMainMenu(1, 0, 0);
		Phone.startLevel();
		Phone.turnIntroPages();
		Phone.hold(Canvas.KEY_NUM2);
		Phone.awaitState(9);
		Phone.release(Canvas.KEY_NUM2);
		int score = Phone.score();
		// Driving straight up column 4 collects four coins and two ketupat, 4 + 3 + 3 = 10; the
		// saved stars take this score, the saved level becomes 2 and the saved score stays 1.
		assertEquals("coins and ketupat of column 4", 4 + 3 + 3, score);
		SettingsStore saved = new SettingsStore();
		assertEquals(2, saved.level);
		assertEquals(score, saved.stars);
		assertEquals(1, saved.score);
		long done = System.currentTimeMillis();
		Phone.awaitState(6);
		assertEquals(2, level());
		assertEquals("the score carries on", score, Phone.score());
		assertTrue(System.currentTimeMillis() - done >= 2900);
	}

	@Test
	public void startWithProgressOffersContinueOnTheSavedLevelWithTheSavedStars() throws Exception
	{
		startWithProgress(3, 2);
		assertEquals(3, level());
		assertEquals(5, Phone.score());
		assertEquals(4, HeroSprite.speed);
	}

	@Test
	public void progressIsSavedOnlyForANewHighestLevel() throws Exception
	{
		startWithProgress(3, 1);
		assertEquals(1, level());
		// Completing level 1 while level 3 is saved leaves both the saved level and the saved
		// stars as they were.
		Phone.canvas.levelComplete();
		Phone.awaitState(9);
		SettingsStore saved = new SettingsStore();
		assertEquals(3, saved.level);
		assertEquals(5, saved.stars);
	}

	@Test
	public void finishingLevelNineWinsAndShowsTheCredits() throws Exception
	{
		startWithProgress(9, 2);
		Phone.awaitState(7);
		assertEquals(9, level());
		Phone.canvas.levelComplete();
		Phone.awaitState(9);
		// After level 9 the game passes state 9 and goes to state 11, and fire there returns to
		// the main menu.
		Phone.awaitState(11);
		Phone.press(Canvas.KEY_NUM5);
		Phone.awaitState(4);
		assertFalse("no game to go back to", Phone.mainMenuHasBack());
		assertEquals("level 9 saves nothing", 9, new SettingsStore().level);
	}
}
