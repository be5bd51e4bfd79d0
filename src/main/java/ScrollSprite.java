import tiles.engine.core.view.MapLayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Special Sprite for Scrolling the bg once map is completely shown
 */
final class ScrollSprite extends TiledSprite
{
	/**Whether running or not*/
	private boolean running = true;
	/**Pixels scrolled down per update while running*/
	private int speed = 0;
	/**
	 * Default consturctor initializing rows,columns,row,column,frameWidth & frameHeight variables to 1 & 0.
	 */
	public ScrollSprite() 
	{
		super();
		rows = 1;
		columns = 1;
		row = 0; 
		column = 0;
		frameHeight = 1;
		frameWidth = 1;
	}
	/**
	 * Relative Constructor
	 * @param canvas game canvas object
	 * @param anImage
	 */
	public ScrollSprite(GameScreen canvas, Image anImage) 
	{
		super();
		this.canvas = canvas;
		setPosition(0,0);
		resetOffset(0,0);
		setImage(anImage);
		resetFrame(0);
		resetElapsed(0);
		setFrameDelay(80);
		setRows(1);
		setColumns(1);
		setRow(0);
		resetColumn(0);
		setVisible(true);
		running = true;
		setState(2);
	}
	/**
	 * To resume the same
	 */
	public final void resume()		{	running = true;}
	
	/**
	 * To pause the object
	 */
	public final void pause()		{	running = false;}
	
	/**
	 * To check is object is in pause state ?
	 * @return true/false
	 */
	public final boolean isPaused()	{	return running?false:true;}
	
	/**
	 * To set the scrolling speed
	 * @param newSpeed pixels per update
	 */
	public final void setSpeed(int newSpeed)	{	speed = newSpeed;}
	
	/**
	 * To count the time elapsed
	 * @param dt
	 */
	public final void update(long dt) {	super.update(dt); if (running) y += speed;}
	
	/**
	 * Paints the Screen
	 * @param g
	 */
	public final void paint(Graphics g) 
	{
		if (!isVisible())return;
		MapLayer ml = canvas.tileView.getLayers()[0];
		int screenX =canvas.offsetX +(x - ml.getViewX()), 
		screenY = canvas.offsetY+(y - ml.getViewY());
		g.setClip(screenX, screenY, getWidth(), getHeight());
		g.drawImage(image, screenX - (getWidth() * column), screenY - (getHeight() * row), Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
	}
}
