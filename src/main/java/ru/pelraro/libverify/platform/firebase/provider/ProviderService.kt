package ru.pelraro.libverify.platform.firebase.provider

import ru.pelraro.libverify.platform.core.IdProviderService
import ru.pelraro.libverify.platform.gcm.IDv2ProviderService

/** Id provider of the Google platform. */
class ProviderService : IdProviderService, IDv2ProviderService
