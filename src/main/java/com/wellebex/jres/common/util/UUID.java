package com.wellebex.jres.common.util;

import java.io.Serializable;

/**
 * 唯一标识（随机生成）
 */
public final class UUID implements Serializable, Comparable<UUID> {

	private static final long serialVersionUID = 1L;

	private final java.util.UUID value;

	private UUID(java.util.UUID value) {
		this.value = value;
	}

	public static UUID randomUUID() {
		return new UUID(java.util.UUID.randomUUID());
	}

	public static UUID fromString(String text) {
		// Malformed text throws IllegalArgumentException from java.util.UUID, and null text throws
		// NullPointerException.
		return new UUID(java.util.UUID.fromString(text));
	}

	@Override
	public String toString() {
		return value.toString();
	}

	@Override
	public boolean equals(Object obj) {
		// Equality, hashCode and ordering all follow the wrapped java.util.UUID.
		return obj instanceof UUID && value.equals(((UUID) obj).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	public int compareTo(UUID other) {
		return value.compareTo(other.value);
	}
}
