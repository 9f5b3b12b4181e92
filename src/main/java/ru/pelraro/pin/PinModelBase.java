/*
 * Abstract base with no members, declared for PIN models.
 */
package ru.pelraro.pin;

public abstract class PinModelBase {

}
