package ru.pelraro.utils.extensions
