/*
 * Maps the NewLayoutView/{argument} route to LayoutContent, carrying one required string. invoke
 * encodes a string into the path segment. Navigation stores the argument as a plain StringType,
 * and parseArgs reads it into NavArgs for renderContent.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import android.net.Uri
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.layout.LayoutContent
import navscope.ScreenScope
import spec.routeOf

object NewLayoutDestination : Destination<NewLayoutDestination.NavArgs> {
  val ROUTE_PATTERN: String = "NewLayoutView" + "/{argument}"

  override val route: String
    get() = ROUTE_PATTERN

  override val args: List<NamedNavArgument>
    get() = listOf(navArgument("argument", ArgumentConfig))

  override val name: String
    get() = "NewLayoutView"

  // The placeholder itself and the empty string get their own route markers
  public operator fun invoke(argument: String): spec.Direction = routeOf(
    "NewLayoutView/" + (if ("{argument}" == argument) {
      "%02def%03" + Uri.encode(argument)
    } else if (argument.isEmpty()) {
      "%02%03"
    } else {
      // Uri.encode escapes reserved characters so the value stays one path segment, for example
      // "my layout" becomes NewLayoutView/my%20layout.
      Uri.encode(argument)
    })
  )

  @Composable
  override fun ScreenScope<NavArgs>.renderContent() {
    val argument = navArgs.argument
    LayoutContent(
      navigator,
      argument
    )
  }

  override fun parseArgs(arguments: Bundle?): NavArgs {
    // The value is read without a type check, so the cast below decides what is accepted.
    val rawArgument = if (arguments != null) arguments.get("argument") else null
    // A stored value that is not a String throws ClassCastException. An absent key or a null
    // bundle throws the RuntimeException instead.
    val argument = rawArgument as String? ?:
        throw RuntimeException("'argument' argument is mandatory, but was not present!")

    return NavArgs(
      argument = argument
    )
  }

  public data class NavArgs(
    public val argument: String
  )

  /**
   * Declares the argument as a plain string so the navigation library decodes the path segment
   * before it reaches the bundle.
   */
  private object ArgumentConfig : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(builder: NavArgumentBuilder) {
      with(builder) {
        type = NavType.StringType
      }
    }
  }
}
