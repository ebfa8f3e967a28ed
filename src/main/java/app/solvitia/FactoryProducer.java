/*
 * What SolviTiaController.start takes to build the overlay's view models: a producer of the
 * ViewModelProvider.Factory (as the fragments' factoryProducer arguments are).
 */
package app.solvitia;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

public interface FactoryProducer extends Function0<ViewModelProvider.Factory> {
}
