/*
 * Keeps an in-memory table of event rules parsed from fetched app settings, mapping event names to
 * parameter names and string values, plus a set of events flagged with process_event_name.
 * loadRules rebuilds both; getMatchedRuleType looks up the value for an event and parameter pair.
 * Both return early while ReflectionUtil reports this object as crashing.
 */
package app.eventrules

import android.util.Log
import com.facebook.internal.g0_2
import com.facebook.internal.p_2
import crashguard.ReflectionUtil
import org.json.JSONObject
import sdk.SdkConfig
import java.util.concurrent.CopyOnWriteArraySet

object EventRuleRegistry {

    private val TAG = EventRuleRegistry::class.java.canonicalName
    private val rules = ArrayList<RuleEntry>()

    /**
     * CopyOnWriteArraySet allows iteration during updates, but a reload clears it first, so
     * readers can briefly see it empty.
     */
    val processEventNames = CopyOnWriteArraySet<String>()
    var loaded = false

    private class RuleEntry(val eventName: String, var restrictiveParams: Map<String, String>)

    fun getMatchedRuleType(eventName: String?, paramName: String?): String? {
        if (ReflectionUtil.isObjectCrashing(this)) {
            return null
        }

        try {
            // Loops over a copy of rules; the first rule whose event name and parameter key both
            // match supplies the result, otherwise null.
            val rulesCopy = ArrayList(rules)
            for (rule in rulesCopy) {
                if (eventName != rule.eventName) {
                    continue
                }

                for (key in rule.restrictiveParams.keys) {
                    if (paramName == key) {
                        return rule.restrictiveParams[key]
                    }
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "getMatchedRuleType failed", e)
        } catch (t: Throwable) {
            ReflectionUtil.handleThrowable(this, t)
        }

        return null
    }

    fun loadRules() {
        if (ReflectionUtil.isObjectCrashing(this)) {
            return
        }

        val fetchedData: JSONObject = try {
            val appId = SdkConfig.getApplicationId()
            val fetchedAppSettings = p_2.h(appId, false) ?: return
            val rules = fetchedAppSettings.m
            if (rules == null || rules.length == 0) return

            JSONObject(rules)
        } catch (e: Exception) {
            return
        } catch (t: Throwable) {
            ReflectionUtil.handleThrowable(this, t)
            return
        }

        try {
            // Clearing happens only after settings were found and parsed, so a missing or empty
            // rules string keeps the old rules.
            rules.clear()
        } catch (e: Exception) {
            return
        } catch (t: Throwable) {
            ReflectionUtil.handleThrowable(this, t)
            return
        }

        try {
            processEventNames.clear()
            var key: String?
            val keys = fetchedData.keys()
            while (keys.hasNext()) {
                key = keys.next()

                // getJSONObject throws on a non-object value, which ends the loop with only the
                // rules loaded so far.
                val ruleObject = fetchedData.getJSONObject(key)
                if (ruleObject != null) {
                    val restrictiveParams = ruleObject.optJSONObject("restrictive_param")
                    val rule = RuleEntry(key, HashMap())
                    // A rule without restrictive_param is not stored, yet its event can still
                    // enter processEventNames.
                    if (restrictiveParams != null) {
                        rule.restrictiveParams = g0_2.i(restrictiveParams)
                        rules.add(rule)
                    }

                    if (ruleObject.has("process_event_name")) {
                        processEventNames.add(key)
                    }
                }
            }
        } catch (e: Exception) {
        } catch (t: Throwable) {
            ReflectionUtil.handleThrowable(this, t)
        }
    }
}
