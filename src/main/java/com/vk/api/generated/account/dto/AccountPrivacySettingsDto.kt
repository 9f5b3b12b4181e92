package com.vk.api.generated.account.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @param key - privacy setting key
 * @param title - privacy setting title
 * @param description - privacy setting description
 * @param allCategories - list of all categories for this privacy setting
 * @param supportedCategories - list of supported categories for this privacy setting
 * @param parentCategories - list of supported categories for parent privacy setting
 */
@Parcelize
data class AccountPrivacySettingsDto(
    @SerializedName("inner_type")
    val innerType: InnerTypeDto,
    @SerializedName("key")
    val key: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("value")
    val value: AccountPrivacySettingValueDto,
    @SerializedName("supported_categories")
    val supportedCategories: List<AccountPrivacyValueDto>,
    @SerializedName("section")
    val section: String,
    @SerializedName("type")
    val type: TypeDto,
    @SerializedName("all_categories")
    val allCategories: List<AccountPrivacyValueDto>? = null,
    @SerializedName("nested_items")
    val nestedItems: List<AccountPrivacySettingsDto>? = null,
    @SerializedName("parent_categories")
    val parentCategories: List<AccountPrivacyValueDto>? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("nested_description")
    val nestedDescription: String? = null
) : Parcelable {
    /**
     * Gson reads and writes the SerializedName string, not the value property, so the two must be
     * kept identical when a constant is added or renamed.
     */
    @Parcelize
    enum class InnerTypeDto(val value: String) : Parcelable {
        @SerializedName("account_privacy_setting")
        ACCOUNT_PRIVACY_SETTING("account_privacy_setting")
    }

    @Parcelize
    enum class TypeDto(val value: String) : Parcelable {
        /**
         * The trailing comma after BINARY lets new constants be appended without touching this
         * line.
         */
        @SerializedName("list")
        LIST("list"),
        @SerializedName("binary")
        BINARY("binary"),
    }
}
