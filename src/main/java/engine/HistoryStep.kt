/*
 * One undo (mode 1) or redo (mode 2) step reported by the engine and the page it changed.
 */
package engine

class HistoryStep(val pageIndex: Int, val mode: Int)
