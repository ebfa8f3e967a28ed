/*
 * Acts as the process-wide switchboard for the PDF editor: a singleton whose many volatile Boolean
 * and Int fields are read by code elsewhere to pick behaviour, and whose configure methods either
 * forward to the engine or always throw. The edit-action button style is the one setting pushed
 * straight into the `PdfEditor` engine, through the property setter that
 * `configureEditActionButtons` also uses. `load` must run before `getApplicationContext` can
 * return anything; it keeps only a weak reference to the application context and starts native
 * logging. `configureAutomaticMemoryTrim` forwards to `LicenseInitializer`, while `trimNow` does
 * nothing.
 */
package com.pelveno.pdf_editor_lib

import android.content.Context

import androidx.annotation.Keep

import com.pelveno.pdf_editor_lib.compat.CompatSurface
import com.pelveno.pdf_editor_lib.data.remote.logger.LicenseInitializer
import com.pelveno.pdf_editor_lib.data.remote.logger.NativeLogger
import com.pelveno.pdf_editor_lib.presentation.pdf_view.font.PdfFallbackFont
import com.pelveno.pdf_editor_lib.translation.OcrService
import com.pelveno.pdf_editor_lib.translation.TranslationService
import com.pelveno.pdf_editor_lib.translation.llm.LlmTranslationConfig
import com.lorvivo.editor.sdk.PdfEditActionButtonStyle
import com.lorvivo.editor.sdk.PdfEditor

import firebase.util.CommonUtils

import java.io.File
import java.lang.ref.WeakReference

/**
 * Tells the build's code shrinker to keep this object, so callers reaching it by name still find
 * it at runtime.
 */
@Keep
object PDFEditor {
    /**
     * Internal, so only this module can set it; it starts false and is never written in this
     * object.
     */
    @Volatile internal var licensingDenied: Boolean = false

    @Volatile @InternalPdfEditorApi var renderDiagnosticsEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var modelReadAuthorityEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var pdfSessionModelEnabled: Boolean = false

    /**
     * Unlike most flags in this first group, this one and a few others below
     * (cppEnterRoomAuthoritative, cppBlockScopeAuthoritative, cppWrapAuthoritative,
     * cppColorModelEnabled, the cppAnnotCoords pair and multiStyleRowRelayEnabled) default to
     * true.
     */
    @Volatile @InternalPdfEditorApi var modelReadTextAuthorityEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var emitTextAuthorityEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var cppEnterRoomAuthoritative: Boolean = true

    @Volatile @InternalPdfEditorApi var popupAvoidsContentEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var overlayTypingEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var editTraceEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi
    var caretIdentityAuditEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var columnFlowNanSeedDeclinesEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var renderStallProbeEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var oneAuthorityRowDeltaEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var perRunEmitEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var blockColumnSplitEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var blockPartitionProbeEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var segmentScopedRelayGatherEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var nativeEditSessionEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var pathObjectBoundsEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var rowCutPartitionEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var blockScopedSessionEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var cppBlockModelShadowEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var cppBlockScopeShadowEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var cppBlockScopeAuthoritative: Boolean = true

    @Volatile @InternalPdfEditorApi var cppWrapShadowEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var cppWrapAuthoritative: Boolean = true

    @Volatile @InternalPdfEditorApi var cppColorModelEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var taggedStructureGroupingEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var cppAnnotCoordsAuthoritative: Boolean = true

    @Volatile @InternalPdfEditorApi var cppAnnotCoordsDifferential: Boolean = true

    @Volatile @InternalPdfEditorApi var nativePageGroupingEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var multiStyleRowRelayEnabled: Boolean = true

    /**
     * The public, unmarked flags from here on can be set by any caller without opting in; all of
     * them start false.
     */
    @Volatile var textSelectionEnabled: Boolean = false

    @Volatile var tapToAddTextEnabled: Boolean = false

    @Volatile var prewarmLocalFontFilesEnabled: Boolean = false

    @Volatile var selectedTextBlockTransformEnabled: Boolean = false

    @Volatile var subsetNewFontsOnSaveEnabled: Boolean = false

    @Volatile var ocrFallbackEnabled: Boolean = false

    @Volatile var onOcrFallbackAvailable: ((requiredChars: String) -> Unit)? = null

    /**
     * These two start true, unlike the neighbouring public flags.
     */
    @Volatile @InternalPdfEditorApi var styleAwareWrapMeasureEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var batchedStyleReadEnabled: Boolean = true

    @Volatile var selectedTextStyleEditEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var reflowServesEnterEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var coreAuthoredSelectionBoundEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var declineRelayOnMultiStyleRowsEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var midlineWrapRelayEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var reflowKerningCarryEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var wrapMakeRoomPushEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var wrapPushBelowEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var relayAllBaselineContiguityEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var unifiedDeclineGateStyleEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var caretUndoSnapshotEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var wrapFlowFloorSlackEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var emitIdentityMembershipEnabled: Boolean = false

