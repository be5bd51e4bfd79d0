import tiles.engine.core.TileMap;
import tiles.engine.core.view.MapLayer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Player sprite drawn from a 4-row, 5-column sheet. state2 is 1 while running, with columns 0 and
 * 1 alternating, and 2 after a crash.
 */
final class HeroSprite extends TiledSprite
{

    public static int speed = 4;

    private int state2;

    private Image overlay;

    private int mode;

    private boolean finished;

    public HeroSprite()
    {
        super();
        state2 = 1;
        overlay = null;
        mode = 1;
        rows = 1;
        columns = 1;
        row = 0;
        column = 0;
        frameHeight = 1;
        frameWidth = 1;
        finished = false;
    }

    public HeroSprite(GameScreen gamescreen, Image image, Image overlay1)
    {
        super();
        state2 = 1;
        overlay = null;
        mode = 1;
        canvas = gamescreen;
        setPosition(0,  0);
        resetOffset(0, 0);
        setImage(image);
        resetFrame(0);
        resetElapsed(0L);
        setFrameDelay(80L);
        setRows(4);
        setColumns(5);
        setVisible(true);
        finished = false;
        overlay = overlay1;
        setState(0);
    }

    public final void reset()
    {
        // Restores the running state. The frame animation restarts at column 0, and finished is
        // cleared so the sprite can be used again.
        setEnabled(true);
        setRow(0);
        resetColumn(0);
        elapsed = 0L;
        resetColumn(0);
        offsetX = 0;
        offsetY = 0;
        setVisible(true);
        finished = false;
        if(state2 != 1)
        {
            column = 0;
            elapsed = 0L;
            state2 = 1;
        }
    }

    public final void setImages(Image image, Image overlay1)
    {
        setImage(image);
        overlay = overlay1;
    }

    public final void setMode(int m)
    {
        mode = m;
    }

    public final boolean isFinished()
    {
        return finished;
    }

    public final void update(long l)
    {
        super.update(l);
        elapsed += l;
        // Frames change only once elapsed exceeds frameDelay. Elapsed is then set to 0, so any
        // leftover time is dropped.
        if(elapsed > frameDelay)
        {
            elapsed = 0L;
            // While crashed, no frame advances; the first expired delay after the crash sets
            // finished.
            if(state2 == 1)
            {
                column++;
                if(column > 1)
                    column = 0;
            } else
            if(state2 == 2)
                finished = true;
        }
        int i = x + offsetX;
        int j = y + offsetY;
        MapLayer amaplayer = canvas.tileView.getLayers()[0];
        TileMap ammap = amaplayer.getTileMap();
        int k = 0;
        int i1 = 0;
        int j1 = getWidth();
        int k1 = getHeight();
        // With non-empty bounds, the edges use the bounds left, top and bottom instead of the full
        // frame size.
        if((bounds.getWidth() != 0 || bounds.getHeight() != 0))
        {
            k = -bounds.left;
            i1 = -bounds.top;
            k1 = bounds.bottom;
        }
        // Upper limits, for example a 480 px map with a 24 px frame clamps x to at most 456.
        int l1 = ammap.getPixelWidth() - j1;
        int i2 = ammap.getPixelHeight() - k1;
        // keep the sprite inside the map
        if(i <= k)
        {
            i = k;
            // At a horizontal edge offsetX is cleared so the sprite stops pushing outward.
            // Vertical clamping leaves offsetY unchanged.
            offsetX = 0;
        } else
        if(i >= l1)
        {
            i = l1;
            offsetX = 0;
        }
        if(j <= i1)
        {
            j = i1;
        } else
        if(j >= i2)
        {
            j = i2;
        }
        x = i;
        y = j;
        Rect golrectangle = new Rect();
        getHitBox(golrectangle);
        // Touching a blocking tile on the left pushes the sprite 4 px right, and a block on the
        // right pushes it 4 px back.
        if(ammap.findLeftBlock(golrectangle.left, golrectangle.top, golrectangle.getWidth(), golrectangle.getHeight()) != -1)
            x += 4;
        getFarBox(golrectangle);
        if(ammap.findRightBlock(golrectangle.left, golrectangle.top, golrectangle.getWidth(), golrectangle.getHeight()) != -1)
            x -= 4;
        getNearBox(golrectangle);
        int j2;
        // A result of -1 means no tile was found. Otherwise the result is passed to getTile
        // together with the sprite's horizontal centre.
        if((j2 = ammap.findTile(golrectangle.left, golrectangle.top, golrectangle.getWidth(), golrectangle.getHeight())) != -1)
        {
            // a tile of type 12 ends the level
            if(canvas.getTile(ammap, x + getWidth() / 2, j2).getValue(1) == 12)
            {
                setVisible(false);
                canvas.levelComplete();
            }
        }
    }

    public final void onHit()
    {
        // Ignored once crashed, so the sound and vibration happen only once per crash.
        if(state2 == 2)
            return;
        offsetX = 0;
        offsetY = 0;
        // The crash frame column depends on mode: 4 in mode 1, 2 in any other mode.
        if(mode == 1)
            column = 4;
        else
            column = 2;
        elapsed = 0L;
        canvas.playSound(canvas.crashSound);
        Display.getDisplay(canvas.getMidlet()).vibrate(500);
        state2 = 2;
    }

    public final boolean isDead()
    {
        if(state2 == 2)
            return true;
        else
            return false;
    }

    public final void paint(Graphics g)
    {
        if(!isVisible())
            return;
        MapLayer amaplayer = canvas.tileView.getLayers()[0];
        int x2 = canvas.offsetX;
        int l = canvas.offsetY;
        int i1 = x + x2 - amaplayer.getViewX();
        int j1 = y + l - amaplayer.getViewY();
        if(state2 == 2 && overlay != null)
        {
            // The overlay is centred on the frame and drawn before the sprite, so the sprite
            // appears on top of it.
            int k1 = x + (getWidth() - overlay.getWidth()) / 2;
            int l1 = y + (getHeight() - overlay.getHeight()) / 2;
            k1 += x2 - amaplayer.getViewX();
            l1 += l - amaplayer.getViewY();
            g.drawImage(overlay, k1, l1, Graphics.TOP | Graphics.LEFT);
        }
        // The clip shows one frame. The sheet is shifted left and up by column and row frame
        // sizes, then the clip is reset to the whole canvas.
        g.setClip(i1, j1, getWidth(), getHeight());
        g.drawImage(image, i1 - getWidth() * column, j1 - getHeight() * row, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    }
}
