/*
 * Runs the whole game on one full-screen canvas as a state machine held in gameState, with states
 * 0 to 11 covering the wait text, logo, presents text, title, the two menus, level intro, play,
 * game over, level done, keypad help and credits. initGame must run first: it loads settings,
 * sounds and images, builds the player and menus, and then starts the worker thread that runs
 * run(). Each frame, run() reads the keysHeld and keysReleased flags that the key callbacks fill,
 * applies input for the current state, then repaints synchronously. paint() draws the state and
 * also advances its timers, so screen transitions happen during drawing. loadLevel turns tile
 * values from a map resource into the player, traffic cars and pickups, and updateAndDrawGame
 * scrolls the view, tests collisions and keeps score.
 */
import tiles.engine.core.MapData;
import tiles.engine.core.TileMap;
import tiles.engine.core.TileObject;
import tiles.engine.core.config.LoaderSettings;
import tiles.engine.core.io.MapReader;
import tiles.engine.core.view.MapLayer;
import tiles.engine.core.view.MapView;
import tiles.engine.core.view.props.TileProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

final class GameScreen extends GameCanvas implements Runnable, CommandListener {
    /**
     * Milliseconds between the last two loop iterations, set in run() and consumed by the paint
     * timers and by the sprite and player updates.
     */
    private long frameDeltaMs;
    private long lastFrameTime;
    /**
     * Screen state as paint() uses it: 0 wait text, 1 logo, 2 presents text, 3 title, 4 main menu,
     * 5 continue menu, 6 level intro, 7 play, 8 game over, 9 level done, 10 keypad help, 11
     * credits.
     */
    private int gameState;
    /**
     * The state saved when the star key is held outside the menu and title screens; main menu item
     * 0 restores it, and it holds 0 until first written.
     */
    private int savedState;
    /**
     * Nine slots, set true on press and false on release: 0 star, 1 pound, 2 left or 4, 3 right or
     * 6, 4 up or 2, 5 down or 8, 6 key 3, 7 key 1, 8 fire or 5.
     */
    private boolean[] keysHeld;
    /**
     * The run loop keeps going only while the running thread equals this field, so clearing it in
     * stopGame ends the loop at its next check.
     */
    private volatile Thread gameThread= null;
    /**
     * The reverse of keysHeld, set on release and cleared on press; the title, help and credits
     * states read slot 8 as a one-shot and clear it once used.
     */
    public boolean[] keysReleased;
    private boolean paused;
    /**
     * Makes the pound key toggle pause once per press instead of once per frame while it is held.
     */
    private boolean pauseKeyLatch;
    private Image logoImage;
    private Image titleImage;
    private Image coinImage;
    private final MudikLebaranMIDlet midlet;
    private final Display display;
    private Image backgroundImage;
    private Image ketupatIcon;
    private Image ketupatImage;
    private Image bajajImage;
    private Image busImage;
    private Image minibusImage;
    private Image mobilBoxImage;
    private Image motorBebekImage;
    private Image motorLakiImage;
    private Image mpvImage;
    private Image sedanImage;
    private Image truckImage;
    private Image bajajBoxImage;
    private Image busBoxImage;
    private Image minibusBoxImage;
    private Image mpvBoxImage;
    /**
     * A black, screen-sized image created in initGame; until then drawBackground fills black
     * directly.
     */
    private Image backBuffer= null;
    private int creditsScrollY;
    private Font bodyFont;
    private Font titleFont;
    private Font menuFont;
    private int score;
    private long logoTimer;
    private long levelIntroTimer;
    private long levelDoneTimer;
    private long idleTimer;
    private long presentsTimer;
    private long blinkTimer;
    /**
     * Drives the blinking of the title prompt and the pause label, flipping after each span of
     * more than 500 ms.
     */
    private boolean blinkOn;
    private String[] mainMenuItems;
    private Menu mainMenu;
    private String[] continueMenuItems;
    private Menu continueMenu;
    private MusicPlayer soundManager;
    /**
     * Seven slots, all cleared in initGame; apart from that, only slot 4 is used, as the fire-key
     * latch that turns the stage pages.
     */
    private boolean[] stateFlags;

    private int level;

    /**
     * Offset of the design area inside the canvas. initGame computes it just after copying the
     * canvas size into designWidth and designHeight, so at that point both offsets come to 0
     * unless the size reads differently between calls.
     */
    public int offsetX;
    public int offsetY;

    /**
     * True after loadLevel finishes and false after a game over or the final win; showMainMenu
     * hands it to the main menu before resetting the selection.
     */
    private boolean levelReady;

    /**
     * Persisted settings. This class reads and writes progress, soundOn, musicOn, level, stars and
     * score on it, and calls saveData after each change.
     */
    public SettingsStore settings;

    private HeroSprite player;
    /**
     * GameObject instances for the current level, with the player always added first;
     * updateAndDrawGame removes disabled pickups and cars from it while drawing.
     */
    private Vector sprites;

    public MapView tileView;
    private MapLayer world;

    /**
     * Tile size in pixels, 32 by default and replaced by the tile set size in loadLevel. It
     * converts tile columns and rows to pixels when spawning, and pixels back to tiles in getTile.
     */
    private int tileWidth;
    private int tileHeight;

    private Random random;

    private TextPager stage;
    /**
     * True only on level 1, from the end of the intro until the last text page is dismissed; while
     * it is true, fire turns pages and sprites don't move.
     */
    private boolean stageActive;

    /**
     * Size of the playfield the view, menus and HUD are laid out in. It starts at 176 by 208 and
     * is overwritten with the canvas size in initGame and in sizeChangedMainApp.
     */
    private static int designWidth = 176;
    private static int designHeight = 208;

    /**
     * The two pages the pager shows at the start of level 1.
     */
    private TextPage[] stageMessages;

    /**
     * Player speed per level, indexed by level minus one, so level 1 gets 4, level 4 gets 5 and
     * level 9 gets 6; loadLevel copies the value into HeroSprite.speed.
     */
    private int[] levelSpeeds;

    private Player coinSound;
    public Player crashSound;
    private MainMenu activationMenu;
    private CodeEntryForm codeEntryForm;
    /**
     * Counts calls to sizeChanged; only the second call is skipped.
     */
    static int vservDisplaybleSet = 0;

    public GameScreen(MudikLebaranMIDlet midlet, Display display) {
        // Passing false leaves key events enabled, so keyPressed and keyReleased are called and
        // fill the key flag arrays.
        super(false);
        tileWidth = 32;
        tileHeight = 32;
        stageActive = false;
        levelSpeeds = new int[]{4, 4,  4, 5,  5, 5, 6,  6, 6};
        stageMessages = new TextPage[]{new TextPage(0,
                    "Be careful! You have to complete each level without any accident."),
            new TextPage(0, "3, 2, 1, Go...!")};

        this.midlet = midlet;
        this.display = display;
        // The main menu and the code entry form are built here, but the form is shown only when
        // showCodeEntryForm is called.
        activationMenu = new MainMenu(midlet, null);
        codeEntryForm = new CodeEntryForm(midlet, activationMenu);
        this.coinSound = null;
        this.crashSound = null;
        this.gameState = 0;
        this.logoTimer = 0L;
        this.levelIntroTimer = 0L;
        this.levelDoneTimer = 0L;
        this.idleTimer = 0L;
        this.presentsTimer = 0L;
        this.blinkTimer = 0L;
        this.blinkOn = true;
        
        // The order must match the item numbers in onMenuAction for menu 0. Slots 2 and 3 are
        // rewritten by showMainMenu and onMenuAction to show the current music and sound settings.
        this.mainMenuItems = new String[]{
            EnglishTexts.getText(EnglishTexts.BACK),
            EnglishTexts.getText(EnglishTexts.START),
            EnglishTexts.getText(EnglishTexts.MUSICON),
            EnglishTexts.getText(EnglishTexts.SOUNDON),
            EnglishTexts.getText(EnglishTexts.HELP),
            EnglishTexts.getText(EnglishTexts.INSTRUCTION),
            EnglishTexts.getText(EnglishTexts.CREDITS),
            EnglishTexts.getText(EnglishTexts.QUIT)
        };
        // The order matches onMenuAction for the second menu: 0 goes back, 1 starts a new game, 2
        // resumes the saved level.
        this.continueMenuItems = new String[]{
            EnglishTexts.getText(EnglishTexts.BACKC),
            EnglishTexts.getText(EnglishTexts.NEWGAME),
            EnglishTexts.getText(EnglishTexts.RESUME)
        };
        
        this.savedState = 0;
        // Both key arrays have nine slots to cover every index that keyPressed and keyReleased
        // write.
        this.keysHeld = new boolean[9];
        this.keysReleased = new boolean[9];
        this.paused = false;
        this.pauseKeyLatch = false;
        this.stateFlags = new boolean[7];
        this.levelReady = false;
        
        bodyFont = Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // At this point gameState is 0 and backBuffer is null, so any paint fills black and shows
        // the please-wait text.
        repaint();
        titleFont = Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        menuFont = Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_BOLD, Font.SIZE_LARGE);
        this.frameDeltaMs = 0L;
        this.random = new Random();
        this.mainMenu = null;
        this.continueMenu = null;
        this.soundManager = null;
        this.creditsScrollY = 0;

