/*
 * Holds two Compose views; getRoot returns only the primary one, so the secondary is reached
 * through its own field.
 */
package app.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;

import androidx.viewbinding.ViewBinding;

public final class DualComposeBinding implements ViewBinding {
   public final ComposeView primaryCompose;
   public final ComposeView secondaryCompose;

   public DualComposeBinding(ComposeView primaryCompose, ComposeView secondaryCompose) {
      this.primaryCompose = primaryCompose;
      this.secondaryCompose = secondaryCompose;
   }

   @Override
   public final View getRoot() {
      return this.primaryCompose;
   }
}
