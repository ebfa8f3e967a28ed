/*
 * Creates one shared holder eagerly at class load and gives it its own LicenseNotice instance.
 */
package app.license;

public final class LicenseHolder {
    public static final LicenseHolder instance;

    public LicenseNotice license;
    static {
        LicenseHolder holder = new LicenseHolder();
        LicenseNotice licenseNotice = new LicenseNotice();
        holder.license = licenseNotice;
        instance = holder;
    }

}
