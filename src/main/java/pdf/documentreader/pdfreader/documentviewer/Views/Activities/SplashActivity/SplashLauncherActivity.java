/*
 * Final subclass of SplashActivity that adds no behavior of its own.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity;

public final class SplashLauncherActivity extends SplashActivity {
}
