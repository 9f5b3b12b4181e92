/*
 * Dialog is a marker subtype of Item that adds no members; AlertDialog and ToastDialog implement
 * it.
 */
package ru.pelraro.remotelayout.domain.entity.dialog

import ru.pelraro.remotelayout.domain.entity.Item

interface Dialog : Item
