package app.pdf

/** Set once the pdf splash's start-up work has finished (ServiceFactory kind 27). */
object PdfSplashState {
    @JvmField
    @Volatile
    var finished: Boolean = false
}
