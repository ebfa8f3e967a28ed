package editor

/** The editor's save-to-uri task under the name the save callback (RevenueCatLambda kind 1) gives it. */
typealias FontFileInfo = app.editor.SaveFileTask
