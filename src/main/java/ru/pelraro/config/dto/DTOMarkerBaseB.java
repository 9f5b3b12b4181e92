/*
 * Empty abstract base class with no members, so subclasses inherit only Object behavior.
 */
package ru.pelraro.config.dto;

public abstract class DTOMarkerBaseB {
}
