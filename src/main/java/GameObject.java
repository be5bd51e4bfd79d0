import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *  Base class for game objects.
 */
public class GameObject 
{
	protected GameScreen canvas;
	
	protected int x, y;
	
	protected int offsetX;
	protected int offsetY;
	
	private int flags;
	
	protected Image image;
	private Image[] frames;
	
	private boolean visible;
	private int state;
	
	private int frameIndex;
	private int frameOffset;
	
	protected long elapsed;
	protected long frameDelay;
	
	private boolean enabled;
	
	//Bounds of object from the objects position.
	protected Rect bounds;
	
	protected Rect hitBox;
	private Rect nearBox, farBox, fixedBox;

	/**
	 *  Default constructor.
	 */
	public GameObject() 
	{
		canvas = null;
		
		x = y = 0;
		
		offsetX = offsetY = 0;
		
		flags = 0;
		
		image = null;
		frames = null;
		
		visible = true;
		state = 0;
		
		frameIndex = 0;
		frameOffset = 0;
		
		elapsed = 0;
		frameDelay = 15;
		
		enabled = true;
		
		// create structures where needed
		if (bounds == null) bounds = new Rect();
		if (hitBox == null) hitBox = new Rect();
		if (nearBox == null) nearBox = new Rect();
		if (farBox == null) farBox = new Rect();
		if (fixedBox == null) fixedBox = new Rect();
	}

	/**
	 * Enable/Disable object;
	 * @param newEnabled
	 */
	public final void setEnabled(boolean newEnabled) 
	{
		enabled = newEnabled;
	}
	
	/**
	 * Get object's enabled state
	 * @return true/false
	 */
	public final boolean isEnabled() 
	{
		return enabled;
	}
	
	/**
	 * Set the state of the object.
	 * @param newState	newState
	 */
	public final void setState(int newState) 
	{
		state = newState;
	}
	
	/**
	 * Get the state of the object.
	 * @return 
	 */
	public final int getState() 
	{
		return state;
	}
	
	/**
	 * Reset the frame index in view time
	 * @param frame
	 */
	public final void resetFrame(int frame) 
	{
		frameIndex = 0;
	}
	
	/**
	 * Reset the elapsed time.
	 * @param newElapsed
	 */
	public final void resetElapsed(long newElapsed) 
	{
		elapsed = 0;
	}
	
	/**
	 * Set the delay at which to advance frames.
	 * @param newFrameDelay
	 */
	public final void setFrameDelay(long newFrameDelay) 
	{
		frameDelay = newFrameDelay;
	}
	
	/**
	 * Set the visibility of the object.
	 * @param newVisible
	 */
	public final void setVisible(boolean newVisible) 
	{
		visible = newVisible;
	}
	
	/**
	 * Get the visibility of the object.
	 * @return
	 */
	public final boolean isVisible() 
	{	
		return visible;
	}
	
	/**
	 * Get x position of object.
	 * @return 
	 */
	public final int getX() 
	{
		return x;
	}
	
	/**
	 * Get y position of object.
	 * @return 
	 */
	public final int getY() 
	{
		return y;
	}
	
	/**
	 * Set the position of the object.
	 * @param positionX
	 * @param positionY
	 */
	public final void setPosition(int positionX, int positionY) 
	{
		x = positionX;
		y = positionY;
	}
	
	/**
	 * Get width of object.
	 * @return 
	 */
	public int getWidth() 
	{
		if (image != null)
			return image.getWidth();
		else
			return 0;
    }
	
	/**
	 * Get height of object.
	 * @return 
	 */
	public int getHeight() 
	{
		if (image != null)
			return image.getHeight();
		else
			return 0;	
    }
	
	/**
	 * Set offset of object
	 *@param new Offset 
	 */
	public final void setOffsetX(int newOffsetX) 
	{	
		offsetX=newOffsetX;
	}
	
	/**
	 * Set offset of object
	 *@param new Offset 
	 */
	public final void setOffsetY(int newOffsetY) 
	{	
		offsetY=newOffsetY;
	}
	
	/**
	 * Reset offset
	 */
	public final void resetOffset(int resetX, int resetY)
	{	
		offsetX = 0;
		offsetY = 0;
	}
	
