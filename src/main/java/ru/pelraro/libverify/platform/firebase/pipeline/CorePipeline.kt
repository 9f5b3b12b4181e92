package ru.pelraro.libverify.platform.firebase.pipeline

import ru.pelraro.libverify.platform.core.ILog

/** Work pipeline of the Google platform service; keeps the log it was made with. */
class CorePipeline(val logger: ILog)
