/*
 * Stand-in for the platform's UUID utility (the platform is not to be had here).
 * Hands on to java.util.UUID: toString() gives the 36-character form with hyphens.
 */
package com.wellebex.jrescloud.common.util;

public final class UUID {

    private final java.util.UUID uuid;

    private UUID(java.util.UUID uuid) {
        this.uuid = uuid;
    }

    public static UUID randomUUID() {
        return new UUID(java.util.UUID.randomUUID());
    }

    @Override
    public String toString() {
        return uuid.toString();
    }
}
