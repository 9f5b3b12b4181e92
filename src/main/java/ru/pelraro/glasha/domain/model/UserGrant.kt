package ru.pelraro.glasha.domain.model

import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto

/**
 * The grants of one mailbox owner, as they are stored.
 */
typealias UserGrant = UserGrantsDbDto
