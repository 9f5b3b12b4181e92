package ru.pelraro.calls

/**
 * Holds only nested types; the interface itself declares no methods.
 */
interface CallsRepository {

    /** Коды ошибок.*/
    sealed class Error {
        /** Пустой ответ от сервера.*/
        object EmptyError : Error()

        /** Ошибка обновления токена. Доступа к комнате нет.**/
        data class NoAccessToRoom(val explain: String) : Error()

        /** Ошибка обновления токена. Доступ в комнату запрещен.**/
        data class InviteForbidden(val reason: String) : Error()
    }

    /**
     * Причина отмены инвайта.
     * [value] значение, которое ожидает сервер от клиента
     * [ACCEPT] принятие входящего инвайта
     * [DECLINE] отклонение входящего инвайта
     * [CANCEL_BY_CALLER] отмена исходящего звонка
     * **/
    enum class CancelInviteReason(val value: String) {
        /**
         * The server reads value, not the constant name, so CANCEL_BY_CALLER sends "cancel".
         * Renaming a constant leaves the wire format unchanged, but editing a string changes what
         * the server receives.
         */
        ACCEPT("accept"),
        DECLINE("decline"),
        CANCEL_BY_CALLER("cancel")
    }


    /**
     * Данные на создание комнаты.
     * [url] ссылка на созданную комнату
     * [id] id созданной комнаты
     * **/
    data class CreateRoomResult(
        val url: String,
        val id: String
    )

    /**
     * Данные для конкретной комнаты.
     * [roomId] идентификатор комнаты
     * [callId] идентификатор конференции
     * [ownerId] идентификатор пользователя, который создал комнату
     * [chatId] идентификатор связанного чата
     * [status] статус комнаты
     * [creatingDate] дата создания комнаты
     * **/
    data class RoomInfo(
        val roomId: String,
        val callId: String,
        val ownerId: String,
        val chatId: String,
        val status: String,
        val creatingDate: String
    )

    /**
     * Типы action:
     * [Add] при добавлении пользователей в конференцию
     * [Call] при звонке
     * [Answer] при принятии звонка
     * [Unknown] неизвестный
     *
     * Поля:
     * [opponentId] идентификатор пользователя
     * [conversationParams] параметры конверсейшна
     * [conversationId] конверсейшн
     * [callerId] пользователь, который позвонил
     * **/
    sealed class Action{
        /**
         * Add, Call and Answer carry the same four fields, and only the subclass tells them apart.
         * Data class equality also compares the class, so Add and Call with equal fields are not
         * equal.
         */
        data class Add(
            val opponentId: String,
            val conversationParams: String,
            val conversationId: String,
            val callerId: String
        ) : Action()

        data class Call(
            val opponentId: String,
            val conversationParams: String,
            val conversationId: String,
            val callerId: String
        ) : Action()

        data class Answer(
            val opponentId: String,
            val conversationParams: String,
            val conversationId: String,
            val callerId: String
        ) : Action()

        /**
         * A singleton with no fields; an exhaustive when over Action must cover it too.
         */
        object Unknown : Action()
    }

    /**
     * Данные участника для входа в комнату:
     * [token] токен участника
     * [joinLink] ссылка для вебвью, на которую в конечном счете переходит пользователь
     * [okId] идентификатор для одноклассников
     * **/
    data class RequestMemberResult(val token: String, val joinLink: String, val okId: String)

    /**
     * Separate one-field wrappers stop a token, an anon token and a CSRF token from being swapped
     * at compile time.
     */
    data class RequestTokenResult(val token: String)

    data class RequestAnonTokenResult(val anonToken: String)

    data class RequestCsrfTokenResult(val csrfToken: String)


    /**
     * Данные о пользователе в комнате
     * [userId] идентификатор пользователя
     * [nickname] имя пользователя
     * [okId] идентификатор для одноклассников
     * [inviteStatus] статус приглашения
     * [inviterId] идентификатор пользователя, который пригласил его в комнату
     * **/
    data class RoomMemberInfo(
        val userId: String,
        val nickname: String,
        val okId: String,
        val inviteStatus: String,
        val inviterId: String
    )

    /**
     * Данные на комнату.
     * [roomInfo] данные комнаты
     * [roomMembers] данные участников комнаты
     * **/
    data class RoomInfoResult(
        val roomInfo: RoomInfo,
        val roomMembers: List<RoomMemberInfo>
    )


}
