/*
 * Stand-in for the phone's SMS (JSR 120 is not served, and the phone's SMS is a device): the
 * sms: scheme for MicroEmulator's Connector.open, which loads org.microemu.cldc.<scheme>.Connection.
 * Sending prints the number and the text to standard output; no reply ever comes back.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection
{
	private String number;

	/**
	 * @param name the connection's address, sms://number
	 */
	public javax.microedition.io.Connection open(String name) throws IOException
	{
		Connection connection = new Connection();
		connection.number = name.substring(name.indexOf("//") + 2);
		return connection;
	}

	public Message newMessage(String type)
	{
		return new Text();
	}

	public void send(Message message) throws IOException
	{
		System.out.println("SMS to " + number + ": " + ((Text) message).payload);
	}

	public void close()
	{
	}

	private static final class Text implements TextMessage
	{
		private String payload;

		public void setPayloadText(String text)
		{
			payload = text;
		}
	}
}
