package ru.pelraro.libverify.platform.firebase.jws

import ru.pelraro.libverify.platform.core.JwsService

/** JWS attestation service of the Google platform. */
class JwsService2 : JwsService
