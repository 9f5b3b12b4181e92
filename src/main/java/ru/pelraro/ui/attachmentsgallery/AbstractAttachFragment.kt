/*
 * Declares an abstract fragment base that extends AbstractAccessFragmentCore and implements
 * ImmerseEffectProducer and OnBackPressedCallback.
 */
package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.ui.view.OnBackPressedCallback
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore

abstract class AbstractAttachFragment : AbstractAccessFragmentCore(), ImmerseEffectProducer, OnBackPressedCallback
