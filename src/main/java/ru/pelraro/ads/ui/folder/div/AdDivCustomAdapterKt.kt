package ru.pelraro.ads.ui.folder.div

/** Продолжительность отображения shimmer-эффекта. */
internal const val SHIMMER_DURATION = 1500L

/** Имя div-переменной, отвечающей за видимость дисклеймера. */
internal const val AD_DISCLAIMER_VISIBILITY_VARIABLE = "disclaimer_visible"
