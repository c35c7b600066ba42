package app.nav.destinations

import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import controller.sony.playstation.remote.features.register.presentation.RegisterView
import navscope.ScreenScope
import spec.Direction
import spec.routeOf

object RegisterDestination : Destination<RegisterDestination.NavArgs> {
  /**
   * userId sits in the query part of the route, in line with the nullable field in NavArgs.
   */
  val ROUTE_PATTERN: String = "RegisterView" + "?userId={userId}"

  override val route: String
    get() = ROUTE_PATTERN

  override val args: List<NamedNavArgument>
    get() = listOf(navArgument("userId", UserIdArgConfig))

  override val name: String
    get() = "RegisterView"

  // The placeholder itself, null and the empty string get their own route markers
  public operator fun invoke(userId: String?): Direction = routeOf(
    "RegisterView?userId=" + (if ("{userId}" == userId) {
      "%02def%03" + Uri.encode(userId)
    } else if (userId == null) {
      "%02null%03"
    } else if (userId.isEmpty()) {
      "%02%03"
    } else {
      Uri.encode(userId)
    })
  )

  /** The form the login screen calls. */
  fun toRoute(userId: String?): Direction = invoke(userId)

  @Composable
  override fun ScreenScope<NavArgs>.renderContent() {
    val userId = navArgs.userId
    RegisterView(
      navigator,
      userId
    )
  }

  override fun parseArgs(arguments: Bundle?): NavArgs {
    // A missing bundle or userId is not an error here; NavArgs simply carries null.
    val rawUserId = if (arguments != null) NavType.StringType[arguments, "userId"] else null
    // A stored value that is not a String makes this cast throw ClassCastException. The route's
    // null marker (what invoke writes for no user id) reads back as null.
    val userId = (rawUserId as String?)?.takeIf { it != "\u0002null\u0003" }

    return NavArgs(
      userId = userId
    )
  }

  public data class NavArgs(
    public val userId: String?
  )

  private object UserIdArgConfig : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(builder: NavArgumentBuilder) {
      with(builder) {
        type = NavType.StringType
        nullable = true
      }
    }
  }
}
