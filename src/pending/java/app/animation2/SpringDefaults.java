/*
 * Singleton holding two defaults, each created once at class load and shared by all callers.
 * DEFAULT_OFFSET is what SnapPolicy.animationSpec returns, and DEFAULT_DECAY is an
 * AnnotationPageStore.
 */
package app.animation2;

/**
 * Defaults used by [SnapPolicy].
 */
public final class SpringDefaults {

    public static final SpringDefaults INSTANCE = new SpringDefaults();

    /** The default animation used by [SnapPolicy.animationSpec]. */
    public static final b0.v0_2 DEFAULT_OFFSET = b0.f_2.o(0.0F, 0.0F, 7, null);

    public static final AnnotationPageStore DEFAULT_DECAY = new AnnotationPageStore();
}
