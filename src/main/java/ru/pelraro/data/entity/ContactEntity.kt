package ru.pelraro.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ContactEntity(
    @PrimaryKey
    val id: Long,
    val email: String,
    val emailWords: String?,
    val name: String?,
    val lastName: String?,
    val nameWords: String?,
    val nick: String?,
    val priority: Int,
    val avatarUri: String?,
    val account: String,
    val gender: String?,
    val company: String?,
    val jobTitle: String?,
    val boss: String?,
    val address: String?,
    val comment: String?,
    val birthday: String?,
    val labels: String?,
    val serverId: String?
) {
    /**
     * Empty so that extensions can be declared on ContactEntity itself.
     */
    companion object
}
