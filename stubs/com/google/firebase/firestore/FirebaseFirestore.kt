// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served here.
// It keeps the documents in memory, per collection, so what the app writes can be read back.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseFirestore private constructor() {
    private val collections = LinkedHashMap<String, CollectionReference>()

    @Synchronized
    fun collection(collectionPath: String): CollectionReference =
        collections.getOrPut(collectionPath) { CollectionReference(collectionPath) }

    companion object {
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared
    }
}

class CollectionReference internal constructor(val path: String) {
    internal val documents = LinkedHashMap<String, Map<String, Any?>>()

    val id: String get() = path.substringAfterLast('/')

    /** Stores the data as a new document with a generated id. */
    fun add(data: Any): Task<DocumentReference> {
        val reference = document()
        reference.store(data)
        return Tasks.forResult(reference)
    }

    fun document(): DocumentReference = DocumentReference(this, UUID.randomUUID().toString().replace("-", "").take(20))

    fun document(documentPath: String): DocumentReference = DocumentReference(this, documentPath)

    /** All documents of the collection, in the order they were first written. */
    fun get(): Task<QuerySnapshot> = synchronized(documents) {
        // Returns documents in first-write order; Firestore orders an unfiltered collection query
        // by document id.
        Tasks.forResult(QuerySnapshot(documents.map { (id, data) -> DocumentSnapshot(id, data) }))
    }
}

class DocumentReference internal constructor(private val parent: CollectionReference, val id: String) {
    val path: String get() = parent.path + "/" + id

    fun set(data: Any): Task<Void?> {
        store(data)
        return Tasks.forResult(null)
    }

    fun get(): Task<DocumentSnapshot> = synchronized(parent.documents) {
        Tasks.forResult(DocumentSnapshot(id, parent.documents[id]))
    }

    internal fun store(data: Any) {
        // Only maps are accepted here; Firestore's set and add also take objects whose bean
        // properties become fields.
        @Suppress("UNCHECKED_CAST")
        val map = (data as? Map<String, Any?>)
            ?: throw IllegalArgumentException("Only maps are stored by this stand-in, got ${data.javaClass.name}")
        synchronized(parent.documents) { parent.documents[id] = LinkedHashMap(map) }
    }
}

class DocumentSnapshot internal constructor(val id: String, private val data: Map<String, Any?>?) {
    fun exists(): Boolean = data != null
    fun getData(): Map<String, Any?>? = data
    fun get(field: String): Any? = data?.get(field)
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    fun isEmpty(): Boolean = documents.isEmpty()
    fun size(): Int = documents.size
}
