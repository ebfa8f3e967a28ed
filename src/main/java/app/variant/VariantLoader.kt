package app.variant

/** The name ZenmeTecMapper implements the SDK's variant loader under. */
interface VariantLoader : variants.VariantLoader
