/*
 * Stand-in for JSR 120's Message (not served): no members are called.
 */
package javax.wireless.messaging;

public interface Message
{
}
