/*
 * Empty abstract base type that declares no fields, methods or constructors.
 */
package ru.pelraro.ui.attachmentsgallery;

public abstract class AttachScrollCallbacksBase {
}
