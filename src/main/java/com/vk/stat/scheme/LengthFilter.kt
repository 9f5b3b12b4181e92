package com.vk.stat.scheme

/**
 * Filter for text fields by allowed symbols number.
 * E.g. if you don't want to send long text in your stat.
 *
 * @param length allowed length
 */
internal class LengthFilter(private val length: Int) : ValueFilter<String> {
    /**
     * The limit is inclusive. Length counts UTF-16 units, so an emoji may count as two.
     */
    override fun validate(value: String): Boolean = value.length <= length
}
