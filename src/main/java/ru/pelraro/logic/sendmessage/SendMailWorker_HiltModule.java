package ru.pelraro.logic.sendmessage;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Empty module installed in the singleton component; it adds no bindings.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = SendMailWorker.class
)
public interface SendMailWorker_HiltModule {
}
