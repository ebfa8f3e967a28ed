/*
 * Contract for overlays that draw on a canvas, take page touches, reset and report activity.
 */
package pdf.annotation;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface AnnotationTool {

    void draw(Canvas canvas);

    boolean onTouch(MotionEvent event, int pageIndex);

    void reset();

    boolean isActive();
}
