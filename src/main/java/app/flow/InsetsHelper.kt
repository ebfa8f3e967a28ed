/*
 * The new-file notifier a file-move step reads from RecursiveFileObserver.notifier (PaywallUpdateTask
 * label 7), under the name that step imports.
 */
package app.flow

typealias InsetsHelper = notification.NewFileNotifier