        this.score = 0;
        this.level = 0;
        this.offsetX = 0;
        this.offsetY = 0;

        this.stage = null;
        this.stageActive = false;
    }

    /**
     * Hands the display to the code entry form, which was created in the constructor.
     */
    public final void showCodeEntryForm() {
        this.midlet.showScreen(codeEntryForm);
    }

    /**
     * Calls showMainMenu, which needs settings and soundManager, so initGame must have run before
     * this.
     */
    public final void showGameCanvas() {
        this.midlet.showScreen(this);
        showMainMenu();
    }

    public final MudikLebaranMIDlet getMidlet() {
        return this.midlet;
    }

    /**
     * Refreshes the design size from the canvas; offsetX and offsetY are not recomputed here.
     */
    protected final void sizeChangedMainApp(int width, int height) {
        setFullScreenMode(true);
        designWidth = getWidth();
        designHeight = getHeight();
    }

    /**
     * Synchronized on the canvas like stopGame and updateAndDrawGame. It loads everything the run
     * loop and paint need before starting the thread at its end.
     */
    public final synchronized void initGame() {
        setFullScreenMode(true);
        designWidth = getWidth();
        designHeight = getHeight();
        
        this.settings = new SettingsStore();
        // A progress value of 0 means no value yet. It gets a random number from 100 to 9999999
        // (100 plus 0 to 9999899) and is saved, so this happens only on the first run.
        if (this.settings.progress == 0) {
            this.settings.progress = 100 + randomInt(9999900);
            this.settings.saveData();
        }

        this.soundManager = new MusicPlayer();
        // The two sound players are created only when sound is on; otherwise they stay null, and
        // playSound skips them until the sound menu item creates them.
        if (this.settings.soundOn) {
            this.coinSound = createPlayer("/recehan.a", "audio/x-wav");
            this.crashSound = createPlayer("/tabrakan.a", "audio/x-wav");
        }
        this.logoImage = MudikLebaranMIDlet.loadImage("condetsoft");
        // The title image is chosen by canvas height: under 208 gives title_1, 208 to 319 gives
        // title_2, and 320 or more gives title_3.
        if (this.getHeight() < 208) {
            this.titleImage = MudikLebaranMIDlet.loadImage("title_1");
        } else if (this.getHeight() >= 208 && this.getHeight() < 320) {
            this.titleImage = MudikLebaranMIDlet.loadImage("title_2");
        } else {
            this.titleImage = MudikLebaranMIDlet.loadImage("title_3");
        }

        if (this.getHeight() < 320) {
            this.ketupatIcon = MudikLebaranMIDlet.loadImage("ketupat_icon1");
        } else {
            this.ketupatIcon = MudikLebaranMIDlet.loadImage("ketupat_icon2");
        }
        
        this.coinImage = MudikLebaranMIDlet.loadImage("uang");
        this.ketupatImage = MudikLebaranMIDlet.loadImage("ketupat");
        this.backgroundImage = MudikLebaranMIDlet.loadImage("motif");
        this.bajajImage = MudikLebaranMIDlet.loadImage("bajaj");
        this.busImage = MudikLebaranMIDlet.loadImage("bus");
        this.minibusImage = MudikLebaranMIDlet.loadImage("minibus");
        this.mobilBoxImage = MudikLebaranMIDlet.loadImage("mobil_box");
        this.motorBebekImage = MudikLebaranMIDlet.loadImage("motor_bebek");
        this.motorLakiImage = MudikLebaranMIDlet.loadImage("motor_laki");
        this.mpvImage = MudikLebaranMIDlet.loadImage("mpv");
        this.sedanImage = MudikLebaranMIDlet.loadImage("sedan");
        this.truckImage = MudikLebaranMIDlet.loadImage("truk");
        this.bajajBoxImage = MudikLebaranMIDlet.loadImage("kardus_bajaj");
        this.busBoxImage = MudikLebaranMIDlet.loadImage("kardus_bus");
        this.minibusBoxImage = MudikLebaranMIDlet.loadImage("kardus_minibus");
        this.mpvBoxImage = MudikLebaranMIDlet.loadImage("kardus_mpv");

        // Paints the back buffer black once; drawBackground only copies it afterwards.
        int width = getWidth();
        int height = getHeight();
        this.backBuffer = Image.createImage(width, height);
        Graphics g = this.backBuffer.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, width, height);

        this.offsetX = ((this.getWidth() - designWidth) / 2);
        this.offsetY = ((this.getHeight() - designHeight) / 2);
        // The player starts with the level-1 sheet of 1 row by 5 columns. Each 8 by 8 box is
        // placed from the sprite size, so a 32-pixel-high sprite gets its hit box at y = (32 - 8)
        // / 2 = 12.
        this.player = new HeroSprite(this, this.bajajImage, this.bajajBoxImage);
        this.player.setRows(1);
        this.player.setColumns(5);
        this.player.setBounds(0, 0, this.player.getWidth(), this.player.getHeight());
        this.player.setHitBox(0, (this.player.getHeight() - 8) / 2, 8, 8);
        this.player.setFarBox(this.player.getWidth() - 8, 0, 8, 8);
        this.player.setNearBox((this.player.getWidth() - 8) / 2, 0, 8, 8);
        this.player.setFixedBox((this.player.getWidth() - 8) / 2, this.player.getHeight() - 8, 8, 8);
        this.sprites = new Vector();
        // Both menus span the design area at the current offsets; the main menu shows all 8 items
        // and the continue menu shows 3.
        this.mainMenu = new Menu(0, this.mainMenuItems, 8,
                new Rect(this.offsetX, this.offsetY, this.designWidth, this.designHeight),
                this.bodyFont);
        this.continueMenu = new Menu(1, this.continueMenuItems, 3,
                new Rect(this.offsetX, this.offsetY, this.designWidth, this.designHeight),
                this.bodyFont);
        for (int i = 0; i < 7; i++) {
            this.stateFlags[i] = false;
        }
        // The thread starts last so run() sees every field already set, and lastFrameTime is
        // stamped just before so the first delta is small.
        gameThread = new Thread(this);
        lastFrameTime = System.currentTimeMillis();
        gameThread.start();
    }

    /**
     * Only clears the thread reference; the loop notices on its next check, then releases the
     * music and destroys the app.
     */
    public synchronized final void stopGame() {
        gameThread = null;
    }

    /**
     * Each pass measures the frame time, applies input for the current state, repaints
     * synchronously and then caps the rate at about one frame per 20 ms.
     */
    public final void run() {
        long minFrameMs = 20L;
        Thread thisThread = Thread.currentThread();
        // The loop starts on the logo screen; paint moves on from there by its own timers.
        this.gameState = 1;
        this.logoTimer = 0L;

        this.soundManager.loadMidi("lebaran.m");
        if (settings.musicOn) {
            soundManager.play(true);
        }
        try {
            // The loop also stops when mainAppPaused is set, which main menu item 7 does.
            while (thisThread == gameThread
                    && thisThread != null
                    && !midlet.mainAppPaused) {
                long now = System.currentTimeMillis();
                this.frameDeltaMs = now - lastFrameTime;
                // If no whole millisecond has passed, the iteration is skipped without stamping
                // lastFrameTime, so no zero-length frame reaches the timers or updates.
                if (frameDeltaMs == 0L) {
                    continue;
                }
                lastFrameTime = now;

                // The title, help and credits screens all return to the main menu when fire is
                // released; the flag is cleared first so one release acts only once.
                if (this.gameState == 3) {
                    if (this.keysReleased[8]) {
                        this.keysReleased[8] = false;
                        showMainMenu();
                    }
                } else if (this.gameState == 10) {
                    if (this.keysReleased[8]) {
                        this.keysReleased[8] = false;
                        showMainMenu();
                    }
                } else if (this.gameState == 11) {
                    if (this.keysReleased[8]) {
                        this.keysReleased[8] = false;
                        showMainMenu();
                    }
                } else if (this.gameState == 4) {
                    // In the menu states all input goes to the menu object, which receives this
                    // canvas.
                    this.mainMenu.handleInput(this);
                } else if (this.gameState == 5) {
                    this.continueMenu.handleInput(this);
                } else {
                    // Holding star saves the current state and opens the menu. Because
                    // showMainMenu sets state 4, the following frames go through the menu branch
                    // even if star is still down.
                    if (this.keysHeld[0]) {
                        this.savedState = this.gameState;
                        showMainMenu();
                    }
                    // Pound toggles pause once per press through pauseKeyLatch, and stops or
                    // restarts the music to match when music is enabled.
                    if (this.keysHeld[1]) {
                        if (!this.pauseKeyLatch) {
                            this.pauseKeyLatch = true;
                            this.paused = !this.paused;
                            if (this.paused) {
                                this.blinkTimer = 0L;
                                this.blinkOn = true;
                                if (this.settings.musicOn) {
                                    this.soundManager.stop();
                                }
                            } else if (this.settings.musicOn) {
                                this.soundManager.play(true);
                            }
                        }
                    } else {
                        this.pauseKeyLatch = false;
                    }
                    // Steering applies only during play, unpaused, with a player that is neither
                    // dead nor finished.
                    if (this.gameState == 7
                            && !this.paused
                            && this.player != null
                            && !this.player.isDead()
                            && !this.player.isFinished()) {

                        // While the level-1 pages are up, each fire press turns one page, latched
                        // by stateFlags[4]. Pressing fire on the last page loads the tense tune
                        // and ends the stage, which lets movement start.
                        if (this.stageActive && this.stage != null) {
                            if (this.keysHeld[8]) {
                                if (!this.stateFlags[4]) {
                                    if (this.stage.isLastPage()) {
                                        this.soundManager.loadMidi("tegang.m");
                                        if (this.settings.musicOn) {
                                            this.soundManager.play(true);
                                        }
                                        this.stageActive = false;
                                    } else {
                                        this.stage.showPage(this.stage.getPageIndex() + 1);
                                    }
                                    this.stateFlags[4] = true;
                                }
                            } else {
                                this.stateFlags[4] = false;
                            }
                        } else if (this.keysHeld[2]) {
                            this.player.setOffsetX(-4);
                        } else if (this.keysHeld[3]) {
                            this.player.setOffsetX(4);
                        } else if (this.keysHeld[4]) {
                            this.player.setOffsetX(0);
                            // Holding up doubles the forward speed, so speed 5 moves the player by
                            // -10; with no direction key held, it moves by -speed and sideways
                            // motion stops.
                            int boost = HeroSprite.speed << 1;
                            this.player.setOffsetY(-boost);
                        } else {
                            this.player.setOffsetX(0);
                            this.player.setOffsetY(-HeroSprite.speed);
                        }

                    }
                }
                // serviceRepaints blocks until paint has run, so each iteration draws exactly one
                // frame, and the paint-side timers advance once per iteration.
                this.repaint(0, 0, this.getWidth(), this.getHeight());
                this.serviceRepaints();
                // A fast frame waits out the rest of the 20 ms, so a 12 ms frame waits 8 ms. The
                // wait sits in a block synchronized on this canvas because Object.wait requires
                // its monitor.
                if (frameDeltaMs < minFrameMs) {
                    synchronized (this) {
                        this.wait(minFrameMs - frameDeltaMs);
                    }
                } else if (thisThread != null) {
                    Thread.yield();
                }
            }
            // Reached only when the loop condition fails; an InterruptedException skips this
            // cleanup.
            this.soundManager.release();
            if (midlet != null) {
                this.midlet.destroyApp(true);
            }
        } catch (java.lang.InterruptedException e) {
        }
    }

    /**
     * Copies the black back buffer, or fills black directly while the buffer hasn't been created
     * yet.
     */
    private void drawBackground(Graphics g) {
        if (this.backBuffer == null) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            return;
        }
        g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Drawing and timing are combined here: the timed screens add frameDeltaMs to their own timer
     * on each paint and switch state once it passes 3000 ms, so each lasts just over three seconds
     * of frames.
     */
    public final void paint(Graphics g) {
        switch (this.gameState) {
            case 0: {
                drawBackground(g);
                drawCenteredText(g, EnglishTexts.getText(EnglishTexts.PLEASE_WAIT), bodyFont);
                return;
            }
            case 1: {
                drawBackground(g);
                drawCenteredImage(g, this.logoImage);
                this.logoTimer += this.frameDeltaMs;
                if (this.logoTimer > 3000L) {
                    this.gameState = 2;
                    this.logoTimer = 0L;
                    return;
                }
                break;
            }
            case 2: {
                drawBackground(g);
                drawCenteredText(g, EnglishTexts.getText(EnglishTexts.PRESENTS), titleFont);
                this.presentsTimer += this.frameDeltaMs;
                if (this.presentsTimer > 3000L) {
                    this.blinkTimer = 0L;
                    this.blinkOn = true;
                    this.keysReleased[8] = false;
                    this.gameState = 3;
                    this.presentsTimer = 0L;
                    return;
                }
                break;
            }
            case 3: {
                drawBackground(g);
                g.drawImage(this.titleImage,
                        (this.getWidth() - this.titleImage.getWidth()) / 2,
                        (this.getHeight() - this.titleImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                if (this.blinkOn) {
                    String anyKey = EnglishTexts.getText(EnglishTexts.PRESSTOSTRT);
                    Font font = this.bodyFont;
                    int x = this.getWidth() / 2;
                    // The prompt is centred horizontally on the canvas and vertically around a
                    // point 22 px above the bottom of the design area, shifted by offsetY.
                    int y = this.designHeight - 22;
                    int cx = x - (font.stringWidth(anyKey) / 2);
                    int cy = y - (font.getHeight() / 2);
                    cy += this.offsetY;
                    g.setFont(font);
                    g.setColor(64, 64, 64);
                    g.drawString(anyKey, cx, cy, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0xFF, 0xFF, 0xFF);
                    g.drawString(anyKey, cx + 1, cy + 1, Graphics.TOP | Graphics.LEFT);
                }
                // Every path out of this case returns; the blink flips after more than 500 ms.
                this.blinkTimer += this.frameDeltaMs;
                if (this.blinkTimer > 500L) {
                    this.blinkOn = !this.blinkOn;
                    this.blinkTimer = 0L;
                    return;
                }
                return;
            }
            case 4: {
                drawRoad(g);
                this.mainMenu.paint(g);
                return;
            }
            case 5: {
                drawRoad(g);
                this.continueMenu.paint(g);
                drawLetterbox(g);
                return;
            }
            case 6: {
                drawRoad(g);
                drawCenteredText(g, EnglishTexts.getText(EnglishTexts.LEVEL) + " " + this.level, titleFont);
                this.levelIntroTimer += this.frameDeltaMs;
                if (this.levelIntroTimer > 3000L) {
                    this.levelIntroTimer = 0L;
                    // After the intro, the stage pages run only on level 1. There the music starts
                    // later, when the last page is dismissed; other levels start the music here.
                    this.stageActive = (this.level == 1);
                    if (this.settings.musicOn && !this.stageActive) {
                        this.soundManager.play(true);
                    }
                    this.gameState = 7;
                    return;
                }
                break;
            }
            case 7: {
                updateAndDrawGame(g);
                // The pager is drawn over the playfield while the level-1 pages are active.
                if (this.stageActive && this.stage != null) {
                    this.stage.paint(g);
                    return;
                }
                break;
            }
            case 8: {
                updateAndDrawGame(g);
                // The game-over text and its 3-second timer run only while unpaused, so pausing
                // here holds the screen.
                if (!this.paused) {
                    drawCenteredText(g, EnglishTexts.getText(EnglishTexts.GAMEOVER), menuFont);
                    this.idleTimer += this.frameDeltaMs;
                    if (this.idleTimer > 3000L) {
                        this.idleTimer = 0L;
                        showMainMenu();
                        return;
                    }
                }
                break;
            }
            case 9: {
                updateAndDrawGame(g);
                if (!this.paused) {
                    // After level 9 the win text leads to the credits; after any other level it
                    // loads the next level, which switches to the intro state.
                    if (this.level == 9) {
                        drawCenteredText(g, EnglishTexts.getText(EnglishTexts.YOUWIN), menuFont);
                    } else {
                        drawCenteredText(g, EnglishTexts.getText(EnglishTexts.LEVCMPLD), menuFont);
                    }
                    this.levelDoneTimer += this.frameDeltaMs;
                    if (this.levelDoneTimer > 3000L) {
                        this.levelDoneTimer = 0L;
                        if (this.level == 9) {
                            this.levelReady = false;
                            showCredits();
                            return;
                        } else {
                            loadLevel(this.level + 1);
                            return;
                        }
                    }
                }
                break;
            }
            case 10: {
                drawRoad(g);
                drawKeypadHelp(g);
                break;
            }
            case 11: {
                drawRoad(g);
                drawCenteredImage(g, this.logoImage);
                drawCredits(g);
                drawLetterbox(g);
                return;
            }
        }
    }

    /**
     * Centres the image on the whole canvas rather than on the design area.
     */
    private void drawCenteredImage(Graphics g, Image img) {
        g.drawImage(img,
                (this.getWidth() - img.getWidth()) / 2,
                (this.getHeight() - img.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws a dark copy, then white text offset by 1 px, giving a drop shadow.
     */
    private void drawCenteredText(Graphics g, String txt, Font font) {
        // The centre is taken from the canvas size, not the design area, and the text's top-left
        // corner is placed so the string's middle falls on it.
        int x = (this.getWidth() - font.stringWidth(txt)) / 2;
        int y = (this.getHeight() - font.getHeight()) / 2;
        g.setFont(font);
        g.setColor(64, 64, 64);
        g.drawString(txt, x, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFF, 0xFF, 0xFF);
        g.drawString(txt, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Scrolls the credit lines upward by one pixel per paint, so the speed depends on the frame
     * rate rather than on frameDeltaMs.
     */
    private void drawCredits(Graphics g) {
        String[] lines = {
            "Mudik Driving",
            "Version 1.0",
            "",
            "Design & Programming",
            "Adi Wirawan",
            "",
            "Arts",
            "Rina Kartika",
            "",
            "Musics & Sounds",
            "Joko Susilo",
            "",
            "Thanks to",
            "Sari, Bayu K.",
            "Putri, D. Hendra"};
        int lineHeight = this.bodyFont.getHeight();
        // The block height counts every line plus a 3 px gap between lines; with a 12 px font and
        // 15 lines, that is 12 * 15 + 3 * 14 = 222.
        int totalHeight = lineHeight * lines.length
                + 3 * (lines.length - 1);
        int y = this.creditsScrollY;
        Font f = this.bodyFont;
        g.setFont(f);
        for (int i = 0; i < lines.length; i++) {
            int x = (this.getWidth() - f.stringWidth(lines[i])) / 2;
            g.setColor(0xFF, 0xFF, 0xFF);
            g.drawString(lines[i], x, y, Graphics.TOP | Graphics.LEFT);
            y += lineHeight + 3;
        }
        // Once the block has scrolled its full height above the top, it restarts at the bottom of
        // the canvas.
        this.creditsScrollY--;
        if (this.creditsScrollY <= -totalHeight) {
            this.creditsScrollY = this.getHeight();
        }
    }

    /**
     * Draws a centred title and two shadowed columns, pairing each entry in keys with the action
     * text at the same index.
     */
    private void drawKeypadHelp(Graphics g) {
        String title = EnglishTexts.getText(EnglishTexts.CONTROLS);
        String[] keys = {
            EnglishTexts.getText(EnglishTexts.KEY), "2", "8", "4", "6", "5", "*", "#"
        };
        String[] actions = {
            EnglishTexts.getText(EnglishTexts.SELECT),
            EnglishTexts.getText(EnglishTexts.SPEEDUP),
            EnglishTexts.getText(EnglishTexts.MOVEDOWN),
            EnglishTexts.getText(EnglishTexts.MOVELEFT),
            EnglishTexts.getText(EnglishTexts.MOVERIGHT),
            EnglishTexts.getText(EnglishTexts.ENTER),
            EnglishTexts.getText(EnglishTexts.MENU),
            EnglishTexts.getText(EnglishTexts.PAUSE)
        };
        int lineHeight = this.bodyFont.getHeight();
        // The block height adds three extra line heights and 10 px to the key rows; that height is
        // used to centre the block vertically.
        int totalHeight = lineHeight * (keys.length + 3)
                + 10;
        int y = (this.getHeight() - totalHeight) / 2;
        Font f = this.bodyFont;
        g.setFont(f);
        int titleX = (this.getWidth() - f.stringWidth(title)) / 2;
        g.setColor(128, 128, 128);
        g.drawString(title, titleX, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFF, 0xFF, 0xFF);
        g.drawString(title, titleX + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        y += lineHeight + lineHeight + 1;
        // The columns are centred on the width of the KEY label plus three spaces plus the second
        // action text; the action column starts right after the label and spaces.
        int x = (this.getWidth() - f.stringWidth(EnglishTexts.getText(EnglishTexts.KEY) + "   " + actions[1])) / 2;
        int ax = x + f.stringWidth(EnglishTexts.getText(EnglishTexts.KEY) + "   ");
        for (int i = 0; i < keys.length; i++) {
            g.setColor(128, 128, 128);
            g.drawString(keys[i], x, y, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xFF, 0xFF, 0xFF);
            g.drawString(keys[i], x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
            g.setColor(128, 128, 128);
            g.drawString(actions[i], ax, y, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xFF, 0xFF, 0xFF);
            g.drawString(actions[i], ax + 1, y + 1, Graphics.TOP | Graphics.LEFT);
            y += lineHeight + 1;
        }
    }

    /**
     * Rebuilds the level from the map resource and then switches to the intro state. It expects lv
     * from 1 to 9, because it indexes levelSpeeds with lv - 1.
     */
    private void loadLevel(int lv) {
        TileMap grid;
        // The title image is dropped because the title screen isn't shown again once play starts.
        this.titleImage = null;
        this.level = lv;
        // Level 1 resets the score and creates a fresh 69-px-high pager. Later levels stop the
        // music and free any old pager before loading.
        if (this.level == 1) {
            this.score = 0;
            this.stage = new TextPager(this.bodyFont, this.stageMessages, this.getWidth(), 69);
            this.stage.showPage(0);
        } else {
            this.soundManager.stop();
            if (this.stage != null) {
                this.stage.release();
                this.stage = null;
                System.gc();
            }
        }
        // The map resource name is built from the level number, so level 3 reads /world3.cwf.
        String path = "/world" + this.level + ".cwf";
        InputStream in = this.getClass().getResourceAsStream(path);
        LoaderSettings.setEnabled(false);
        try {
            MapData map = MapReader.read(in);
            this.tileWidth = map.getTileSet().getTileWidth();
            this.tileHeight = map.getTileSet().getTileHeight();
            TileProperties properties = new TileProperties(map, "/world.cpf", false);
            // The view is sized to the design area at the current offsets, and layer 0 becomes the
            // world that play scrolls and collides against.
            this.tileView = new MapView(map, properties, this.designWidth, this.designHeight,
                    this.offsetX, this.offsetY);
            this.world = this.tileView.getLayers()[0];
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Clearing the vector and adding the player back first keeps the player at index 0 for the
        // tile scan.
        this.sprites.removeAllElements();
        System.gc();
        this.sprites.addElement(this.player);
        grid = this.world.getTileMap();
        // each tile's type value places the player, a traffic car or a pickup
        for (int col = 0; col < grid.getColumnCount(); col++) {
            for (int row = 0; row < grid.getRowCount(); row++) {
                TileObject tile = grid.getTile(col, row);
                // Index 1 of each tile holds the spawn type: 1 places the player, 2 a coin pickup,
                // 3 to 11 a traffic car, and 13 a paused pickup; any other value spawns nothing.
                int type = tile.getValue(1);
                if (type == 1) {
                    // The player's vehicle depends on the level. Rows and columns give the frame
                    // grid of each sheet, and mode 2 is used only for levels 6 and 7.
                    if (this.level == 1) {
                        this.player.setImages(this.bajajImage, this.bajajBoxImage);
                        this.player.setMode(1);
                        this.player.setRows(1);
                        this.player.setColumns(5);
                    } else if (this.level == 2) {
                        this.player.setImages(this.minibusImage, this.minibusBoxImage);
                        this.player.setMode(1);
                        this.player.setRows(4);
                        this.player.setColumns(5);
                    } else if (this.level == 3) {
                        this.player.setImages(this.busImage, this.busBoxImage);
                        this.player.setMode(1);
                        this.player.setRows(3);
                        this.player.setColumns(5);
                    } else if (this.level == 4) {
                        this.player.setImages(this.mobilBoxImage, null);
                        this.player.setMode(1);
                        this.player.setRows(4);
                        this.player.setColumns(5);
                    } else if (this.level == 5) {
                        this.player.setImages(this.truckImage, null);
                        this.player.setMode(1);
                        this.player.setRows(2);
                        this.player.setColumns(5);
                    } else if (this.level == 6) {
                        this.player.setImages(this.motorBebekImage, null);
                        this.player.setMode(2);
                        this.player.setRows(3);
                        this.player.setColumns(3);
                    } else if (this.level == 7) {
                        this.player.setImages(this.motorLakiImage, null);
                        this.player.setMode(2);
                        this.player.setRows(3);
                        this.player.setColumns(3);
                    } else if (this.level == 8) {
                        this.player.setImages(this.mpvImage, this.mpvBoxImage);
                        this.player.setMode(1);
                        this.player.setRows(4);
                        this.player.setColumns(5);
                    } else if (this.level == 9) {
                        this.player.setImages(this.sedanImage, null);
                        this.player.setMode(1);
                        this.player.setRows(5);
                        this.player.setColumns(5);
                    }
                    // The bounds and the four 8 px boxes are recomputed because the frame size
                    // changes with the new sheet.
                    this.player.setBounds(0, 0, this.player.getWidth(), this.player.getHeight());
                    this.player.setHitBox(0, (this.player.getHeight() - 8) / 2, 8, 8);
                    this.player.setFarBox(this.player.getWidth() - 8, 0, 8, 8);
                    this.player.setNearBox((this.player.getWidth() - 8) / 2, 0, 8, 8);
                    this.player.setFixedBox((this.player.getWidth() - 8) / 2, this.player.getHeight() - 8, 8, 8);
                    // The sprite is centred horizontally on the tile's left edge and its top is
                    // aligned to the tile row; column 3 with 32 px tiles and a 24 px sprite gives
                    // x = 96 - 12 = 84.
                    int x = col * this.tileWidth - this.player.getWidth() / 2;
                    int y = row * this.tileHeight;
                    this.player.setPosition(x, y);
                } else if (type == 3) {
                    // Every traffic branch sets the sheet, resets the sprite and picks a random
                    // starting frame, so cars of one kind don't all show the same frame, then sets
                    // boxes and position as for the player.
                    CycleSprite cycler = new CycleSprite(this, this.bajajImage, this.bajajBoxImage);
                    cycler.setMode(1);
                    cycler.setRows(1);
                    cycler.setColumns(5);
                    cycler.reset();
                    cycler.setFrame(randomInt(cycler.getFrameCount()));
                    cycler.setBounds(0, 0, cycler.getWidth(), cycler.getHeight());
                    cycler.setHitBox(0, (cycler.getHeight() - 8) / 2, 8, 8);
                    cycler.setFarBox(cycler.getWidth() - 8, 0, 8, 8);
                    cycler.setNearBox((cycler.getWidth() - 8) / 2, 0, 8, 8);
                    cycler.setFixedBox((cycler.getWidth() - 8) / 2, cycler.getHeight() - 8, 8, 8);
                    cycler.setPosition(col * this.tileWidth - cycler.getWidth() / 2, row * this.tileHeight);
                    this.sprites.addElement(cycler);
                } else if (type == 4) {
                    CycleSprite cycler = new CycleSprite(this, this.busImage, this.busBoxImage);
                    cycler.setMode(1);
                    cycler.setRows(3);
                    cycler.setColumns(5);
                    cycler.reset();
                    cycler.setFrame(randomInt(cycler.getFrameCount()));
                    cycler.setBounds(0, 0, cycler.getWidth(), cycler.getHeight());
                    cycler.setHitBox(0, (cycler.getHeight() - 8) / 2, 8, 8);
                    cycler.setFarBox(cycler.getWidth() - 8, 0, 8, 8);
                    cycler.setNearBox((cycler.getWidth() - 8) / 2, 0, 8, 8);
                    cycler.setFixedBox((cycler.getWidth() - 8) / 2, cycler.getHeight() - 8, 8, 8);
                    cycler.setPosition(col * this.tileWidth - cycler.getWidth() / 2, row * this.tileHeight);
                    this.sprites.addElement(cycler);
                } else if (type == 5) {
                    CycleSprite cycler = new CycleSprite(this, this.minibusImage, this.minibusBoxImage);
                    cycler.setMode(1);
                    cycler.setRows(4);
                    cycler.setColumns(5);
                    cycler.reset();
                    cycler.setFrame(randomInt(cycler.getFrameCount()));
                    cycler.setBounds(0, 0, cycler.getWidth(), cycler.getHeight());
                    cycler.setHitBox(0, (cycler.getHeight() - 8) / 2, 8, 8);
                    cycler.setFarBox(cycler.getWidth() - 8, 0, 8, 8);
                    cycler.setNearBox((cycler.getWidth() - 8) / 2, 0, 8, 8);
                    cycler.setFixedBox((cycler.getWidth() - 8) / 2, cycler.getHeight() - 8, 8, 8);
                    cycler.setPosition(col * this.tileWidth - cycler.getWidth() / 2, row * this.tileHeight);
                    this.sprites.addElement(cycler);
                } else if (type == 6) {
                    CycleSprite cycler = new CycleSprite(this, this.mobilBoxImage, null);
                    cycler.setMode(1);
                    cycler.setRows(4);
                    cycler.setColumns(5);
                    cycler.reset();
                    cycler.setFrame(randomInt(cycler.getFrameCount()));
                    cycler.setBounds(0, 0, cycler.getWidth(), cycler.getHeight());
                    cycler.setHitBox(0, (cycler.getHeight() - 8) / 2, 8, 8);
                    cycler.setFarBox(cycler.getWidth() - 8, 0, 8, 8);
                    cycler.setNearBox((cycler.getWidth() - 8) / 2, 0, 8, 8);
                    cycler.setFixedBox((cycler.getWidth() - 8) / 2, cycler.getHeight() - 8, 8, 8);
                    cycler.setPosition(col * this.tileWidth - cycler.getWidth() / 2, row * this.tileHeight);
                    this.sprites.addElement(cycler);
                } else if (type == 7) {
                    CycleSprite cycler = new CycleSprite(this, this.mpvImage, this.mpvBoxImage);
                    cycler.setMode(1);
                    cycler.setRows(4);
                    cycler.setColumns(5);
                    cycler.reset();
                    cycler.setFrame(randomInt(cycler.getFrameCount()));
                    cycler.setBounds(0, 0, cycler.getWidth(), cycler.getHeight());
                    cycler.setHitBox(0, (cycler.getHeight() - 8) / 2, 8, 8);
                    cycler.setFarBox(cycler.getWidth() - 8, 0, 8, 8);
                    cycler.setNearBox((cycler.getWidth() - 8) / 2, 0, 8, 8);
                    cycler.setFixedBox((cycler.getWidth() - 8) / 2, cycler.getHeight() - 8, 8, 8);
                    cycler.setPosition(col * this.tileWidth - cycler.getWidth() / 2, row * this.tileHeight);
                    this.sprites.addElement(cycler);
                } else if (type == 8) {
                    CycleSprite cycler = new CycleSprite(this, this.sedanImage, null);
                    cycler.setMode(1);
                    cycler.setRows(5);
                    cycler.setColumns(5);
                    cycler.reset();
                    cycler.setFrame(randomInt(cycler.getFrameCount()));
                    cycler.setBounds(0, 0, cycler.getWidth(), cycler.getHeight());
                    cycler.setHitBox(0, (cycler.getHeight() - 8) / 2, 8, 8);
                    cycler.setFarBox(cycler.getWidth() - 8, 0, 8, 8);
                    cycler.setNearBox((cycler.getWidth() - 8) / 2, 0, 8, 8);
                    cycler.setFixedBox((cycler.getWidth() - 8) / 2, cycler.getHeight() - 8, 8, 8);
                    cycler.setPosition(col * this.tileWidth - cycler.getWidth() / 2, row * this.tileHeight);
                    this.sprites.addElement(cycler);
                } else if (type == 9) {
                    CycleSprite cycler = new CycleSprite(this, this.truckImage, null);
                    cycler.setMode(1);
                    cycler.setRows(2);
                    cycler.setColumns(5);
                    cycler.reset();
                    cycler.setFrame(randomInt(cycler.getFrameCount()));
                    cycler.setBounds(0, 0, cycler.getWidth(), cycler.getHeight());
                    cycler.setHitBox(0, (cycler.getHeight() - 8) / 2, 8, 8);
                    cycler.setFarBox(cycler.getWidth() - 8, 0, 8, 8);
                    cycler.setNearBox((cycler.getWidth() - 8) / 2, 0, 8, 8);
                    cycler.setFixedBox((cycler.getWidth() - 8) / 2, cycler.getHeight() - 8, 8, 8);
                    cycler.setPosition(col * this.tileWidth - cycler.getWidth() / 2, row * this.tileHeight);
                    this.sprites.addElement(cycler);
                } else if (type == 10) {
                    CycleSprite cycler = new CycleSprite(this, this.motorLakiImage, null);
                    cycler.setMode(2);
                    cycler.setRows(3);
                    cycler.setColumns(3);
                    cycler.reset();
                    cycler.setFrame(randomInt(cycler.getFrameCount()));
                    cycler.setBounds(0, 0, cycler.getWidth(), cycler.getHeight());
                    cycler.setHitBox(0, (cycler.getHeight() - 8) / 2, 8, 8);
                    cycler.setFarBox(cycler.getWidth() - 8, 0, 8, 8);
                    cycler.setNearBox((cycler.getWidth() - 8) / 2, 0, 8, 8);
                    cycler.setFixedBox((cycler.getWidth() - 8) / 2, cycler.getHeight() - 8, 8, 8);
                    cycler.setPosition(col * this.tileWidth - cycler.getWidth() / 2, row * this.tileHeight);
                    this.sprites.addElement(cycler);
                } else if (type == 11) {
                    CycleSprite cycler = new CycleSprite(this, this.motorBebekImage, null);
                    cycler.setMode(2);
                    cycler.setRows(3);
                    cycler.setColumns(3);
                    cycler.reset();
                    cycler.setFrame(randomInt(cycler.getFrameCount()));
                    cycler.setBounds(0, 0, cycler.getWidth(), cycler.getHeight());
                    cycler.setHitBox(0, (cycler.getHeight() - 8) / 2, 8, 8);
                    cycler.setFarBox(cycler.getWidth() - 8, 0, 8, 8);
                    cycler.setNearBox((cycler.getWidth() - 8) / 2, 0, 8, 8);
                    cycler.setFixedBox((cycler.getWidth() - 8) / 2, cycler.getHeight() - 8, 8, 8);
                    cycler.setPosition(col * this.tileWidth - cycler.getWidth() / 2, row * this.tileHeight);
                    this.sprites.addElement(cycler);
                } else if (type == 2) {
                    // A coin is left running (resume); the collision code gives 1 point for a
                    // running pickup.
                    ScrollSprite coin = new ScrollSprite(this, this.coinImage);
                    coin.setFrame(0);
                    coin.setSpeed(0);
                    coin.resume();
                    coin.setPosition(col * this.tileWidth - coin.getWidth() / 2, row * this.tileHeight);
                    this.sprites.addElement(coin);
                } else if (type == 13) {
                    // This pickup is left paused, which the collision code scores as 3 points
                    // instead of 1.
                    ScrollSprite bonus = new ScrollSprite(this, this.ketupatImage);
                    bonus.setFrame(0);
                    bonus.setSpeed(0);
                    bonus.pause();
                    bonus.setPosition(col * this.tileWidth - bonus.getWidth() / 2, row * this.tileHeight);
                    this.sprites.addElement(bonus);
                }
            }
        }
        // The level speed goes into the static HeroSprite.speed shared by the run loop, so level 1
        // uses 4 and level 9 uses 6.
        this.player.reset();
        HeroSprite.speed = this.levelSpeeds[this.level - 1];
        this.paused = false;
        this.levelReady = true;
        this.levelIntroTimer = 0L;
        // Later levels load and rewind the tense tune without playing it; the intro state starts
        // it. On level 1 it is loaded when the last stage page closes.
        if (this.level > 1) {
            this.soundManager.loadMidi("tegang.m");
            this.soundManager.rewind();
        }
        this.gameState = 6;
    }

    /**
     * nextInt can be negative, so its absolute value is taken before the remainder, giving 0 to
     * range - 1; range must be positive.
     */
    private int randomInt(int range) {
        return Math.abs(this.random.nextInt()) % range;
    }

    /**
     * The scroll starts just below the bottom edge, and the fire release flag is cleared so an
     * earlier release doesn't leave the credits at once.
     */
    private void showCredits() {
        this.keysReleased[8] = false;
        this.creditsScrollY = this.getHeight();
        this.gameState = 11;
    }

    /**
     * The state-9 guard makes repeated calls during the level-done screen do nothing.
     */
    public final void levelComplete() {
        if (this.gameState == 9) {
            return;
        }
        // Progress is saved only when the next level goes beyond the stored one. With level 3
        // stored, finishing level 3 saves level 4, the current score as stars, and score = 1,
        // which onMenuAction checks to offer the continue menu; finishing level 9 saves nothing.
        if (this.level < 9) {
            int next = this.level + 1;
            if (next > this.settings.level) {
                this.settings.level = next;
                this.settings.stars = this.score;
                this.settings.score = 1;
                this.settings.saveData();
            }
        }
        this.levelDoneTimer = 0L;
        // Restamping the frame time keeps the time spent before this call out of the next frame's
        // delta.
        this.lastFrameTime = System.currentTimeMillis();
        this.gameState = 9;
    }

    /**
     * Paints black bars around the design area to hide drawing outside it, and does nothing when
     * the canvas is no larger than the design size.
     */
    private void drawLetterbox(Graphics g) {
        if (this.getWidth() <= this.designWidth
                && this.getHeight() <= this.designHeight) {
            return;
        }
        int w = this.designWidth;
        int h = this.designHeight;
        int left = this.offsetX;
        int top = this.offsetY;
        int right = w + left;
        int bottom = h + top;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, left, this.getHeight());
        g.fillRect(right, 0, this.getWidth(), this.getHeight());
        g.fillRect(left, 0, right, top);
        g.fillRect(left, bottom, right, this.getHeight());
    }

    /**
     * Runs only from paint for states 7, 8 and 9. It updates the player and the view, tests
     * collisions, moves and draws the other sprites, then draws the player and the HUD on top.
     */
    private synchronized void updateAndDrawGame(Graphics g) {
        // When the player reports finished during unpaused play with no stage pages up, the game
        // switches to state 8, whose paint shows the game-over text.
        if (this.gameState == 7
                && !this.paused
                && !this.stageActive
                && this.player.isFinished()) {
            if (this.gameState != 8) {
                this.levelReady = false;
                this.idleTimer = 0L;
                this.lastFrameTime = System.currentTimeMillis();
                this.gameState = 8;
            }
        }
        if (this.gameState == 7 && !this.paused) {
            this.player.update(this.frameDeltaMs);
            // keep the view on the player, clamped to the map edges
            TileMap tileMap = this.world.getTileMap();
            int maxX = tileMap.getPixelWidth() - designWidth;
            int maxY = tileMap.getPixelHeight() - designHeight;
            // The view keeps the player centred horizontally and three quarters of the way down:
            // with a 208 px design height and a 32 px player, the view top sits (208 - 32) * 3 / 4
            // = 132 px above the player.
            int desiredX = this.player.getX()
                    - (designWidth - this.player.getWidth()) / 2;
            int desiredY = this.player.getY()
                    - (designHeight - this.player.getHeight()) * 3 / 4;
            // Both axes are clamped so the view never starts before 0 or past the map size minus
            // the view size.
            if (desiredX <= 0) {
                desiredX = 0;
            } else if (desiredX >= maxX) {
                desiredX = maxX;
            }
            if (desiredY <= 0) {
                desiredY = 0;
            } else if (desiredY >= maxY) {
                desiredY = maxY;
            }
            this.tileView.setViewX(desiredX);
            this.tileView.setViewY(desiredY);
            this.tileView.refresh();
        }
        // The map is drawn first, then layer 1, so sprites appear over both.
        this.world.paint(g, false);
        this.world.paintLayer(g, 1);
        // As the casts below show, state 0 is the player, 1 a traffic car and 2 a pickup. Disabled
        // non-player sprites are removed, and the index is stepped back so the element that moves
        // into this slot isn't skipped.
        for (int index = 0; index < sprites.size(); index++) {
            GameObject sprite = (GameObject) sprites.elementAt(index);
            if (sprite.getState() != 0 && !sprite.isEnabled()) {
                sprites.removeElementAt(index--);
                continue;
            }
            // Only on-screen sprites test collisions, against every sprite in the vector. Pairs
            // with the same state are skipped, which also excludes a sprite testing itself, and a
            // zero-size bounds box falls back to getRect.
            if (sprite.isOnScreen()) {
                Enumeration others = this.sprites.elements();
                while (others.hasMoreElements()) {
                    GameObject other = (GameObject) others.nextElement();
                    boolean hit = false;
                    if (sprite.getState() != other.getState()
                            && other.isEnabled()
                            && sprite.isVisible()
                            && other.isVisible()) {
                        Rect a = new Rect();
                        Rect b = new Rect();
                        sprite.getBounds(a);
                        other.getBounds(b);
                        if (a.getWidth() == 0 && a.getHeight() == 0) {
                            sprite.getRect(a);
                        }
                        if (b.getWidth() == 0 && b.getHeight() == 0) {
                            other.getRect(b);
                        }
                        hit = a.intersects(b);
                    }
                    if (hit) {
                        // Only hits where the player is the first sprite have an effect: a car
                        // starts its animation and the player takes onHit. A pickup is hidden,
                        // disabled, plays the coin sound and adds 3 if paused or 1 otherwise, and
                        // is dropped from the vector on a later pass.
                        if (sprite.getState() == 0) {
                            if (other.getState() == 1) {
                                ((CycleSprite) other).startAnimation();
                                ((HeroSprite) sprite).onHit();
                                continue;
                            } else if (other.getState() == 2) {
                                other.setVisible(false);
                                other.setEnabled(false);
                                playSound(this.coinSound);
                                ScrollSprite spr = (ScrollSprite) other;
                                if (spr.isPaused()) {
                                    this.score += 3;
                                    continue;
                                } else {
                                    this.score++;
                                }
                            }
                        }
                    }
                }
            }
            // Cars and pickups move only during unpaused play without stage pages, and are drawn
            // only when on screen. The player was updated earlier with the view and is drawn after
            // the loop.
            if (sprite.getState() != 0) {
                if (this.gameState == 7
                        && !this.paused
                        && !this.stageActive) {
                    sprite.update(this.frameDeltaMs);
                }
                if (sprite.isOnScreen()) {
                    sprite.paint(g);
                }
            }
        }
        this.player.paint(g);
        // The HUD shows the level at the top left and the score right-aligned, each 4 px inside
        // the design area, with the same dark-then-white 1 px shadow as the other text.
        String levelLbl = EnglishTexts.getText(EnglishTexts.LEVEL) + ": " + this.level;
        g.setFont(this.bodyFont);
        g.setColor(64, 64, 64);
        g.drawString(levelLbl, this.offsetX + 4, this.offsetY + 4, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFF, 0xFF, 0xFF);
        g.drawString(levelLbl, this.offsetX + 4 + 1, this.offsetY + 4 + 1, Graphics.TOP | Graphics.LEFT);
        String scoreLbl = EnglishTexts.getText(EnglishTexts.SCORE) + ": " + this.score;
        g.setFont(this.bodyFont);
        g.setColor(64, 64, 64);
        g.drawString(scoreLbl,
                this.offsetX + this.designWidth - 4 - this.bodyFont.stringWidth(scoreLbl), this.offsetY + 4, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFF, 0xFF, 0xFF);
        g.drawString(scoreLbl,
                this.offsetX + this.designWidth - 4 - this.bodyFont.stringWidth(scoreLbl) + 1, this.offsetY + 4 + 1, Graphics.TOP | Graphics.LEFT);
        // The pause label blinks on the same 500 ms toggle as the title prompt and shares the same
        // timer.
        if (this.paused) {
            String pauseLbl = EnglishTexts.getText(EnglishTexts.PAUSED);
            if (this.blinkOn) {
                drawCenteredText(g, pauseLbl, this.titleFont);
            }
            this.blinkTimer += this.frameDeltaMs;
            if (this.blinkTimer > 500L) {
                this.blinkOn = !this.blinkOn;
                this.blinkTimer = 0L;
            }
        }
        // The letterbox is drawn last so it covers anything drawn outside the design area.
        drawLetterbox(g);
    }

    /**
     * Refreshes the music and sound labels from the settings, reloads the menu tune, starts it if
     * music is enabled, and enters state 4. The fire release flag is cleared so the release that
     * opened the menu doesn't also select an item.
     */
    private void showMainMenu() {
        this.mainMenu.startsAtZero = this.levelReady;
        this.mainMenu.resetSelection();
        this.keysReleased[8] = false;
        if (this.settings.musicOn) {
            this.mainMenuItems[2] = EnglishTexts.getText(EnglishTexts.MUSICON);
        } else {
            this.mainMenuItems[2] = EnglishTexts.getText(EnglishTexts.MUSICOFF);
        }
        if (this.settings.soundOn) {
            this.mainMenuItems[3] = EnglishTexts.getText(EnglishTexts.SOUNDON);
        } else {
            this.mainMenuItems[3] = EnglishTexts.getText(EnglishTexts.SOUNDOFF);
        }
        this.soundManager.loadMidi("lebaran.m");
        if (this.settings.musicOn) {
            this.soundManager.play(true);
        }
        this.gameState = 4;
    }

    /**
     * m is 0 for the main menu, whose item numbers follow mainMenuItems; any other m means the
     * continue menu.
     */
    public final void onMenuAction(int m, int item) {
        if (m == 0) {
            switch (item) {
                case 0: {
                    // Back restores the state saved when star was pressed and reloads the tense
                    // tune.
                    this.soundManager.loadMidi("tegang.m");
                    if (this.settings.musicOn) {
                        this.soundManager.play(true);
                    }
                    this.gameState = this.savedState;
                    return;
                }
                case 1: {
                    // A positive settings.score means levelComplete saved progress, so the
                    // continue menu is offered; otherwise a new game starts at level 1.
                    if (this.settings.score > 0) {
                        this.continueMenu.startsAtZero = true;
                        this.continueMenu.resetSelection();
                        this.keysReleased[8] = false;
                        this.gameState = 5;
                        return;
                    }
                    loadLevel(1);
                    return;
                }
                case 2: {
                    // Toggling music or sound saves the settings at once. Turning sound off
                    // releases both players and nulls them; turning it on builds fresh ones.
                    this.settings.musicOn = !this.settings.musicOn;
                    this.settings.saveData();
                    if (this.settings.musicOn) {
                        this.mainMenuItems[2] = EnglishTexts.getText(EnglishTexts.MUSICON);
                        this.soundManager.play(true);
                    } else {
                        this.mainMenuItems[2] = EnglishTexts.getText(EnglishTexts.MUSICOFF);
                        this.soundManager.stop();
                    }
                    return;
                }
                case 3: {
                    this.settings.soundOn = !this.settings.soundOn;
                    this.settings.saveData();
                    if (this.settings.soundOn) {
                        this.mainMenuItems[3] = EnglishTexts.getText(EnglishTexts.SOUNDON);
                        this.coinSound = createPlayer("/recehan.a", "audio/x-wav");
                        this.crashSound = createPlayer("/tabrakan.a", "audio/x-wav");
                    } else {
                        this.mainMenuItems[3] = EnglishTexts.getText(EnglishTexts.SOUNDOFF);
                        releasePlayer(this.coinSound);
                        this.coinSound = null;
                        releasePlayer(this.crashSound);
                        this.crashSound = null;
                    }
                    return;
                }
                case 4: {
                    this.gameState = 10;
                    return;
                }
                case 5: {
                    AlertHelper.showAlert(this.display);
                    return;
                }
                case 6: {
                    showCredits();
                    return;
                }
                case 7: {
                    // Setting this flag ends the run loop at its next check, which then releases
                    // the music and destroys the app.
                    this.midlet.mainAppPaused = true;
                    return;
                }
                default:
                    return;
            }
        } else {
            switch (item) {
                case 0: {
                    showMainMenu();
                    return;
                }
                case 1: {
                    loadLevel(1);
                    return;
                }
                case 2: {
                    // Resumes at the saved level. The saved score is assigned after loadLevel,
                    // because loading level 1 zeroes the score.
                    loadLevel(this.settings.level);
                    this.score = this.settings.stars;
                    return;
                }
                default:
                    return;
            }
        }
    }

    public final void commandAction(Command cmd, Displayable d) {
    }

    /**
     * getGameAction returns 0 for keys that have no game action, and then the number keys are
     * mapped directly. Star, pound, 1 and 3 are checked afterwards in either case.
     */
    public final void keyPressed(int code) {
        switch (getGameAction(code)) {
            case 0: {
                // no game action mapped: fall back to the number keys
                switch (code) {
                    case KEY_NUM2: {
                        keysHeld[4] = true;
                        keysReleased[4] = false;
                        break;
                    }
                    case KEY_NUM4: {
                        keysHeld[2] = true;
                        keysReleased[2] = false;
                        break;
                    }
                    case KEY_NUM5: {
                        keysHeld[8] = true;
                        keysReleased[8] = false;
                        break;
                    }
                    case KEY_NUM6: {
                        keysHeld[3] = true;
                        keysReleased[3] = false;
                        break;
                    }
                    case KEY_NUM8: {
                        keysHeld[5] = true;
                        keysReleased[5] = false;
                        break;
                    }
                }
                break;
            }
            case UP: {
                keysHeld[4] = true;
                keysReleased[4] = false;
                break;
            }
            case LEFT: {
                keysHeld[2] = true;
                keysReleased[2] = false;
                break;
            }
            case RIGHT: {
                keysHeld[3] = true;
                keysReleased[3] = false;
                break;
            }
            case DOWN: {
                keysHeld[5] = true;
                keysReleased[5] = false;
                break;
            }
            case FIRE: {
                keysHeld[8] = true;
                keysReleased[8] = false;
                break;
            }
        }
        if (code == KEY_STAR) {
            keysHeld[0] = true;
            keysReleased[0] = false;
        } else if (code == KEY_POUND) {
            keysHeld[1] = true;
            keysReleased[1] = false;
        } else if (code == KEY_NUM3) {
            keysHeld[6] = true;
            keysReleased[6] = false;
        } else if (code == KEY_NUM1) {
            keysHeld[7] = true;
            keysReleased[7] = false;
        }
    }

    /**
     * Mirrors keyPressed slot for slot, clearing the held flag and setting the released flag that
     * the title, help and credits states consume.
     */
    public final void keyReleased(int code) {
        switch (getGameAction(code)) {
            case 0: {
                // no game action mapped: fall back to the number keys
                switch (code) {
                    case KEY_NUM2: {
                        keysHeld[4] = false;
                        keysReleased[4] = true;
                        break;
                    }
                    case KEY_NUM4: {
                        keysHeld[2] = false;
                        keysReleased[2] = true;
                        break;
                    }
                    case KEY_NUM5: {
                        keysHeld[8] = false;
                        keysReleased[8] = true;
                        break;
                    }
                    case KEY_NUM6: {
                        keysHeld[3] = false;
                        keysReleased[3] = true;
                        break;
                    }
                    case KEY_NUM8: {
                        keysHeld[5] = false;
                        keysReleased[5] = true;
                        break;
                    }
                }
                break;
            }
            case UP: {
                keysHeld[4] = false;
                keysReleased[4] = true;
                break;
            }
            case LEFT: {
                keysHeld[2] = false;
                keysReleased[2] = true;
                break;
            }
            case RIGHT: {
                keysHeld[3] = false;
                keysReleased[3] = true;
                break;
            }
            case DOWN: {
                keysHeld[5] = false;
                keysReleased[5] = true;
                break;
            }
            case FIRE: {
                keysHeld[8] = false;
                keysReleased[8] = true;
                break;
            }
        }
        if (code == KEY_STAR) {
            keysHeld[0] = false;
            keysReleased[0] = true;
        } else if (code == KEY_POUND) {
            keysHeld[1] = false;
            keysReleased[1] = true;
        } else if (code == KEY_NUM3) {
            keysHeld[6] = false;
            keysReleased[6] = true;
        } else if (code == KEY_NUM1) {
            keysHeld[7] = false;
            keysReleased[7] = true;
        }
    }

    /**
     * Tiles the background image over the design size with one extra row and column to cover any
     * partial fit, so 176 / 32 + 1 = 6 columns span 192 px. A green panel inset 8 px is then drawn
     * on top, and the icon goes near the bottom left.
     */
    private void drawRoad(Graphics g) {
        int cols = this.designWidth / this.backgroundImage.getWidth() + 1;
        int rows = this.designHeight / this.backgroundImage.getHeight() + 1;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                g.drawImage(this.backgroundImage,
                        col * this.backgroundImage.getWidth(),
                        row * this.backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setColor(0, 128, 0);
        g.fillRect(8, 8, getWidth() - 16, getHeight() - 16);
        int bonusX = this.backgroundImage.getWidth();
        // The icon sits one background tile height above the bottom edge: with a 208 px canvas, a
        // 40 px icon and 32 px tiles, y = 208 - 40 - 32 = 136.
        int bonusY = getHeight() - this.ketupatIcon.getHeight()
                - this.backgroundImage.getHeight();
        g.drawImage(this.ketupatIcon, bonusX, bonusY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Converts pixel coordinates to a tile by integer division, so px 70 with 32 px tiles gives
     * column 2; Java division truncates toward zero, so px -5 also gives column 0.
     */
    final TileObject getTile(TileMap grid, int px, int py) {
        int col = px / this.tileWidth;
        int row = py / this.tileHeight;
        return grid.getTile(col, row);
    }

    /**
     * IO and media errors are swallowed. The result is null if creation failed, or an unprefetched
     * player if only prefetch failed; callers must allow for null.
     */
    private Player createPlayer(String resource, String type) {
        Player player = null;
        try {
            InputStream stream = getClass().getResourceAsStream(resource);
            player = Manager.createPlayer(stream, type);
            player.prefetch();
        } catch (IOException e) {
        } catch (MediaException e) {
        }
        return player;
    }

    /**
     * Null-tolerant so the sound toggle can release players that were never created.
     */
    private static void releasePlayer(Player sound) {
        if (sound != null) {
            sound.deallocate();
            sound.close();
        }
    }

    /**
     * When sound is on, a player is stopped, rewound to time 0 and started, so a pickup during a
     * playing sound restarts it. When sound is off, any given player is only stopped; media errors
     * are ignored.
     */
    public final void playSound(Player sound) {
        if (settings.soundOn) {
            if (sound != null) {
                try {
                    sound.stop();
                    sound.prefetch();
                    sound.setMediaTime(0L);
                    sound.start();
                } catch (MediaException e) {
                }
            }
        } else if (sound != null) {
            try {
                sound.stop();
            } catch (MediaException e) {
            }
        }
    }

    /**
     * Only the second call is skipped; the first and every later call refresh the design size
     * through sizeChangedMainApp.
     */
    protected final void sizeChanged(int width, int height) {
        vservDisplaybleSet++;
        if (vservDisplaybleSet == 2) {
            return;
        }
        sizeChangedMainApp(width, height);
    }
}
