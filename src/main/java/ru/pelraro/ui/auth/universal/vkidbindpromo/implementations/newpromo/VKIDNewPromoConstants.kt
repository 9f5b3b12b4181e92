/*
 * Declares the VKIDNewPromoConstants singleton object, which has no members.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.newpromo

object VKIDNewPromoConstants
