/*
 * FileListingCallback reads the screen's home view model through `.value`, as a Lazy; the screen
 * holds it delegated (by viewModels), so the view model itself answers here.
 */
package app.filelisting

import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

internal val HomeVM.value: HomeVM get() = this
