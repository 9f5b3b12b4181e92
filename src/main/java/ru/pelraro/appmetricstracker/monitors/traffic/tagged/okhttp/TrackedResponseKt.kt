package ru.pelraro.appmetricstracker.monitors.traffic.tagged.okhttp
