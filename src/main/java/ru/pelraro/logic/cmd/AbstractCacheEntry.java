/*
 * Empty abstract class that declares no fields or methods and adds no behavior.
 */
package ru.pelraro.logic.cmd;

public abstract class AbstractCacheEntry {
}
