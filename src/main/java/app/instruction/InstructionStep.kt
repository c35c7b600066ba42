/*
 * One titled step of an instruction, with its text content.
 */
package app.instruction

data class InstructionStep(
    val title: String,
    val content: String
)
