package ru.pelraro.mini_mail_api

/**
 * The server hosts that can be switched between the production and the mini-mail test servers:
 * each entry is the preference key of a host, the string resource of its mini-mail host, and the
 * string resource of its production host.
 */
interface HostProvider {
    fun getHosts(): List<Triple<String, Int, Int>>
}
