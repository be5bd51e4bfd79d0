/*
 * Draws one cell of a sprite sheet split into equal rows and columns, with the cell chosen by row
 * and column. setImage first makes the whole image a single frame. setRows and setColumns then
 * divide its size, so they must follow setImage. paint clips to one frame at the sprite's own
 * position, with no view offset applied.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class TiledSprite extends GameObject
{

    protected int rows;

    protected int columns;

    protected int row;

    protected int column;

    protected int frameHeight;

    protected int frameWidth;

    public TiledSprite()
    {
        rows = 1;
        columns = 1;
        row = 0;
        column = 0;
        frameHeight = 1;
        frameWidth = 1;
        setEnabled(true);
    }

    public final void setImage(Image image1)
    {
        image = image1;
        frameHeight = image.getHeight();
        frameWidth = image.getWidth();
    }

    public final int getRows()
    {
        return rows;
    }

    public final int getHeight()
    {
        return frameHeight;
    }

    public final int getWidth()
    {
        return frameWidth;
    }

    public final boolean setRows(int i)
    {
        if(i < 1)
            return false;
        // Integer division drops the remainder, so a 100-pixel-high image in 3 rows gives 33-pixel
        // frames. A result under 1 leaves the layout unchanged and returns false.
        int j = image.getHeight() / i;
        if(j < 1)
        {
            return false;
        } else
        {
            rows = i;
            row = 0;
            frameHeight = j;
            return true;
        }
    }

    public final boolean setColumns(int i)
    {
        if(i < 1)
            return false;
        // Example: a 160-pixel-wide sheet in 5 columns gives 32-pixel frames, and choosing columns
        // also resets the current column to 0.
        int j = image.getWidth() / i;
        if(j < 1)
        {
            return false;
        } else
        {
            columns = i;
            column = 0;
            frameWidth = j;
            return true;
        }
    }

    public final boolean setRow(int i)
    {
        if(i >= rows || i < 0)
            return false;
        // Returns false both for an out-of-range row and for the row already shown, so false does
        // not only mean failure.
        if(i == row)
        {
            return false;
        } else
        {
            row = i;
            return true;
        }
    }

    // always moves back to the first column
    public final boolean resetColumn(int i)
    {
        if(0 >= columns)
            return true;
        if(0 == column)
        {
            return false;
        } else
        {
            column = 0;
            return true;
        }
    }

    public final int getFrameCount()
    {
        return rows * columns;
    }

    /**
     * Frames are numbered row by row: frame i is row i / columns, column i % columns.
     */
    public final void setFrame(int i)
    {
        // With 5 columns, frame 7 is row 1, column 2.
        row = i / columns;
        column = i % columns;
    }

    public void update(long l)
    {
        super.update(l);
    }

    public void paint(Graphics g)
    {
        if(!isVisible())
            return;
        // The sheet is shifted so that the chosen cell lands under a one-frame clip, and the clip
        // is then restored to the whole canvas.
        g.setClip(x, y, frameWidth, frameHeight);
        g.drawImage(image, x - frameWidth * column, y - frameHeight * row, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    }
}
