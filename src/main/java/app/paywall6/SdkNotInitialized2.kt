/*
 * A singleton InterstitialState that equals only itself and prints as SdkNotInitialized, without
 * the trailing 2.
 */
package app.paywall6

object SdkNotInitialized2 : InterstitialState() {
    override fun equals(other: Any?): Boolean = this === other || other is SdkNotInitialized2

    override fun hashCode(): Int = -285785823

    override fun toString(): String = "SdkNotInitialized"
}
