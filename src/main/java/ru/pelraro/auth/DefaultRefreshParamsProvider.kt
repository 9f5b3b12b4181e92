/*
 * Supplies fixed key-name lists: two keys to refresh and 25 keys to clear.
 */
package ru.pelraro.auth

class DefaultRefreshParamsProvider : RerfreshParamsProvider {

    /**
     * Both refresh keys also appear in the clear list, and each call builds a new list.
     */
    override fun getRefreshKeys(): Collection<String> =
        listOf(
            "account_key_deleted",
            "encrypt_strategy",
        )

    /**
     * The list is not sorted and holds no duplicates.
     */
    override fun getClearKeys(): Collection<String> =
        listOf(
            "account_birthdate",
            "account_gender",
            "account_key_ads_disabled",
            "account_key_cloud_account_type",
            "account_key_deleted",
            "account_key_first_name",
            "account_key_last_name",
            "account_key_parent_control_bounded_parent_account",
            "account_key_parent_control_can_disable",
            "account_key_parental_mode",
            "account_key_user_type",
            "clicker_token_ttl",
            "clicker_token_updated",
            "encrypt_strategy",
            "key_unauthorized",
            "mail_pin_code",
            "safe_cookies",
            "saved_cookie_names_key",
            "timeout_pin_code",
            "transport_type",
            "unread_count",
            "user_entrance_counter",
            "type",
            "vid",
            "account_city_id",
        )
}
