package com.vk.autologin

/** What autologin shows after signing the user in. */
enum class VkAutoLoginUI {
    /** Nothing. */
    None,

    /** A snackbar with the user's name and photo. */
    Snackbar,

    /** The snackbar, with a link to the service policy. */
    SnackbarWithServicePolicy,
}
