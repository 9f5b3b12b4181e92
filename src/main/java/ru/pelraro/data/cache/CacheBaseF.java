/*
 * An abstract class with an empty body and no members at all.
 */
package ru.pelraro.data.cache;

public abstract class CacheBaseF {}
