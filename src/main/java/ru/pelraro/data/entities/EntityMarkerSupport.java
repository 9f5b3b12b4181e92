/*
 * Abstract class with no fields or methods, so subclasses inherit no state or behavior from it.
 */
package ru.pelraro.data.entities;

public abstract class EntityMarkerSupport {
}
