package com.vk.superapp.js.bridge

/**
 * Shared objects of the JS bridge events' schema. The platform markers are empty JSON objects
 * in the schema: an event's Platforms lists the platforms the event is offered on by which
 * marker is present.
 */
object Objects {
    /** Present when the event is offered on all platforms. */
    class PlatformsAll

    /** Present when the event is offered on the Android mobile client only. */
    class PlatformsMobileAndroidOnly
}
