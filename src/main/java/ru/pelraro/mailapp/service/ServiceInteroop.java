package ru.pelraro.mailapp.service;

import ru.pelraro.logic.content.AccessEvent;
import ru.pelraro.logic.content.DataManager;

/**
 * The service side of a {@link ServiceAccessEvent}: runs the event under the access checks and
 * gives it the data manager.
 */
public interface ServiceInteroop {

    void access(AccessEvent<ServiceInteroop> event);

    DataManager getDataManager();
}
