/*
 * Each test starts from the main menu with saved progress reset to level 1, drives level 1 with
 * key presses and reads the canvas's private fields to check loading, intro pages, speed,
 * steering, pickups, crashes and pause. All tests share one started game; resetToMainMenu presses
 * star unless the game is already in state 4.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Level 1 of a new game: world1.cwf has the player's lane, column 4, clear of traffic. */
public class LevelTest
{
	@BeforeClass
	public static void startGame() throws Exception
	{
		Phone.startToMainMenu();
	}

	@Before
	public void noSavedProgress() throws Exception
	{
		Phone.resetToMainMenu(1, 0, 0);
	}

	private static void awaitPlayerAbove(final int y) throws Exception
	{
		// Polls until the car's y drops below the given value, which happens as the car moves up
		// the map.
		Phone.await("the car above " + y, () -> Phone.player().getY() < y);
	}

	@Test
	public void startWithoutProgressLoadsLevelOneFromItsMap() throws Exception
	{
		Phone.choose("mainMenu", 1);
		Phone.awaitState(6);
		assertEquals(1, ((Integer) Phone.get(Phone.canvas, "level")).intValue());
		HeroSprite player = Phone.player();
		// The car starts with its centre on pixel 128, the left edge of column 4, and its top on
		// row 47 at pixel 1504.
		assertEquals(4 * 32 - player.getWidth() / 2, player.getX());
		assertEquals(47 * 32, player.getY());
		int traffic = 0, pickups = 0;
		Vector sprites = (Vector) Phone.get(Phone.canvas, "sprites");
		for (int i = 0; i < sprites.size(); i++)
		{
			if (sprites.elementAt(i) instanceof CycleSprite)
				traffic++;
			if (sprites.elementAt(i) instanceof ScrollSprite)
				pickups++;
		}
		assertEquals(6, traffic);
		assertEquals(10, pickups);
	}

	@Test
	public void levelOneIntroPagesTurnOnFireThenTheCarDrives() throws Exception
	{
		Phone.startLevel();
		TextPager stage = (TextPager) Phone.get(Phone.canvas, "stage");
		assertTrue((Boolean) Phone.get(Phone.canvas, "stageActive"));
		int y = Phone.player().getY();
		// The 300 ms wait gives the game loop time to move the car, had the pages not held it.
		Thread.sleep(300);
		assertEquals("the car waits for the pages", y, Phone.player().getY());
		Phone.press(Canvas.KEY_NUM5);
		assertEquals(1, stage.getPageIndex());
		Phone.press(Canvas.KEY_NUM5);
		assertFalse((Boolean) Phone.get(Phone.canvas, "stageActive"));
		awaitPlayerAbove(y);
	}

	@Test
	public void drivingSpeedsUpSteersStopsAtTheRoadsideAndTheViewFollows() throws Exception
	{
		Phone.startLevel();
		Phone.turnIntroPages();
		final HeroSprite player = Phone.player();
		Phone.hold(Canvas.KEY_NUM2);
		// Holding 2 doubles the per-step move from -4 to -8, and releasing brings it back to -4.
		Phone.await("twice the speed", () -> player.offsetY == -8);
		Phone.release(Canvas.KEY_NUM2);
		Phone.await("the level's speed", () -> player.offsetY == -4);
		Phone.hold(Canvas.KEY_NUM4);
		Phone.await("the car at the left roadside", () -> player.getX() <= 32);
		Thread.sleep(300);
		// Column 0 blocks, so the car's left edge stops at x 32 and holding 4 longer moves it no
		// further.
		assertEquals("the roadside stops the car", 32, player.getX());
		Phone.release(Canvas.KEY_NUM4);
		// The view stays at x 0 and sits (220 - 40) * 3 / 4 = 135 pixels above the car.
		Phone.await("the view on the car", () -> Phone.canvas.tileView.getViewX() == 0 && Phone.canvas.tileView.getViewY() == player.getY() - (220 - 40) * 3 / 4);
	}

	@Test
	public void aCoinAddsOneAndAKetupatThree() throws Exception
	{
		Phone.startLevel();
		Phone.turnIntroPages();
		// By y 952 (31 * 32 - 40) four coins give 4; by y 824 (27 * 32 - 40) a ketupat adds 3, for
		// 7.
		awaitPlayerAbove(31 * 32 - 40);
		assertEquals("four coins", 4, Phone.score());
		awaitPlayerAbove(27 * 32 - 40);
		assertEquals("and a ketupat", 4 + 3, Phone.score());
	}

	@Test
	public void touchingTrafficIsGameOverThenTheMainMenu() throws Exception
	{
		Phone.startLevel();
		Phone.turnIntroPages();
		final HeroSprite player = Phone.player();
		Phone.hold(Canvas.KEY_NUM6);
		// Steering right until x reaches 148 (5 * 32 - 12) takes the car into traffic; after the
		// crash its column field still reads 4.
		Phone.await("the car in the lane of column 5", () -> player.getX() >= 5 * 32 - 12);
		Phone.release(Canvas.KEY_NUM6);
		Phone.await("the crash", () -> player.isDead());
		assertEquals(4, player.column);
		int y = player.getY();
		// In state 8 the car no longer moves, and the main menu, state 4, follows at least 2.9 s
		// later, its startsAtZero false so it has no back item.
		Phone.awaitState(8);
		assertEquals("the car stopped", y, player.getY());
		long over = System.currentTimeMillis();
		Phone.awaitState(4);
		assertTrue(System.currentTimeMillis() - over >= 2900);
		assertFalse("no game to go back to", Phone.mainMenuHasBack());
	}

	@Test
	public void poundPausesAndStarOpensTheMenuWhoseBackReturns() throws Exception
	{
		Phone.startLevel();
		Phone.turnIntroPages();
		Object music = Phone.get(Phone.canvas, "soundManager");
		// Pound pauses: the sound manager's playing flag drops and the car holds still for 300 ms;
		// a second press resumes it, and the music then follows the musicOn setting.
		Phone.press(Canvas.KEY_POUND);
		assertTrue((Boolean) Phone.get(Phone.canvas, "paused"));
		assertFalse("music stops", (Boolean) Phone.get(music, "playing"));
		int y = Phone.player().getY();
		Thread.sleep(300);
		assertEquals(y, Phone.player().getY());
		Phone.press(Canvas.KEY_POUND);
		assertFalse((Boolean) Phone.get(Phone.canvas, "paused"));
		assertEquals("music starts", Phone.canvas.settings.musicOn, Phone.get(music, "playing"));
		awaitPlayerAbove(y);
		Phone.press(Canvas.KEY_STAR);
		Phone.awaitState(4);
		// After star the main menu has a back item at index 0, and choosing it returns to play in
		// state 7.
		assertTrue(Phone.mainMenuHasBack());
		Phone.choose("mainMenu", 0);
		Phone.awaitState(7);
	}

	@Test
	public void setFrameChoosesRowThenColumn() throws Exception
	{
		TiledSprite sheet = new TiledSprite();
		sheet.setImage(MudikLebaranMIDlet.loadImage("sedan"));
		sheet.setRows(5);
		sheet.setColumns(5);
		assertEquals(25, sheet.getFrameCount());
		// With 5 columns, frame 13 is row 13 / 5 = 2 and column 13 % 5 = 3.
		sheet.setFrame(13);
		assertEquals(2, sheet.row);
		assertEquals(3, sheet.column);
	}
}
