/*
 * Builds three fixed Instruction guides, each with a title, a bundled asset video and three steps,
 * and maps a LoginMethod to the guides to show and to its filter label. forMethod and filterLabel
 * are exhaustive `when` expressions over LoginMethod, so a new method will not compile until both
 * have a branch for it.
 */
package gamepad

import app.instruction.Instruction
import app.instruction.InstructionStep
import app.instruction.LoginMethod

/**
 * The guides shown by InstructionsScreen, one per sign-in method; All lists every guide.
 */
object InstructionTexts {
    private const val VIDEO_BASE = "file:///android_asset/videos/"

    val connect = Instruction(
        title = "Connect your console",
        videoUrl = VIDEO_BASE + "instruction_connect.mp4",
        steps = listOf(
            InstructionStep("Same Wi-Fi network", "Connect your phone and your PlayStation to the same Wi-Fi network."),
            InstructionStep("Enable Remote Play", "On the console open Settings > System > Remote Play and turn on Enable Remote Play."),
            InstructionStep("Find the console", "Open the device list in the app and wait until your console appears, then select it."),
        )
    )

    val onlineId = Instruction(
        title = "Find your Online ID",
        videoUrl = VIDEO_BASE + "instruction_online_id.mp4",
        steps = listOf(
            InstructionStep("Open your profile", "On the console open Settings > Users and Accounts > Account > Profile."),
            InstructionStep("Read the Online ID", "The Online ID is the name shown there; it is case sensitive."),
            InstructionStep("Enter it in the app", "Type the Online ID in the register screen and continue."),
        )
    )

    val pin = Instruction(
        title = "Get the PIN code",
        videoUrl = VIDEO_BASE + "instruction_pin.mp4",
        steps = listOf(
            InstructionStep("Open Remote Play settings", "On the console open Settings > System > Remote Play."),
            InstructionStep("Link a device", "Choose Link Device: the console shows an 8-digit number."),
            InstructionStep("Enter the PIN", "Type the 8 digits in the register screen before the code expires."),
        )
    )

    fun forMethod(method: LoginMethod): List<Instruction> = when (method) {
        LoginMethod.Connect -> listOf(connect)
        LoginMethod.OnlineId -> listOf(onlineId)
        LoginMethod.Pin -> listOf(pin)
        // All returns the three guides in the fixed order connect, onlineId, pin, and the screen
        // lists them in that order.
        LoginMethod.All -> listOf(connect, onlineId, pin)
    }

    /**
     * Text of one filter chip; InstructionsScreen draws a chip for every LoginMethod value, All
     * included.
     */
    fun filterLabel(method: LoginMethod): String = when (method) {
        LoginMethod.Connect -> "Connect"
        LoginMethod.OnlineId -> "Online ID"
        LoginMethod.Pin -> "PIN"
        LoginMethod.All -> "All"
    }
}
