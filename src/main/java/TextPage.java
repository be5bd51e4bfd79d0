/**
	Structure of Text Pages
**/
final class TextPage
{
	/**text of page*/
	public String text;
	/**
	* default constructor
	 */
	public TextPage()
	{
		text="";
	}
	public TextPage(int TypeId, String newText)
	{
		text = newText;
	}
}
