/*
 * Option divider with a fixed title, the sole item of EmptyOptionDividerSection.
 */
package ru.pelraro.ui.fragments.adapter

class EmptyOptionDivider : OptionDivider("")
