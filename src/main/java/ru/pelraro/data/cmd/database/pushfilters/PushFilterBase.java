/*
 * Empty abstract class with no members for subclasses to inherit.
 */
package ru.pelraro.data.cmd.database.pushfilters;

public abstract class PushFilterBase {
}
