/*
 * Acts as both a task success listener and an o1_2; each path reports to the in.c_2 target
 * captured at construction.
 */
package app.callbacks3;

import android.os.Bundle;

import androidx.fragment.app.o1_2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.inmobi.media.e1_2;

import app.paywall6.IapPopupEvent;
import app.paywall6.PopupUiEventConverter;

public final class SuccessAndBundleListener implements OnSuccessListener, o1_2 {

    public final int mode;

    public final kotlin.jvm.functions.Function1 target;

    public SuccessAndBundleListener(int switchingField, kotlin.jvm.functions.Function1 callback) {
        mode = switchingField;
        target = callback;
    }

    public void g(Bundle bundle, String str) {
        // Either mode converts the bundle to an IapPopupEvent and invokes target with it.
        if (mode == 1) {
            IapPopupEvent popupEvent = PopupUiEventConverter.toIapPopupUiEvent(bundle);
            target.invoke(popupEvent);
        } else {
            IapPopupEvent popupEvent = PopupUiEventConverter.toIapPopupUiEvent(bundle);
            target.invoke(popupEvent);
        }
    }

    public void onSuccess(Object obj) {
        // The success result object is passed untyped, together with target, to e1_2.a.
        e1_2.a(target, obj);
    }
}
