/*
 * Contract for one application startup step, given the application to configure.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;

public interface SetUp {
    void setUp(@NonNull MailApplication app);
}
