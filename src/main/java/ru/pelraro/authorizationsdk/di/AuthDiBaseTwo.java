/*
 * Declares an empty abstract class that has no members at all.
 */
package ru.pelraro.authorizationsdk.di;

public abstract class AuthDiBaseTwo {
}
