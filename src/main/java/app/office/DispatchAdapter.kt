/*
 * The transform DisplayList.applyOnce passes a float slot's raw bits through (its only user): takes
 * the bits and answers the new bits as a Number. Written from that caller.
 */
package app.office

typealias DispatchAdapter = (Int) -> Any?
