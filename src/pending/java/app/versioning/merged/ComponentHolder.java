/*
 * Each instance plays one role chosen at construction: the type tag names the role and the untyped
 * target holds the object that role works on. Roles include a depth-sorted node set, the pending
 * library set read by LibraryVersions, billing product lists and activity results, ad and video
 * callbacks forwarded to mediation callbacks, menu panel handling, a spreadsheet context menu,
 * security provider selection, and PDF viewer error handling. Every method casts target to the
 * class it expects, so calling it on an instance built for another role throws ClassCastException.
 * Only setProducts replaces target after construction, and build depends on it having run.
 */
package app.versioning.merged;

import app.lambda.ExtensionClickListener;
import app.lambda.ExtensionToggleListener;

import results.DocumentResult;

import mediation.DefaultAppDialog;

import app.actions.ActionThunk;

import app.billing2.ResponseHolder;
import app.billing2.SkuParams;

import activityresult.ActivityResultData;
import activityresult.ResultCallback;

import adevents.AdEventListener;

import ads.AdHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.BindingBase;

import callbacks.DocumentCallback;

import checks.Preconditions2;

import crypto.AnnotationSaver;
import crypto.ContextElement;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.gms.internal.play_billing.zzjs;
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnErrorListener;

import data.DataHolder;

import diagnostics.DepthLogger;

import errors.ErrorCallback;

import state.ConstantSource;
import state.FileAdapter;

import app.editor.MultiActionTask;
import app.editor.ViewActionTask;

import factories.FactoryProducer;

import functions.UnaryFunction;

import paint.Painter;

import app.office.DialogClickListener;
import app.office.GridEditorView;
import app.office.HitTarget;
import app.office.OfficeRenderMarker;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

import office.viewer.SheetPresenter;
import office.viewer.SheetQueryAction;

import layout.DepthSortedSet;
import layout.DocumentRepository;
import layout.LayoutNodeWrapper;

import serial.MenuDelegate;
import serial.Panel;

import events.EventConfig;
import events.EventLoader;
import events.EventStore;
import events.ExpiringCache;
import events.ProgressListener;
import events.TransportFactory;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity;

import menus.AutoAdvancer;
import menus.ChromeParts;

import lists.ColorUtils;

import kotlin.Pair;

import collections.CollectionSizes;

import providers.ContextProvider;

import sources.DataSource;

import storage.EventSender;

import styles.Styleable;

import tasks.TaskManager;

import text.StringUtils2;

import video.VideoListener;

import livedata.LiveDataSource;
import livedata.MutableLiveDataSource;
import livedata.StateFactory;

public final class ComponentHolder implements MediaViewListener, ExtensionToggleListener, VideoListener, ResultCallback, ContextElement, BindingBase, AdEventListener, FactoryProducer, OfficeRenderMarker, AutoAdvancer, PAGInterstitialAdInteractionListener, OnErrorListener, ProgressListener, ErrorCallback {
    public static volatile ComponentHolder instance;
    /**
     * Role tag fixed at construction; toString and the int constructor branch on it, e.g. 18 means
     * target is a DepthSortedSet.
     */
    public final int type;
    /**
     * Role-specific object whose runtime class must match what the called method casts it to;
     * constructors set it, and only setProducts reassigns it later.
     */
    public Object target;

    /**
     * Sets only the tag and leaves target null, so build throws IllegalArgumentException until
     * setProducts has stored a product list.
     */
    public ComponentHolder(int i, boolean flag) {
        this.type = i;
    }

