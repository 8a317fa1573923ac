// Game stand-in (stubs/): Fabric's event, a list of listeners that the host calls in order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Fabric's Event is called through invoker(); here the host walks the listeners with forEach.
 */
public class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        this.listeners.add(listener);
    }

    public void forEach(Consumer<T> call) {
        this.listeners.forEach(call);
    }
}
