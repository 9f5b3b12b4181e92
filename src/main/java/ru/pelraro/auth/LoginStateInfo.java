/*
 * A single query that tells callers whether a user is currently logged in.
 */
package ru.pelraro.auth;

public interface LoginStateInfo {

    boolean isLoggedIn();

}
