/*
 * Hilt module in the singleton component that binds the repository and interactor interfaces. The
 * repository binding returns the injected ChallengeRepositoryImpl unchanged. The interactor
 * provider builds a GamificationAppInteractorImpl from that bound repository, a Router and
 * analytics.
 */
package ru.pelraro.gamification.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.gamification.ChallengeRepository
import ru.pelraro.gamification.ChallengeRepositoryImpl
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.gamification.interactor.GamificationAppInteractor
import ru.pelraro.gamification.interactor.GamificationAppInteractorImpl
import ru.pelraro.kit.routing.Router

@Module
@InstallIn(SingletonComponent::class)
object ChallengeModule {

    /**
     * This method has no scope annotation, so any sharing depends on how ChallengeRepositoryImpl
     * itself is bound.
     */
    @Provides
    fun provideChallengeRepository(
        challengeRepository: ChallengeRepositoryImpl
    ): ChallengeRepository {
        return challengeRepository
    }

    /**
     * This method is unscoped, so each injection builds a new interactor, though the repository it
     * wraps may be shared.
     */
    @Provides
    fun provideGamificationAppInteractor(
        challengeRepository: ChallengeRepository,
        router: Router,
        analytics: GamificationAnalytics
    ): GamificationAppInteractor {
        return GamificationAppInteractorImpl(
            challengeRepository = challengeRepository,
            router = router,
            analytics = analytics
        )
    }

}
