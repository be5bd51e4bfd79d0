/*
 * Draws a vertical list of text items centred in a rectangle, moves a highlighted selection with
 * released up and down keys, and reports fire to the game screen. With startsAtZero false, item 0
 * is never drawn or selectable, so the selection wraps within 1..itemCount-1; with it true, every
 * item takes part. layoutItems computes the top y that paint starts from, and paint steps down by
 * font height plus 2 pixels, the same gap the layout assumes.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Menu
 */
public final class Menu 
{
	private String[] items;
	
	/**
	 *  Number of menu items. 
	 */
	private int itemCount; 

	/**
	 *  Currently selected menu item. 
	 */
	private int selected = 0;
		
	private Rect bounds;
	
	/**
	 *  Font to be used. 
	 */
	private Font font;
	
	/**
	 *  Top of menu. 
	 */
	private int startY;
	
	/**
	 *  Unique id of menu. 
	 */
	private int actionId = 0;
	
	/**
	 * The constructor sets this to false; after changing it, call resetSelection, which resets the
	 * selection and re-runs the layout for the new item range.
	 */
	public boolean startsAtZero = false;
	
	public Menu(int actionId, String[] items, int numItems, Rect bounds, Font font) 
	{
		this.actionId = actionId;
		this.items = items;
		this.itemCount = numItems;
		this.bounds = bounds;
		this.font = font;
		startsAtZero=false;
		
		layoutItems();
		resetSelection();
	}
	
	public final void resetSelection()
	{
		if(startsAtZero)	
			selected = 0;
		else				
			selected = 1;
		layoutItems();
	}
	
	private void layoutItems()
	{
		// Centres the drawn items as lines of font height with 2-pixel gaps between them. Example:
		// bounds height 200, font height 16, itemCount 5 with item 0 skipped gives 4 lines, 16*4 +
		// 2*3 = 70, startY = (200-70)/2 = 65, then bounds.top is added.
		if(startsAtZero)	
			startY = (bounds.getHeight() - (font.getHeight() * itemCount + 2 * (itemCount-1))) / 2;
		else				
			startY = (bounds.getHeight() - (font.getHeight() * (itemCount-1) + 2 * (itemCount-2))) / 2;
		startY += bounds.top;
	}
	
	public final void handleInput(GameScreen canvas)
	{
		// Handle scrolling (key index 4 = up, 5 = down, 8 = fire).
		if(startsAtZero)
		{
			if(canvas.keysReleased[4])
			{
				// Clearing the flag consumes the release, so one key press moves the selection
				// once rather than on every call.
				canvas.keysReleased[4] = false;
				selected--;
				if (selected < 0)
				{
					selected = itemCount-1;
				}
			}
			if (canvas.keysReleased[5])
			{
				canvas.keysReleased[5] = false;
				selected++;
				if (selected >= itemCount)
				{
					selected = 0;
				}
			}
			if (canvas.keysReleased[8])
			{
				canvas.keysReleased[8] = false;
				canvas.onMenuAction(actionId, selected);
				return;
			}
		}
		else
		{
			if (canvas.keysReleased[4])
			{
				canvas.keysReleased[4] = false;
				selected--;
				if (selected < 1)
				{
					selected = itemCount-1;
				}
			}
			if (canvas.keysReleased[5])
			{
				canvas.keysReleased[5] = false;
				selected++;
				if (selected >= itemCount)
				{
					selected = 1;
				}
			}
			if (canvas.keysReleased[8])
			{
				canvas.keysReleased[8] = false;
				canvas.onMenuAction(actionId, selected);
			}
		}
	}
	
	public final void paint(Graphics g) 
	{
		int x, y;
		y = startY;
		int loopVar=1;
		if(startsAtZero)	
			loopVar=0;
		for (int i=loopVar; i<itemCount; i++) 
		{
			x = bounds.left + (bounds.getWidth() - font.stringWidth(items[i])) / 2;
			g.setFont(font);
			if (i == selected) 
			{
				g.setColor(0xffffff);
				g.drawString(items[i], x, y, Graphics.TOP | Graphics.LEFT);
			}
			else 
			{
				g.setColor(0xc8c8c8);
				g.drawString(items[i], x, y, Graphics.TOP | Graphics.LEFT);
			}
			y += font.getHeight() + 2;
		}
	}
}
