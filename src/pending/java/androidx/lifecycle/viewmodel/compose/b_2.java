/*
 * Bundles many unrelated single-method callbacks in one class, choosing behaviour by the int code
 * passed to the constructor. apply, construct and d switch on that code: apply either queries a
 * SQLite database for transport contexts or hands a v4_2 to one of several static accessors,
 * construct picks a new collection type, and d picks one of three TransportRegistrar factories.
 * The other methods ignore the code and always forward to one fixed call.
 */
package androidx.lifecycle.viewmodel.compose;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;

import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder;

import app.util.DelayedRunnable;

import be.DefaultAppDialog;

import com.applovin.impl.a3_2;
import com.applovin.impl.h3_2;
import com.applovin.impl.j3_2;
import com.applovin.impl.q2_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.v4_2;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.gson.internal.ObjectConstructor;

import es.MergeSplitRvItemBinding;

import i4.Insets;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import ka.ChromeParts;

import q4.AnnotationRecord;
import q4.WindowInsetsCompat;

import ud.AnnotationSaver;

/**
 * One instance serves whichever interface the caller holds it as, so the code given at
 * construction only matters for the methods that switch on it.
 */
public final class b_2 implements app.config.AnnotationPageStore, DebugViewProvider, ListenerSet.Event, ListenerSet.IterationFinishedEvent, BitmapFactoryImageDecoder.BitmapDecoder, DelayedRunnable, DefaultAppDialog, lg.ServiceProvider, AnnotationRecord, u.MathUtils, h3_2.a_2, ObjectConstructor {
    /**
     * Fixed selector read by apply, construct and d; a code a switch does not list falls to that
     * switch's default branch.
     */
    public final int a;

    public b_2(int type) {
        this.a = type;
    }

    @Override
    public Object a(Object obj) {
        // The argument must be a Long; any other type throws ClassCastException before j3_2.b
        // runs.
        return j3_2.b((Long) obj);
    }

    @Override
    public Object apply(Object obj) {
        switch (this.a) {
            case 7:
                // The join keeps only contexts that have at least one event, and DISTINCT makes a
                // context with many events appear once; column 0 is selected but never read.
                Cursor rawQuery = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    Cursor cursor = rawQuery;
                    ArrayList arrayList = new ArrayList();
                    // One builder per row; a query with no rows returns an empty list.
                    while (cursor.moveToNext()) {
                        ChromeParts builder = AnnotationSaver.builder();
                        builder.setBackendName(cursor.getString(1));
                        builder.priority = ee.PriorityMapping.valueOf(cursor.getInt(2));
                        String string = cursor.getString(3);
                        // Extras are stored as Base64 text; a null column stays null rather than
                        // becoming an empty array, and malformed text throws out of the loop.
                        builder.extras = string == null ? null : Base64.decode(string, 0);
                        arrayList.add(builder.build());
                    }
                    return arrayList;
                } finally {
                    rawQuery.close();
                }
            // Cases 12 to 25 each cast the argument to v4_2 and return whatever the matching
            // static accessor yields; a wrong argument type throws ClassCastException.
            case 12:
                return a3_2.h((v4_2) obj);
            case 14:
                return q2_2.y((v4_2) obj);
            case 15:
                return q2_2.x((v4_2) obj);
            case 16:
                return q2_2.w((v4_2) obj);
            case 17:
                return q2_2.v((v4_2) obj);
            case 18:
                return q2_2.u((v4_2) obj);
            case 19:
                return com.applovin.impl.sdk.ad.b_2.H((v4_2) obj);
            case 20:
                return com.applovin.impl.sdk.ad.b_2.I((v4_2) obj);
            case 21:
                return com.applovin.impl.sdk.ad.b_2.G((v4_2) obj);
            case 22:
                return com.applovin.impl.sdk.ad.b_2.u((v4_2) obj);
            case 23:
                return com.applovin.impl.sdk.ad.b_2.F((v4_2) obj);
            case 24:
                return com.applovin.impl.sdk.ad.b_2.y((v4_2) obj);
            case 25:
                return com.applovin.impl.sdk.ad.b_2.D((v4_2) obj);
            // Every code not listed above, for example 0, ends up here with the same v4_2 cast.
            default:
                return AppLovinNativeAdImpl.u((v4_2) obj);
        }
    }

    @Override
    public float b(float value) {
        // Identity mapping: the input comes back unchanged.
        return value;
    }

    @Override
    public Object construct() {
        // Each call returns a fresh empty instance: 27 gives an ArrayList, 28 a ConcurrentHashMap,
        // and any other code a sorted ConcurrentSkipListMap.
        switch (this.a) {
            case 27:
                return new ArrayList();
            case 28:
                return new ConcurrentHashMap();
            default:
                return new ConcurrentSkipListMap();
        }
    }

    @Override
    public Object d(MergeSplitRvItemBinding mergeSplitRvItemBinding) {
        // Code 8 uses factory c, code 9 factory b, and any other code factory a.
        switch (this.a) {
            case 8:
                return TransportRegistrar.c(mergeSplitRvItemBinding);
            case 9:
                return TransportRegistrar.b(mergeSplitRvItemBinding);
            default:
                return TransportRegistrar.a(mergeSplitRvItemBinding);
        }
    }

    @Override // androidx.media3.exoplayer.image.BitmapFactoryImageDecoder.BitmapDecoder
    public Bitmap decode(byte[] data, int length) {
        // The argument order is swapped here, with the length before the data array.
        return BitmapFactoryImageDecoder.Factory.a(length, data);
    }

    @Override // androidx.media3.common.DebugViewProvider
    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        return DebugViewProvider.a(width, height);
    }

    /**
     * Ignores the selector and tells each listener that the first frame has been rendered.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }

    @Override
    public WindowInsetsCompat m(View view, WindowInsetsCompat windowInsetsCompat) {
        // Padding comes from a fixed inset-type mask; left, right and bottom are applied while top
        // is forced to 0, and the insets are returned unchanged rather than consumed.
        Insets insets = windowInsetsCompat.impl.getInsets(519);
        view.setPadding(insets.left, 0, insets.right, insets.bottom);
        return windowInsetsCompat;
    }

    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public void invoke(Object obj, FlagSet flagSet) {
        // Runs once per listener after an iteration, passing the listener and the accumulated
        // event flags to the collector.
        DefaultAnalyticsCollector.p0((AnalyticsListener) obj, flagSet);
    }
}
