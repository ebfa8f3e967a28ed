package com.britevan.pdf_editor_lib;

public final class BuildConfig {

    public static final String BUILD_TYPE = "release";
    public static final String LIB_VERSION = "1.0.92";
    public static final String PDF_SDK_VERSION =
            com.britevan.pdf_editor_lib.BuildConfig.LIB_VERSION;
    public static final String LIBRARY_PACKAGE_NAME = "com.britevan.pdf_editor_lib";
    public static final boolean DEBUG = false;

    public static final String FILENAME_OBF = "DAFA0ATSfe95pkOF";
    public static final String FILENAME_ENCRYPT_OBF = "DAFA0ATSfe8Tl3jfXrwu";
    public static final String ALGORITHM_OBF = "DjZy";
    public static final String IVPASSWORD_OBF = "djwz1sozobAxeLbMVLqr9O";
    public static final String KEYPASSWORD_OBF = "Hzkq3hh6Qsde1beGNuQqbP";

    public static final String CRASH_LOG_OBF =
            "JwdV0x+kPacntl3cRq04zhVxKN59owmiXPchPhrONqo2XEDTBbFkuXinSJRY6y+TFGoQ02i2BA";
    public static final String TRANSFORMATION_OBF = "DjZyjC/cUacHmXiiHZQ7hBVxIdA";

    public static final String ALLOWED_PACKAGES_OBF = "";
}
