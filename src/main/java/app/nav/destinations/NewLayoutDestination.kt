package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import layout.LayoutContent
import z4.d_2
import z4.g
import z4.l0_2

object NewLayoutDestination : Destination<NewLayoutDestination.NavArgs> {
  /**
   * The argument is a required path segment; invoke must keep producing routes that match this
   * pattern.
   */
  val ROUTE_PATTERN: String = bk.g.a("NewLayoutView", "/{argument}")

  override val route: String
    get() = ROUTE_PATTERN

  override val args: List<d_2>
    get() = b4.a_2.o(androidx.activity.q_2.q("argument", ArgumentConfig))

  override val name: String
    get() = "NewLayoutView"

  // The placeholder itself and the empty string get their own route markers
  public operator fun invoke(argument: String): km.c_2 = b4.a_2.b(
    "NewLayoutView/" + (if ("{argument}" == argument) {
      "%02def%03" + hm.a_2.a(argument)
    } else if (argument.isEmpty()) {
      "%02%03"
    } else {
      hm.a_2.a(argument)
    })
  )

  @Composable
  override fun Content(`entry`: jm.a_2<NavArgs>) {
    val argument = `entry`.a().argument
    LayoutContent(
      `entry`.b(),
      argument
    )
  }

  /**
   * A null bundle gives a null raw value, which then fails the mandatory check below.
   */
  override fun parseArgs(bundle: Bundle?): NavArgs {
    val rawArgument = if (bundle != null) l0_2.j.a(bundle, "argument") else null
    // A stored value that is not a String makes this cast throw ClassCastException before the null
    // check runs.
    val argument = rawArgument as String? ?:
        throw RuntimeException("'argument' argument is mandatory, but was not present!")

    return NavArgs(
      argument = argument
    )
  }

  public data class NavArgs(
    public val argument: String
  )

  private object ArgumentConfig : (g) -> Unit {
    override operator fun invoke(builder: g) {
      with(builder) {
        a(gm.d_2.l)
      }
    }
  }
}
