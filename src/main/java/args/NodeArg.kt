/*
 * Koin's definition parameters under the name the definition providers take them.
 */
package args

typealias NodeArg = org.koin.core.parameter.ParametersHolder
