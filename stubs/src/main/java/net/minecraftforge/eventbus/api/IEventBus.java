// Stand-in for Forge's IEventBus: hands each posted event to the bus's listeners, in the order they
// were added.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    /**
     * The listener hears every event posted on this bus: a stand-in can't read the event type off a
     * lambda, and the stand-in game posts only FMLCommonSetupEvent on a mod's bus.
     */
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add((Consumer<Event>) listener);
    }

    /** Each public @SubscribeEvent method of the object hears the events of its parameter's type. */
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1) {
                Class<?> type = method.getParameterTypes()[0];
                listeners.add(event -> {
                    if (type.isInstance(event)) {
                        invoke(method, target, event);
                    }
                });
            }
        }
    }

    public void post(Event event) {
        for (Consumer<Event> listener : List.copyOf(listeners)) {
            listener.accept(event);
        }
    }

    private static void invoke(Method method, Object target, Event event) {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        } catch (InvocationTargetException exception) {
            throw new IllegalStateException(exception.getCause());
        }
    }
}
