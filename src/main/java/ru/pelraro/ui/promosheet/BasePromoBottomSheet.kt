package ru.pelraro.ui.promosheet

/**
 * Promo sheet whose subclasses close it themselves from their actions: [dismissSheet] slides the
 * sheet away the same way the close button does.
 */
abstract class BasePromoBottomSheet : BottomDrawerPromoSheet() {

    open fun dismissSheet() {
        hideSheet()
    }
}
