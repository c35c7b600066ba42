/*
 * Checks and enables Java access on the field, methods and constructor behind Kotlin properties
 * and functions, using ReflectionLookup to find each Java object. isPropertyAccessible and
 * makeAccessible cover the same members for both mutable and read-only properties.
 */
package reflection.access

import java.lang.reflect.AccessibleObject
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.javaConstructor
import kotlin.reflect.jvm.javaMethod

public object ReflectionAccess {
    /**
     * Returns `true` if the backing field, the getter and, for a mutable property, the setter are each either absent or accessible.
     */
    @JvmStatic
    public fun isPropertyAccessible(callable: KProperty<*>): Boolean {
        if (callable is KMutableProperty<*>) {
            // A missing member counts as accessible because null != false is true; only an
            // existing member whose isAccessible is false fails the check.
            if (ReflectionLookup.getBackingField(callable)?.isAccessible != false) {
                if (ReflectionLookup.getGetterMethod(callable)?.isAccessible != false) {
                    if (ReflectionLookup.getJavaMethod(callable.setter)?.isAccessible != false) {
                        return true
                    }
                }
            }
        } else {
            if (ReflectionLookup.getBackingField(callable)?.isAccessible != false) {
                if (ReflectionLookup.getGetterMethod(callable)?.isAccessible != false) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Enables access on the underlying java Field, Method or Constructor that represents the present callable.
     */
    @JvmStatic
    public fun makeAccessible(callable: KCallable<*>) {
        // KMutableProperty must be tested before KProperty, since every mutable property is also a
        // KProperty and its setter would otherwise be skipped.
        when (callable) {
            is KMutableProperty<*> -> {
                ReflectionLookup.getBackingField(callable)?.isAccessible = true
                ReflectionLookup.getGetterMethod(callable)?.isAccessible = true
                ReflectionLookup.getJavaMethod(callable.setter)?.isAccessible = true
            }
            is KProperty<*> -> {
                ReflectionLookup.getBackingField(callable)?.isAccessible = true
                ReflectionLookup.getGetterMethod(callable)?.isAccessible = true
            }
            is KProperty.Getter<*> -> {
                // For a getter or setter, the owning property's backing field is opened as well.
                ReflectionLookup.getBackingField(callable.property)?.isAccessible = true
                ReflectionLookup.getJavaMethod(callable)?.isAccessible = true
            }
            is KMutableProperty.Setter<*> -> {
                ReflectionLookup.getBackingField(callable.property)?.isAccessible = true
                ReflectionLookup.getJavaMethod(callable)?.isAccessible = true
            }
            is KFunction<*> -> {
                ReflectionLookup.getJavaMethod(callable)?.isAccessible = true
                // javaMethod is tried first and javaConstructor second, so a constructor's Java
                // object is reached too.
                val reflectionMember = callable.javaMethod ?: callable.javaConstructor
                (reflectionMember as? AccessibleObject)?.isAccessible = true
                ReflectionLookup.getConstructor(callable)?.isAccessible = true
            }
            else -> {
                // Any other callable kind is rejected rather than ignored.
                throw UnsupportedOperationException("Unknown callable: $callable (${callable::class.java})")
            }
        }
    }
}
