/*
 * Declares an empty abstract class with no members or behavior.
 */
package ru.pelraro.ui.auth;

public abstract class AbstractAuthController {
}
