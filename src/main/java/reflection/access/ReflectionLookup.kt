package reflection.access

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlin.reflect.jvm.javaConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaMethod
import kotlin.reflect.jvm.javaType

/**
 * Lookups of the Java reflection objects behind Kotlin callables and types.
 */
object ReflectionLookup {
    /**
     * Finds the JVM constructor for a given Kotlin function.
     *
     * @param function The Kotlin function to find the corresponding JVM constructor for.
     * @returns The JVM constructor, or `null` if no corresponding constructor is found.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getConstructor(function: KFunction<T>): Constructor<T>? {
        val reflectionMember = function.javaConstructor
        // The generic cast is unchecked, so T is not verified; a Method member gives null.
        return reflectionMember as? Constructor<T>
    }

    /**
     * Finds the backing field of a Kotlin property in the JVM.
     *
     * @param property The Kotlin property for which to find the backing field.
     * @returns The backing field, or `null` if it cannot be found.
     */
    @JvmStatic
    fun getBackingField(property: KProperty<*>): Field? {
        val reflectionField = property.javaField
        // This cast is not safe: a non-null value that is not a Field throws ClassCastException.
        return reflectionField as Field?
    }

    /**
     * Finds the JVM method for the getter of a Kotlin property.
     *
     * @param property The Kotlin property to find the getter method for.
     * @returns The JVM method for the getter, or `null` if not found.
     */
    @JvmStatic
    fun getGetterMethod(property: KProperty<*>): Method? {
        // Gives null when the getter has no JVM method.
        return getJavaMethod(property.getter)
    }

    /**
     * Finds the JVM method for a given Kotlin function.
     *
     * @param function The Kotlin function to find the corresponding JVM method for.
     * @returns The JVM method, or `null` if no corresponding method is found.
     */
    @JvmStatic
    fun getJavaMethod(function: KFunction<*>): Method? {
        val reflectionMember = function.javaMethod
        // A Constructor member gives null here.
        return reflectionMember as? Method
    }

    /**
     * Returns the Java type held by the given Kotlin type, or one built from the Kotlin type if it holds none.
     *
     * @param type the Kotlin type to be converted to a Java type.
     * @return the corresponding Java type.
     */
    @JvmStatic
    fun getJavaType(type: KType): Type {
        // Any KType that is not an m0_2 throws ClassCastException; w_2.d is only the fallback when
        // d() is null.
        return type.javaType
    }
}
