/*
 * One callback that passes a string tag to the implementer.
 */
package ru.pelraro.ui;

public interface SetTagInterface {
    void setTag(String tag);
}
