/*
 * Static map shared by the whole process, from HandlerType to PortalHandler. Registering a type
 * again replaces the earlier handler, and getHandler returns null for a type that was never
 * registered.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class HandlerRegistry {

	private static java.util.HashMap handlers = new HashMap();

	public static PortalHandler getHandler(HandlerType type) {
		return (PortalHandler)handlers.get(type);
	}

	/**
	 * Calls release on every registered handler but leaves all of them in the map.
	 */
	public static void releaseAll() {
		Collection registeredHandlers = handlers.values();
		Iterator iter = registeredHandlers.iterator();
		while(iter.hasNext()) {
			PortalHandler handler = (PortalHandler)iter.next();
			handler.release();
		}
	}

	public static void registerHandler(HandlerType type, PortalHandler handler) {
		handlers.put(type, handler);
	}
}
