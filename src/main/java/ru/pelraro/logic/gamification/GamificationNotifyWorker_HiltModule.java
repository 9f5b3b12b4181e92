package ru.pelraro.logic.gamification;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Installed in SingletonComponent and tied to GamificationNotifyWorker through OriginatingElement.
 * It declares no bindings of its own.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = GamificationNotifyWorker.class)
public interface GamificationNotifyWorker_HiltModule {
}
