package ru.pelraro.ui.promosheet

/**
 * A promo screen that a PromoSheetProvider creates and the mail list shows. The list picks how to
 * show it from its concrete kind (bottom drawer, dialog or fragment).
 */
interface PromoSheet
