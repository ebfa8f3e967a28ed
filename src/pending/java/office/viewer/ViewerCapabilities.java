/*
 * Immutable value describing which viewer features apply to the open document: a page label style
 * plus fifteen flags. Instances compare by value: equals checks every field, hashCode folds the
 * same fields, and toString prints them all, so two instances built from the same arguments are
 * interchangeable. copy derives a variant through a bit mask, either clearing masked features or
 * taking new link and preview values.
 */
package office.viewer;

import common.StringUtils;
import com.pelveno.pdf_editor_lib.presentation.pdf_view.ToStringHelpers;

/** What the office viewer supports for the open document. */
public final class ViewerCapabilities {

    public final boolean links;
    public final boolean documentInfo;
    public final boolean reflow;
    public final boolean preview;
    public final boolean previewing;
    public final boolean editable;

    public final PageLabelStyle pageUnit;

    public final boolean pageNavigation;

    public final boolean thumbnails;

    public final boolean find;

    public final boolean zoom;

    public final boolean share;

    public final boolean speakerNotes;

    public final boolean presentationMode;

    public final boolean pageModes;

    public final boolean textCopy;

    /**
     * Parameters run pageUnit first, then the navigation and tool flags, then links through
     * editable. This differs from the field declaration order, so positional callers must follow
     * this signature.
     */
    public ViewerCapabilities(PageLabelStyle pageUnit, boolean pageNavigation, boolean thumbnails, boolean find, boolean zoom, boolean share, boolean speakerNotes, boolean presentationMode, boolean pageModes, boolean textCopy, boolean links, boolean documentInfo, boolean reflow, boolean preview, boolean previewing, boolean editable) {
        this.pageUnit = pageUnit;
        this.pageNavigation = pageNavigation;
        this.thumbnails = thumbnails;
        this.find = find;
        this.zoom = zoom;
        this.share = share;
        this.speakerNotes = speakerNotes;
        this.presentationMode = presentationMode;
        this.pageModes = pageModes;
        this.textCopy = textCopy;
        this.links = links;
        this.documentInfo = documentInfo;
        this.reflow = reflow;
        this.preview = preview;
        this.previewing = previewing;
        this.editable = editable;
    }

