package com.vk.auth.main

/** An extra legal link shown with the terms: its title and address. */
data class TermsLink(val title: String, val url: String)
