/*
 * An empty holder class with no members.
 */
package com.wellebex.jresplus.mcsync.minitable.constant;

public final class ClientConstant {
}
