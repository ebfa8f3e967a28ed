/*
 * Creates view models by resolving the requested class from the injected binding's container. A
 * SavedStateHandle built from the creation extras is wrapped in an ActionDispatch and passed
 * along.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.tasks.ActionDispatch;

import kotlin.reflect.KClass;

import org.koin.core.Koin;
import org.koin.core.parameter.ParametersHolder;

import kotlin.jvm.functions.Function0;

public final class ViewModelFactory implements ViewModelProvider.Factory {

    public final Koin dependencies;

    public ViewModelFactory(Koin dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final ViewModel create(KClass modelClass, CreationExtras extras) {
        // These calls make a null class or null extras fail immediately with NullPointerException.
        modelClass.getClass();
        extras.getClass();
        SavedStateHandle savedStateHandle = SavedStateHandleSupport.createSavedStateHandle(extras);
        ActionDispatch action = new ActionDispatch(savedStateHandle, 27);
        Koin binding = this.dependencies;
        binding.getClass();
        // Whatever the root scope returns is cast to ViewModel, so a mismatch throws
        // ClassCastException.
        return (ViewModel) binding.get(modelClass, null, (Function0<ParametersHolder>) (Function0) action);
    }
}
