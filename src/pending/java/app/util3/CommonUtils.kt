/*
 * Stateless helpers that each bundle a short sequence of calls. They concatenate strings and
 * append to caller-owned builders, and build one-element provider iterators that rethrow
 * construction failures as ServiceConfigurationError. Others copy lines and fills from shapes onto
 * ExtendPath objects, pass option shorts to ExtendedFormatRecord setters, add line segments to a
 * Path, and check kind codes. Nothing is cached between calls.
 */
package app.util3

import android.graphics.Path
import android.graphics.Rect

import app.data.DataEntry
import app.jobs.FunctionProvider
import app.purchases.PurchaseResult
import app.purchases.ResultConsumer
import app.services.ServiceProvider
import app.threads.FunctionProviderImpl
import app.threads.ServiceProviderImpl

import java.util.ServiceConfigurationError

import pdf.documentreader.pdfreader.documentviewer.office.common.autoshape.ExtendPath
import pdf.documentreader.pdfreader.documentviewer.office.common.bg.BackgroundAndFill
import pdf.documentreader.pdfreader.documentviewer.office.common.shape.AutoShape
import pdf.documentreader.pdfreader.documentviewer.office.fc.hssf.formula.eval.ValueEval
import pdf.documentreader.pdfreader.documentviewer.office.fc.hssf.record.ExtendedFormatRecord
import pdf.documentreader.pdfreader.documentviewer.office.fc.util.HexDump
import pdf.documentreader.pdfreader.documentviewer.office.simpletext.view.IView
import pdf.documentreader.pdfreader.documentviewer.office.ss.util.ColorUtil
import pdf.documentreader.pdfreader.documentviewer.office.wp.view.LeafView

object CommonUtils {

    fun joinStrings4(part1: String, part2: String, part3: String, part4: String): String {
        return part1 + part2 + part3 + part4
    }


    /**
     * The iterator always holds exactly one provider; any Throwable from the constructor is
     * rethrown as ServiceConfigurationError with the cause attached.
     */
    fun createServiceIterator(): Iterator<ServiceProvider> {
        try {
            val serviceArray = ServiceProviderImpl()
            return listOf<ServiceProvider>(serviceArray).iterator()
        } catch (ex: Throwable) {
            throw ServiceConfigurationError(ex.message, ex)
        }
    }

    fun applyShapeLine(path: ExtendPath, androidPath: Path, shape: AutoShape) {
        path.setPath(androidPath)
        path.setLine(shape.line)
    }

    /**
     * Each argument goes positionally to the setter listed beside it, and the parameter names do
     * not match the setters; for example, alignment goes to setBorderOptions.
     */
    fun applyStyleOptions(
        style: ExtendedFormatRecord,
        fontIdx: Short,
        alignment: Short,
        numberFormat: Short,
        isHidden: Short
    ) {
        style.setIndentionOptions(fontIdx)
        style.setBorderOptions(alignment)
        style.setPaletteOptions(numberFormat)
        style.setAdtlPaletteOptions(isHidden)
    }

    /**
     * Returns 1 to 4 unchanged; any other value, including 0, throws NullPointerException.
     */
    fun requireValidKind(kind_value: Int): Int {
        when (kind_value) {
            1 -> return 1
            2 -> return 2
            3 -> return 3
            4 -> return 4
            else -> throw NullPointerException()
        }
    }

    /**
     * Only 1 (BASE) and 2 (REALTIME) are accepted; any other value throws NullPointerException.
     */
    fun typeName(kind: Int): String {
        when (kind) {
            1 -> return "BASE"
            2 -> return "REALTIME"
            else -> throw NullPointerException()
        }
    }


    fun multiplyDivide(
        percent: Float,
        thumbWidth: Float,
        usedPercent: Float,
        divisor: Float
    ): Float {
        // Multiplication is done left to right before the division; for example 0.5, 100, 0.8 and
        // 2 give 20. A zero divisor gives an infinite or NaN float, not an exception.
        return percent * thumbWidth * usedPercent / divisor
    }

    /**
     * The line ends at y = verticalPadding - horizontalPadding2, so 10 and 4 give y 6. The
     * returned integer center of the Rect does not depend on the path.
     */
    fun lineToCenterX(verticalPadding: Float, horizontalPadding2: Float, path: Path, startAngle: Float, translateBounds: Rect): Int {
        path.lineTo(startAngle, verticalPadding - horizontalPadding2)
        return translateBounds.centerX()
    }

    fun roundProduct(usedPercent: Float?, percent: Float): Int {
        // A null first argument throws NullPointerException. Math.round rounds half up, so 2.5 × 3
        // = 7.5 gives 8.
        return Math.round(usedPercent!! * percent)
    }

    fun unboxChecked(limit: Int?): Int? {
        // A null argument throws NullPointerException despite the nullable return type.
        return limit!!
    }

