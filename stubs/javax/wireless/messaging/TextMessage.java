/*
 * Stand-in for JSR 120's TextMessage (not served): the members the game calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message
{
	void setPayloadText(String text);
}
