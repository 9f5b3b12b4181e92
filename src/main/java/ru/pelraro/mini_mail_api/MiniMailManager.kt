package ru.pelraro.mini_mail_api

/**
 * The mini-mail (test server) mode of portal apps, registered as a portal service.
 */
interface MiniMailManager
