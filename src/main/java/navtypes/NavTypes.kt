package navtypes

import androidx.navigation.NavType

/**
 * The navigation argument types the destinations name.
 */
object NavTypes {
    val BOOL: NavType<Boolean> = NavType.BoolType
}

/** The Int argument type (ProductScreen's productId). */
val IntNavType: NavType<Int> = NavType.IntType