    /**
     * Reads a style resource's attributes: indices 0 to 3 become insets (0 left, 2 top, 1 right, 3
     * bottom), and the resource ids at 5 and 6 build the painter. Both go to the type-8
     * constructor. A style id of 0 is rejected before any attribute lookup.
     */
    public static ComponentHolder createItemStyle(int i, Context context) {
        Preconditions2.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", i != 0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, Styleable.CalendarItem);
        Rect rect = new Rect(obtainStyledAttributes.getDimensionPixelOffset(0, 0), obtainStyledAttributes.getDimensionPixelOffset(2, 0), obtainStyledAttributes.getDimensionPixelOffset(1, 0), obtainStyledAttributes.getDimensionPixelOffset(3, 0));
        ColorStateList backgroundColor = com.bumptech.glide.c_2.D(context, obtainStyledAttributes, 4);
        ColorStateList textColor = com.bumptech.glide.c_2.D(context, obtainStyledAttributes, 9);
        ColorStateList strokeColor = com.bumptech.glide.c_2.D(context, obtainStyledAttributes, 7);
        int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(8, 0);
        Painter build = Painter.create(context, obtainStyledAttributes.getResourceId(5, 0), obtainStyledAttributes.getResourceId(6, 0)).build();
        // Recycled only after every index has been read, since a recycled TypedArray must not be
        // read again.
        obtainStyledAttributes.recycle();
        return new ComponentHolder(backgroundColor, textColor, strokeColor, dimensionPixelSize, build, rect);
    }

    /**
     * An unattached node is logged rather than rejected and is still inserted, so the instance
     * must be type 18 for the cast to hold.
     */
    public void addNode(LayoutNodeWrapper layoutNodeWrapper) {
        if (!layoutNodeWrapper.isAttached()) {
            DepthLogger.log("DepthSortedSet.add called on an unattached node");
        }
        ((DepthSortedSet) this.target).add(layoutNodeWrapper);
    }

    /**
     * Requires setProducts to have run first; while target is null this throws instead of
     * returning a holder built on this object.
     */
    public ResponseHolder build() {
        if (((zzca) this.target) != null) {
            return new ResponseHolder(this);
        }
        throw new IllegalArgumentException("Product list must be set to a non empty list.");
    }

    // Tries each available security provider in order and keeps the first failure as the cause.
    @Override
    public Object createProvider() throws GeneralSecurityException {
        int i = 0;
        // List order sets priority, so earlier names are tried first. Names not installed on the
        // device are skipped, which means the list may hold fewer than three providers or none.
        String[] strArr = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
        ArrayList<Provider> arrayList = new ArrayList<>();
        boolean hasError = false;
        while (true) {
            if (i >= 3) {
                break;
            }
            Provider provider = Security.getProvider(strArr[i]);
            if (provider != null) {
                arrayList.add(provider);
            }
            i++;
        }
        Exception e = null;
        // Returns from the first provider whose creation succeeds; a failure is only kept if it is
        // the first one.
        for (Provider provider2 : arrayList) {
            try {
                return ((AnnotationSaver) this.target).create(provider2);
            } catch (Exception e2) {
                if (!hasError) {
                    e = e2;
                    hasError = true;
                }
            }
        }
        // Reached when every provider failed or none was installed; in the latter case the cause
        // is null.
        throw new GeneralSecurityException("No good Provider found.", e);
    }

