/*
 * Declares no members, so implementing it takes no code.
 */
package ru.pelraro.portal.ui

interface MailItemUiListener {
}
