/*
 * Holds an instruction's title, video URL and ordered list of steps.
 */
package app.instruction

data class Instruction(
    val title: String,
    val videoUrl: String,
    val steps: List<InstructionStep>
)
