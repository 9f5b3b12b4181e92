package ru.pelraro.android_utils.extension
