package productdetail

import navigation2.Navigator

/** Wraps a call to [Navigator.navigateUp]. */
class DisposeAction(
    val handler: Navigator
) : () -> Unit {

    /**
     * Each call navigates up once; repeated calls navigate up again.
     */
    override operator fun invoke() {
        handler.navigateUp()
    }
}
