/*
 * Uses reflection to check whether SplitInfo has a public getSplitAttributes method whose return
 * type is exactly SplitAttributes; callers invoke the object like a function.
 */
package app.util3

import androidx.window.extensions.embedding.SplitAttributes
import androidx.window.extensions.embedding.SplitInfo
import java.lang.reflect.Modifier

object SplitAttributesChecker : () -> Boolean {
    override fun invoke(): Boolean {
        val getter = SplitInfo::class.java.getMethod("getSplitAttributes")
        val returnType = getter.returnType
        return Modifier.isPublic(getter.modifiers) && returnType == SplitAttributes::class.java
    }
}
