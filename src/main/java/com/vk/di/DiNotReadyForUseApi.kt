/*
 * An opt-in marker for classes, kept in compiled binaries but not visible through reflection.
 */
package com.vk.di

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
@RequiresOptIn("Unstable api for DI",)
annotation class DiNotReadyForUseApi
