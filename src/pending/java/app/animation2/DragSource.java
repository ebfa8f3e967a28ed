/*
 * Single-method contract for dragging by a pixel amount through a VelocityMapper. DragDelegate
 * implements it.
 */
package app.animation2;

public interface DragSource {

    Object dragBy(VelocityMapper velocityMapper, float pixels, kotlin.coroutines.Continuation continuation);
}
