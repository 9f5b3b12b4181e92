package ru.pelraro.ui.attachmentsgallery;

import ru.pelraro.utils.immerse.ImmerseEffect;

/**
 * A gallery page that decides how the toolbar and system bars behave while it is shown.
 */
public interface ImmerseEffectProducer {
    ImmerseEffect getImmerseEffect();
}
