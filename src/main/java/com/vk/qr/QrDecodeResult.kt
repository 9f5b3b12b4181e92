package com.vk.qr

import com.google.zxing.Result

/**
 * The codes found in one image. [isMlResult] is true when ML Kit or Vision found them, false when
 * ZXing did.
 */
data class QrDecodeResult(
    val results: List<Result>,
    val isMlResult: Boolean,
)
