package ru.pelraro.libverify.platform.huawei.device

import ru.pelraro.libverify.platform.core.JwsService

/** Huawei devices give no JWS attestation. */
class HuaweiJwsService : JwsService
