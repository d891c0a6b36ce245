/*
 * Keys under which PortalHandler instances are stored in HandlerRegistry.
 */
package unnamed;

public enum HandlerType  {
	Portal,
	SMS
}
