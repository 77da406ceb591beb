package framework.util.event

/**
 * The one EventBus message: code says what happened (65537 network change, 65538 ad done, 65540
 * app in background, ...), payload an optional value.
 */
class BusMessage(val code: Int, val payload: Any? = null)
