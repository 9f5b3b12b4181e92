/*
 * Gives how far page sits from the pager's scrolled position: currentPage 3, offset 0.25, page 2
 * gives 1.25.
 */
package ru.pelraro.compose.utils

import androidx.compose.foundation.pager.PagerState

fun PagerState.pageOffsetFraction(page: Int) =
    currentPage - page + currentPageOffsetFraction
