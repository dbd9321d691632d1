// Stand-in for Forge's event bus: calls each registered @SubscribeEvent method whose parameter the posted event is.
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class EventBus {
    private final Map<Method, Object> listeners = new LinkedHashMap<>();

    /** A class registers its static listeners, an object its instance ones. */
    public void register(Object target) {
        boolean isClass = target instanceof Class;
        for (Method method : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass) {
                listeners.put(method, isClass ? null : target);
            }
        }
    }

    /**
     * Forge's post also returns whether the event was cancelled.
     */
    public void post(Object event) {
        listeners.forEach((method, target) -> {
            if (!method.getParameterTypes()[0].isInstance(event)) return;
            try {
                method.invoke(target, event);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
