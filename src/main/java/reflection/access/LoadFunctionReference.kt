/*
 * Wraps MemberDeserializer.loadFunction as a two-argument function reference: invoke forwards the
 * deserializer and a ProtoBuf function to it, while getOwner, name and getSignature describe that
 * target.
 */
package reflection.access

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer as z_2
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function as h_2

/**
 * The arity of 2 matches the two parameters of invoke.
 */
object LoadFunctionReference : FunctionReference(2), Function2<z_2, h_2, Any?> {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(z_2::class.java)
    }
    override val name: String
        get() = "loadFunction"
    override fun getSignature(): String {
        return "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
    }

    override fun invoke(p1: z_2, p2: h_2): Any? {
        return p1.loadFunction(p2)
    }
}
