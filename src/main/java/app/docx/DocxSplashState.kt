package app.docx

/** Set once the docx splash's start-up work has finished (ServiceFactory's splash callbacks). */
object DocxSplashState {
    @JvmField
    @Volatile
    var finished: Boolean = false
}
