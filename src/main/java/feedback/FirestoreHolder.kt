package feedback

import com.google.firebase.firestore.FirebaseFirestore

internal object FirestoreHolder {
    val database: FirebaseFirestore

    /**
     * Runs once, on first access to FirestoreHolder.
     */
    init {
        val component = di.f_2.c().b(lj.e_2::class.java)
        am.k_2.r(component, "Firestore component is not present.")

        // the default instance is cached in the component and created on first use
        database = synchronized(component) {
            // The lookup and the put share one lock, so callers within it never create two
            // instances for this key.
            val cached = component.a.get("(default)") as FirebaseFirestore?
            cached ?: FirebaseFirestore.a(component.c, component.b, component.d, component.e, component.f).also {
                component.a.put("(default)", it)
            }
        }
    }
}
