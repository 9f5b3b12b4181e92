/*
 * Holds an address's email, name, display text, RFC 822 token, muted and highlighted flags.
 */
package ru.pelraro.ui.fragments.view

data class AddressViewModel(val email: String, val name: String, val text : String,
                            val rfc822Token: String, val isMuted: Boolean,
                            val isHighlighted: Boolean)
