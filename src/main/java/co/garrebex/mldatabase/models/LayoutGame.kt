/*
 * ObjectBox entity, also kotlinx-serializable, holding a named string-to-string layout map and an
 * active flag; an id of 0 lets ObjectBox assign a new one on put.
 */
package co.garrebex.mldatabase.models

import androidx.annotation.Keep
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import kotlinx.serialization.Serializable

@Entity
@Keep
@Serializable
data class LayoutGame(
    @Id var id: Long = 0L,
    var name: String,
    var layout: Map<String, String>,
    var isActive: Boolean
)
