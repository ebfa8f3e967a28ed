/*
 * Shared defaults created at class load: a z0.d0_2 built around DefaultAppDialog.INSTANCE, and one
 * DefaultSnapPolicy.
 */
package app.animation2;

public abstract class SpringConfigs {

    public static final z0.d0_2 DEFAULT_SPRING = new z0.d0_2(DefaultAppDialog.INSTANCE);

    public static final DefaultSnapPolicy DEFAULT_DECAY_SPEC = new DefaultSnapPolicy();
}
