package ru.pelraro.logic.content.ad.impl;

/**
 * Empty abstract base; subclasses inherit only Object's behaviour from it.
 */
public abstract class AbstractAdsImpl {

}
