/*
 * Empty abstract type with no members; extending it adds nothing but the type itself.
 */
package ru.pelraro.auth.webview;

public abstract class AbstractOAuthWebViewHelper {
}
