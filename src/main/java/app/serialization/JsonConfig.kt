package app.serialization

import fw.d_2
import fw.r
import fw.s_2

/**
 * One shared instance, built on first access and reused by every caller.
 */
object JsonConfig {
    val json: r = s_2.a { builder: d_2 ->
        builder.c = true
        builder.b = false
    }
}
