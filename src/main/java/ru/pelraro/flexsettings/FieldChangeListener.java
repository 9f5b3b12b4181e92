package ru.pelraro.flexsettings;

/**
 * Told after a field's value has been edited, so the owner can mark and redraw it.
 */
public interface FieldChangeListener {
    void onChange();
}
