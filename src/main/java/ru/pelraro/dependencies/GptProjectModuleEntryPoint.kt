package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

import ru.pelraro.logic.gpt.project.GptProjectInteractor

/**
 * Lets code outside Hilt injection obtain the project interactor from an activity component.
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface GptProjectModuleEntryPoint {

    fun gptProjectInteractor(): GptProjectInteractor
}
