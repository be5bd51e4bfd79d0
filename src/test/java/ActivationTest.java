/*
 * Starts one game for the whole class and checks where each activation list item leads: a confirm
 * form whose Yes sends an SMS, a code entry form that refuses bad codes, and the help and about
 * alerts. The helpers find items by their IdTexts text and commands by label, and poll the display
 * until the wanted screen is current.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The activation list the game builds (MainMenu), with its code entry form and the SMS request. */
public class ActivationTest
{
	/**
	 * Built once in startGame and reused by every test, so each test must leave the game able to
	 * show it again.
	 */
	static MainMenu list;

	@BeforeClass
	public static void startGame() throws Exception
	{
		Phone.start();
		list = (MainMenu) Phone.get(Phone.canvas, "activationMenu");
	}

	@Before
	public void showTheList() throws Exception
	{
		Phone.midlet.showScreen(list);
		awaitShown(list);
	}

	/** Chooses the item with the IdTexts text id, as the phone's select key does. */
	static void choose(int id)
	{
		// Selects the item whose label is the text of id; with no match the selection stays as it
		// was and select still fires.
		for (int i = 0; i < list.size(); i++)
			if (list.getString(i).equals(IdTexts.getText(id)))
				list.setSelectedIndex(i, true);
		list.commandAction(List.SELECT_COMMAND, list);
	}

	static Command command(Displayable screen, String label) throws Exception
	{
		// getCommands is read from Displayable by reflection; the first command with an equal
		// label wins, and no match throws an AssertionError.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Vector all = (Vector) commands.invoke(screen);
		for (int i = 0; i < all.size(); i++)
			if (((Command) all.elementAt(i)).getLabel().equals(label))
				return (Command) all.elementAt(i);
		throw new AssertionError("no command " + label);
	}

	static void awaitShown(final Displayable screen) throws Exception
	{
		Phone.await("the screen shown", () -> Phone.current() == screen);
	}

	static Displayable awaitScreen(final Class type) throws Exception
	{
		Phone.await("a " + type.getName(), () -> type.isInstance(Phone.current()));
		return Phone.current();
	}

	static Alert awaitAlert() throws Exception
	{
		return (Alert) awaitScreen(Alert.class);
	}

	@Test
	public void getCodeYesSendsTheCodeRequestBySmsAndConfirms() throws Exception
	{
		// Item i holds the text of id i + 1, so choose(1) picks index 0 and choose(5) index 4.
		assertEquals(6, list.size());
		for (int i = 0; i < 6; i++)
		{
			assertEquals(IdTexts.getText(i + 1), list.getString(i));
			assertNotNull(list.getImage(i));
		}
		choose(1);
		Form confirm = (Form) awaitScreen(Form.class);
		assertEquals(IdTexts.getText(16), ((StringItem) confirm.get(0)).getText());
		PrintStream out = System.out;
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		// The sms connection prints each sent message to standard output as "SMS to number: text",
		// so the output is caught in a buffer; the finally block restores it even if an await
		// times out.
		System.setOut(new PrintStream(sent, true));
		try
		{
			list.commandAction(command(confirm, IdTexts.getText(14)), confirm);
			Alert alert = awaitAlert();
			assertEquals(AlertType.CONFIRMATION, alert.getType());
			assertEquals(IdTexts.getText(12), alert.getString());
		}
		finally
		{
			System.setOut(out);
		}
		// 0000 is what the connection keeps after the "//" of its address, and the text ends with
		// the saved progress.
		assertTrue(sent.toString(), sent.toString().contains("SMS to 0000: CSCD MudikLebaran " + Phone.canvas.settings.progress));
	}

	@Test
	public void getCodeNoReturnsToTheList() throws Exception
	{
		choose(1);
		Form confirm = (Form) awaitScreen(Form.class);
		list.commandAction(command(confirm, IdTexts.getText(15)), confirm);
		awaitShown(list);
	}

	@Test
	public void enterCodeRefusesAnEmptyOrWrongCodeAndSavesNothing() throws Exception
	{
		choose(2);
		CodeEntryForm form = (CodeEntryForm) awaitScreen(CodeEntryForm.class);
		TextField code = (TextField) Phone.get(form, "codeField");
		// A blank code and a wrong one must both give the error alert and leave the saved player
		// name at "xxx".
		String[] wrong = { "  ", "not a code" };
		for (int i = 0; i < wrong.length; i++)
		{
			code.setString(wrong[i]);
			form.commandAction((Command) Phone.get(form, "okCommand"), form);
			Alert alert = awaitAlert();
			assertEquals(AlertType.ERROR, alert.getType());
			assertEquals(IdTexts.getText(10), alert.getString());
			assertEquals("xxx", new SettingsStore().playerName);
			// The alert replaces the form, so the form is shown again before the next try.
			Phone.midlet.showScreen(form);
			awaitShown(form);
		}
		form.commandAction((Command) Phone.get(form, "cancelCommand"), form);
		awaitShown(list);
	}

	@Test
	public void helpAndAboutShowTheirTexts() throws Exception
	{
		choose(4);
		assertEquals(IdTexts.getText(13), awaitAlert().getString());
		Phone.midlet.showScreen(list);
		awaitShown(list);
		choose(5);
		// The about text begins with the text of id 0, then the version line.
		assertTrue(awaitAlert().getString().startsWith(IdTexts.getText(0) + "\nVersion 1.0.0\n"));
	}
}
