package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import gamepad.InstructionsScreen
import app.instruction.LoginMethod
import z4.d_2
import z4.g

object InstructionsDestination : Destination<InstructionsDestination.NavArgs> {
  /**
   * The login method travels as a single path segment; invoke must keep building routes of this
   * same shape.
   */
  val ROUTE_PATTERN: String = bk.g.a("InstructionsView", "/{type}")

  override val route: String
    get() = ROUTE_PATTERN

  override val args: List<d_2>
    get() = b4.a_2.o(androidx.activity.q_2.q("type", TypeArgumentConfig))

  override val name: String
    get() = "InstructionsView"

  public operator fun invoke(`type`: LoginMethod): km.c_2 {
    // A missing value is written into the route as the "%02null%03" marker
    val serializedType: String? = `type`.name
    return b4.a_2.b("InstructionsView/" + (serializedType ?: "%02null%03"))
  }

  @Composable
  override fun Content(`entry`: jm.a_2<NavArgs>) {
    val `type` = `entry`.a().`type`
    InstructionsScreen(
      `entry`.b(),
      `type`
    )
  }

  /**
   * There is no default for the login method: a bundle without "type" throws RuntimeException
   * instead of opening the screen.
   */
  override fun parseArgs(bundle: Bundle?): NavArgs {
    val rawType = sq.a_2.b.f(bundle, "type")
    val type = rawType ?:
        throw RuntimeException("'type' argument is mandatory, but was not present!")

    return NavArgs(
      `type` = type
    )
  }

  public data class NavArgs(
    public val `type`: LoginMethod
  )

  private object TypeArgumentConfig : (g) -> Unit {
    override operator fun invoke(builder: g) {
      with(builder) {
        a(sq.a_2.b)
      }
    }
  }
}
