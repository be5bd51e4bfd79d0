/*
 * Sends one text message to a phone number through the Wireless Messaging API and reports the
 * outcome with alerts from the MIDlet. run() blocks until the send finishes, so running it on its
 * own thread keeps the caller free. A confirmation alert appears only when confirmText is
 * non-empty. I/O and other failures show the SMS failure text, while a SecurityException, such as
 * a denied permission, is only printed.
 */
import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.AlertType;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable
{
	private String phoneNumber;
	private String messageText;
	private String confirmText;
	private MudikLebaranMIDlet midlet;

	public SmsSender(String phoneNumber,  String messageText,  String confirmText, MudikLebaranMIDlet midlet)
	{
		this.phoneNumber = phoneNumber;
		this.messageText = messageText;
		this.confirmText = confirmText;
		this.midlet = midlet;
	}

	public final void run()
	{
		try
		{
			MessageConnection conn = (MessageConnection)Connector.open("sms://" + phoneNumber);
			try
			{
				TextMessage msg = (TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);
				msg.setPayloadText(messageText);
				conn.send(msg);
				if (confirmText != null  &&  confirmText.length() > 0)
				{
					midlet.showAlert(IdTexts.getText(0), AlertType.CONFIRMATION, confirmText);
				}
			}
			finally
			{
				// Closes the connection whether or not the send succeeded.
				conn.close();
			}
		}
		catch (InterruptedIOException ee)
		{
			midlet.showAlert(IdTexts.getText(0), AlertType.ERROR, IdTexts.getText(11));
			ee.printStackTrace();
		}
		catch (IOException ie)
		{
			midlet.showAlert(IdTexts.getText(0), AlertType.ERROR, IdTexts.getText(11));
			ie.printStackTrace();
		}
		catch (SecurityException se)
		{
			se.printStackTrace();
		}
		catch (Exception ex)
		{
			midlet.showAlert(IdTexts.getText(0), AlertType.ERROR, IdTexts.getText(11));
			ex.printStackTrace();
		}
	}
}
