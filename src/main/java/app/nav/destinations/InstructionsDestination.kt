/*
 * Maps the InstructionsView/{type} route to InstructionsScreen, carrying one required LoginMethod.
 * invoke and toRoute build the concrete route from an enum value. Navigation stores the argument
 * through LoginMethodNavType, and parseArgs reads it back into NavArgs before renderContent passes
 * it on.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import gamepad.InstructionsScreen
import app.instruction.LoginMethod
import navscope.ScreenScope
import spec.Direction
import spec.routeOf

object InstructionsDestination : Destination<InstructionsDestination.NavArgs> {
  val ROUTE_PATTERN: String = "InstructionsView" + "/{type}"

  override val route: String
    get() = ROUTE_PATTERN

  override val args: List<NamedNavArgument>
    get() = listOf(navArgument("type", TypeArgumentConfig))

  override val name: String
    get() = "InstructionsView"

  /**
   * For example, a constant named EMAIL yields the route InstructionsView/EMAIL.
   */
  public operator fun invoke(`type`: LoginMethod): Direction {
    // A missing value is written into the route as the "%02null%03" marker
    val serializedType: String? = `type`.name
    return routeOf("InstructionsView/" + (serializedType ?: "%02null%03"))
  }

  /** The form callers use. */
  fun toRoute(loginMethod: LoginMethod): Direction = invoke(loginMethod)

  @Composable
  override fun ScreenScope<NavArgs>.renderContent() {
    val `type` = navArgs.`type`
    InstructionsScreen(
      navigator,
      `type`
    )
  }

  override fun parseArgs(arguments: Bundle?): NavArgs {
    // The value is read back from its stored name string, so a null bundle also lands on the
    // mandatory-argument error below.
    val rawType = if (arguments != null) LoginMethodNavType[arguments, "type"] else null
    val type = rawType ?:
        throw RuntimeException("'type' argument is mandatory, but was not present!")

    return NavArgs(
      `type` = type
    )
  }

  public data class NavArgs(
    public val `type`: LoginMethod
  )

  /** The login method as its enum name. */
  private object LoginMethodNavType : NavType<LoginMethod?>(true) {
    /**
     * A stored name that matches no constant gives null here rather than an exception.
     */
    override fun get(bundle: Bundle, key: String): LoginMethod? =
      bundle.getString(key)?.let { name -> LoginMethod.values().firstOrNull { it.name == name } }

    /**
     * Unlike get, an unknown name makes valueOf throw IllegalArgumentException. Only the null
     * marker maps to null.
     */
    override fun parseValue(value: String): LoginMethod? =
      if (value == "%02null%03") null else LoginMethod.valueOf(value)

    /**
     * A null value is stored as a null string, which get returns as null.
     */
    override fun put(bundle: Bundle, key: String, value: LoginMethod?) {
      bundle.putString(key, value?.name)
    }
  }

  /**
   * Attaches the custom enum NavType to the type argument. navArgument applies it when args is
   * built.
   */
  private object TypeArgumentConfig : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(builder: NavArgumentBuilder) {
      with(builder) {
        type = LoginMethodNavType
      }
    }
  }
}