	/**
	 * Test if object is on screen.
	 * @return 
	 */
	public final boolean isOnScreen() 
	{
		if (!visible)
			return false;
		
		Rect spriteRect = new Rect();
		getRect(spriteRect);
		Rect screenRect = new Rect(canvas.tileView.getViewX(), canvas.tileView.getViewY(), canvas.tileView.getViewX() + canvas.tileView.getWidth(), canvas.tileView.getViewY() + canvas.tileView.getHeight());
		return spriteRect.intersects(screenRect);
	}
	
	/**Get object's bounding rect
	 *@param Rect which is to be filled with boundardy co-ordinates (output)
	 */
	public final void getRect(Rect r)
	{
		r.left = x;
		r.top = y;
		r.right = x + getWidth(); 
		r.bottom = y + getHeight();
	}
	
	/**
	 * Set bounds.
	 * @param left
	 * @param top
	 * @param newRight
	 * @param newBottom
	 */
	public final void setBounds(int left, int top, int newRight, int newBottom)
	{
		bounds.left = 0;
		bounds.top = 0;
		bounds.right = newRight;
		bounds.bottom = newBottom;
	}
	
	/**
	 * Get absolute bounding rectangle.
	 * @param r
	 */
	public final void getBounds(Rect r)
	{
		r.left = x + bounds.left;
		r.top = y + bounds.top;
		r.right = x + bounds.right;
		r.bottom = y + bounds.bottom;
	}
	
	/**
	 * Set the hitbox properties.
	 * @param left
	 * @param top
	 * @param newRight
	 * @param newBottom
	 */
	public final void setHitBox(int left, int top, int newRight, int newBottom)
	{
		hitBox.left = 0;
		hitBox.top = top;
		hitBox.right = 8;
		hitBox.bottom = top + 8;
	}
	
	/**
	 * Get absolute bounding rectangle.
	 * @param r
	 */
	public final void getHitBox(Rect r)
	{
		r.left = x + hitBox.left;
		r.top = y + hitBox.top;
		r.right = x + hitBox.right;
		r.bottom = y + hitBox.bottom;
	}
	
	/**
	 * Set the farbox properties.
	 * @param left
	 * @param top
	 * @param newRight
	 * @param newBottom
	 */
	public final void setFarBox(int left, int top, int newRight, int newBottom)
	{
		farBox.left = left;
		farBox.top = 0;
		farBox.right = left + 8;
		farBox.bottom = 8;
	}
	
	/**
	 * Get absolute bounding rectangle for far box.
	 * @param r
	 */
	public final void getFarBox(Rect r)
	{
		r.left = x + farBox.left;
		r.top = y + farBox.top;
		r.right = x + farBox.right;
		r.bottom = y + farBox.bottom;
	}
	
	/**
	 * Set the nearbox properties.
	 * @param left
	 * @param top
	 * @param newRight
	 * @param newBottom
	 */
	public final void setNearBox(int left, int top, int newRight, int newBottom)
	{
		nearBox.left = left;
		nearBox.top = 0;
		nearBox.right = left + 8;
		nearBox.bottom = 8;
	}
	
	/**
	 * Get absolute bounding rectangle for near box.
	 * @param r
	 */
	public final void getNearBox(Rect r)
	{
		r.left = x + nearBox.left;
		r.top = y + nearBox.top;
		r.right = x + nearBox.right;
		r.bottom = y + nearBox.bottom;
	}
	
	/**
	 * Set the fixedbox properties.
	 * @param left
	 * @param top
	 * @param newRight
	 * @param newBottom
	 */
	public final void setFixedBox(int left, int top, int newRight, int newBottom)
	{
		fixedBox.left = left;
		fixedBox.top = top;
		fixedBox.right = left + 8;
		fixedBox.bottom = top + 8;
	}
	
	/**
	 * Updates the object.
	 * This is called from the game screen and should be overriden
	 * if the object needs to be updated in view time.
	 * @param dt time since last update.
	 */
	public void update(long dt)
	{
		if (!visible)
			return;
	}
	
	/**
	 * Paint the object.
	 * This is called from the game screen and should be overriden 
	 * for the object to paint itself.
	 * @param g
	 */
	public void paint(Graphics g)
	{
		if (!visible)
			return;
		
		if (image != null) 
		{
			if (frameIndex >= 0)
			{
				g.setClip(x, y, getWidth(), getHeight());
				g.drawImage(image, x - (getWidth() * frameIndex), y, Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
			}
		}
	}
}
