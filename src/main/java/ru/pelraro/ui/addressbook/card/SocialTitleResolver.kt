/*
 * Maps a service type string to a localized title for a contact's entry. The lookup is exact and
 * case-sensitive on the map keys, so an unknown type, a type with different casing, or null gives
 * null. It does not fall back to the "other" title, so callers must handle the null.
 */
package ru.pelraro.ui.addressbook.card

import android.content.Context
import com.my.mail.R

class SocialTitleResolver {

    /**
     * The website title is keyed by "wwww" exactly as written, so only that string resolves to it.
     */
    private val titleResIds: Map<String, Int> = mapOf(
            "other" to R.string.contact_card_title_other,
            "mra" to R.string.contact_card_title_mra,
            "icq" to R.string.contact_card_title_icq,
            "skype" to R.string.contact_card_title_skype,
            "gtalk" to R.string.contact_card_title_gtalk,
            "vk" to R.string.contact_card_title_vk,
            "ok" to R.string.contact_card_title_ok,
            "fb" to R.string.contact_card_title_fb,
            "twitter" to R.string.contact_card_title_twitter,
            "lj" to R.string.contact_card_title_lj,
            "linkedin" to R.string.contact_card_title_linkedin,
            "moikrug" to R.string.contact_card_title_moikrug,
            "wwww" to R.string.contact_card_title_website,
            "jabber" to R.string.contact_card_title_jabber,
            "my" to R.string.contact_card_title_my,
            "flickr" to R.string.contact_card_title_flickr,
            "myspace" to R.string.contact_card_title_myspace,
            "sinaweibo" to R.string.contact_card_title_sinaweibo,
            "applegamecenter" to R.string.contact_card_title_applegamecenter,
            "yahoo" to R.string.contact_card_title_yahoo,
            "msn" to R.string.contact_card_title_msn,
            "aim" to R.string.contact_card_title_aim,
            "qq" to R.string.contact_card_title_qq,
            "gadugadu" to R.string.contact_card_title_gadugadu)

    /**
     * The Context is passed on each call rather than held, unlike GenderNameResolver.
     */
    fun resolveTitle(context: Context, serverType: String?) = titleResIds[serverType]?.let { context.getString(it) }
}
