package ru.pelraro.portal.app.adapter

/**
 * Gives an app adapter access to the UI of the host that currently shows it.
 */
interface HostUiProvider
