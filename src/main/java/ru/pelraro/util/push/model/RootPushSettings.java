/*
 * Immutable value holding one login, whose equality and hash code depend only on that login. Two
 * settings with the same login compare equal, and a null login equals another null.
 */
package ru.pelraro.util.push.model;

import java.util.Objects;

public final class RootPushSettings {
    private final String mLogin;

    public RootPushSettings(String login) {
        mLogin = login;
    }

    public String getLogin() {
        return mLogin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RootPushSettings that = (RootPushSettings) o;
        return Objects.equals(mLogin, that.mLogin);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mLogin);
    }
}
