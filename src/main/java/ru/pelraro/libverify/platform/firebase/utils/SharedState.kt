package ru.pelraro.libverify.platform.firebase.utils

/** State shared by the Google platform's services. */
class SharedState
