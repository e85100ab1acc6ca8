package com.example.network;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ids of the entities ridden out of focus with a controller. The client marks its vehicle and the
 * integrated server of the same game reads the marks, so the set is shared and thread-safe.
 */
public final class OutOfFocusRidingTracker {

    private static final Set<Integer> CONTROLLED = ConcurrentHashMap.newKeySet();

    private OutOfFocusRidingTracker() {
    }

    /**
     * Marks the entity as steered by an out-of-focus controller.
     */
    public static void markAsControlled(int entityId) {
        CONTROLLED.add(entityId);
    }

    /**
     * Removes the mark; an id that was not marked is ignored.
     */
    public static void unmarkAsControlled(int entityId) {
        CONTROLLED.remove(entityId);
    }

    /**
     * Whether the entity is currently marked.
     */
    public static boolean isControlled(int entityId) {
        return CONTROLLED.contains(entityId);
    }
}
