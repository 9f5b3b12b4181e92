/*
 * Declares RequestStrategy as a marker interface with no members.
 */
package ru.pelraro.portal.app.adapter.web.request.strategy

interface RequestStrategy
