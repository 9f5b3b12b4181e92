package ru.pelraro.calendar.api.tools
