package feedback

import com.google.firebase.firestore.FirebaseFirestore

internal object FirestoreHolder {
    /**
     * The default Firestore instance, looked up once, on first access to FirestoreHolder.
     */
    val database: FirebaseFirestore = FirebaseFirestore.getInstance()
}
