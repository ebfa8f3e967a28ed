package app.delegate

/**
 * An R8-merged holder of an owner and the kind it acts for. Kind 13 is the PDF editor view's
 * text-selection host: TextSelectionController reads the PdfEditorView back from [owner].
 */
class Action(@JvmField val owner: Any?, @JvmField val kind: Int)
