/*
 * Keeps listeners in registration order, duplicates included, and calls each one synchronously on
 * the caller's thread when an event is broadcast.
 */
package com.fendador.platequality;

import java.util.ArrayList;
import java.util.List;

public class SimpleEventHelper {

    private List<ISimpleListener> listeners = new ArrayList<ISimpleListener>();

    public void addSimpleListener(ISimpleListener listener) {
        listeners.add(listener);
    }

    public void removeSimpleListener(ISimpleListener listener) {
        listeners.remove(listener);
    }

    /**
     * A listener must not add or remove listeners during the loop, since the ArrayList iterator
     * would then fail.
     */
    public void broadcastEvent(Object obj) {
        for (ISimpleListener listener : listeners) {
            listener.onEvent(obj);
        }
    }

    public void broadcastEvent() {
        broadcastEvent(null);
    }
}
