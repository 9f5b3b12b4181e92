/*
 * Turns the list of link-replacement rule DTOs into Configuration.LinksReplacementRule objects,
 * one per input rule and in the same order. Name, attribute mapping and URL are copied as they
 * are, and each condition is rebuilt as a Condition from its variable, clause and value. The
 * result is wrapped read-only, and an empty input gives an empty list.
 */
package ru.pelraro.config.dto

import java.util.Collections
import ru.pelraro.config.Configuration
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOLinksReplacementRulesMapper : DTOMapper<List<DTOConfiguration.Config.LinksReplacementRule>, List<Configuration.LinksReplacementRule>> {
    override fun mapEntity(from: List<DTOConfiguration.Config.LinksReplacementRule>): List<Configuration.LinksReplacementRule> {
        val result = mutableListOf<Configuration.LinksReplacementRule>()
        from.forEach {
            val name = it.name
            val mapping = it.attributesMapping
            // The cast is unchecked, so an element of another type fails only when mapConditions
            // reads it.
            @Suppress("UNCHECKED_CAST")
            val conditions = mapConditions(
                it.conditions as List<DTOConfiguration.Config.LinksReplacementRule.LinksReplacementRuleConditions>
            )
            val url = it.url
            val linksReplacementRule = LinksReplacementRuleImpl(name, mapping, conditions, url)
            result.add(linksReplacementRule)
        }
        return Collections.unmodifiableList(result)
    }

    private fun mapConditions(conditions: List<DTOConfiguration.Config.LinksReplacementRule.LinksReplacementRuleConditions>): MutableList<Condition> {
        val list = mutableListOf<Condition>()
        conditions.forEach {
            list.add(Condition(it.variable, it.clause, it.value))
        }
        return list
    }

    /**
     * Plain holder for the Configuration interface; it keeps the given map and list references as
     * they are.
     */
    class LinksReplacementRuleImpl(
            override val name: String,
            override val attrsMapping: Map<String, String>,
            override val conditions: List<Condition>,
            override val url: String
    ) : Configuration.LinksReplacementRule
}
