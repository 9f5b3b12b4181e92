/*
 * Declares an empty marker interface that has no members.
 */
package ru.pelraro.ui.fragments.mailbox

interface MailListStateObservable
