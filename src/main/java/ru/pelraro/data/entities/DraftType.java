package ru.pelraro.data.entities;

/**
 * What a draft answers: nothing (NULL, a new letter), a reply, a reply to all, or a forward. Stored
 * by constant name, so the names must stay.
 */
public enum DraftType {
    NULL,
    REPLY,
    REPLYALL,
    FORWARD
}
