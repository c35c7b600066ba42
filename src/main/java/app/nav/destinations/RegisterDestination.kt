package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import controller.sony.playstation.remote.features.register.presentation.RegisterView
import z4.d_2
import z4.g
import z4.l0_2

object RegisterDestination : Destination<RegisterDestination.NavArgs> {
  /**
   * userId sits in the query part of the route, in line with the nullable field in NavArgs.
   */
  val ROUTE_PATTERN: String = bk.g.a("RegisterView", "?userId={userId}")

  override val route: String
    get() = ROUTE_PATTERN

  override val args: List<d_2>
    get() = b4.a_2.o(androidx.activity.q_2.q("userId", UserIdArgConfig))

  override val name: String
    get() = "RegisterView"

  // The placeholder itself, null and the empty string get their own route markers
  public operator fun invoke(userId: String?): km.c_2 = b4.a_2.b(
    "RegisterView?userId=" + (if ("{userId}" == userId) {
      "%02def%03" + hm.a_2.a(userId)
    } else if (userId == null) {
      "%02null%03"
    } else if (userId.isEmpty()) {
      "%02%03"
    } else {
      hm.a_2.a(userId)
    })
  )

  @Composable
  override fun Content(`entry`: jm.a_2<NavArgs>) {
    val userId = `entry`.a().userId
    RegisterView(
      `entry`.b(),
      userId
    )
  }

  override fun parseArgs(bundle: Bundle?): NavArgs {
    // A missing bundle or userId is not an error here; NavArgs simply carries null.
    val rawUserId = if (bundle != null) l0_2.j.a(bundle, "userId") else null
    // A stored value that is not a String makes this cast throw ClassCastException.
    val userId = rawUserId as String?

    return NavArgs(
      userId = userId
    )
  }

  public data class NavArgs(
    public val userId: String?
  )

  private object UserIdArgConfig : (g) -> Unit {
    override operator fun invoke(builder: g) {
      with(builder) {
        a(gm.d_2.l)

        a.b = true
      }
    }
  }
}
