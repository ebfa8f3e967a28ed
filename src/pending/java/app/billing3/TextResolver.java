/*
 * Turns a PageRequestFilter into display text. DynamicString yields its stored value, and
 * StringResource is looked up by id with its arguments formatted in. The two overloads share this
 * branching: one takes Resources directly, while the composable one reads them from the
 * composition and records a composer group per branch. Any other subtype throws aa.e_2.
 */
package app.billing3;

import android.content.res.Resources;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.Arrays;

/**
 * Resolves a [PageRequestFilter] into a string, either with given [Resources]
 * or with the [Resources] of the current composition.
 */
public abstract class TextResolver {

    /**
     * [DynamicString] passes through unchanged. [StringResource] is
     * looked up via [Resources.getString] and its positional [StringResource.getArgs]
     * are formatted in.
     */
    public static final String asString(PageRequestFilter resolve, Resources resources) {
        if (resolve instanceof DynamicString) {
            return ((DynamicString) resolve).getValue();
        }
        if (!(resolve instanceof StringResource)) {
            throw new aa.e_2(13);
        }
        StringResource stringResource = (StringResource) resolve;
        int id = stringResource.getId();
        // The argument list becomes an array so it can be passed as format varargs; for example,
        // an id for "%1$d pages" with args [3] gives "3 pages".
        Object[] argsArr = stringResource.getArgs().toArray(new Object[0]);
        return resources.getString(id, Arrays.copyOf(argsArr, argsArr.length));
    }

    /** Composable variant — reads [Resources] from the composition. */
    public static final String asString(PageRequestFilter compose, z0.n composer, int changed) {
        if (compose instanceof DynamicString) {
            z0.s_2 composerImpl = (z0.s_2) composer;
            // Each branch pairs its own Y key call with q(false) before it returns or throws, and
            // any new branch needs the same pairing.
            composerImpl.Y(-675479544);
            composerImpl.q(false);
            return ((DynamicString) compose).getValue();
        }
        if (!(compose instanceof StringResource)) {
            z0.s_2 composerImpl = (z0.s_2) composer;
            composerImpl.Y(-675480864);
            composerImpl.q(false);
            throw new aa.e_2(13);
        }
        z0.s_2 composerImpl = (z0.s_2) composer;
        composerImpl.Y(-675478293);
        StringResource stringResource = (StringResource) compose;
        int id = stringResource.getId();
        Object[] argsArr = stringResource.getArgs().toArray(new Object[0]);
        Object[] argsCopy = Arrays.copyOf(argsArr, argsArr.length);
        // The Resources come from composition local c rather than from a parameter, so the text
        // follows the composition's current configuration.
        String sDefault = ((Resources) composerImpl.j(AndroidCompositionLocals_androidKt.c))
                .getString(id, Arrays.copyOf(argsCopy, argsCopy.length));
        composerImpl.q(false);
        return sDefault;
    }
}
