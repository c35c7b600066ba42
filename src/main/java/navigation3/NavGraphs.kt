/*
 * Declares the app's single navigation graph from a fixed list of destination objects. Every
 * destination listed is indexed by its route in the graph's map. A destination not in the list
 * gets no map entry, so adding a screen means adding its object here as well as importing it.
 */
package navigation3

import app.nav.destinations.AppScreen
import app.nav.destinations.CastAudioScreen
import app.nav.destinations.ControllerScreen
import app.nav.destinations.DevicesScreen
import app.nav.destinations.ExitScreen
import app.nav.destinations.GameDetailScreen
import app.nav.destinations.GameListScreen
import app.nav.destinations.GamePadScreen
import app.nav.destinations.ImageLocalCastDestination
import app.nav.destinations.InstructionsDestination
import app.nav.destinations.LayoutDestination
import app.nav.destinations.LoginDestination
import app.nav.destinations.MappingDestination
import app.nav.destinations.NewLayoutDestination
import app.nav.destinations.ProductScreen
import app.nav.destinations.ProductsDestination
import app.nav.destinations.RegionDestination
import app.nav.destinations.RegisterDestination
import app.nav.destinations.RemoteViewDestination
import app.nav.destinations.SettingViewDestination
import app.nav.destinations.StoreViewV2Destination
import app.nav.destinations.SubscriptionScreenDestination
// out of the build, its screen system.SystemScreen stands nowhere: import app.nav.destinations.SystemViewDestination
import app.nav.destinations.TVCastViewDestination
import app.nav.destinations.TelevisionDevicesViewDestination
import app.nav.destinations.CastVideoScreen

/**
 * A Kotlin object, so the graph is built once on first access and the same instance is shared
 * afterwards.
 */
public object NavGraphs {
  /**
   * The list order sets the iteration order of destinationsByRoute and takes part in NavGraph
   * equality and hashing. AppScreen comes first here, but the start route is fixed by NavGraph
   * itself, not by this position. Duplicate routes in this list would leave only the last one
   * reachable through the map.
   */
  public val `graph`: NavGraph = NavGraph(
    listOf(
      AppScreen,
      CastAudioScreen,
      CastVideoScreen,
      ControllerScreen,
      ProductScreen,
      DevicesScreen,
      TelevisionDevicesViewDestination,
      ExitScreen,
      GamePadScreen,
      InstructionsDestination,
      LayoutDestination,
      NewLayoutDestination,
      ImageLocalCastDestination,
      LoginDestination,
      MappingDestination,
      ProductsDestination,
      RegisterDestination,
      RemoteViewDestination,
      SettingViewDestination,
      RegionDestination,
      GameDetailScreen,
      GameListScreen,
      StoreViewV2Destination,
      SubscriptionScreenDestination,
      // out of the build (system.SystemScreen stands nowhere): SystemViewDestination,
      TVCastViewDestination,
    ),
  )
}
