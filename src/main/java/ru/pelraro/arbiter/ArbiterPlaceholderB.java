/*
 * Empty abstract class with no members, usable only as a supertype.
 */
package ru.pelraro.arbiter;

public abstract class ArbiterPlaceholderB {
}
