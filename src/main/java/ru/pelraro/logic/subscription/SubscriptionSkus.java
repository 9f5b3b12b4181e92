/*
 * Declares an abstract class that has no members of its own.
 */
package ru.pelraro.logic.subscription;

public abstract class SubscriptionSkus {
}