    /**
     * A submenu is handled through its root menu: the panel whose menu is the root is set to the
     * root and then toggled with true, whatever closeAll says. For a root menu the matching panel
     * is toggled with the caller's closeAll. If no panel matches, nothing happens.
     */
    @Override
    public void updateMenuItem(ChromeParts chromeParts, boolean closeAll) {
        MenuDelegate delegate = (MenuDelegate) this.target;
        ChromeParts rootMenu = chromeParts.getRootMenu();
        boolean isSubMenu = true;
        if (rootMenu == chromeParts) {
            isSubMenu = false;
        }
        if (isSubMenu) {
            chromeParts = rootMenu;
        }
        Panel[] panelArr = delegate.panels;
        // A null panel array counts as empty, so the scan finds nothing and the method does
        // nothing.
        int length = panelArr != null ? panelArr.length : 0;
        Panel panel = null;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Panel panel2 = panelArr[i];
            if (panel2 != null && panel2.menu == chromeParts) {
                panel = panel2;
                break;
            }
            i++;
        }
        if (panel != null) {
            if (isSubMenu) {
                delegate.setPanel(panel.featureId, panel, rootMenu);
                delegate.togglePanel(panel, true);
                return;
            }
            delegate.togglePanel(panel, closeAll);
        }
    }

    /**
     * Pairs the callback's source and result in a new DataHolder; both are cast, so they must hold
     * a DataSource and a DocumentResult.
     */
    @Override
    public Object createDataHolder() {
        DocumentCallback documentCallback = (DocumentCallback) this.target;
        return new DataHolder((DataSource) documentCallback.source, (DocumentResult) documentCallback.result);
    }

    /**
     * Builds a TransportFactory with variant 1 over the EventStore held as target, which the
     * type-24 constructor creates.
     */
    @Override
    public EventLoader createRequest(EventConfig eventConfig) {
        EventStore eventStore = (EventStore) this.target;
        return new TransportFactory(eventStore, 1);
    }

    /**
     * The Context is fetched from the provider on every call, and each call returns a new
     * EventSender with the default flags.
     */
    @Override
    public Object get() {
        Context context = (Context) ((ContextProvider) this.target).get();
        int i = EventSender.DEFAULT_FLAGS;
        return new EventSender(context, "com.google.android.datatransport.events", i);
    }

    /**
     * Target must be the ConstraintLayout wrapped at construction.
     */
    @Override
    public View getRoot() {
        return (ConstraintLayout) this.target;
    }

    /**
     * When the task manager reports exactly one pending task, an already-true source is returned.
     * Otherwise a false source is returned and a FileAdapter holding that source and this holder
     * is enqueued.
     */
    public LiveDataSource requestInit() {
        TaskManager instance = TaskManager.getInstance();
        if (instance.pendingCount() == 1) {
            return new ConstantSource(true);
        }
        MutableLiveDataSource createState = StateFactory.createState(Boolean.FALSE);
        instance.enqueue(new FileAdapter(createState, this));
        return createState;
    }

    /**
     * Builds a context menu for a spreadsheet hit. Row entries act on row i, column entries act on
     * column i2, and a cell hit gets both groups. The add, rename and delete sheet entries are
     * always appended. Each label resource id is paired with its action, and the whole list goes
     * to the click listener.
     */
    public void showSheetMenu(GridEditorView gridEditorView, HitTarget hitTarget, int i, int i2) {
        SheetPresenter sheetPresenter = (SheetPresenter) this.target;
        Context context = sheetPresenter.context;
        // Without a Context no dialog can be built, so the menu is skipped.
        if (context == null) {
            return;
        }
        int sheetIndex = gridEditorView.getSheetIndex();
        ArrayList<Pair> arrayList = new ArrayList<>();
        // The last SheetQueryAction argument, 0 to 2 for rows and 3 to 5 for columns, picks the
        // operation paired with the label beside it.
        if (hitTarget == HitTarget.ROW || hitTarget == HitTarget.CELL) {
            Integer num2 = R.string.office_sheet_insert_row_above;
            arrayList.add(new Pair(num2, new SheetQueryAction(sheetPresenter, sheetIndex, i, 0)));
            Integer num3 = R.string.office_sheet_insert_row_below;
            arrayList.add(new Pair(num3, new SheetQueryAction(sheetPresenter, sheetIndex, i, 1)));
            Integer num4 = R.string.office_sheet_delete_row;
            arrayList.add(new Pair(num4, new SheetQueryAction(sheetPresenter, sheetIndex, i, 2)));
        }
        if (hitTarget == HitTarget.COLUMN || hitTarget == HitTarget.CELL) {
            Integer num5 = R.string.office_sheet_insert_column_left;
            arrayList.add(new Pair(num5, new SheetQueryAction(sheetPresenter, sheetIndex, i2, 3)));
            Integer num6 = R.string.office_sheet_insert_column_right;
            arrayList.add(new Pair(num6, new SheetQueryAction(sheetPresenter, sheetIndex, i2, 4)));
            Integer num7 = R.string.office_sheet_delete_column;
            arrayList.add(new Pair(num7, new SheetQueryAction(sheetPresenter, sheetIndex, i2, 5)));
        }
        Integer num8 = R.string.office_sheet_add;
        arrayList.add(new Pair(num8, new ActionThunk(9, sheetPresenter, context)));
        Integer num9 = R.string.office_sheet_rename;
        arrayList.add(new Pair(num9, new MultiActionTask(sheetPresenter, context, sheetIndex)));
        Integer num10 = R.string.office_sheet_delete;
        arrayList.add(new Pair(num10, new ViewActionTask(sheetPresenter, sheetIndex, 1)));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Labels are resolved in the same order as the pairs, so a clicked index lines up with its
        // entry in the action list.
        ArrayList<String> arrayList2 = new ArrayList<>(CollectionSizes.capacityFor(arrayList, 10));
        for (Pair pair : arrayList) {
            arrayList2.add(context.getString(((Number) pair.getFirst()).intValue()));
        }
        builder.setItems((CharSequence[]) arrayList2.toArray(new String[0]), new DialogClickListener(3, sheetPresenter, arrayList)).show();
    }

    @Override
    public String toString() {
        // Type 18 uses the DepthSortedSet's own text; every other role uses Object's default.
        switch (this.type) {
            case 18:
                return ((DepthSortedSet) this.target).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Same attachment check as addNode; returns the set's result for the removal.
     */
    public boolean removeNode(LayoutNodeWrapper layoutNodeWrapper) {
        if (!layoutNodeWrapper.isAttached()) {
            DepthLogger.log("DepthSortedSet.remove called on an unattached node");
        }
        return ((DepthSortedSet) this.target).remove(layoutNodeWrapper);
    }

    @Override
    public Object invoke2(ExtensionClickListener extensionClickListener) {
        // Passes the listener to the held UnaryFunction and returns its result unchanged.
        return ((UnaryFunction) this.target).invoke(extensionClickListener);
    }

    /**
     * Validates before storing: an empty list throws, and so does a list with more than one
     * distinct skuType once play_pass_subs is ignored. E.g. two entries of type X plus one
     * play_pass_subs pass, while X with Y fails. On success, zzca.zzj of the list becomes target,
     * which build then requires.
     */
    public void setProducts(ArrayList arrayList) {
        if (!arrayList.isEmpty()) {
            HashSet hashSet = new HashSet();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                SkuParams productDetailsParams = (SkuParams) it.next();
                if (!"play_pass_subs".equals(productDetailsParams.skuType)) {
                    hashSet.add(productDetailsParams.skuType);
                }
            }
            if (hashSet.size() <= 1) {
                this.target = zzca.zzj(arrayList);
                return;
            }
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        throw new IllegalArgumentException("Product list cannot be empty.");
    }

    @Override
    public void onActivityResult(Object obj) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
        ActivityResultData activityResult = (ActivityResultData) obj;
        proxyBillingActivityV2.getClass();
        Intent intent = activityResult.data;
        int i = activityResult.resultCode;
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (i != -1) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            zzc.zzn("ProxyBillingActivityV2", "Launch external link flow finished with resultCode: " + i);
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", zzjs.ERROR_IN_ACTIVITY_RESULT.zza());
            bundle.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "Launch external link flow finished with error resultCode: " + i);
        }
        int responseCode = zzc.zzi(intent, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = proxyBillingActivityV2.j;
        // Without a receiver the result is only logged, and finishing still goes ahead.
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, bundle);
        } else {
            zzc.zzn("ProxyBillingActivityV2", "Launch external link flow result receiver is null");
        }
        if (responseCode != 0) {
            zzc.zzn("ProxyBillingActivityV2", "Launch external link flow finished with billing responseCode: " + responseCode);
        }
        // Runs on every path, including a missing receiver or a non-zero response code.
        proxyBillingActivityV2.finish();
    }

    @Override
    public void onAdClicked() {
        // Ad events are dropped when no mediation callback has been set on the holder.
        MediationAdCallback mediationAdCallback = ((AdHolder) this.target).adCallback;
        if (mediationAdCallback != null) {
            mediationAdCallback.reportAdClicked();
        }
    }

    @Override
    public void onAdDismissed() {
        MediationAdCallback mediationAdCallback = ((AdHolder) this.target).adCallback;
        if (mediationAdCallback != null) {
            mediationAdCallback.onAdClosed();
        }
    }

    @Override
    public void onAdShowed() {
        // Showing is reported as both an open and an impression, in that order.
        AdHolder adHolder = (AdHolder) this.target;
        MediationAdCallback mediationAdCallback = adHolder.adCallback;
        if (mediationAdCallback != null) {
            mediationAdCallback.onAdOpened();
            adHolder.adCallback.reportAdImpression();
        }
    }

    @Override
    public void onComplete(MediaView mediaView) {
        // Only completion is forwarded for the media view; the playback and fullscreen events
        // below do nothing.
        MediationNativeAdCallback mediationNativeAdCallback = ((DefaultAppDialog) this.target).nativeCallback;
        if (mediationNativeAdCallback != null) {
            mediationNativeAdCallback.onVideoComplete();
        }
    }

    @Override
    public void onEnterFullscreen(MediaView mediaView) {
    }

    // Closes the viewer when the error message starts with a known load failure prefix.
    @Override
    public void onError(Throwable throwable) {
        PDFViewerActivity pDFViewerActivity = (PDFViewerActivity) this.target;
        // A null throwable or message becomes empty text, which matches no prefix, so the viewer
        // stays open.
        String message = throwable != null ? throwable.getMessage() : null;
        if (message == null) {
            message = "";
        }
        Log.e("PDFFILLE", message);
        for (String str : (Iterable<String>) ColorUtils.listOf(new String[]{"read-failed", "open-failed", "unsupported-abi"})) {
            // A match needs the prefix followed by a colon, e.g. "open-failed: bad header" closes
            // the viewer while "open-failed" alone does not.
            if (StringUtils2.startsWith(message, str + ":", false)) {
                // A short toast, then back navigation; the return ends the loop so back happens
                // only once.
                Toast.makeText(pDFViewerActivity, R.string.file_Invalid, 0).show();
                pDFViewerActivity.onBackPressed();
                return;
            }
        }
    }

    @Override
    public void onExitFullscreen(MediaView mediaView) {
    }

    @Override
    public void onFullscreenBackground(MediaView mediaView) {
    }

    @Override
    public void onFullscreenForeground(MediaView mediaView) {
    }

    @Override
    public void onPause(MediaView mediaView) {
    }

    @Override
    public void onPlay(MediaView mediaView) {
    }

    @Override
    public void onVolumeChange(MediaView mediaView, float f) {
    }

    /**
     * Open events for a root menu reach the window callback only when menus are enabled and none
     * is already opening; submenu events are not forwarded. The event is always reported as
     * handled.
     */
    @Override
    public boolean onMenuItemSelected(ChromeParts chromeParts) {
        MenuDelegate delegate = (MenuDelegate) this.target;
        if (chromeParts == chromeParts.getRootMenu() && delegate.menuEnabled) {
            Window.Callback callback = delegate.window.getCallback();
            if (!(callback == null || delegate.menuOpening)) {
                callback.onMenuOpened(108, chromeParts);
            }
        }
        return true;
    }

    /**
     * Wraps an existing object for the given role; the caller must pass the class that role's
     * methods cast to.
     */
    public ComponentHolder(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Creates the default target for a role: 18 gets a depth-sorted set, 24 an event store, 25 an
     * expiring cache given 500L, and 26 an insertion-ordered map. Any other type gets an empty
     * HashSet, which is what LibraryVersions locks and reads.
     */
    public ComponentHolder(int i) {
        this.type = i;
        switch (i) {
            case 18:
                this.target = new DepthSortedSet(DocumentRepository.INSTANCE);
                return;
            case 24:
                this.target = new EventStore(7);
                return;
            case 25:
                this.target = new ExpiringCache(500L);
                return;
            case 26:
                this.target = new LinkedHashMap();
                return;
            default:
                this.target = new HashSet();
                return;
        }
    }

    /**
     * Type-8 style holder: all four insets must be non-negative and are checked before anything is
     * stored; only the painter is kept as target.
     */
    public ComponentHolder(ColorStateList colorStateList, ColorStateList colorStateList2, ColorStateList colorStateList3, int i, Painter painter, Rect rect) {
        this.type = 8;
        Preconditions2.checkNonNegative(rect.left);
        Preconditions2.checkNonNegative(rect.top);
        Preconditions2.checkNonNegative(rect.right);
        Preconditions2.checkNonNegative(rect.bottom);
        this.target = painter;
    }
}
