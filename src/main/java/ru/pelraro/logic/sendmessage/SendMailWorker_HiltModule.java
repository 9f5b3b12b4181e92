/*
 * Installed in the singleton component, so the binding exists once per application. @Binds has no
 * body: Dagger wires the given assisted factory in directly. The map key repeats SendMailWorker's
 * fully qualified name, so it must change whenever that class is renamed or moved.
 */
package ru.pelraro.logic.sendmessage;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Puts SendMailWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = SendMailWorker.class
)
public interface SendMailWorker_HiltModule {
    @Binds
    @IntoMap
    @StringKey("ru.pelraro.logic.sendmessage.SendMailWorker")
    WorkerAssistedFactory<? extends ListenableWorker> bind(SendMailWorker_AssistedFactory factory);
}
