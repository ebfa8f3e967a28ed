package app.xlsx

/** Set once the xlsx splash's start-up work has finished (ServiceFactory's splash callbacks). */
object XlsxSplashState {
    @JvmField
    @Volatile
    var finished: Boolean = false
}
