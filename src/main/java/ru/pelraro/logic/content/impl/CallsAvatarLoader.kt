/*
 * Declares an AvatarLoader holding an ImageLoaderRepository and a Context, with no members here.
 */
package ru.pelraro.logic.content.impl

import android.content.Context

import ru.pelraro.calls.AvatarLoader
import ru.pelraro.imageloader.ImageLoaderRepository

class CallsAvatarLoader(private val repository: ImageLoaderRepository,
                        private val context: Context) : AvatarLoader
