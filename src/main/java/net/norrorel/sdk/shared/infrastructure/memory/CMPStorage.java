package net.norrorel.sdk.shared.infrastructure.memory;

/**
 * Base of the consent storage versions; each version keeps its values in the default shared
 * preferences through static accessors.
 */
public abstract class CMPStorage {
}
