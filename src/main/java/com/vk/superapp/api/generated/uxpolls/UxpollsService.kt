/*
 * Builds request descriptions for the uxpolls API methods: fetching polls, reporting answers, and
 * recording hide, view, interact and notify events. Each public method creates an
 * InternalApiMethodCall that pairs a method name with a private parser, adds the parameters and
 * returns the call unexecuted. Later, each private parser reads the reply into a RootResponseDto
 * wrapper and returns only its response part. The nested restriction objects hold the bounds that
 * the methods pass along with their parameters.
 */
package com.vk.superapp.api.generated.uxpolls

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.core.ApiMethodCall
import com.vk.api.generated.uxpolls.dto.UxpollsAnswerDto
import com.vk.api.generated.uxpolls.dto.UxpollsGetResponseDto
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * All members have bodies, so an implementer inherits every call builder and needs to supply
 * nothing. Calls made through this interface share no state with one another.
 */
public interface UxpollsService {
    /**
     * Принять ответы пользователя.
     *  Method of answer uxpolls.answer
     *
     * @param extUserId [UxpollsAnswerRestrictions.EXT_USER_ID_MIN]
     * @param pollId
     * @param trigger
     * @param answers
     * @param userPlatform
     * @param userAge
     * @param userSex
     * @param userRegistrationDate
     * @param userCountryIso2
     */
    public fun uxpollsAnswer(
        extUserId: Long,
        pollId: Int,
        trigger: String,
        answers: List<UxpollsAnswerDto>,
        userPlatform: String? = null,
        userAge: Int? = null,
        userSex: Int? = null,
        userRegistrationDate: Int? = null,
        userCountryIso2: String? = null,
    ): ApiMethodCall<BaseBoolIntDto> {
        // The parser lambda is stored in the call object and not run here. It only runs when a
        // reply is read, and it turns that reply into the BaseBoolIntDto result.
        val call = InternalApiMethodCall(
            methodName = "uxpolls.answer",
            parser = { _it -> parseAnswerResponse(_it) }
        )

        // The three-argument addParam passes EXT_USER_ID_MIN (0) as a lower bound next to the
        // value. The same pattern is used for ext_user_id in every method below.
        call.addParam("ext_user_id", extUserId, UxpollsAnswerRestrictions.EXT_USER_ID_MIN)
        call.addParam("poll_id", pollId)
        call.addParam("trigger", trigger)
        // The answers are turned into a JSON text with the shared Gson instance before they are
        // added. The request therefore carries one string, unlike the triggers and pollIds lists,
        // which are handed to addParam as lists. For example, two answer objects become a single
        // JSON array string.
        call.addParam("answers", GsonHolder.gson.toJson(answers))
        // Each optional value is added only when it is non-null, so a null leaves the parameter
        // out of the request entirely. For example, uxpollsAnswer(5, 3, "t", answers, userAge =
        // 25) sends ext_user_id, poll_id, trigger, answers and user_age, and nothing else.
        userPlatform?.also { call.addParam("user_platform", it) }
        userAge?.also { call.addParam("user_age", it) }
        userSex?.also { call.addParam("user_sex", it) }
        userRegistrationDate?.also { call.addParam("user_registration_date", it) }
        userCountryIso2?.also { call.addParam("user_country_iso2", it) }

        return call
    }

    /**
     * Получить опрос для пользователя по заданному UX-процессу.
     *  Method of answer uxpolls.get
     *
     * @param extUserId [UxpollsGetRestrictions.EXT_USER_ID_MIN]
     * @param project
     * @param triggers
     * @param userPlatform
     * @param userLocale
     * @param userAge
     * @param userSex
     * @param userRegistrationDate
     * @param userCountryIso2
     */
    public fun uxpollsGet(
        extUserId: Long,
        project: String,
        triggers: List<String>,
        userPlatform: String? = null,
        userLocale: String? = null,
        userAge: Int? = null,
        userSex: Int? = null,
        userRegistrationDate: Int? = null,
        userCountryIso2: String? = null,
    ): ApiMethodCall<UxpollsGetResponseDto> {
        // The request has the same layout as uxpollsAnswer, with two differences: it sends project
        // and triggers instead of pollId and answers, and it adds an optional user_locale.
        val call = InternalApiMethodCall(
            methodName = "uxpolls.get",
            parser = { _it -> parseGetResponse(_it) }
        )

        call.addParam("ext_user_id", extUserId, UxpollsGetRestrictions.EXT_USER_ID_MIN)
        call.addParam("project", project)
        // The triggers list is passed to addParam as it is. Unlike answers, it is not serialized
        // to JSON here.
        call.addParam("triggers", triggers)
        userPlatform?.also { call.addParam("user_platform", it) }
        userLocale?.also { call.addParam("user_locale", it) }
        userAge?.also { call.addParam("user_age", it) }
        userSex?.also { call.addParam("user_sex", it) }
        userRegistrationDate?.also { call.addParam("user_registration_date", it) }
        userCountryIso2?.also { call.addParam("user_country_iso2", it) }

        return call
    }

