/*
 * Hilt module in the singleton component that supplies CreateBriefNoteInteractor and NotesFeature.
 * Neither provider is scoped, so each injection gets a new instance.
 */
package ru.pelraro.notes.di.module

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.notes.api.navigation.NotesFeature
import ru.pelraro.notes.domain.interactors.createNote.CreateBriefNoteInteractor

@Module
@InstallIn(SingletonComponent::class)
public object GlobalNotesDomainModule {

    @Provides
    fun createBriefNoteInteractor() = CreateBriefNoteInteractor()

    @Provides
    fun getNotesFeature(): NotesFeature = NotesFeature()
}
