package com.norvira.tkg.analytics

/**
 * An event kept until analytics init: the id alone, with one value, or with a parameter map.
 */
class GameEvent {

    private var eventId: String? = null
    private var eventValue: String? = null
    private var map: Map<String, String>? = null

    constructor(eventId: String?) {
        this.eventId = eventId
    }

    constructor(eventId: String?, eventValue: String?) {
        this.eventId = eventId
        this.eventValue = eventValue
    }

    constructor(eventId: String?, map: Map<String, String>?) {
        this.eventId = eventId
        this.map = map
    }

    fun getEventId(): String? = eventId

    fun isOnlyKey(): Boolean = eventValue == null && map == null

    fun isKeyValue(): Boolean = eventValue != null

    fun getEventValue(): String? = eventValue

    fun getMap(): Map<String, String>? = map
}
