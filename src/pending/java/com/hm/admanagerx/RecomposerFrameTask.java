/*
 * Implements one Function1 that serves three unrelated callbacks, picked by the kind each
 * constructor fixes. Kinds 0 and 1 forward their nine captured ad values, plus the Unit argument,
 * to ParentAdsManagerX.onContainerAdResult or onContainerAdReloadResult. Kind 2 runs one frame of
 * the Recomposer loop, with the frame time passed in as a Long. The nine Object fields are shared
 * slots whose meaning depends on kind, so each constructor and its matching invoke branch must
 * agree on which field holds which value. In the frame branch, the lists and g0_2 buffers held in
 * the fields live across frames, and the normal exit clears them so the next frame starts empty.
 */
package com.hm.admanagerx;

import android.os.Trace;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import b1.e_2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import j1.h0_2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import y.g0_2;

import z0.Recomposer;
import z0.v1_2;
import z0.y_2;

/**
 * The fields are typed Object so that one class can hold the differing values of all three kinds.
 * If a field holds the wrong type for its kind, the cast in invoke throws ClassCastException.
 */
public final class RecomposerFrameTask implements Function1 {
    public final Object first;
    public final Object fourth;
    public final Object listener;
    public final Object owner;
    public final Object pending;
    public final Object pendingRemoval;
    public final Object second;
    public final Object view;
    /**
     * Selects the invoke branch: 0 for the container result, 1 for the reload result, and any
     * other value for the frame branch. Only 2 is ever set for that last case.
     */
    public final int kind;
    public final Object manager;

    /**
     * Frame-loop constructor. The buffers are stored in fields unrelated to their names (for
     * example, toDelete goes in view and resultingTracks goes in owner), and the default branch
     * reads them back from those same fields.
     */
    public RecomposerFrameTask(Recomposer recomposer, g0_2 slotTable, g0_2 modifications, List toRecompose, List toInsert, g0_2 toDelete, List resultingTracks, g0_2 taxiWithAStory, Set hatsForNationalAnthem) {
        this.kind = 2;
        this.first = recomposer;
        this.second = slotTable;
        this.fourth = modifications;
        this.pending = toRecompose;
        this.pendingRemoval = toInsert;
        this.view = toDelete;
        this.owner = resultingTracks;
        this.manager = taxiWithAStory;
        this.listener = hatsForNationalAnthem;
    }

    /**
     * This overload and the next take the same types and differ only in whether FrameLayout or
     * ParentAdsManagerX comes third. The argument order at the call site is therefore what decides
     * between kind 0 and kind 1.
     */
    public RecomposerFrameTask(AdConfigManager config, Function0 getActivityRef, FrameLayout adContainer, LifecycleOwner lifecycleOwner, ParentAdsManagerX adsManager, Function0 lifecycleScope, Function1 callback, Function0 currentAdView, Function0 isScreenClosing) {
        this.kind = 0;
        this.first = config;
        this.second = getActivityRef;
        this.view = adContainer;
        this.owner = lifecycleOwner;
        this.manager = adsManager;
        this.fourth = lifecycleScope;
        this.listener = callback;
        this.pending = currentAdView;
        this.pendingRemoval = isScreenClosing;
    }

    public RecomposerFrameTask(AdConfigManager config, Function0 getActivityRef, ParentAdsManagerX adsManager, FrameLayout adContainer, LifecycleOwner lifecycleOwner, Function0 lifecycleScope, Function1 callback, Function0 currentAdView, Function0 isScreenClosing) {
        this.kind = 1;
        this.first = config;
        this.second = getActivityRef;
        this.manager = adsManager;
        this.view = adContainer;
        this.owner = lifecycleOwner;
        this.fourth = lifecycleScope;
        this.listener = callback;
        this.pending = currentAdView;
        this.pendingRemoval = isScreenClosing;
    }

