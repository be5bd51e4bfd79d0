/**
 *  Rectangle.
 */
public final class Rect 
{
	public int left;
	
	public int top;
	
	public int right;
	
	public int bottom;

	/**
	 * Default constructor.
	 */
	public Rect() 
	{
		left = top = right = bottom = 0;
	}
	
	/**
	 * Relative constructor.
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public Rect(int left, int top, int right, int bottom) 
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	/**
	 * Get width of rectangle.
	 * @return 
	 */
	public final int getWidth() 
	{
		return right - left;
	}
	
	/**
	 * Get height of rectangle.
	 * @return 
	 */
	public final int getHeight() 
	{
		return bottom - top;
	}
	
	/**
	 * Check for collision between rectangles.
	 * @param r
	 * @return 
	 */
	public final boolean intersects(Rect r) 
	{
		if (right > r.left && bottom > r.top && r.right > left && r.bottom > top)
			return true;
		return false;
	}
}
