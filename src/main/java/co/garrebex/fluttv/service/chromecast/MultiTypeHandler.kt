/*
 * Implements several unrelated callback, conversion and parsing interfaces in one class, so one
 * instance can act as a result source, a signal listener, a Bundle decoder, a JSON reader and a
 * failure handler. The constructor's kind value is the only state, and it picks which conversion
 * apply and fromBundle perform. No method depends on another having run first.
 */
package co.garrebex.fluttv.service.chromecast

import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.JsonReader
import com.applovin.impl.ox_2
import com.applovin.impl.sdk.ad.b_2
import com.applovin.impl.tl_2
import com.facebook.internal.l_2
import com.google.android.gms.tasks.OnFailureListener
import crash.CrashReporter
import mapping.ValueMapper
import media.MediaDescriptor
import media.MediaEntry
import playback.PlaylistState
import reactive.ResultEmitter
import reactive.ResultSource
import report.FrameList
import report.ThreadData
import reportjson.JsonUtils
import results.ResultListener
import shield.ReflectionUtil
import signals.AdSignalListener
import tasks.PendingWork

class MultiTypeHandler(
    // Selects the branch taken by apply and fromBundle
    val kind: Int
) : ResultSource, AdSignalListener, l_2.a_2, MediaDescriptor.ItemConsumer, ValueMapper,
    JsonUtils.Listener, ResultListener, OnFailureListener {
    /***
     * Base interface overrides
     */

    override fun subscribe(emitter: ResultEmitter<Any>) {
        // Delegates all emission to ChromeCastRepository.runOpenHulu; this class emits nothing
        // itself.
        ChromeCastRepository.runOpenHulu(emitter)
    }

    /**
     * Only a true value acts; false leaves crash reporting as it already was.
     */
    override fun f(enabled: Boolean) {
        if (enabled) {
            // Startup is skipped when ReflectionUtil.isObjectCrashing returns true for
            // CrashReporter, and any throwable from enabling or starting goes to
            // ReflectionUtil.handleThrowable instead of being rethrown.
            if (!ReflectionUtil.isObjectCrashing(CrashReporter::class.java)) {
                try {
                    CrashReporter.enabled = true
                    CrashReporter.start()
                } catch (e: Throwable) {
                    ReflectionUtil.handleThrowable(CrashReporter::class.java, e)
                }
            }
        }
    }

    /**
     * Kind 1 casts the view to tl_2 and passes it to b_2.P. Any other kind treats it as a Cursor
     * and returns column 0 as a Long, so the cursor must already sit on a row. A view of the wrong
     * type throws ClassCastException.
     */
    override fun apply(view: Any): Any? {
        return when (kind) {
            1 -> b_2.P(view as tl_2)
            else -> (view as Cursor).getLong(0)
        }
    }

    override fun accept(it: Any) {
        (it as PendingWork.Completable).complete()
    }

    /**
     * Reads one JSON object field by field, keeps name, importance and frames, and skips unknown
     * keys. The reader must be positioned at the start of an object.
     */
    override fun read(jsonReader: JsonReader): Any {
        jsonReader.beginObject()
        var name: String? = null
        var importance: Int? = null
        var frames: FrameList? = null
        while (jsonReader.hasNext()) {
            val nextName = jsonReader.nextName()
            when (nextName) {
                "name" -> {
                    // A null name throws at once with its own message instead of being reported as
                    // missing.
                    val nextString = jsonReader.nextString() ?: throw NullPointerException("Null name")
                    name = nextString
                }
                "importance" -> importance = jsonReader.nextInt()
                "frames" -> frames = JsonUtils.parseArray(jsonReader, ox_2(7))
                else -> jsonReader.skipValue()
            }
        }
        jsonReader.endObject()
        // Missing field names are joined with leading spaces. For example, absent importance and
        // frames give "Missing required properties: importance frames".
        var missing = ""
        if (name == null) {
            missing += " name"
        }
        if (importance == null) {
            missing += " importance"
        }
        if (frames == null) {
            missing += " frames"
        }
        // The !! assertions cannot fail here, because an empty missing string means all three
        // fields were set.
        if (missing.isEmpty()) {
            return ThreadData(
                name!!,
                importance!!,
                frames!!
            )
        }
        throw IllegalStateException("Missing required properties:$missing")
    }

    /**
     * Kind 3 rebuilds a single URI media item from its uri, title and extras keys. Every other
     * kind rebuilds a PlaylistState.
     */
    override fun fromBundle(bundle: Bundle): MediaDescriptor {
        return when (kind) {
            3 -> {
                MediaEntry.UriMediaItem.Builder()
                    .setUri(bundle.getParcelable<Uri>(MediaEntry.UriMediaItem.KEY_URI))
                    .setTitle(bundle.getString(MediaEntry.UriMediaItem.KEY_TITLE))
                    .setExtras(
                        bundle.getBundle(MediaEntry.UriMediaItem.KEY_EXTRAS)
                    ).build()
            }
            else -> {
                // An absent item list yields an empty array, not an error. Each present entry is
                // decoded by Item.CREATOR and cast, so a result that is not an Item throws.
                val itemBundles = bundle.getParcelableArrayList<Bundle>(PlaylistState.KEY_ITEMS)
                val items = if (itemBundles == null) {
                    arrayOf<PlaylistState.Item>()
                } else {
                    Array(itemBundles.size) { index ->
                        PlaylistState.Item.CREATOR.fromBundle(itemBundles[index]) as PlaylistState.Item
                    }
                }

                // The first argument is always null. Position and index default to 0 when their
                // keys are absent, and duration falls back to the given constant.
                PlaylistState(
                    null,
                    items,
                    bundle.getLong(
                        PlaylistState.KEY_POSITION,
                        0
                    ),
                    bundle.getLong(
                        PlaylistState.KEY_DURATION,
                        -9223372036854775807L
                    ),
                    bundle.getInt(PlaylistState.KEY_INDEX, 0)
                )
            }
        }
    }

    /**
     * Failures are only printed; they are neither rethrown nor reported further.
     */
    override fun onFailure(exception: Exception) {
        exception.printStackTrace()
    }
}
