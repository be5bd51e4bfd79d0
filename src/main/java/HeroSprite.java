/*
 * Moves the player sprite on each update by its offsets and keeps it inside the first map layer's
 * pixel area. It pushes the sprite back 4 pixels off blocking tiles on either side and tells the
 * canvas when it reaches a level-ending tile. onHit freezes it on a crash frame, plays the crash
 * sound and vibrates. The next frame-delay expiry then sets finished, which the caller reads
 * through isFinished. paint draws it relative to the layer's view, with the overlay behind it
 * after a crash.
 */
import tiles.engine.core.TileMap;
import tiles.engine.core.view.MapLayer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Player sprite drawn from a 4-row, 5-column sheet. runState is 1 while running, with columns 0 and
 * 1 alternating, and 2 after a crash.
 */
final class HeroSprite extends TiledSprite
{

    public static int speed = 4;

    private int runState;

    private Image overlay;

    private int mode;

    private boolean finished;

    public HeroSprite()
    {
        super();
        runState = 1;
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

    public HeroSprite(GameScreen newCanvas, Image image, Image newOverlay)
    {
        super();
        runState = 1;
        overlay = null;
        mode = 1;
        canvas = newCanvas;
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
        overlay = newOverlay;
        setState(0);
    }

    public final void reset()
    {
        setEnabled(true);
        setRow(0);
        resetColumn(0);
        elapsed = 0L;
        resetColumn(0);
        offsetX = 0;
        offsetY = 0;
        setVisible(true);
        // finished is cleared so that a reused sprite does not report the previous crash.
        finished = false;
        if(runState != 1)
        {
            column = 0;
            elapsed = 0L;
            runState = 1;
        }
    }

    public final void setImages(Image image, Image newOverlay)
    {
        setImage(image);
        overlay = newOverlay;
    }

    public final void setMode(int m)
    {
        mode = m;
    }

    public final boolean isFinished()
    {
        return finished;
    }

    public final void update(long dt)
    {
        super.update(dt);
        elapsed += dt;
        if(elapsed > frameDelay)
        {
            elapsed = 0L;
            if(runState == 1)
            {
                column++;
                if(column > 1)
                    column = 0;
            } else
            if(runState == 2)
                finished = true;
        }
        int newX = x + offsetX;
        int newY = y + offsetY;
        MapLayer layer = canvas.tileView.getLayers()[0];
        TileMap map = layer.getTileMap();
        int minX = 0;
        int minY = 0;
        int width = getWidth();
        int height = getHeight();
        // With non-empty bounds, the edges use the bounds left, top and bottom instead of the full
        // frame size.
        if((bounds.getWidth() != 0 || bounds.getHeight() != 0))
        {
            // With non-empty bounds, minX and minY turn negative, so the frame may reach past the
            // left and top map edges by bounds.left and bounds.top pixels; the width used for maxX
            // stays the full frame width.
            minX = -bounds.left;
            minY = -bounds.top;
            height = bounds.bottom;
        }
        // Example: a 320-pixel-wide map and a 32-pixel frame give maxX 288, so newX 300 becomes
        // 288 and offsetX is set to 0.
        int maxX = map.getPixelWidth() - width;
        int maxY = map.getPixelHeight() - height;
        // keep the sprite inside the map
        if(newX <= minX)
        {
            newX = minX;
            offsetX = 0;
        } else
        if(newX >= maxX)
        {
            newX = maxX;
            offsetX = 0;
        }
        // Vertical clamping leaves offsetY unchanged, so the sprite keeps pressing against the top
        // or bottom edge.
        if(newY <= minY)
        {
            newY = minY;
        } else
        if(newY >= maxY)
        {
            newY = maxY;
        }
        x = newX;
        y = newY;
        // One Rect is refilled by each box query in turn. Any result other than -1 from a side
        // query shifts x 4 pixels away from that side, and this happens after clamping.
        Rect box = new Rect();
        getHitBox(box);
        if(map.findLeftBlock(box.left, box.top, box.getWidth(), box.getHeight()) != -1)
            x += 4;
        getFarBox(box);
        if(map.findRightBlock(box.left, box.top, box.getWidth(), box.getHeight()) != -1)
            x -= 4;
        getNearBox(box);
        int tileY;
        // A result of -1 means no tile was found. Otherwise the result is passed to getTile
        // together with the sprite's horizontal centre.
        if((tileY = map.findTile(box.left, box.top, box.getWidth(), box.getHeight())) != -1)
        {
            // a tile of type 12 ends the level
            if(canvas.getTile(map, x + getWidth() / 2, tileY).getValue(1) == 12)
            {
                // The sprite is hidden before levelComplete is called, so paint skips it from then
                // on.
                setVisible(false);
                canvas.levelComplete();
            }
        }
    }

    public final void onHit()
    {
        // Hits after the first one return here, so the sound and the 500 ms vibration play once
        // per crash until reset.
        if(runState == 2)
            return;
        offsetX = 0;
        offsetY = 0;
        if(mode == 1)
            column = 4;
        else
            column = 2;
        elapsed = 0L;
        canvas.playSound(canvas.crashSound);
        Display.getDisplay(canvas.getMidlet()).vibrate(500);
        runState = 2;
    }

    public final boolean isDead()
    {
        if(runState == 2)
            return true;
        else
            return false;
    }

    public final void paint(Graphics g)
    {
        if(!isVisible())
            return;
        MapLayer layer = canvas.tileView.getLayers()[0];
        int originX = canvas.offsetX;
        int originY = canvas.offsetY;
        // Screen position is the world position plus the canvas offset minus the layer's view
        // origin.
        int screenX = x + originX - layer.getViewX();
        int screenY = y + originY - layer.getViewY();
        // The overlay is drawn before the frame, so the frame appears on top of it.
        if(runState == 2 && overlay != null)
        {
            int overlayX = x + (getWidth() - overlay.getWidth()) / 2;
            int overlayY = y + (getHeight() - overlay.getHeight()) / 2;
            overlayX += originX - layer.getViewX();
            overlayY += originY - layer.getViewY();
            g.drawImage(overlay, overlayX, overlayY, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(screenX, screenY, getWidth(), getHeight());
        g.drawImage(image, screenX - getWidth() * column, screenY - getHeight() * row, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    }
}
