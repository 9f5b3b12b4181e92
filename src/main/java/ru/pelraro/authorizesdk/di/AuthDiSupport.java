/*
 * Empty abstract class with no members, which cannot be instantiated.
 */
package ru.pelraro.authorizesdk.di;

public abstract class AuthDiSupport {
}
