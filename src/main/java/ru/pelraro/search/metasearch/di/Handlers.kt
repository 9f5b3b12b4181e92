package ru.pelraro.search.metasearch.di

import ru.pelraro.search.metasearch.ui.search.SearchResultUi

/** Opens a contact: (id, name, email). */
typealias OpenContactHandler = (String, String, String) -> Unit

/** Opens a cloud file: (name, path, isDirective). */
typealias OpenCloudFileHandler = (String, String, Boolean) -> Unit

typealias OpenMailLetterHandler = (SearchResultUi.MailLetter) -> Unit
