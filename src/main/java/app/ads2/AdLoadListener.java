/*
 * Callback invoked once an ad has finished loading.
 */
package app.ads2;

public interface AdLoadListener {
   void onAdLoaded();
}
