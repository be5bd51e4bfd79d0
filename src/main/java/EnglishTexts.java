/**
			Text File for common texts only
*/
public final class EnglishTexts
{
	/** 
			Enumeration of common texts, this is the only place that new texts can be added
	**/
	public static final int 
		BACK		= 0,
		NEWGAME		= 1,
		HISCORE 	= 2,
		HELP 		= 3,
		INSTRUCTION = 4,
		CREDITS 	= 5,
		QUIT 		= 6,
		PLEASE_WAIT = 7,
		PRESENTS 	= 8,
		LEVEL 		= 9,
		GAMEOVER 	= 10,
		YOUWIN 		= 11,
		LEVCMPLD 	= 12,
		PRESSTOSTRT = 13,
		CONTROLS 	= 14,
		KEY			= 15,
		ACTION		= 16,
		SPEEDUP		= 17,
		MOVEDOWN	= 18,
		MOVELEFT	= 19,
		MOVERIGHT	= 20,
		ENTER		= 21,
		MENU		= 22,
		PAUSE		= 23,
		PAUSED		= 24,
		NAMEENTER	= 25,
		OK			= 26,
		SELECT		= 27,
		SCORE 		= 28,
		MUSICON		= 29,
		MUSICOFF	= 30,
		SOUNDON		= 31,
		SOUNDOFF	= 32,
		HIGHSCORE	= 33,
		BACKC		= 34,
		START		= 35,
		RESUME		=36,
		ABOUT		=37;
	/**array of common texts*/
	private static final String Texts_[] =
	{
		/*BACK*/			"Back", 
		/*NEWGAME*/			"New Game",
		/*HISCORE*/			"Highscore", 
		/*HELP*/			"Controls",
		/*INSTRUCTION*/		"Help", 
		/*CREDITS*/			"Credits", 
		/*QUIT*/			"Quit", 
		/*PLEASE_WAIT*/		"Please wait...", 
		/*PRESENTS*/		"Presents", 
		/*LEVEL*/			"Level", 
		/*GAMEOVER*/		"Game Over", 
		/*YOUWIN*/			"You Win!", 
		/*LEVCMPLD*/		"Level Completed",
		/*PRESSTOSTRT*/		"Press 5 to Start",
		/*CONTROLS*/		"Controls",
		/*KEY*/				"Key",
		/*ACTION*/			"Action",
		/*SPEEDUP*/			"Speed up",
		/*MOVEDOWN*/		"Move down",
		/*MOVELEFT*/		"Move left",
		/*MOVERIGHT*/		"Move Right",
		/*ENTER*/			"Enter",
		/*MENU*/			"Menu",
		/*PAUSE*/			"Pause",
		/*PAUSED*/			"Paused",
		/*NAMEENTER*/		"Enter your name",
		/*OK*/				"OK",
		/*SELECT*/			"Action",
		/*SCORE*/ 			"Score",
		/*MUSICON*/			"Music On",
		/*MUSICOFF*/		"Music Off",
		/*SOUNDON*/			"Sound On",
		/*SOUNDOFF*/		"Sound Off",
		/*HIGHSCORE*/		"Highscore",
		/*BACKC*/			"Back",
		/*START*/			"Start",
		/*RESUME*/			"Continue",
		/*ABOUT*/			"Mudik Driving is a very addictive and fun game of driving. The objective of "
							+"this game is to drive the vehicle carefully for collecting goodies as many "
							+"as possible without hitting the other vehicles. Be careful! You have to "
							+"complete each level without any accident."
	};  

	/**Get Text
	 *@param id
	 */
	public static String getText(int id)
	{
		return Texts_[id];
	}

}
