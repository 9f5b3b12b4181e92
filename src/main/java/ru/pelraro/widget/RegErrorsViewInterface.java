package ru.pelraro.widget;

import java.util.List;

/**
 * The list of errors under a registration form.
 */
public interface RegErrorsViewInterface {
    void addError(String error);

    void clearErrors();

    List<String> getErrorMessages();

    void show();

    void hide();
}
