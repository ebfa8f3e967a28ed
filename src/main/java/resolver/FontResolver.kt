/*
 * A font choice resolved for the engine: AnimationHelper keeps the document's font,
 * StandardLabel names a Base-14 font, Asset carries a bundled font's bytes.
 */
package resolver

abstract class FontResolver