    /**
     * Public and defaults to true, the opposite of most unmarked flags.
     */
    @Volatile
    var showEditDeclinedToast: Boolean = true

    @Volatile var blockIdentityPersistEnabled: Boolean = false
    @Volatile var blockIdentityCarryOnReemitEnabled: Boolean = false
    @Volatile @InternalPdfEditorApi var blockScopePitchClauseEnabled: Boolean = false

    /**
     * Always throws the exception built by CommonUtils.unsupportedSurface; the fallback lambda is
     * never stored or invoked, so nothing is configured.
     */
    fun configureDefaultEditFallbackFont(fallback: (() -> File?)?) {
        throw CommonUtils.unsupportedSurface(
            CompatSurface,
            "PDFEditor.configureDefaultEditFallbackFont",
            "there is no host fallback-font seam",
        )
    }

    /**
     * Second overload with a font name; with fallback left at its null default, a call passing
     * only a name lands here. It also always throws, and neither argument is read.
     */
    fun configureDefaultEditFallbackFont(
        fontName: String?,
        fallback: (() -> File?)? = null,
    ) {
        throw CommonUtils.unsupportedSurface(
            CompatSurface,
            "PDFEditor.configureDefaultEditFallbackFont",
            "there is no host fallback-font seam and no font downloader",
        )
    }

    /**
     * The provider is never kept or called; the call always ends in the thrown exception.
     */
    fun configureCustomFontSource(provider: ((fontName: String) -> ByteArray?)?) {
        throw CommonUtils.unsupportedSurface(
            CompatSurface,
            "PDFEditor.configureCustomFontSource",
            "there is no host font-provider seam; fonts come from FontCatalog, and accepting a provider that is never called would look like a working integration",
        )
    }

    /**
     * Always throws; the service argument is ignored.
     */
    fun configureTranslationService(service: TranslationService?) {
        throw CommonUtils.unsupportedSurface(
            CompatSurface,
            "PDFEditor.configureTranslationService",
            "there is no translation subsystem here",
        )
    }

    /**
     * Always throws regardless of the config passed, including null.
     */
    fun configureLlmTranslation(config: LlmTranslationConfig?) {
        throw CommonUtils.unsupportedSurface(CompatSurface, "PDFEditor.configureLlmTranslation", "there is no translation subsystem here")
    }

    /**
     * Always throws; the OCR service is not stored.
     */
    fun configureOcrService(service: OcrService?) {
        throw CommonUtils.unsupportedSurface(CompatSurface, "PDFEditor.configureOcrService", "there is no OCR subsystem here")
    }

    /**
     * Always throws; the list is never examined, so empty lists and null entries make no
     * difference.
     */
    fun configureEditFallbackFonts(fonts: List<PdfFallbackFont?>) {
        throw CommonUtils.unsupportedSurface(
            CompatSurface,
            "PDFEditor.configureEditFallbackFonts",
            "there is no host fallback-font chain",
        )
    }

    /**
     * Always throws whether enabled is true or false.
     */
    fun configureEditFallbackSpacePolicyV2(enabled: Boolean) {
        throw CommonUtils.unsupportedSurface(
            CompatSurface,
            "PDFEditor.configureEditFallbackSpacePolicyV2",
            "there is no fallback-font space policy here",
        )
    }

    /**
     * Always throws; forceDownload defaults to false but neither flag is read.
     */
    fun configureFontDownload(
        enabled: Boolean,
        forceDownload: Boolean = false,
    ) {
        throw CommonUtils.unsupportedSurface(
            CompatSurface,
            "PDFEditor.configureFontDownload",
            "there is no font-download subsystem: fonts are the standard 14 plus the TTFs bundled in the AAR",
        )
    }

    /**
     * Always throws; no tracing state changes.
     */
    fun configureEditPerfTracing(enabled: Boolean) {
        throw CommonUtils.unsupportedSurface(
            CompatSurface,
            "PDFEditor.configureEditPerfTracing",
            "there is no edit performance-tracing channel here",
        )
    }

    /** Style of the edit-action buttons; every change is pushed to the engine. */
    @Volatile var editActionButtonStyle: EditActionButtonStyle = EditActionButtonStyle.DEFAULT
        set(value) {
            // The backing field is written before the engine call, so a later read returns the new
            // style even if the push throws. The initial DEFAULT is assigned directly to the
            // field, not through this setter, so the engine hears nothing until the first
            // assignment.
            field = value
            PdfEditor.editActionButtonStyle = value.toPdf()
        }

    /**
     * Goes through the property setter, so it also pushes to the engine; there is no equality
     * check, so assigning the same style twice pushes it twice.
     */
    fun configureEditActionButtons(style: EditActionButtonStyle) {
        editActionButtonStyle = style
    }

