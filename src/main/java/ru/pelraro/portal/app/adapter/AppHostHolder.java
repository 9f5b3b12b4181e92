/*
 * Gives access to the AppHost of whatever object implements it.
 */
package ru.pelraro.portal.app.adapter;

public interface AppHostHolder {
    AppHost getAppHost();
}
