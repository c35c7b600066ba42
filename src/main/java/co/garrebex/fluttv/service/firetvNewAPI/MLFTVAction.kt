/*
 * Builds request descriptors for a Fire TV remote-control HTTP endpoint. Each factory returns an
 * MLFTVAction holding a URL template, an HTTP method, an optional JSON body and a checker tag. The
 * %S in each template marks where the device host goes, so a caller must format it before sending.
 * Key-press factories add a keyActionType body only for UP or DOWN and leave the default DOWN_UP
 * press without a body. Every call builds a fresh JSONObject, so no two returned actions share a
 * body.
 */
package co.garrebex.fluttv.service.firetvNewAPI

import org.json.JSONObject

/**
 * With String.format, %S upper-cases the text it inserts, which leaves a numeric IPv4 host
 * unchanged. method defaults to POST. checker stays UNDEFINE unless a factory sets it, and only
 * VERIFY and VOICE_COMMAND do.
 */
class MLFTVAction(
    val pathNotIP: String,
    val method: String = "POST",
    val params: JSONObject? = null,
    val checker: MLFireTVActionType = MLFireTVActionType.UNDEFINE) {


    companion object {

        //region fireTV action
        fun VERIFY(pin: String) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV/pin/verify",
            params = JSONObject().apply {
                // The body becomes a single pin field holding the caller's value exactly as given.
                put("pin", pin)
            },
            checker = MLFireTVActionType.VERIFY
        )

        /**
         * With start true this sends ?action=start tagged START_VOICE_COMMAND. With start false it
         * sends ?action=stop tagged STOP_VOICE_COMMAND. Neither sends a body.
         */
        fun VOICE_COMMAND(start: Boolean) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV/voiceCommand?action=${if (start)"start" else "stop"}",
            checker = if (start) MLFireTVActionType.START_VOICE_COMMAND else MLFireTVActionType.STOP_VOICE_COMMAND
        )

        fun SHOW_CODE(friendlyName: String = "FireTV") = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV/pin/display",
            params = JSONObject().apply {
                // When no name is given, the body is friendlyName set to FireTV.
                put("friendlyName", friendlyName)
            }
        )

        fun KEYBOARD(text: String) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV/keyboard",
            params = JSONObject().apply {
                // Same body shape as TEXT, but posted to the keyboard path.
                put("text", text)
            }
        )

        fun TEXT(text: String) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV/text",
            params = JSONObject().apply {
                put("text", text)
            }
        )

        fun SETTINGS() = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV/app/settings"
        )

        /**
         * appId is placed into the path as given, with no encoding, so its characters land
         * directly in the URL.
         */
        fun OPEN_APP(appId: String) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV/app/$appId"
        )

        /**
         * One of only two GET actions in this companion. Every other factory keeps the POST
         * default.
         */
        fun APPS() = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV/apps",
            method = "GET"
        )

        fun HOME(actionKey: MLFireTVActionKey = MLFireTVActionKey.DOWN_UP) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV?action=home",
            params = if(actionKey!= MLFireTVActionKey.DOWN_UP) {
                JSONObject().apply {
                    put("keyActionType", actionKey.value)
                }
            }else null
        )

        fun MENU() = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV?action=menu"
        )

        fun BACK() = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV?action=back"
        )

        fun BACKSPACE(actionKey: MLFireTVActionKey = MLFireTVActionKey.DOWN_UP) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV?action=backspace",
            params = if(actionKey!= MLFireTVActionKey.DOWN_UP) {
                JSONObject().apply {
                    put("keyActionType", actionKey.value)
                }
            }else null
        )

        /**
         * The DPAD factories and BACKSPACE repeat the same key-phase rule as HOME, written inline.
         */
        fun DPAD_UP(actionKey: MLFireTVActionKey = MLFireTVActionKey.DOWN_UP) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV?action=dpad_up",
            params = if(actionKey!= MLFireTVActionKey.DOWN_UP) {
                JSONObject().apply {
                    put("keyActionType", actionKey.value)
                }
            }else null
        )

        fun DPAD_DOWN(actionKey: MLFireTVActionKey = MLFireTVActionKey.DOWN_UP) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV?action=dpad_down",
            params = if(actionKey!= MLFireTVActionKey.DOWN_UP) {
                JSONObject().apply {
                    put("keyActionType", actionKey.value)
                }
            }else null
        )

        fun DPAD_LEFT(actionKey: MLFireTVActionKey = MLFireTVActionKey.DOWN_UP) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV?action=dpad_left",
            params = if(actionKey!= MLFireTVActionKey.DOWN_UP) {
                JSONObject().apply {
                    put("keyActionType", actionKey.value)
                }
            }else null
        )

        fun DPAD_RIGHT(actionKey: MLFireTVActionKey = MLFireTVActionKey.DOWN_UP) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV?action=dpad_right",
            params = if(actionKey!= MLFireTVActionKey.DOWN_UP) {
                JSONObject().apply {
                    put("keyActionType", actionKey.value)
                }
            }else null
        )

        fun SELECT() = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV?action=select"
        )

        fun SLEEP() = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV?action=sleep"
        )

        /**
         * For example, FORWARD_SCAN(10) posts durationInSeconds 10 with direction forward.
         * BACK_SCAN uses the same URL with direction back.
         */
        fun FORWARD_SCAN(duration: Int) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/media?action=scan",
            params = JSONObject().apply {
                put("durationInSeconds", duration)
                put("direction", "forward")
            }
        )

        fun BACK_SCAN(duration: Int) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/media?action=scan",
            params = JSONObject().apply {
                put("durationInSeconds", duration)
                put("direction", "back")
            }
        )

        /**
         * Shared form of the inline key-phase logic. Only VOLUME_DOWN and VOLUME_UP call it, and
         * it returns null for DOWN_UP.
         */
        private fun actionKeyParam(actionKey: MLFireTVActionKey): JSONObject? {
            return if(actionKey!= MLFireTVActionKey.DOWN_UP) {
                JSONObject().apply {
                    put("keyActionType", actionKey.value)
                }
            }else null
        }

        fun MUTE() = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/media?action=mute"
        )

        fun PLAY() = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/media?action=play"
        )

        fun VOLUME_DOWN(actionKey: MLFireTVActionKey = MLFireTVActionKey.DOWN_UP) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/media?action=volume_down",
            params = actionKeyParam(actionKey)
        )

        fun VOLUME_UP(actionKey: MLFireTVActionKey = MLFireTVActionKey.DOWN_UP) = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/media?action=volume_up",
            params = actionKeyParam(actionKey)
        )


        /**
         * GET on the base FireTV path, with no query and no body.
         */
        fun IS_VOLUME_CONTROLS_SUPPORTED() = MLFTVAction(
            pathNotIP = "https://%S:8080/v1/FireTV",
            method = "GET"
        )
        //endregion

        fun ON() = MLFTVAction(
            pathNotIP = "http://%S:8009/apps/FireTVRemote"
        )
    }
}