    /** Maps the library [EditActionButtonStyle] onto the engine's
     * PdfEditActionButtonStyle, forwarding every field explicitly; the
     * engine's remaining fields keep their defaults. */
    private fun EditActionButtonStyle.toPdf(): PdfEditActionButtonStyle =
        PdfEditActionButtonStyle(
            editBackgroundColor = editBackgroundColor,
            deleteBackgroundColor = deleteBackgroundColor,
            doneBackgroundColor = doneBackgroundColor,
            textColor = textColor,
            borderColor = borderColor,
            buttonWidthPx = buttonWidthPx,
            buttonHeightPx = buttonHeightPx,
            textSizePx = textSizePx,
            gapPx = gapPx,
            cornerRadiusPx = cornerRadiusPx,
            borderWidthPx = borderWidthPx,
            editLabel = editLabel,
            deleteLabel = deleteLabel,
            doneLabel = doneLabel,
        )

    /**
     * Public Int setting starting at 1; nothing in this object checks its range.
     */
    @Volatile var blockIdentityAlgorithmVersion: Int = 1

    /**
     * In this group every flag defaults to true, except rotatedRowKeyRunMeasuredEnabled, which
     * starts false.
     */
    @Volatile @InternalPdfEditorApi var tableCellBlocksEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var boundNestingFixEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var lineBoundNestingFixEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var tjKerningPreservingEmitEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var relayKerningCarryEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var kerningAwareWrapMeasureEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var rotatedRowRunMeasuredEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var rotatedLineHeightRunMeasuredEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var imeBatchEditEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var leadingEdgeRefreshEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var supersededTileDropEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var advanceAwareRenderProbeEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var penOriginAppendEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var positionsWithoutReencodeEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var positionalGapWriteFidelityEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var styledSplitGroupIndexRenumberEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var caretRefocusOnEditEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var caretRowBoundGrowthEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var paragraphBlockTierEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var inPlaceWriteUndoEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var undoCaretDecisionEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var undoCaretReseatEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var undoCommandIdentityEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var deletePreservesFillColorEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var insertPreservesFillColorEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var lineEditModelEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var fastPathTofuSpaceGuardEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var repinCaretRunAfterDeleteEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var spaceGapUsesRealSpaceWidthEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var controlCharWriteGuardEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var handleIdentityMembershipEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var parkedObjectUndoEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var freshOpenGateObserveEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var pageContainmentEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var wrapDeclineGateEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var enterRowsBelowPushEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var customTailCorridorGuardEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var declineMidlineWrapWithoutReflowEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var typedCharInheritsPrecedingStyleEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var styleMatchedFontFallbackEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var relayPerRunStyleEmitEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var relayDeclineOnUnreadableFillEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var continuationRowInheritsSourceStyleEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var caretIdentityEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var caretSeatedAtTapEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var modelAuthoredRunTableEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var freezeContinuationOriginEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var mixedSizeRowAdvanceEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var tjPreservingEmitEnabled: Boolean = true

    /**
     * The only flag in this otherwise all-true group that starts false.
     */
    @Volatile @InternalPdfEditorApi var rotatedRowKeyRunMeasuredEnabled: Boolean = false

    @Volatile @InternalPdfEditorApi var ligatureAwareLockEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var inPlaceFontSizeEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var blockSelectionStateEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var blockIdentityLedgerEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var blockRowScopedDeleteRelayEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var rowMergeUnitTestByHandleEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var blockSelectionUiEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var coreBlockPartitionEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var blockSpanCaretMappingEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var blockShadowSpanCaretMappingEnabled: Boolean = true

    @Volatile @InternalPdfEditorApi var blockBufferSyntheticSpacesEnabled: Boolean = true

    private var appContext: WeakReference<Context>? = null

    /**
     * Returns null if load has not run yet or the referent has been collected; callers must handle
     * both.
     */
    fun getApplicationContext(): Context? = appContext?.get()

    /** No-op; kept for API compatibility. */
    fun trimNow(
        count: Int = 3,
        delayMillis: Long = 150L,
    ) {}

    /**
     * Forwards straight to LicenseInitializer; nothing here stores the value. trimNow has no such
     * link.
     */
    fun configureAutomaticMemoryTrim(enabled: Boolean) {
        LicenseInitializer.automaticTrimEnabled = enabled
    }

    /**
     * Calling it again replaces the stored reference and starts logging again each time; there is
     * no guard against repeat calls.
     */
    fun load(context: Context) {
        // Taking applicationContext means that passing an Activity or Service does not tie its
        // lifetime to this object.
        val applicationContext = context.applicationContext
        appContext = WeakReference(applicationContext)
        // Native logging gets the same application context that was just stored.
        NativeLogger.launchLog(applicationContext)
    }

}
