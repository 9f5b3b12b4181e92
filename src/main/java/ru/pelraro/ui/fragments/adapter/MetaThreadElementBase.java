/*
 * Empty abstract class; it declares no members and keeps no state.
 */
package ru.pelraro.ui.fragments.adapter;

public abstract class MetaThreadElementBase {}
