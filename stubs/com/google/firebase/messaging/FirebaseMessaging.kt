// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging is not served).
// There is no push service: the token is a random id made once per run.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val localToken = UUID.randomUUID().toString()

    val token: Task<String> get() = Tasks.forResult(localToken)

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
