/*
 * Owns a native layout handle and a reader over its buffer. The handle is handed to LayoutBridge.r
 * by close(), after which it is zero. From then on, getRect returns null and layoutText returns a
 * ButtonItem with no layout, without calling LayoutBridge. layoutText runs an action against this
 * handle and wraps any new native pointer in a further NativeLayout, which has to be closed on its
 * own.
 */
package app.layout;

import android.graphics.Rect;

import app.holder.ButtonItem;

import java.nio.ByteBuffer;

import pdfreader.pdfviewer.officetool.officetools.nativebridge.LayoutBridge;

public final class NativeLayout implements AutoCloseable {
    public final DisplayListReader buffer;
    public long handle;
    /**
     * Reused across getRect calls rather than allocated per call, and read as left, top, width,
     * height.
     */
    public final int[] rectBuffer;

    public NativeLayout(long handle, DisplayListReader buffer) {
        this.handle = handle;
        this.buffer = buffer;
        this.rectBuffer = new int[4];
    }

    /**
     * Width and height are added to left and top, so {10, 20, 30, 40} gives Rect(10, 20, 40, 60).
     * A false result from LayoutBridge.c or a zero handle gives null.
     */
    public final Rect getRect(int cursor) {
        long h = this.handle;
        if (h == 0) {
            return null;
        }
        int[] res = this.rectBuffer;
        if (LayoutBridge.c(h, cursor, res)) {
            int left = res[0];
            int top = res[1];
            return new Rect(left, top, left + res[2], top + res[3]);
        }
        return null;
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        long j = this.handle;
        if (j != 0) {
            LayoutBridge.r(j);
            this.handle = 0L;
        }
    }

    public final ButtonItem layoutText(int action, int start, int end, String text, int[] styleIds, String map) {
        long ptr;
        
        // Starts as {start, 4, end}. Its values after the native call become the middle arguments
        // of the ButtonItem.
        int[] ints = {start, 4, end};
        long h = this.handle;
        if (h == 0) {
            return new ButtonItem(null, start, 4, start, 7);
        }
        
        // Actions 20 and 21 call LayoutBridge.m with false and true. Actions 10, 11 and 12 call
        // LayoutBridge.k with 0, 1 and 2. Any other action goes to LayoutBridge.h, the only path
        // that uses text.
        if (action == 20) {
            ptr = LayoutBridge.m(h, false, ints);
        } else if (action != 21) {
            switch (action) {
                case 10:
                    ptr = LayoutBridge.k(h, 0, start, end, styleIds, map, ints);
                    break;
                case 11:
                    ptr = LayoutBridge.k(h, 1, start, end, styleIds, map, ints);
                    break;
                case 12:
                    ptr = LayoutBridge.k(h, 2, start, end, styleIds, map, ints);
                    break;
                default:
                    ptr = LayoutBridge.h(h, action, start, end, text, styleIds, map, ints);
                    break;
            }
        } else {
            ptr = LayoutBridge.m(h, true, ints);
        }
        
        // A zero pointer yields no layout but keeps whatever ints now holds. A null buffer instead
        // passes ptr to LayoutBridge.r and reports start, 3, start.
        if (ptr == 0) {
            return new ButtonItem(null, ints[0], ints[1], ints[2], 7);
        }
        
        ByteBuffer buffer = LayoutBridge.b(ptr);
        if (buffer == null) {
            LayoutBridge.r(ptr);
            return new ButtonItem(null, start, 3, start, 7);
        }
        
        // The new NativeLayout takes over ptr, so ptr reaches LayoutBridge.r only when that object
        // is closed.
        return new ButtonItem(new NativeLayout(ptr, new DisplayListReader(buffer)), ints[0], ints[1], ints[2], 7);
    }
}
