/*
 * Animates a sprite cut from a sheet of 4 rows and 5 columns, moving it by its offsets on each
 * update with no map clamping or collision checks. The caller drives it by calling update with
 * elapsed milliseconds and paint with the canvas graphics. startAnimation switches it to a fixed
 * still frame and makes paint draw the overlay image behind the frame. reset brings it back to
 * cycling and drifting upward.
 */
import tiles.engine.core.view.MapLayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Same sheet layout as HeroSprite, but with no map clamping or collision. runState is 1 while
 * cycling frames and 2 once startAnimation has run.
 */
final class CycleSprite extends TiledSprite
{
    private int runState;

    private Image overlay;

    private int mode;

    public CycleSprite()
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
    }

    public CycleSprite(GameScreen newCanvas, Image image, Image newOverlay)
    {
        super();
        runState = 1;
        overlay = null;
        mode = 1;
        canvas = newCanvas;
        setPosition(0, 0);
        resetOffset(0, 0);
        // setImage must come before setRows and setColumns, since both divide the image size into
        // frame sizes.
        setImage(image);
        resetFrame(0);
        resetElapsed(0L);
        setFrameDelay(80L);
        setRows(4);
        setColumns(5);
        setVisible(true);
        overlay = newOverlay;
        setState(1);
    }

    public final void reset()
    {
        setEnabled(true);
        setRow(0);
        resetColumn(0);
        elapsed = 0L;
        resetColumn(0);
        offsetX = 0;
        // A negative offsetY moves the sprite 2 pixels up on every update call until
        // startAnimation zeroes it.
        offsetY = -2;
        setVisible(true);
        if(runState != 1)
        {
            column = 0;
            elapsed = 0L;
            runState = 1;
        }
    }

    public final void setMode(int m)
    {
        mode = m;
    }

    public final void update(long dt)
    {
        super.update(dt);
        elapsed += dt;
        // elapsed is reset to 0 rather than reduced, so with dt 50 and delay 80 the column
        // advances on every second update (50, then 100).
        if(elapsed > frameDelay)
        {
            elapsed = 0L;
            if(runState == 1)
            {
                column++;
                if(column > 1)
                    column = 0;
            }
        }
        x += offsetX;
        y += offsetY;
    }

    public final void startAnimation()
    {
        if(runState == 2)
            return;
        offsetX = 0;
        offsetY = 0;
        // mode 1 shows column 4 of the current row, and any other mode shows column 2.
        if(mode == 1)
            column = 4;
        else
            column = 2;
        elapsed = 0L;
        runState = 2;
    }

    public final void paint(Graphics g)
    {
        if(!isVisible())
            return;
        MapLayer layer = canvas.tileView.getLayers()[0];
        int originX = canvas.offsetX;
        int originY = canvas.offsetY;
        int screenX = x + originX - layer.getViewX();
        int screenY = y + originY - layer.getViewY();
        if(runState == 2 && overlay != null)
        {
            // Centres the overlay on the frame: a 32-pixel frame and a 48-pixel overlay put it 8
            // pixels left of x.
            int overlayX = x + (getWidth() - overlay.getWidth()) / 2;
            int overlayY = y + (getHeight() - overlay.getHeight()) / 2;
            overlayX += originX - layer.getViewX();
            overlayY += originY - layer.getViewY();
            g.drawImage(overlay, overlayX, overlayY, Graphics.TOP | Graphics.LEFT);
        }
        // Clipping to one frame and shifting the whole sheet left by column widths and up by row
        // heights leaves only the chosen cell visible; the clip is then restored to the full
        // canvas.
        g.setClip(screenX, screenY, getWidth(), getHeight());
        g.drawImage(image, screenX - getWidth() * column, screenY - getHeight() * row, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    }
}
