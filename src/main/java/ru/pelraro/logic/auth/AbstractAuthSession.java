/*
 * Empty abstract base type for authentication sessions, with no members.
 */
package ru.pelraro.logic.auth;

public abstract class AbstractAuthSession {

}
