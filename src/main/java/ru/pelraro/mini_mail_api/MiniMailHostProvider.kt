/*
 * Supplies a fixed list of server hosts that can be switched between a mini-mail test host and the
 * production host. The host helper builds each entry as a Triple of the full preference key, the
 * string resource id of the mini-mail host and the string resource id of the production host, in
 * the order HostProvider describes.
 */
package ru.pelraro.mini_mail_api

import com.my.mail.R

/**
 * The server hosts that have a mini-mail test variant, each under the key its PreferenceHostProvider
 * stores the host at ("ru.pelraro.preference_host_" + the provider's preference key).
 */
class MiniMailHostProvider : HostProvider {

    /**
     * Nineteen entries; a new entry needs both a _mini_mail and a production string resource, and
     * a short key that matches the one its host preference is stored under.
     */
    override fun getHosts(): List<Triple<String, Int, Int>> = listOf(
        host("attach_preview", R.string.attach_preview_default_host_mini_mail, R.string.attach_preview_default_host),
        host("auth", R.string.auth_default_host_mini_mail, R.string.auth_default_host),
        host("authstat", R.string.authstat_default_host_mini_mail, R.string.authstat_default_host),
        host("avatar", R.string.avatar_default_host_mini_mail, R.string.avatar_default_host),
        host("calls", R.string.calls_default_host_mini_mail, R.string.calls_default_host),
        host("change_avatar", R.string.change_avatar_default_host_mini_mail, R.string.change_avatar_default_host),
        host("cloud_dispatcher", R.string.cloud_dispatcher_default_host_mini_mail, R.string.cloud_dispatcher_default_host),
        host("cloud_referer", R.string.cloud_referer_default_host_mini_mail, R.string.cloud_referer_default_host),
        host("domain_settings", R.string.domain_settings_default_host_mini_mail, R.string.domain_settings_default_host),
        host("doreg_captcha", R.string.doreg_captcha_default_host_mini_mail, R.string.doreg_captcha_default_host),
        host("doreg", R.string.doreg_default_host_mini_mail, R.string.doreg_default_host),
        host("files", R.string.files_default_host_mini_mail, R.string.files_default_host),
        host("goauth", R.string.goauth_default_host_mini_mail, R.string.goauth_default_host),
        host("mail_api", R.string.mail_api_default_host_mini_mail, R.string.mail_api_default_host),
        host("new_mail_api", R.string.new_mail_api_default_host_mini_mail, R.string.new_mail_api_default_host),
        host("push", R.string.push_default_host_mini_mail, R.string.push_default_host),
        host("radar", R.string.radar_default_host_mini_mail, R.string.radar_default_host),
        host("rb", R.string.rb_default_host_mini_mail, R.string.rb_default_host),
        host("registration", R.string.registration_default_host_mini_mail, R.string.registration_default_host),
    )

    /**
     * Prefixes the short key, so "auth" becomes "ru.pelraro.preference_host_auth"; the two Ints
     * pass through unchanged as resource ids.
     */
    private fun host(preferenceKey: String, miniMailHost: Int, productionHost: Int) =
        Triple("ru.pelraro.preference_host_$preferenceKey", miniMailHost, productionHost)
}
