/*
 * Contract for giving the host account name and loading the user's profile.
 */
package ru.pelraro.ads.leadform.data

public interface UserProfileLoader {
    public fun getAccountName(): String?
    public suspend fun loadUserProfile(): UserProfile?
}
