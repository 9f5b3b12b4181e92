package ru.pelraro.network.hostprovider

/**
 * Where the requests of a server API go.
 */
interface HostInfoProvider
