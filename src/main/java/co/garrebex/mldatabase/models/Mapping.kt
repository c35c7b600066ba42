/*
 * ObjectBox entity holding a named string-to-string mapping and an active flag, with no
 * serialization annotation.
 */
package co.garrebex.mldatabase.models

import androidx.annotation.Keep
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
@Keep
data class Mapping(
    @Id var id: Long = 0L,
    var name: String,
    var mapping: Map<String, String>,
    var isActive: Boolean
)