    @Override
    public final Object invoke(Object p) {
        switch (this.kind) {
            case 1:
                AdConfigManager config = (AdConfigManager) this.first;
                Function0 getActivityRef = (Function0) this.second;
                FrameLayout adContainer = (FrameLayout) this.view;
                LifecycleOwner lifecycleOwner = (LifecycleOwner) this.owner;
                Function0 lifecycleScope = (Function0) this.fourth;
                Function1 callback = (Function1) this.listener;
                Function0 currentAdView = (Function0) this.pending;
                Function0 isScreenClosing = (Function0) this.pendingRemoval;
                ParentAdsManagerX adsManager = (ParentAdsManagerX) this.manager;
                // p must be a Unit or null, otherwise the cast throws ClassCastException before
                // the handler runs.
                return ParentAdsManagerX.onContainerAdReloadResult(config, getActivityRef, adContainer, lifecycleOwner, adsManager, lifecycleScope, callback, currentAdView, isScreenClosing, (Unit) p);
            case 0:
                return ParentAdsManagerX.onContainerAdResult((AdConfigManager) this.first, (Function0) this.second, (FrameLayout) this.view, (LifecycleOwner) this.owner, (ParentAdsManagerX) this.manager, (Function0) this.fourth, (Function1) this.listener, (Function0) this.pending, (Function0) this.pendingRemoval, (Unit) p);
            default:
                Recomposer recomposer = (Recomposer) this.first;
                g0_2 slotTable = (g0_2) this.second;
                g0_2 modifications = (g0_2) this.fourth;
                List toRecompose = (List) this.pending;
                List toInsert = (List) this.pendingRemoval;
                g0_2 toDelete = (g0_2) this.view;
                List resultingTracks = (List) this.owner;
                g0_2 taxiWithAStory = (g0_2) this.manager;
                Set hatsForNationalAnthem = (Set) this.listener;
                // Unboxing means a null p throws NullPointerException, so this branch needs a
                // non-null Long frame time.
                long t = (Long) p;
                boolean shouldKeepRecomposing;
                // recomposer.u() is read while holding the recomposer.b lock, and the lock is
                // released before the animation work below runs.
                synchronized (recomposer.b) {
                    shouldKeepRecomposing = recomposer.u();
                }
                if (shouldKeepRecomposing) {
                    // beginSection must always be matched by endSection on the same thread, which
                    // is why the work sits in try/finally.
                    Trace.beginSection("Recomposer:animation");
                    try {
                        // The frame time t is passed to recomposer.a before any recomposition work
                        // in this frame.
                        recomposer.a.b(t);
                        Object obj = j1.m.c;
                        boolean requested = false;
                        // j1.m.j.h is sampled under the j1.m.c lock. j1.m.a() is then called only
                        // after that lock is released, and only when h() reported true.
                        synchronized (obj) {
                            g0_2 handle = j1.m.j.h;
                            if (handle != null && handle.h()) {
                                requested = true;
                            }
                        }
                        if (requested) {
                            j1.m.a();
                        }
                    } finally {
                        Trace.endSection();
                    }
                }
                Trace.beginSection("Recomposer:recompose");
                try {
                    recomposer.B();
                    synchronized (recomposer.b) {
                        // The copy into toRecompose and the h.g() call both happen inside one
                        // synchronized block. Because of this, nothing can be added to h between
                        // the copy and the clear and then be lost.
                        e_2 invalidatedCompositions = recomposer.h;
                        Object[] content = invalidatedCompositions.a;
                        int invalidatedCount = invalidatedCompositions.c;
                        for (int index = 0; index < invalidatedCount; index++) {
                            y_2 invalidated = (y_2) content[index];
                            toRecompose.add(invalidated);
                        }
                        recomposer.h.g();
                    }
                    // Both sets are emptied at the start of the frame, so entries recorded in a
                    // previous frame cannot exclude compositions here.
                    slotTable.b();
                    modifications.b();
                    // Each pass recomposes toRecompose, collects new invalidations, and handles
                    // toInsert only once nothing is left to recompose. The loop ends only when
                    // both lists are empty or a failure returns early.
                    while (true) {
                        if (toRecompose.isEmpty() && toInsert.isEmpty()) {
                            j1.f_2 current = j1.m.k();
                            // When the current j1.f_2 is a j1.b_2, it is wrapped in j1.g0_2; any
                            // other j1.f_2 is wrapped in h0_2.
                            j1.f_2 empty = current instanceof j1.b_2 ? new j1.g0_2((j1.b_2) current, null, null, true, false) : new h0_2(current, null, true, false);
                            try {
                                // empty.j() returns the previous j1.f_2, which the inner finally
                                // restores with q(previous). The outer finally then calls c() on
                                // empty, so both happen even on the early returns below.
                                j1.f_2 previous = empty.j();
                                try {
                                    // Two separate loops make every entry reach taxiWithAStory.a
                                    // before d() runs on any of them.
                                    if (!resultingTracks.isEmpty()) {
                                        try {
                                            int size = resultingTracks.size();
                                            for (int index = 0; index < size; index++) {
                                                taxiWithAStory.a((y_2) resultingTracks.get(index));
                                            }
                                            int size1 = resultingTracks.size();
                                            for (int index = 0; index < size1; index++) {
                                                ((y_2) resultingTracks.get(index)).d();
                                            }
                                        } catch (Throwable th) {
                                            // Every failure path follows the same pattern: report
                                            // through recomposer.A, hand all buffers to v1_2.c,
                                            // clear the buffer being processed in finally, and end
                                            // the frame by returning Unit.
                                            try {
                                                recomposer.A(th, null);
                                                v1_2.c(recomposer, toRecompose, toInsert, resultingTracks, toDelete, taxiWithAStory, slotTable, modifications);
                                            } finally {
                                                resultingTracks.clear();
                                            }
                                            return Unit.INSTANCE;
                                        }
                                        resultingTracks.clear();
                                    }
                                    // The delete set is processed only when toDelete.h() is true.
                                    // Entries are first passed as a whole to taxiWithAStory.j, and
                                    // only then is f() called on each one.
                                    if (toDelete.h()) {
                                        try {
                                            taxiWithAStory.j(toDelete);
                                            Object[] elements = toDelete.b;
                                            long[] metadata = toDelete.a;
                                            // length is the index of the last metadata group that
                                            // is visited. For example, a metadata array of length
                                            // 3 gives length 1, so groups 0 and 1 are scanned. A
                                            // metadata array shorter than 2 skips the scan
                                            // entirely.
                                            int length = metadata.length - 2;
                                            if (length >= 0) {
                                                int group = 0;
                                                // Visit every occupied slot, one 8-slot metadata group at a time.
                                                while (true) {
                                                    long slots = metadata[group];
                                                    // A whole group is skipped when every one of its
                                                    // bytes has the top bit set and the lowest bit
                                                    // clear. None of the bytes in such a group could
                                                    // pass the per-slot test below.
                                                    if ((~slots << 7 & slots & 0x8080808080808080L) != 0x8080808080808080L) {
                                                        // The expression gives 8 while group is less than
                                                        // length and 7 when group equals length. For
                                                        // example, with length 1, group 0 scans 8 slots and
                                                        // group 1 scans 7. A count other than 8 ends the
                                                        // scan.
                                                        int count = 8 - (~(group - length) >>> 31);
                                                        for (int slot = 0; slot < count; slot++) {
                                                            // A slot byte below 128 (top bit clear) marks an
                                                            // entry to visit. Its element sits at index
                                                            // group*8+slot, and the shift on the next line moves
                                                            // to the following slot's byte.
                                                            if ((slots & 0xFFL) < 128L) {
                                                                ((y_2) elements[(group << 3) + slot]).f();
                                                            }
                                                            slots >>= 8;
                                                        }
                                                        if (count != 8) {
                                                            break;
                                                        }
                                                    }
                                                    // This is reached both for skipped groups and for
                                                    // full 8-slot groups, so the scan stops once the
                                                    // last group index has been handled.
                                                    if (group == length) {
                                                        break;
                                                    }
                                                    group++;
                                                }
                                            }
                                        } catch (Throwable th) {
                                            try {
                                                recomposer.A(th, null);
                                                v1_2.c(recomposer, toRecompose, toInsert, resultingTracks, toDelete, taxiWithAStory, slotTable, modifications);
                                            } finally {
                                                toDelete.b();
                                            }
                                            return Unit.INSTANCE;
                                        }
                                        toDelete.b();
                                    }
                                    // Once the delete set has been handled, g() is called on every
                                    // entry of taxiWithAStory, using the same group and slot scan,
                                    // and the set is then cleared.
                                    if (taxiWithAStory.h()) {
                                        try {
                                            Object[] elements = taxiWithAStory.b;
                                            long[] metadata = taxiWithAStory.a;
                                            int length = metadata.length - 2;
                                            if (length >= 0) {
                                                int group = 0;
                                                while (true) {
                                                    long slots = metadata[group];
                                                    if ((~slots << 7 & slots & 0x8080808080808080L) != 0x8080808080808080L) {
                                                        int count = 8 - (~(group - length) >>> 31);
                                                        for (int slot = 0; slot < count; slot++) {
                                                            if ((slots & 0xFFL) < 128L) {
                                                                ((y_2) elements[(group << 3) + slot]).g();
                                                            }
                                                            slots >>= 8;
                                                        }
                                                        if (count != 8) {
                                                            break;
                                                        }
                                                    }
                                                    if (group == length) {
                                                        break;
                                                    }
                                                    group++;
                                                }
                                            }
                                        } catch (Throwable th) {
                                            try {
                                                recomposer.A(th, null);
                                                v1_2.c(recomposer, toRecompose, toInsert, resultingTracks, toDelete, taxiWithAStory, slotTable, modifications);
                                            } finally {
                                                taxiWithAStory.b();
                                            }
                                            return Unit.INSTANCE;
                                        }
                                        taxiWithAStory.b();
                                    }
                                } finally {
                                    j1.f_2.q(previous);
                                }
                            } finally {
                                empty.c();
                            }
                            // These steps run only after the j1.f_2 wrapper has been restored and
                            // disposed. recomposer.t() is called under the recomposer.b lock.
                            synchronized (recomposer.b) {
                                recomposer.t();
                            }
                            j1.m.k().m();
                            // The frame ends with both tracking sets empty and recomposer.p set to
                            // null, so nothing from this frame carries into the next.
                            modifications.b();
                            slotTable.b();
                            recomposer.p = null;
                            return Unit.INSTANCE;
                        }
                        try {
                            // The size is read once, so this pass covers only the scopes present
                            // at its start. Each scope is recorded in modifications whether or not
                            // z returns a composition, which stops it from being picked again this
                            // frame.
                            int size = toRecompose.size();
                            for (int index = 0; index < size; index++) {
                                y_2 scope = (y_2) toRecompose.get(index);
                                y_2 composition = recomposer.z(scope, slotTable);
                                if (composition != null) {
                                    resultingTracks.add(composition);
                                }
                                modifications.a(scope);
                            }
                        } catch (Throwable th) {
                            try {
                                recomposer.A(th, null);
                                v1_2.c(recomposer, toRecompose, toInsert, resultingTracks, toDelete, taxiWithAStory, slotTable, modifications);
                            } finally {
                                toRecompose.clear();
                            }
                            return Unit.INSTANCE;
                        }
                        toRecompose.clear();
                        // New work is looked for only when slotTable.h() is true or recomposer.h
                        // still holds entries.
                        if (slotTable.h() || recomposer.h.c != 0) {
                            synchronized (recomposer.b) {
                                List invalidations = recomposer.w();
                                int size2 = invalidations.size();
                                for (int index = 0; index < size2; index++) {
                                    y_2 candidate = (y_2) invalidations.get(index);
                                    // A candidate from w() is queued only if it is not already in
                                    // modifications and u(hatsForNationalAnthem) returns true for
                                    // it.
                                    if (!modifications.c(candidate) && candidate.u(hatsForNationalAnthem)) {
                                        toRecompose.add(candidate);
                                    }
                                }
                                e_2 pendingCompositions = recomposer.h;
                                Object[] content = pendingCompositions.a;
                                int count = pendingCompositions.c;
                                int min = 0;
                                // Move the compositions taken for recomposition out and compact the rest.
                                for (int index = 0; index < count; index++) {
                                    y_2 composition = (y_2) content[index];
                                    // Example: with content [A, B, C] and B already in
                                    // modifications, A and C move to toRecompose and min reaches
                                    // 2. B is shifted to index 0, indexes 1 and 2 are set to null,
                                    // and c becomes 1.
                                    if (modifications.c(composition) || toRecompose.contains(composition)) {
                                        if (min > 0) {
                                            content[index - min] = content[index];
                                        }
                                    } else {
                                        toRecompose.add(composition);
                                        min++;
                                    }
                                }
                                Object[] remaining = pendingCompositions.a;
                                int newSize = count - min;
                                // Nulling the vacated tail keeps the moved entries from remaining
                                // referenced by the backing array.
                                Arrays.fill(remaining, newSize, count, (Object) null);
                                pendingCompositions.c = newSize;
                            }
                        }
                        // Inserts are handled only once nothing is left to recompose. Every
                        // element that recomposer.y returns is added to toDelete through i(), and
                        // v1_2.h is called again before the loop re-checks toInsert.
                        if (toRecompose.isEmpty()) {
                            try {
                                v1_2.h(toInsert, recomposer);
                                while (!toInsert.isEmpty()) {
                                    Iterable inserted = (Iterable) recomposer.y(toInsert, slotTable);
                                    Iterator iterator = inserted.iterator();
                                    while (true) {
                                        if (iterator.hasNext()) {
                                            Object next = iterator.next();
                                            toDelete.i(next);
                                        } else {
                                            break;
                                        }
                                    }
                                    v1_2.h(toInsert, recomposer);
                                }
                            } catch (Throwable th) {
                                // This failure path reports and hands the buffers to v1_2.c like
                                // the others, but it has no finally that clears a buffer before
                                // ending the frame.
                                recomposer.A(th, null);
                                v1_2.c(recomposer, toRecompose, toInsert, resultingTracks, toDelete, taxiWithAStory, slotTable, modifications);
                                return Unit.INSTANCE;
                            }
                        }
                    }
                } finally {
                    // Closes the "Recomposer:recompose" section on every return from the loop,
                    // including the failure returns.
                    Trace.endSection();
                }
        }
    }
}
