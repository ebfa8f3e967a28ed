/*
 * Receives four-argument results for two unrelated flows, chosen by kind. Kind 0 applies an editor
 * render result (page bitmap, caret, selection, line bounds) to a PdfEditorView for one
 * ObjectIndexHolder edit and then calls finishEdit. Every other kind turns a billing query outcome
 * into a BillingFlowResult and delivers it to the callback stored on BillingManager2.
 */
package app.editor;

import android.graphics.Bitmap;

import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.Unit;
import billing.BillingFlowResult;
import com.android.billingclient.api.BillingResult;
import billing.BillingManager2;
import billing.OwnedPurchaseInfo;
import collections.ListUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import java.util.Map;

public final class ResultCallback implements Function4 {
    public final int kind;
    public final Object target;
    public final Object state;

    public ResultCallback(int kind, Object target, Object state) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        switch (kind) {
            case 0: {
                invoke((PdfEditorView) target, (ObjectIndexHolder) state,
                        (Bitmap) p1, (float[]) p2, (int[]) p3, (float[]) p4);
                break;
            }
            default: {
                invoke((BillingManager2) target, (BillingResult) state,
                        (Boolean) p1, (Integer) p2, (Map) p3, (Boolean) p4);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    private void invoke(PdfEditorView view, ObjectIndexHolder edit, Bitmap bitmap, float[] caretRect, int[] selectionBounds, float[] lineRects) {
        if (bitmap != null) {
            view.pageView.setBitmap(bitmap);
        }
        // The bitmap is applied even for a superseded edit, but caret, selection and editing
        // bounds are applied only while this edit is still the active one.
        if (caretRect != null) {
            if (view.activeEdit == edit) {
                view.showCaret(caretRect);
            }
        }
        if (selectionBounds != null) {
            if (view.activeEdit == edit) {
                view.pageView.setSelection(edit.objectIndex, selectionBounds[0], selectionBounds[1]);
            }
        }
        if (lineRects != null) {
            if (view.activeEdit == edit) {
                view.pageView.setEditingBounds(lineRects);
            }
        }
        // finishEdit runs in every case, even when all arguments are null or the edit is no longer
        // active.
        view.finishEdit(edit);
    }

    private void invoke(BillingManager2 manager, BillingResult result, boolean hasSuccessful, int code, Map purchasesByToken, boolean userCanceled) {
        // Taking and clearing the callback atomically delivers each pending flow at most once; a
        // result that arrives with no stored callback is dropped.
        Function1 callback = (Function1) manager.activeCallback.getAndSet(null);
        if (callback == null) return;
        String msg = result.getDebugMessage();
        BillingFlowResult flowResult;
        // A code of Integer.MIN_VALUE yields a failed result that carries only the message.
        if (code == Integer.MIN_VALUE) {
            flowResult = new BillingFlowResult(false, 0, false, "", 0L, true, msg, false, false);
        } else {
            String pendingId = manager.pendingProductId;
            // The purchase for pendingProductId is preferred, else the first map value; with an
            // empty map the token is empty, the time is 0 and auto-renewing is true.
            OwnedPurchaseInfo relevant = pendingId != null ? (OwnedPurchaseInfo) purchasesByToken.get(pendingId) : null;
            if (relevant == null) {
                relevant = (OwnedPurchaseInfo) ListUtils.firstOf(purchasesByToken.values());
            }
            String token = relevant != null ? relevant.getToken() : null;
            flowResult = new BillingFlowResult(hasSuccessful, code, userCanceled,
                    token == null ? "" : token,
                    relevant != null ? relevant.getPurchaseTimeMillis() : 0L,
                    relevant != null ? relevant.isAutoRenewing() : true,
                    msg,
                    false,
                    hasSuccessful && manager.subscriptionOffer);
        }
        callback.invoke(flowResult);
    }
}
