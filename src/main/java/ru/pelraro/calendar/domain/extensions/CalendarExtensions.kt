package ru.pelraro.calendar.domain.extensions
