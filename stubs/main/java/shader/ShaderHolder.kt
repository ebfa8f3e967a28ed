/*
 * Stands in for Compose's shader-brush holder (a private part of androidx.compose.ui), under the
 * names app.tasks.ActionDispatch 15 (the merged hub's "shader for the current size" step) reads:
 * the members it reads only. Nothing in the app implements them.
 */
package shader

interface ShaderHolder {
    val state: ShaderSizeState
    val brush: ShaderBrush
}

interface ShaderSizeState {
    val value: ShaderSize
}

interface ShaderSize {
    val packed: Long

    fun isUnspecified(): Boolean
}

interface ShaderBrush {
    fun createShader(size: ShaderSize): Any?
}
