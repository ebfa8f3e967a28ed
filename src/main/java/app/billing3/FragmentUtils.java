/*
 * Decides whether fragment work or a screen can be shown on an Activity now, and defers it
 * otherwise. The commit helpers rest on the manager's isStateSaved flag. runWhenCanShow also
 * checks the lifecycle: it runs onCanShow at once when the activity is resumed with unsaved state,
 * and otherwise registers a one-shot observer that runs later. It calls onCancel when the activity
 * is finishing or destroyed. At most one of the two callbacks runs per call.
 */
package app.billing3;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import logging.Logger2;
import logging.LoggerRegistry;

public abstract class FragmentUtils {

    /**
     * True while the manager has not yet saved its state; after state is saved, a plain commit
     * throws.
     */
    public static final boolean canCommitFragments(FragmentManager $this$canCommitFragments) {
        return !$this$canCommitFragments.isStateSaved();
    }

    // Commits allowing state loss when the manager's state is already saved.
    public static final void commitStateSafe(FragmentManager $this$commitStateSafe, Function1<? super FragmentTransaction, ?> block) {
        // Both branches build a new transaction on this manager, let block fill it, then commit
        // it; when state is already saved the commit allows state loss.
        if ($this$commitStateSafe.isStateSaved()) {
            FragmentTransaction $this$apply = $this$commitStateSafe.beginTransaction();
            block.invoke($this$apply);
            $this$apply.commitAllowingStateLoss();
        } else {
            FragmentTransaction $this$apply2 = $this$commitStateSafe.beginTransaction();
            block.invoke($this$apply2);
            $this$apply2.commit();
        }
    }

    /**
     * Returns false for finishing or destroyed activities, and for any Activity that is not a
     * FragmentActivity, so a plain Activity never counts as safe.
     */
    public static final boolean isSafeToCommitFragments(Activity $this$isSafeToCommitFragments) {
        FragmentManager supportFragmentManager;
        boolean isFinishing = $this$isSafeToCommitFragments.isFinishing();
        boolean result = false;
        if (!isFinishing && !$this$isSafeToCommitFragments.isDestroyed()) {
            FragmentActivity fragmentActivity = $this$isSafeToCommitFragments instanceof FragmentActivity ? (FragmentActivity) $this$isSafeToCommitFragments : null;
            if (fragmentActivity != null && (supportFragmentManager = fragmentActivity.getSupportFragmentManager()) != null) {
                result = canCommitFragments(supportFragmentManager);
            }
        }
        return result;
    }

    public static final void runWhenCanShow(Activity $this$runWhenCanShow, Function0 onCancel, Function0 onCanShow) {
        FragmentManager fragmentManager;
        if (!$this$runWhenCanShow.isFinishing() && !$this$runWhenCanShow.isDestroyed()) {
            LifecycleOwner lifecycleOwner = $this$runWhenCanShow instanceof LifecycleOwner ? (LifecycleOwner) $this$runWhenCanShow : null;
            // An activity without a lifecycle cannot be observed, so the content is shown at once
            // with no resumed or saved-state check.
            if (lifecycleOwner == null) {
                onCanShow.invoke();
                return;
            } else {
                FragmentActivity fragmentActivity = $this$runWhenCanShow instanceof FragmentActivity ? (FragmentActivity) $this$runWhenCanShow : null;
                if (fragmentActivity != null) {
                    fragmentManager = fragmentActivity.getSupportFragmentManager();
                } else {
                    fragmentManager = null;
                }
                // Defers when the lifecycle is below RESUMED, for example STARTED, or when the
                // support manager has already saved state. A non-FragmentActivity has a null
                // manager and only needs the RESUMED check.
                if (!lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) || (fragmentManager != null && fragmentManager.isStateSaved())) {
                    Logger2 logger = LoggerRegistry.logger;
                    logger.setTag("RcPaywall");
                    logger.debug("showPaywall deferred until resume");
                    DefaultLifecycleObserver obs = new DefaultLifecycleObserver() {
                        // Guards complete so the outcome fires once, even if several lifecycle
                        // events or retries reach it.
                        public boolean done;

                        // Removes the observer before calling back. It re-checks finishing and
                        // destroyed here because the activity may have closed while waiting.
                        public final void complete(boolean cancelled) {
                            if (this.done) {
                                return;
                            } else {
                                this.done = true;
                                lifecycleOwner.getLifecycle().removeObserver(this);
                                if (cancelled || $this$runWhenCanShow.isFinishing() || $this$runWhenCanShow.isDestroyed()) {
                                    onCancel.invoke();
                                } else {
                                    onCanShow.invoke();
                                }
                            }
                        }

                        @Override
                        public void onCreate(LifecycleOwner owner) {
                            DefaultLifecycleObserver.super.onCreate(owner);
                        }

                        @Override
                        public void onDestroy(LifecycleOwner owner) {
                            // Destruction ends the wait with onCancel and unregisters the
                            // observer.
                            complete(true);
                        }

                        @Override
                        public void onPause(LifecycleOwner owner) {
                            DefaultLifecycleObserver.super.onPause(owner);
                        }

                        @Override
                        public void onResume(LifecycleOwner owner) {
                            // A null manager means the activity is not a FragmentActivity, so
                            // reaching resume is enough to show.
                            FragmentManager manager = fragmentManager;
                            if (manager == null || !manager.isStateSaved()) {
                                complete(false);
                                return;
                            }
                            // State is still saved: try again on the next frame.
                            Window window = ((FragmentActivity) $this$runWhenCanShow).getWindow();
                            // Posting to the decor view queues the retry on the UI thread. With no
                            // window or decor view, the observer stops waiting and shows anyway
                            // rather than never finishing.
                            View decorView = window != null ? window.getDecorView() : null;
                            if (decorView != null) {
                                decorView.post(new DeferredCall(this, 7));
                            } else {
                                complete(false);
                            }
                        }

                        @Override
                        public void onStart(LifecycleOwner owner) {
                            DefaultLifecycleObserver.super.onStart(owner);
                        }

                        @Override
                        public void onStop(LifecycleOwner owner) {
                            DefaultLifecycleObserver.super.onStop(owner);
                        }
                    };
                    // addObserver delivers catch-up events up to the current state. An activity at
                    // STARTED gets onResume only when it later resumes. One already RESUMED but
                    // with saved state gets onResume at once and goes into the retry path.
                    lifecycleOwner.getLifecycle().addObserver(obs);
                    return;
                }
                onCanShow.invoke();
                return;
            }
        }
        // Reached only for a finishing or destroyed activity.
        onCancel.invoke();
    }
}
