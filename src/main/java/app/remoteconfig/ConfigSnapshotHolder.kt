/*
 * Wraps a snapshot for a module's transform and submits a task through Tasks on every
 * construction.
 */
package app.remoteconfig

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewFunction
import tasks.Tasks

/**
 * Wrapper passed to a module's transform lambda when its remote-config values are fetched.
 */
class ConfigSnapshotHolder(val snapshot: RemoteConfigSnapshot) {

    init {
        Tasks.submit(PdfViewFunction(28))
    }
}
