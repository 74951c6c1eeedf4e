// Stand-in for Minecraft Forge 47's EventBus, written from this mod's calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Type generic, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {}
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                // Forge's EventBus throws IllegalArgumentException for a @SubscribeEvent method
                // whose parameter count is not one; this stub skips such a method silently.
                if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass || m.getParameterCount() != 1) continue;
                m.setAccessible(true);
                Object self = isClass ? null : target;
                Type p = m.getGenericParameterTypes()[0];
                Type generic = p instanceof ParameterizedType pt ? pt.getActualTypeArguments()[0] : null;
                add(new Listener(m.getParameterTypes()[0], generic, sub.priority(), sub.receiveCanceled(), e -> {
                    try { m.invoke(self, e); }
                    catch (InvocationTargetException ex) {
                        if (ex.getCause() instanceof RuntimeException r) throw r;
                        if (ex.getCause() instanceof Error err) throw err;
                        throw new RuntimeException(ex.getCause());
                    }
                    catch (IllegalAccessException ex) { throw new RuntimeException(ex); }
                }));
            }
            if (isClass) break;
        }
    }

    @Override public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> listener) {
        add(new Listener(eventType, null, priority, receiveCancelled, e -> listener.accept(eventType.cast(e))));
    }

    private synchronized void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority().ordinal() <= l.priority().ordinal()) i++;
        listeners.add(i, l);
    }

    @Override public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.type().isInstance(event)) continue;
            if (l.generic() != null && event instanceof GenericEvent<?> g && !sameType(l.generic(), g.getGenericType())) continue;
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            l.call().accept(event);
        }
        // Forge returns true only when the event is also cancelable; this stub returns the
        // canceled flag alone.
        return event.isCanceled();
    }

    private static boolean sameType(Type wanted, Type actual) {
        if (wanted instanceof WildcardType) return true;
        if (wanted instanceof ParameterizedType pt) wanted = pt.getRawType();
        return wanted.equals(actual);
    }
}
