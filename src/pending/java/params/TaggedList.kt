/*
 * Koin's parameters holder under the name app.tasks.ActionDispatch imports (its kind 27 builds the
 * view-model parameters with parametersOf).
 */
package params

typealias TaggedList = org.koin.core.parameter.ParametersHolder
