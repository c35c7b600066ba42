package app.serial

/**
 * Settings handed to an analytics handler when it is created (Adjust tokens, Qonversion key,
 * Facebook ad tracking flag). Each handler casts it to its own subclass.
 */
abstract class HandlerParams
