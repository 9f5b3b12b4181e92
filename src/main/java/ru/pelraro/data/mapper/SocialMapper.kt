/*
 * Maps social account rows to domain Social objects tied to a given Contact, and back again, with
 * the row's owner key taken from the social's contact id.
 */
package ru.pelraro.data.mapper

import ru.pelraro.data.entity.SocialEntity
import ru.pelraro.domain.Contact
import ru.pelraro.domain.Social

object SocialMapper {
    fun entityToSocial(socialEntity: SocialEntity, contact: Contact): Social {
        return with(socialEntity) {
            // Arguments are positional and must follow the Social constructor's order: id, type,
            // account, displayName, contact.
            Social(
                id,
                type,
                account,
                displayName,
                contact
            )
        }
    }

    fun socialToEntity(social: Social): SocialEntity {
        return with(social) {
            SocialEntity(
                id, type, account, displayName, contact.id.toLong(),
            )
        }
    }
}
