package com.vk.api.generated.market.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @param innerType type of category
 * @param id id of category
 * @param name name of category
 * @param isV2 whether this is a v2 category
 * @param parent parent category
 */
@Parcelize
public data class MarketMarketCategoryDto(
  @SerializedName("inner_type")
  public val innerType: InnerTypeDto,
  @SerializedName("id")
  public val id: Int,
  @SerializedName("name")
  public val name: String,
  @SerializedName("is_v2")
  public val isV2: Boolean? = null,
  @SerializedName("parent")
  public val parent: MarketMarketCategoryNestedDto? = null
) : Parcelable {
  /**
   * Parcelize writes enum constants by name, so renaming a constant breaks reading parcels written
   * earlier.
   */
  @Parcelize
  public enum class InnerTypeDto(
    public val `value`: String
  ) : Parcelable {
    /**
     * Gson matches the JSON string through this annotation, not through `value`, so both strings
     * must stay identical or parsing and serialization will disagree.
     */
    @SerializedName("market_market_category_nested")
    MARKET_MARKET_CATEGORY_NESTED("market_market_category_nested"),
  }
}
