/*
 * Builds a modal alert titled with the instruction text and showing the about text, which is read
 * once when the class loads, and puts it on the given display.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

public final class AlertHelper
{
    private static String message = EnglishTexts.getText(EnglishTexts.ABOUT);

    private AlertHelper()
    {
    }

    public static void showAlert(Display display)
    {
        Alert alert = new Alert(EnglishTexts.getText(EnglishTexts.INSTRUCTION));
        alert.setTimeout(Alert.FOREVER);
        alert.setString(message);
        display.setCurrent(alert);
    }
}
