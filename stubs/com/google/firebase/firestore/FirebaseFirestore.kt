/*
 * Stand-in for Cloud Firestore (not served here). It answers reads from the documents it holds,
 * loaded from the JSON file named by the system property harbor.firestore:
 * {"collection": {"document": {"field": "value"}}}. The file is read again on each get.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.Firebase
import java.io.File
import org.json.JSONObject

class FirebaseFirestore private constructor() {
    fun collection(path: String) = CollectionReference(path)

    companion object {
        const val SOURCE_PROPERTY = "harbor.firestore"
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared
    }
}

class CollectionReference internal constructor(val path: String) {
    fun document(id: String) = DocumentReference(path, id)
}

class DocumentReference internal constructor(private val collection: String, val id: String) {
    fun get(): Task<DocumentSnapshot> {
        val source = TaskCompletionSource<DocumentSnapshot>()
        try {
            val file = System.getProperty(FirebaseFirestore.SOURCE_PROPERTY)?.let(::File)
            val doc = file?.takeIf { it.exists() }
                ?.let { JSONObject(it.readText()).optJSONObject(collection)?.optJSONObject(id) }
            source.setResult(DocumentSnapshot(id, doc))
        } catch (e: Exception) {
            source.setException(e)
        }
        return source.task
    }
}

class DocumentSnapshot internal constructor(val id: String, private val data: JSONObject?) {
    fun exists() = data != null

    fun getString(field: String): String? =
        data?.takeIf { it.has(field) && !it.isNull(field) }?.get(field)?.let { it as? String ?: throw RuntimeException("Field '$field' is not a String") }
}

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
