import tiles.engine.core.view.MapLayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Same sheet layout as HeroSprite, but with no map clamping or collision. state3 is 1 while
 * cycling frames and 2 once startAnimation has run.
 */
final class CycleSprite extends TiledSprite
{
    private int state3;

    private Image overlay;

    private int mode;

    public CycleSprite()
    {
        super();
        state3 = 1;
        overlay = null;
        mode = 1;
        rows = 1;
        columns = 1;
        row = 0;
        column = 0;
        frameHeight = 1;
        frameWidth = 1;
    }

    public CycleSprite(GameScreen gamescreen, Image image, Image overlay0)
    {
        super();
        state3 = 1;
        overlay = null;
        mode = 1;
        canvas = gamescreen;
        setPosition(0, 0);
        resetOffset(0, 0);
        setImage(image);
        resetFrame(0);
        resetElapsed(0L);
        setFrameDelay(80L);
        setRows(4);
        setColumns(5);
        setVisible(true);
        overlay = overlay0;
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
        // Each update adds the offsets to the position, so this moves the sprite up 2 px per
        // update call, not per frame delay.
        offsetY = -2;
        setVisible(true);
        if(state3 != 1)
        {
            column = 0;
            elapsed = 0L;
            state3 = 1;
        }
    }

    public final void setMode(int m)
    {
        mode = m;
    }

    public final void update(long l)
    {
        super.update(l);
        elapsed += l;
        if(elapsed > frameDelay)
        {
            elapsed = 0L;
            if(state3 == 1)
            {
                column++;
                if(column > 1)
                    column = 0;
            }
        }
        // Movement is applied on every call, independent of the frame timer.
        int i = x + offsetX;
        int j = y + offsetY;
        x = i;
        y = j;
    }

    public final void startAnimation()
    {
        // Repeated calls do nothing. Clearing the offsets stops the movement, and the column
        // chosen by mode is held because frames no longer advance.
        if(state3 == 2)
            return;
        offsetX = 0;
        offsetY = 0;
        if(mode == 1)
            column = 4;
        else
            column = 2;
        elapsed = 0L;
        state3 = 2;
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
        // The overlay is centred on the frame and painted under the sprite, as in HeroSprite.
        if(state3 == 2 && overlay != null)
        {
            int k1 = x + (getWidth() - overlay.getWidth()) / 2;
            int l1 = y + (getHeight() - overlay.getHeight()) / 2;
            k1 += x2 - amaplayer.getViewX();
            l1 += l - amaplayer.getViewY();
            g.drawImage(overlay, k1, l1, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(i1, j1, getWidth(), getHeight());
        g.drawImage(image, i1 - getWidth() * column, j1 - getHeight() * row, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    }
}
