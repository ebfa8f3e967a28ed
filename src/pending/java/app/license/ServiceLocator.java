/*
 * Creates one shared locator at class load that holds a single PdfStatementBinder. getService
 * returns that same binder on every call.
 */
package app.license;

import app.security.PdfStatementBinder;

public final class ServiceLocator {
    public static final ServiceLocator instance;

    public PdfStatementBinder service;

    public static PdfStatementBinder getService() {
        PdfStatementBinder pdfStatementBinder = instance.service;
        return pdfStatementBinder;
    }

    static {
        ServiceLocator locator = new ServiceLocator();
        PdfStatementBinder pdfStatementBinder = new PdfStatementBinder();
        locator.service = pdfStatementBinder;
        instance = locator;
    }

}
