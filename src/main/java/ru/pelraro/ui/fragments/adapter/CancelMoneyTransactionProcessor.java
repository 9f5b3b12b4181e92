/*
 * Declares an empty class with no fields or methods.
 */
package ru.pelraro.ui.fragments.adapter;

public class CancelMoneyTransactionProcessor {
}
