/*
 * Adds nothing to MessageReader; it gives readable messages a type of their own.
 */
package unnamed;

public interface ReadableMessage extends MessageReader
{
}
