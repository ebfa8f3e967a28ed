/*
 * View model for the trial paywall that holds screen state in a state flow and events in a channel
 * made by Channel. The constructor seeds uiStateFlow with an initial ZenmeTecPaywallState, wraps
 * it as uiStateStream, and exposes eventChannel as eventFlow. toUiText maps localized text to
 * UiText types.
 */
package app.compose;

import androidx.lifecycle.ViewModel;

import errors.InternalErrorException;
import iap.CtaStyle;
import app.premium.LocalTextRes;
import app.premium.LocalizedText;
import app.premium.RemoteText;
import app.billing3.DynamicString;
import app.billing3.StringResource;
import app.billing3.PaywallText;
import variants.VariantLoader;

import java.util.List;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class TrialViewModel extends ViewModel {
    /**
     * The constructor does not set this field, so it stays null until it is assigned.
     */
    public ZenmeTecSetup paywallState;
    public List pendingItems;
    public final Channel eventChannel;
    public final Flow eventFlow;
    public final VariantLoader repository;
    public final ResourcesHolder resources;
    public final kotlinx.coroutines.flow.MutableStateFlow uiStateFlow;
    public final kotlinx.coroutines.flow.StateFlow uiStateStream;
    public final CurrentTimeMillisFunction textProvider;

    public TrialViewModel(VariantLoader repository, ResourcesHolder resources) {
        super();
        // textProvider is always CurrentTimeMillisFunction.INSTANCE and is not a constructor
        // argument.
        CurrentTimeMillisFunction it = CurrentTimeMillisFunction.INSTANCE;
        this.repository = repository;
        this.resources = resources;
        this.textProvider = it;
        this.uiStateFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(
                new ZenmeTecPaywallState(
                        java.util.Collections.emptyList(),
                        null,
                        null,
                        null,
                        null,
                        -913095,
                        -1,
                        null,
                        false,
                        false,
                        false,
                        true,
                        CtaStyle.None,
                        null
                )
        );
        this.uiStateStream = FlowKt.asStateFlow(uiStateFlow);
        this.eventChannel = ChannelKt.Channel(Channel.BUFFERED, BufferOverflow.SUSPEND, null);
        this.eventFlow = FlowKt.receiveAsFlow(eventChannel);
        // Starts as the same shared empty list used as the first argument of the initial state.
        this.pendingItems = java.util.Collections.emptyList();
    }

    public static PaywallText toUiText(LocalizedText localizedText) {
        if (localizedText instanceof LocalTextRes) {
            return new StringResource(
                    ((LocalTextRes) localizedText).getResId(),
                    java.util.Collections.emptyList()
            );
        }
        // Any other subtype, and null, since instanceof is false for null, ends in
        // InternalErrorException with code 13.
        if (!(localizedText instanceof RemoteText)) {
            throw new InternalErrorException(13);
        }
        return new DynamicString(((RemoteText) localizedText).getText());
    }

    // The names the trial card's fragment and screen use: the factory over the SDK's container,
    // the setup its first onSetupPaywall stores, the template loader, the screen state, the
    // screen's one-shot events and the fragment's purchase effects, and a text's resolved form.
    public static final androidx.lifecycle.ViewModelProvider.Factory Factory = new androidx.lifecycle.ViewModelProvider.Factory() {
        @Override
        public <T extends androidx.lifecycle.ViewModel> T create(Class<T> modelClass) {
            return app.resources.IapSdk.Companion.getInstance().getVmFactory().create(modelClass);
        }
    };
    public ZenmeTecSetup setup;
    public final kotlinx.coroutines.channels.Channel<Object> screenEvents = kotlinx.coroutines.channels.ChannelKt.Channel(-2, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
    public final kotlinx.coroutines.channels.Channel<Object> effectEvents = kotlinx.coroutines.channels.ChannelKt.Channel(-2, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);

    public final VariantLoader getTemplateLoader() { return repository; }

    @SuppressWarnings("unchecked")
    public final kotlinx.coroutines.flow.MutableStateFlow<ZenmeTecPaywallState> getState() {
        return (kotlinx.coroutines.flow.MutableStateFlow<ZenmeTecPaywallState>) (Object) uiStateFlow;
    }

    public static app.billing3.PaywallText resolveText(LocalizedText localizedText) {
        if (localizedText instanceof LocalTextRes) {
            return new StringResource(((LocalTextRes) localizedText).getResId(), java.util.Collections.emptyList());
        }
        return new DynamicString(((RemoteText) localizedText).getText());
    }
}
