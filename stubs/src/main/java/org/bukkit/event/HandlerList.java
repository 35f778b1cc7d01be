// Stands in for the Bukkit API: the registered event handlers; register and call serve PluginManager.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HandlerList {
	private static final List<Map.Entry<Listener, Method>> handlers = new ArrayList<Map.Entry<Listener, Method>>();

	public static void register(Listener listener) {
		for(Method method : listener.getClass().getMethods()) {
			if(method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new SimpleEntry<Listener, Method>(listener, method));
			}
		}
	}

	public static void call(Event event) {
		for(Map.Entry<Listener, Method> handler : new ArrayList<Map.Entry<Listener, Method>>(handlers)) {
			if(handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch(ReflectiveOperationException e) {
					// A handler's failure is rethrown here as IllegalStateException, whereas
					// Bukkit's plugin manager logs it and goes on.
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public static void unregisterAll(Listener listener) {
		for(int i = handlers.size() - 1; i >= 0; i--) {
			if(handlers.get(i).getKey() == listener) {
				handlers.remove(i);
			}
		}
	}
}
