package ru.pelraro.widget;

/**
 * A registration form field: it shows an error state and has a title.
 */
public interface RegViewInterface {
    void setError(boolean hasError);

    String getTitleText();
}
