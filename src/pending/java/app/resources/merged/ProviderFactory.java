/*
 * Returns a newly produced value on every invoke, chosen by providerId, and keeps nothing between
 * calls. Depending on the id, the value is a serializer adapter, an object built from
 * com.google.gson classes, a worker executor, a column-name array or a ViewModelFactory; some ids
 * throw instead. Ids 2 to 6 need SingletonHolder.component to be set already. Ids outside 0 to 12
 * take the default branch.
 */
package app.resources.merged;

import com.pelveno.pdf_editor_lib.data.remote.logger.LicenseGate;
import com.lorvivo.editor.data.ServerAnnotationsSync$Companion$SafeFloatingPointFactory$1;

import java.util.Objects;

import errors.InternalErrorException;

import app.annotation.PageSourceAdapter;
import app.codec.SerializerAdapter;
import app.codec.StringSerializer;
import app.di.SingletonHolder;
import app.di.ViewModelFactory;
import app.paywall5.FreeTrialEmojiPaywallFragment;
import app.paywall5.FreetrialPaywallFragment;
import app.paywall5.MultiPlanCompareFragment;
import app.paywall5.SinglePlanFreeTrialFragment;
import app.paywall5.TrialImageTextFragment;

import functions.Function0;

import sdk.SdkComponent;

import diagnostics.LogHelper;

import binary.ByteCodec;

public final class ProviderFactory
implements Function0 {
    public final int providerId;

    public ProviderFactory(int providerId) {
        this.providerId = providerId;
    }

    @Override
    public final Object invoke() {
        switch (this.providerId) {
            default: {
                // Reached for any id above 12 or below 0. Each call builds a new SerializerAdapter
                // over the StringSerializer and ByteCodec singletons, with 1 as the third
                // argument.
                return new SerializerAdapter(StringSerializer.INSTANCE, ByteCodec.INSTANCE, 1);
            }
            case 12: {
                // The warning is logged before the throw, so id 12 always leaves a log entry and
                // then fails with InternalErrorException carrying 12.
                LogHelper.warn("Unexpected call to default provider");
                throw new InternalErrorException(12);
            }
            case 11: {
                // Id 11 never yields a value; it always throws IllegalStateException.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            }
            case 10: {
                com.google.gson.k_2 builder = new com.google.gson.k_2();
                ServerAnnotationsSync$Companion$SafeFloatingPointFactory$1 floatFactory = PageSourceAdapter.floatFactory;
                // requireNonNull makes a null floatFactory fail with NullPointerException before
                // anything is added to builder.d. The factory is appended first and
                // floatArrayAdapter is then bound to float[] through c. Only after both
                // registrations is the builder passed to the j_2 constructor.
                Objects.requireNonNull(floatFactory);
                builder.d.add(floatFactory);
                builder.c(float[].class, PageSourceAdapter.floatArrayAdapter);
                return new com.google.gson.j_2(builder);
            }
            case 9: {
                // Calls LicenseGate.newWorkerExecutor on every invoke with id 9; this class keeps
                // no reference to what it returns.
                return LicenseGate.newWorkerExecutor();
            }
            case 8: {
                // Ids 7 and 8 return the same ten column names, but as a new array on each call,
                // so a caller that changes its array does not affect later calls.
                String[] stringArray = new String[]{"_id", "_display_name", "title", "_data", "_size", "date_modified", "date_added", "mime_type", "bucket_id", "bucket_display_name"};
                return stringArray;
            }
            case 7: {
                String[] stringArray = new String[]{"_id", "_display_name", "title", "_data", "_size", "date_modified", "date_added", "mime_type", "bucket_id", "bucket_display_name"};
                return stringArray;
            }
            case 6: {
                // Reads the fragment's static field before the shared component is looked up.
                int defaultState = MultiPlanCompareFragment.defaultState;
                // The component is read at call time, so this works only after it has been stored;
                // a null component throws with the build-first message.
                SdkComponent component = SingletonHolder.component;
                if (component == null) {
                    throw new IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.");
                }
                // Each call returns a new ViewModelFactory, but every one of them wraps the same
                // shared component.
                return new ViewModelFactory(component);
            }
            case 5: {
                // Ids 5, 4, 3 and 2 repeat the id 6 steps, each reading a different fragment's
                // static field; the value read is never used.
                int zeroValue = FreeTrialEmojiPaywallFragment.ZERO_VALUE;
                SdkComponent component = SingletonHolder.component;
                if (component == null) {
                    throw new IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.");
                }
                return new ViewModelFactory(component);
            }
            case 4: {
                int defaultFlags = FreetrialPaywallFragment.defaultFlags;
                SdkComponent component = SingletonHolder.component;
                if (component == null) {
                    throw new IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.");
                }
                return new ViewModelFactory(component);
            }
            case 3: {
                int initialPage = TrialImageTextFragment.initialPage;
                SdkComponent component = SingletonHolder.component;
                if (component == null) {
                    throw new IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.");
                }
                return new ViewModelFactory(component);
            }
            case 2: {
                int defaultState = SinglePlanFreeTrialFragment.DEFAULT_STATE;
                SdkComponent component = SingletonHolder.component;
                if (component == null) {
                    throw new IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.");
                }
                return new ViewModelFactory(component);
            }
            case 1: {
                // throw null raises NullPointerException, so ids 0 and 1 never yield a value.
                throw null;
            }
            case 0: {
                throw null;
            }
        }
    }
}