    /**
     * Получить опрос по его id.
     *  Method of answer uxpolls.getById
     *
     * @param extUserId [UxpollsGetByIdRestrictions.EXT_USER_ID_MIN]
     * @param pollIds
     * @param project
     * @param userLocale
     */
    public fun uxpollsGetById(
        extUserId: Long,
        pollIds: List<Int>,
        project: String,
        userLocale: String? = null,
    ): ApiMethodCall<UxpollsGetResponseDto> {
        // uxpollsGetById replies with the same UxpollsGetResponseDto as uxpollsGet, but its parser
        // is a separate function.
        val call = InternalApiMethodCall(
            methodName = "uxpolls.getById",
            parser = { _it -> parseGetByIdResponse(_it) }
        )

        call.addParam("ext_user_id", extUserId, UxpollsGetByIdRestrictions.EXT_USER_ID_MIN)
        // The ids go in as a list in one poll_ids parameter, so several polls can be requested in
        // one call.
        call.addParam("poll_ids", pollIds)
        call.addParam("project", project)
        userLocale?.also { call.addParam("user_locale", it) }

        return call
    }

    /**
     *  Method of answer uxpolls.hide
     *
     * @param extUserId [UxpollsHideRestrictions.EXT_USER_ID_MIN]
     * @param pollId
     * @param trigger
     * @param userPlatform
     * @param userAge
     * @param userSex
     * @param userRegistrationDate
     * @param userCountryIso2
     */
    public fun uxpollsHide(
        extUserId: Long,
        pollId: Int,
        trigger: String,
        userPlatform: String? = null,
        userAge: Int? = null,
        userSex: Int? = null,
        userRegistrationDate: Int? = null,
        userCountryIso2: String? = null,
    ): ApiMethodCall<BaseOkResponseDto> {
        // Apart from the method name and the lack of answers, this request is built the same way
        // as uxpollsAnswer. Its reply is read as a BaseOkResponseDto instead of a BaseBoolIntDto.
        val call = InternalApiMethodCall(
            methodName = "uxpolls.hide",
            parser = { _it -> parseHideResponse(_it) }
        )

        call.addParam("ext_user_id", extUserId, UxpollsHideRestrictions.EXT_USER_ID_MIN)
        call.addParam("poll_id", pollId)
        call.addParam("trigger", trigger)
        userPlatform?.also { call.addParam("user_platform", it) }
        userAge?.also { call.addParam("user_age", it) }
        userSex?.also { call.addParam("user_sex", it) }
        userRegistrationDate?.also { call.addParam("user_registration_date", it) }
        userCountryIso2?.also { call.addParam("user_country_iso2", it) }

        return call
    }

    /**
     *  Method of answer uxpolls.interact
     *
     * @param extUserId [UxpollsInteractRestrictions.EXT_USER_ID_MIN]
     * @param trigger
     * @param event
     * @param project
     * @param pollId [UxpollsInteractRestrictions.POLL_ID_MIN] [UxpollsInteractRestrictions.POLL_ID_MAX]
     * @param userPlatform
     * @param userAge
     * @param userSex
     * @param userRegistrationDate
     * @param userCountryIso2
     */
    public fun uxpollsInteract(
        extUserId: Long,
        trigger: String,
        event: String,
        project: String? = null,
        pollId: Int? = null,
        userPlatform: String? = null,
        userAge: Int? = null,
        userSex: Int? = null,
        userRegistrationDate: Int? = null,
        userCountryIso2: String? = null,
    ): ApiMethodCall<BaseOkResponseDto> {
        // This is the only method where project and pollId are optional. Either one can be left
        // out by passing null.
        val call = InternalApiMethodCall(
            methodName = "uxpolls.interact",
            parser = { _it -> parseInteractResponse(_it) }
        )

        call.addParam("ext_user_id", extUserId, UxpollsInteractRestrictions.EXT_USER_ID_MIN)
        call.addParam("trigger", trigger)
        call.addParam("event", event)
        project?.also { call.addParam("project", it) }
        // The bounds 0 and 100000 are written here as Int literals. They are equal to POLL_ID_MIN
        // and POLL_ID_MAX, but they are not read from those constants, so editing the constants
        // does not change what this call passes.
        pollId?.also { call.addParam("poll_id", it, 0, 100000) }
        userPlatform?.also { call.addParam("user_platform", it) }
        userAge?.also { call.addParam("user_age", it) }
        userSex?.also { call.addParam("user_sex", it) }
        userRegistrationDate?.also { call.addParam("user_registration_date", it) }
        userCountryIso2?.also { call.addParam("user_country_iso2", it) }

        return call
    }

    /**
     *  Method of answer uxpolls.notified
     *
     * @param extUserId [UxpollsNotifiedRestrictions.EXT_USER_ID_MIN]
     * @param pollId
     */
    public fun uxpollsNotified(extUserId: Long, pollId: Int): ApiMethodCall<BaseOkResponseDto> {
        // This is the smallest request in the interface: only ext_user_id and poll_id, both
        // required, with no optional user fields.
        val call = InternalApiMethodCall(
            methodName = "uxpolls.notified",
            parser = { _it -> parseNotifiedResponse(_it) }
        )

        call.addParam("ext_user_id", extUserId, UxpollsNotifiedRestrictions.EXT_USER_ID_MIN)
        call.addParam("poll_id", pollId)

        return call
    }