    /** Copies the capabilities; a flag whose bit in {@code mask} is clear is replaced. */
    public static ViewerCapabilities copy(ViewerCapabilities viewerCapabilities, boolean newLinks, boolean newPreview, boolean newPreviewing, final int mask) {
        // pageUnit, zoom, share and documentInfo are copied whatever the mask holds, so bits 1,
        // 16, 32 and 2048 have no effect.
        PageLabelStyle pageUnit = viewerCapabilities.pageUnit;
        // A clear bit turns this feature off rather than taking a caller value; only links,
        // preview and previewing have replacement arguments.
        final boolean pageNavigation = (mask & 2) != 0 ? viewerCapabilities.pageNavigation : false;
        final boolean thumbnails = (mask & 4) != 0 ? viewerCapabilities.thumbnails : false;
        final boolean find = (mask & 8) != 0 ? viewerCapabilities.find : false;
        final boolean zoom = viewerCapabilities.zoom;
        final boolean share = viewerCapabilities.share;
        final boolean speakerNotes = (mask & 64) != 0 ? viewerCapabilities.speakerNotes : false;
        final boolean presentationMode = (mask & 128) != 0 ? viewerCapabilities.presentationMode : false;
        final boolean pageModes = (mask & 256) != 0 ? viewerCapabilities.pageModes : false;
        final boolean textCopy = (mask & 512) != 0 ? viewerCapabilities.textCopy : false;
        // Example: mask 64511, which is 65535 minus 1024, keeps every feature and sets links to
        // newLinks. Mask 0 switches every masked feature off, while links, preview and previewing
        // take the three new values.
        final boolean links = (mask & 1024) != 0 ? viewerCapabilities.links : newLinks;
        final boolean documentInfo = viewerCapabilities.documentInfo;
        final boolean reflow = (mask & 4096) != 0 ? viewerCapabilities.reflow : false;
        final boolean preview = (mask & 8192) != 0 ? viewerCapabilities.preview : newPreview;
        final boolean previewing = (mask & 16384) != 0 ? viewerCapabilities.previewing : newPreviewing;
        final boolean editable = (mask & 32768) != 0 ? viewerCapabilities.editable : false;
        return new ViewerCapabilities(pageUnit, pageNavigation, thumbnails, find, zoom, share, speakerNotes, presentationMode, pageModes, textCopy, links, documentInfo, reflow, preview, previewing, editable);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ViewerCapabilities)) {
            return false;
        }
        final ViewerCapabilities viewerCapabilities = (ViewerCapabilities) obj;
        // pageUnit is compared by reference and the flags by value; all sixteen fields must match.
        return this.pageUnit == viewerCapabilities.pageUnit && this.pageNavigation == viewerCapabilities.pageNavigation && this.thumbnails == viewerCapabilities.thumbnails && this.find == viewerCapabilities.find && this.zoom == viewerCapabilities.zoom && this.share == viewerCapabilities.share && this.speakerNotes == viewerCapabilities.speakerNotes && this.presentationMode == viewerCapabilities.presentationMode && this.pageModes == viewerCapabilities.pageModes && this.textCopy == viewerCapabilities.textCopy && this.links == viewerCapabilities.links && this.documentInfo == viewerCapabilities.documentInfo && this.reflow == viewerCapabilities.reflow && this.preview == viewerCapabilities.preview && this.previewing == viewerCapabilities.previewing && this.editable == viewerCapabilities.editable;
    }

    @Override
    public final int hashCode() {
        // Starts from pageUnit's hash times 31 and folds in each flag from pageNavigation to
        // previewing through mixBoolean, passing 31 at each step, then adds editable's hash. It
        // reads exactly the fields equals compares, so equal instances hash alike.
        return Boolean.hashCode(this.editable) +
            StringUtils.mixBoolean(StringUtils.mixBoolean(StringUtils.mixBoolean(StringUtils.mixBoolean(StringUtils.mixBoolean(StringUtils.mixBoolean(StringUtils.mixBoolean(StringUtils.mixBoolean(StringUtils.mixBoolean(StringUtils.mixBoolean(StringUtils.mixBoolean(StringUtils.mixBoolean(StringUtils.mixBoolean(StringUtils.mixBoolean(this.pageUnit.hashCode() * 31, 31, this.pageNavigation), 31, this.thumbnails), 31, this.find), 31, this.zoom), 31, this.share), 31, this.speakerNotes), 31, this.presentationMode), 31, this.pageModes), 31, this.textCopy), 31, this.links), 31, this.documentInfo), 31, this.reflow), 31, this.preview), 31, this.previewing);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("OfficeViewerCapabilities(pageUnit=");
        builder.append(this.pageUnit);
        builder.append(", pageNavigation=");
        builder.append(this.pageNavigation);
        builder.append(", thumbnails=");
        // Each helper call appends one pair of flags with the labels around them, so the output
        // lists the fields in constructor order after the leading pageUnit and pageNavigation.
        ToStringHelpers.appendPair(builder, this.thumbnails, ", find=", this.find, ", zoom=");
        ToStringHelpers.appendPair(builder, this.zoom, ", share=", this.share, ", speakerNotes=");
        ToStringHelpers.appendPair(builder, this.speakerNotes, ", presentationMode=", this.presentationMode, ", pageModes=");
        ToStringHelpers.appendPair(builder, this.pageModes, ", textCopy=", this.textCopy, ", links=");
        ToStringHelpers.appendPair(builder, this.links, ", documentInfo=", this.documentInfo, ", reflow=");
        ToStringHelpers.appendPair(builder, this.reflow, ", preview=", this.preview, ", previewing=");
        return builder.append(this.previewing).append(", editable=").append(this.editable).append(")").toString();
    }
}
