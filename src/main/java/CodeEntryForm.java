/*
 * Lets the user type an activation code and checks it against a code derived from the saved
 * progress value. On OK, the entry is trimmed and compared case-insensitively with
 * MudikLebaranMIDlet.toHexCode(settings.progress). A match is stored as the player name, the
 * settings are saved and the game canvas is shown; any other entry raises an error alert. Cancel
 * returns to the screen passed to the constructor.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form displayed when user enters a code to activate full version
 */
public final class CodeEntryForm extends Form implements CommandListener
{
	private Command okCommand;
	private Command cancelCommand;
	private TextField codeField;
	
	private MudikLebaranMIDlet midlet;
	private Displayable returnScreen;
	
	public CodeEntryForm(MudikLebaranMIDlet midlet, Displayable returnScreen)
	{
		super(IdTexts.getText(2));
		this.okCommand = new Command(IdTexts.getText(8), Command.OK, 1);
		this.cancelCommand = new Command(IdTexts.getText(9), Command.BACK, 2);
		this.codeField = new TextField(IdTexts.getText(2), "", 160, TextField.ANY);
		this.midlet = midlet;
		this.returnScreen = returnScreen;
		
		setCommandListener(this);
		addCommand(okCommand);
		addCommand(cancelCommand);
		codeField.setString("");
		append(codeField);
	}
	
	public final void commandAction(Command command,  Displayable displayable)
	{
		if (command == okCommand)
		{
			String code = codeField.getString();
			String enteredCode = code.trim();
			// Blank or whitespace-only input skips the comparison and falls through to the error
			// alert below.
			if(enteredCode.length() > 0)
			{
				String hexCode = MudikLebaranMIDlet.toHexCode(midlet.canvas.settings.progress);
				if(enteredCode.toLowerCase().compareTo(hexCode.toLowerCase()) == 0)
				{
					midlet.canvas.settings.playerName = hexCode;
					midlet.canvas.settings.saveData();
					midlet.canvas.showGameCanvas();
					return;
				}
			}
			midlet.showAlert(getTitle(), AlertType.ERROR, IdTexts.getText(10));			
		}
		else if (command == cancelCommand)
		{
			midlet.showScreen(returnScreen);
		}
	}
}
