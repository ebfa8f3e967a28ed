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

import registry.NodeTree;

import bindings.FileListingBinding;

public final class ViewModelFactory implements ViewModelProvider.Factory {

    public final FileListingBinding dependencies;

    public ViewModelFactory(FileListingBinding dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final ViewModel create(KClass modelClass, CreationExtras extras) {
        // These calls make a null class or null extras fail immediately with NullPointerException.
        modelClass.getClass();
        extras.getClass();
        SavedStateHandle savedStateHandle = SavedStateHandleSupport.createSavedStateHandle(extras);
        ActionDispatch action = new ActionDispatch(savedStateHandle, 27);
        FileListingBinding binding = this.dependencies;
        binding.getClass();
        // container must be a NodeTree, and whatever resolve returns is cast to ViewModel, so a
        // mismatch in either throws ClassCastException.
        return (ViewModel) ((NodeTree) binding.container).rootNode.resolve(modelClass, null, action);
    }
}