    fun longToInteger(epochMicros: Long?, microseconds: Long): Int? {
        return kotlin.jvm.internal.k_2.L(epochMicros, microseconds)
    }

    fun concatInt(str: String, cp: Int): String {
        // For example "x" and 5 give "x5".
        return StringBuilder(str).append(cp).toString()
    }

    fun concatLong(str: String, cp32: Long): String {
        return StringBuilder(str).append(cp32).toString()
    }

    fun buildString4(str: String, str2: String, str3: String, str4: String): String {
        return StringBuilder(str).append(str2).append(str3).append(str4)
            .toString()
    }

    /**
     * The caller's builder is changed, and its whole contents are returned, not just the appended
     * part.
     */
    fun appendStringChar(sb: StringBuilder, s: String, c: Char): String {
        sb.append(s)
        sb.append(c)
        return sb.toString()
    }

    fun appendEvalClassName(eval: ValueEval, sb: StringBuilder, s: String): String {
        // getName gives the fully qualified runtime class of the eval.
        sb.append(eval.javaClass.getName())
        sb.append(s)
        return sb.toString()
    }

    fun createFunctionIterator(): Iterator<FunctionProvider> {
        try {
            val provider = FunctionProviderImpl()
            return listOf<FunctionProvider>(provider).iterator()
        } catch (ex: Throwable) {
            throw ServiceConfigurationError(ex.message, ex)
        }
    }

    /**
     * Stores the finished path in the list and returns a new ExtendPath for the caller to keep
     * building.
     */
    fun addPathAndCreate(
        result: MutableList<ExtendPath>,
        addPath: ExtendPath
    ): ExtendPath {
        result.add(addPath)
        return ExtendPath()
    }
    fun createFill(fillTypeKey: Byte): BackgroundAndFill {
        val fill = BackgroundAndFill()
        fill.setFillType(fillTypeKey)
        return fill
    }

    /**
     * Walks three getParentView steps up from the leaf view.
     */
    fun getRootViewAncestor(leafView: LeafView): IView {
        val container = leafView.getParentView()
        val page = container.getParentView()
        return page.getParentView()
    }

    fun appendShortHex(data: Int, buffer: StringBuffer, suffix: String) {
        buffer.append(HexDump.shortToHex(data))
        buffer.append(suffix)
    }

    fun lineToCenterY(translateBounds: Rect, tmpPos: Float, path: Path, startAngle: Float) {
        // Unlike lineToCenterX, this uses the exact float center on the vertical axis and returns
        // nothing.
        path.lineTo(startAngle, translateBounds.exactCenterY() + tmpPos)
    }

    fun appendClassName(cls: Class<*>, buffer: StringBuffer, suffix: String) {
        buffer.append(cls.name)
        buffer.append(suffix)
    }

    fun throwClassCast(result: DataEntry) {
        // Throws ClassCastException every time, whatever entry is passed.
        throw ClassCastException()
    }

    fun applyShapeFill(path: ExtendPath, androidPath: Path, shape: AutoShape) {
        path.setPath(androidPath)
        // Same as applyShapeLine, except the shape's fill is copied instead of its line.
        path.setBackgroundAndFill(shape.getBackgroundAndFill())
    }

    fun applyTintedForeground(src: BackgroundAndFill, colorSort: ColorUtil, alpha: Double, dest: BackgroundAndFill) {
        // Only dest receives the tinted foreground color; this code does not write to src.
        val tinted = colorSort.getColorWithTint(src.getForegroundColor(), alpha)
        dest.setForegroundColor(tinted)
    }

    fun applyLineFill(shape: AutoShape, path: ExtendPath) {
        path.setLine(shape.getLine())
        // Both the line and its own fill are taken from the shape's line object.
        path.setBackgroundAndFill(shape.getLine().getBackgroundAndFill())
    }

    /**
     * Arguments go positionally, like applyStyleOptions; the first short becomes the font index.
     */
    fun setFormatOptions(xf: ExtendedFormatRecord, styleIdentifier: Short, xfindex: Short, option: Short, rightBorderPaletteIdx: Short) {
        xf.setFontIndex(styleIdentifier)
        xf.setFormatIndex(xfindex)
        xf.setCellOptions(option)
        xf.setAlignmentOptions(rightBorderPaletteIdx)
    }

    fun acceptVisitor(model: ResultConsumer, visitor: PurchaseResult) {
        model.accept(visitor)
    }

    fun lineToSum(verticalPadding: Float, horizontalPadding2: Float, path: Path, startAngle: Float, translateBounds: Rect): Int {
        // Mirrors lineToCenterX with the paddings added, so 10 and 4 give y 14.
        path.lineTo(startAngle, verticalPadding + horizontalPadding2)
        return translateBounds.centerX()
    }

}
