/*
 * Pairs the window size class with its posture for adaptive layout.
 */
package window.posture

import sizeclass.WindowSizeClass

data class WindowAdaptiveInfo(
    val windowSizeClass: WindowSizeClass,
    val windowPosture: WindowPosture
)
