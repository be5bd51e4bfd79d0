/*
 * Word-wraps one page of text at a time to fit a framed area and paints the resulting lines. The
 * main constructor draws a green background with a yellow border and sets a text area inset 4
 * pixels at the sides and height/24 at the top and bottom. showPage splits the chosen page into
 * the lines vector, and paint draws the background and then those lines from the top down in
 * white. showPage must run before paint shows any text; after release, lines and the area are
 * null, so neither method can be used again.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Class TextPager
 *
 */
public final class TextPager 
{    	
	private Font font = null;
	private Rect textArea = null;
	private Image background = null;
	private TextPage[] pages = null;
	private int pageIndex = 0;
	private int width = 0, height = 0;
	private Vector lines = null;
	
	/**
	 * Default constructor
	 */
	public TextPager() 
	{	
		pages = null;
		pageIndex = 0;
		width = 0;
		height = 0;
		lines = null;
	}
	/**
	 * Main constructor
	 */
	public TextPager(Font newFont, TextPage [] pageData, int x, int y) 
	{
		lines = new Vector();
		font = newFont;
		pages = pageData;
		pageIndex = 0;
		width = x;
		height = y;
		// create background image
		background = Image.createImage(width, height);
		Graphics g = background.getGraphics();
		g.setColor(0, 128, 0);
		g.fillRect(0, 0, width, height);
		g.setColor(255, 255, 0);
		g.drawRect(0, 0, width-1, height-1);
		// text area
		this.textArea = new Rect(4, height/24, background.getWidth()-4, background.getHeight()-height/24);
	}
	/**
	 * 	Release all resources.
	**/
	public final void release()
	{
		textArea = null;
		lines.removeAllElements();
		lines = null;
		background = null;
	}
	/**
	* Show a specified text page.
	 * @param index
	 */
	public final void showPage(int index)
	{
		pageIndex = index;
		String Sentence = pages[pageIndex].text;
		int ScreenWidth = textArea.getWidth();
		lines.removeAllElements();
		int newWidth = font.stringWidth(Sentence);
		// Text no wider than the area is kept as a single line, newlines included; only wider text
		// is wrapped.
		if (newWidth > ScreenWidth)
		{
			// A zero-width area would make every prefix overflow and put each word on its own
			// line, so zero is treated as practically unbounded.
			if(ScreenWidth==0)
				ScreenWidth=32000;
			int lw = 0;
			int s = 0;
			// after a line is split off, scanning restarts at index 0 of the rest
			int i = 0;
			while (true)
			{
				if (i < Sentence.length())
				{
					char c = Sentence.charAt(i);
					switch (c)
					{
						case ' ':
							lw = font.stringWidth(Sentence.substring(0, i));
							if (lw > ScreenWidth)
							{
								// s holds the last space whose prefix fitted; when there is none,
								// the line is cut at this space even though it is too wide.
								if (s>0)
									i=s;									
								newWidth = Math.max(newWidth, (font.stringWidth(Sentence.substring(0, i))));
								lines.addElement(Sentence.substring(0, i));
								Sentence = Sentence.substring(i + 1);
								s=0;
								i=0;
							}
							else
							{
								s=i;
								i++;
							}
							break;
						case '\n':
							lw = font.stringWidth(Sentence.substring(0, i));
							if (lw > ScreenWidth)
							{
								if (s>0)
									i=s;									
							}
							newWidth = Math.max(newWidth, (lw));
							lines.addElement(Sentence.substring(0, i));
							Sentence = Sentence.substring(i + 1);
							s=0;
							i=0;
							break;
						default:
							i++;
							break;
					}
				}
				// At the end of the remainder, one last split is made at the last fitting space if
				// the rest is still too wide. Example with 10-pixel characters and width 50: for
				// "aa bb cc" the spaces at 2 and 5 fit but the full 80 pixels do not, so "aa bb"
				// is added and "cc" is left for the final addElement.
				if (Sentence.length() == i)
				{
					lw = font.stringWidth(Sentence);
					if (lw > ScreenWidth)
					{
						if (s>0)
						{
							newWidth = Math.max(newWidth, font.stringWidth(Sentence.substring(0, s)));	
							lines.addElement(Sentence.substring(0, s));
							Sentence = Sentence.substring(s + 1);
						}	
					}
					break;
				}
			}						
		}
		lines.addElement(Sentence);
		newWidth = Math.max(newWidth, (font.stringWidth(Sentence)));
	}
	/**
	 * Get current page index.
	 * @return 
	 */
	public final int getPageIndex()
	{
		return pageIndex;
	}
	/**
	 * True if last page
	 */
	public final boolean isLastPage()
	{
		if (this.pageIndex == pages.length - 1)
			return true;
		return false;
	}
	/**
	 * Method for paint
	 * @param g
	 */
	public final void paint(Graphics g)
	{
		// draw frame
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		int numLines = lines.size();
		// draw text
		String text;
		int Y=0, x=0;
		int fy = font.getHeight();
		int aw = 0; 
		int ah = 0;
		x=textArea.left;
		Y=textArea.top;
		for (int i = 0; i < numLines; i += 1)
		{
			text = (String) lines.elementAt(i);
			aw = x ;
			ah = Y + (i * fy);
			g.setFont(font);
			g.setColor(0xff, 0xff, 0xff);						
			g.drawString(text, aw, ah, Graphics.TOP | Graphics.LEFT);
		}
	}
}
