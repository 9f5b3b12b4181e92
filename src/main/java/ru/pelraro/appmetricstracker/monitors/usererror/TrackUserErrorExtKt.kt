package ru.pelraro.appmetricstracker.monitors.usererror
