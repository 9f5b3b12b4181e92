/*
 * Room result type that loads one contact row and attaches the phones and socials whose contact or
 * social_contact column equals the contact id.
 */
package ru.pelraro.data.entity

import androidx.room.Embedded
import androidx.room.Relation

data class ContactWithIncludesEntity(
    @Embedded
    val contact: ContactEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "contact"
    )
    val phones: List<PhoneEntity>,
    @Relation(
        parentColumn = "id",
        entityColumn = "social_contact"
    )
    val socials: List<SocialEntity>
)
