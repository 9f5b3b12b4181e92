package ru.pelraro.calls

interface CallsRingingCoordinator {
    /**
     * Has no default body, so every implementation must supply one, even if it does nothing.
     */
    fun showIncomingInvite(
        roomUrl: String,
        account: String,
        inviterEmail: String,
        inviterName: String,
    )

    /**
     * Вызывается, когда инвайт на звонок отменен
     * @param roomUrl: - ссылка на комнату
     * @param account: - аккаунт
     * @param reason: - причина отмены
     */
    fun onInviteCancelled(roomUrl: String, account: String, reason: String)
}
