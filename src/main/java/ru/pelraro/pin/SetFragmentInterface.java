/*
 * Callback through which a PIN fragment asks its host to display another fragment.
 */
package ru.pelraro.pin;

interface SetFragmentInterface {
    void showFragment(PinFragmentBase fragment);
}
