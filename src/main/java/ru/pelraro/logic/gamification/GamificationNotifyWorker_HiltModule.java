package ru.pelraro.logic.gamification;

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
 * Installed in SingletonComponent and tied to GamificationNotifyWorker through OriginatingElement.
 * It binds the worker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = GamificationNotifyWorker.class)
public interface GamificationNotifyWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.logic.gamification.GamificationNotifyWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(GamificationNotifyWorker_AssistedFactory factory);
}