    /**
     *  Method of answer uxpolls.view
     *
     * @param extUserId [UxpollsViewRestrictions.EXT_USER_ID_MIN]
     * @param pollId
     * @param trigger
     * @param userPlatform
     * @param userAge
     * @param userSex
     * @param userRegistrationDate
     * @param userCountryIso2
     */
    public fun uxpollsView(
        extUserId: Long,
        pollId: Int,
        trigger: String,
        userPlatform: String? = null,
        userAge: Int? = null,
        userSex: Int? = null,
        userRegistrationDate: Int? = null,
        userCountryIso2: String? = null,
    ): ApiMethodCall<BaseOkResponseDto> {
        // The parameters are the same as in uxpollsHide; only the method name and the parser
        // differ.
        val call = InternalApiMethodCall(
            methodName = "uxpolls.view",
            parser = { _it -> parseViewResponse(_it) }
        )

        call.addParam("ext_user_id", extUserId, UxpollsViewRestrictions.EXT_USER_ID_MIN)
        call.addParam("poll_id", pollId)
        call.addParam("trigger", trigger)
        userPlatform?.also { call.addParam("user_platform", it) }
        userAge?.also { call.addParam("user_age", it) }
        userSex?.also { call.addParam("user_sex", it) }
        userRegistrationDate?.also { call.addParam("user_registration_date", it) }
        userCountryIso2?.also { call.addParam("user_country_iso2", it) }

        return call
    }

    /**
     * Every reply is wrapped in a RootResponseDto. Because generic type arguments are erased at
     * runtime, TypeToken.getParameterized builds the full RootResponseDto<BaseBoolIntDto> type so
     * that Gson can create the inner object. The function then returns only the unwrapped response
     * property.
     */
    private fun parseAnswerResponse(it: JsonReader): BaseBoolIntDto =
            GsonHolder.gson.fromJson<RootResponseDto<BaseBoolIntDto>>(it,
        TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolIntDto::class.java).type).response

    /**
     * This parser is the same as parseGetByIdResponse. Both read a
     * RootResponseDto<UxpollsGetResponseDto> and return its response.
     */
    private fun parseGetResponse(it: JsonReader): UxpollsGetResponseDto =
            GsonHolder.gson.fromJson<RootResponseDto<UxpollsGetResponseDto>>(it,
        TypeToken.getParameterized(RootResponseDto::class.java, UxpollsGetResponseDto::class.java).type).response

    private fun parseGetByIdResponse(it: JsonReader): UxpollsGetResponseDto =
            GsonHolder.gson.fromJson<RootResponseDto<UxpollsGetResponseDto>>(it,
        TypeToken.getParameterized(RootResponseDto::class.java, UxpollsGetResponseDto::class.java).type).response

    /**
     * The hide, interact, notified and view parsers are the same apart from their names. Each one
     * reads a RootResponseDto<BaseOkResponseDto>.
     */
    private fun parseHideResponse(it: JsonReader): BaseOkResponseDto =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
        TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response

    private fun parseInteractResponse(it: JsonReader): BaseOkResponseDto =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
        TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response

    private fun parseNotifiedResponse(it: JsonReader): BaseOkResponseDto =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
        TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response

    private fun parseViewResponse(it: JsonReader): BaseOkResponseDto =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
        TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response

    /**
     * Each restriction object belongs to one method. The methods above read only the
     * EXT_USER_ID_MIN constants from these objects.
     */
    public object UxpollsAnswerRestrictions {
        public const val EXT_USER_ID_MIN: Long = 0L
    }
    public object UxpollsGetRestrictions {
        public const val EXT_USER_ID_MIN: Long = 0L
    }
    public object UxpollsGetByIdRestrictions {
        public const val EXT_USER_ID_MIN: Long = 0L
    }
    public object UxpollsHideRestrictions {
        public const val EXT_USER_ID_MIN: Long = 0L
    }
    /**
     * Only this object has poll id bounds, because uxpollsInteract is the only method whose poll
     * id call passes a range.
     */
    public object UxpollsInteractRestrictions {
        /**
         * The constants are Long, while pollId is an Int. The call in uxpollsInteract uses Int
         * literals instead of these constants.
         */
        public const val POLL_ID_MIN: Long = 0L

        public const val POLL_ID_MAX: Long = 100000L

        /**
         * This is the ext_user_id lower bound that uxpollsInteract passes.
         */
        public const val EXT_USER_ID_MIN: Long = 0L
    }
    public object UxpollsNotifiedRestrictions {
        public const val EXT_USER_ID_MIN: Long = 0L
    }
    public object UxpollsViewRestrictions {
        public const val EXT_USER_ID_MIN: Long = 0L
    }}
