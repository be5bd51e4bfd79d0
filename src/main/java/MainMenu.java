/*
 * Builds the main menu list of six items with icons and handles each choice by comparing the
 * selected item's text with the localized strings, so behaviour follows the text rather than the
 * position. One item opens a form whose two commands come back to this same listener and are told
 * apart by their labels: one starts a background message-sending thread carrying the saved
 * progress and returns to the menu, and the other just returns. The other items open the code
 * entry form, request an outside page, show the help or about alert, or quit.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

/**
 * Implicit list, so choosing an item fires a command right away.
 */
public final class MainMenu extends List
    implements CommandListener
{
    /**
     * Used both as the list's select command and as an ordinary screen command, so either way the
     * choice reaches the first branch of commandAction.
     */
    private Command selectCommand = new Command(IdTexts.getText(17), Command.SCREEN, 1);

    private MudikLebaranMIDlet midlet;

    public MainMenu(MudikLebaranMIDlet midlet, Displayable displayable)
    {
        super(IdTexts.getText(0), List.IMPLICIT);
        for(int i = 0; i < size(); i++)
            delete(i);

        append(IdTexts.getText(1), MudikLebaranMIDlet.loadImage("ccpicons/getkey"));
        append(IdTexts.getText(2), MudikLebaranMIDlet.loadImage("ccpicons/unlock"));
        append(IdTexts.getText(3), MudikLebaranMIDlet.loadImage("ccpicons/moregames"));
        append(IdTexts.getText(4), MudikLebaranMIDlet.loadImage("ccpicons/help"));
        append(IdTexts.getText(5), MudikLebaranMIDlet.loadImage("ccpicons/about"));
        append(IdTexts.getText(6), MudikLebaranMIDlet.loadImage("ccpicons/quit"));
        this.midlet = midlet;
        setCommandListener(this);
        setSelectCommand(selectCommand);
        addCommand(selectCommand);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == List.SELECT_COMMAND || command == selectCommand)
        {
            int i;
            // getSelectedIndex gives -1 on an empty list, and this check turns that case into a
            // no-op.
            if((i = getSelectedIndex()) < 0 || i >= size())
                return;
            String s = getString(i);
            // The branches are tried in order, so if two menu texts were equal only the first of
            // them would ever run.
            if(s.compareTo(IdTexts.getText(1)) == 0)
            {
                Form form = new Form(IdTexts.getText(0));
                // This listener receives the form's commands, which reach the label checks at the
                // end because neither of them is a select command.
                form.setCommandListener(this);
                form.append(IdTexts.getText(16));
                form.addCommand(new Command(IdTexts.getText(14), Command.SCREEN, 1));
                form.addCommand(new Command(IdTexts.getText(15), Command.SCREEN, 2));
                midlet.showScreen(form);
            } else
            if(s.compareTo(IdTexts.getText(2)) == 0)
                midlet.canvas.showCodeEntryForm();
            else
            if(s.compareTo(IdTexts.getText(3)) == 0)
                try
                {
                    midlet.platformRequest("http://wap.games.example");
                    return;
                }
                catch(ConnectionNotFoundException connectionnotfoundexception)
                {
                    midlet.showAlert(IdTexts.getText(0), AlertType.INFO, IdTexts.getText(7));
                    return;
                }
                catch(Exception exception)
                {
                    midlet.showAlert(IdTexts.getText(0), AlertType.INFO, IdTexts.getText(7));
                    return;
                }
            else
            if(s.compareTo(IdTexts.getText(4)) == 0)
                midlet.showAlert(IdTexts.getText(4), AlertType.INFO, IdTexts.getText(13));
            else
            if(s.compareTo(IdTexts.getText(5)) == 0)
                midlet.showAlert(IdTexts.getText(5), AlertType.INFO, IdTexts.getText(0) + "\nVersion " + midlet.getAppProperty("MIDlet-Version") + "\nCopyright \251 2008 Example Studio");
            else
            if(s.compareTo(IdTexts.getText(6)) == 0)
                midlet.destroyApp(true);
        } else
        if(command.getLabel().compareTo(IdTexts.getText(14)) == 0)
        {
            // The thread does its sending in the background while the menu is shown again at once;
            // the message text ends with the saved progress value.
            Thread thread = new Thread(new SmsSender("0000", (new StringBuffer()).append("CSCD MudikLebaran ").append(midlet.canvas.settings.progress).toString(), IdTexts.getText(12), midlet));
            thread.start();
            midlet.showScreen(this);
            return;
        } else
        if(command.getLabel().compareTo(IdTexts.getText(15)) == 0)
        {
            midlet.showScreen(this);
            return;
        }
    }
}
