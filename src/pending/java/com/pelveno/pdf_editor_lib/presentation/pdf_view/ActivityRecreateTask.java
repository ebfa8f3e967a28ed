/*
 * Runnable that either finishes an activity through PDFView or recreates it, depending on kind. On
 * API 28 and newer it calls Activity.recreate. On older levels it tries a path built on values
 * from d_2, registering a c_2 lifecycle callback around the call and posting n0_2 tasks before and
 * after. It falls back to plain recreate whenever a needed value is missing or any step throws.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;

import com.google.common.util.concurrent.n0_2;

import e4.c_2;
import e4.d_2;

import java.lang.reflect.Method;

public final class ActivityRecreateTask implements Runnable {
    public final int kind;
    public final Activity activity;

    public ActivityRecreateTask(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any kind other than 0 recreates; kind 0 skips to finishActivity at the end.
        if (this.kind != 0) {
            Activity activity = this.activity;
            // A finishing activity is left alone and is neither recreated nor finished.
            if (activity.isFinishing()) {
                return;
            }
            Handler handler = d_2.g;
            Method method = d_2.f;
            if (Build.VERSION.SDK_INT >= 28) {
                activity.recreate();
                return;
            }
            // Before API 28 try a reflective relaunch; any failure falls back to Activity.recreate()
            if ((Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27) || method != null) {
                // At least one of d_2.e and d_2.d must be non-null to try this path; their values
                // are not used further here.
                if (d_2.e != null || d_2.d != null) {
                    try {
                        final Object obj = d_2.c.get(activity);
                        // Null from either lookup skips to the plain recreate at the end.
                        if (obj != null) {
                            final Object obj2 = d_2.b.get(activity);
                            if (obj2 != null) {
                                final Application application = activity.getApplication();
                                final c_2 recreateLifecycleCallbacks = new c_2(activity);
                                // Registered before the relaunch starts; the n0_2 task posted in
                                // the finally block later receives both the application and this
                                // callback.
                                application.registerActivityLifecycleCallbacks(recreateLifecycleCallbacks);
                                handler.post(new n0_2(12, recreateLifecycleCallbacks, obj));
                                // Only API 26 and 27 invoke d_2.f reflectively, with obj as its
                                // first argument; other levels below 28 still call recreate here,
                                // inside the same callback setup.
                                boolean useRelaunchMethod = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
                                try {
                                    if (useRelaunchMethod) {
                                        method.invoke(obj2, obj, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                    } else {
                                        activity.recreate();
                                    }
                                } finally {
                                    // Posted even if the invoke throws, and after the earlier
                                    // task, so the handler runs the two tasks in that order.
                                    handler.post(new n0_2(13, application, recreateLifecycleCallbacks));
                                }
                                // Returns so the fallback recreate below does not run a second
                                // time.
                                return;
                            }
                        }
                    } catch (Throwable unused) {
                    }
                }
            }
            activity.recreate();
            return;
        }
        PDFView.finishActivity(this.activity);
    }
}
