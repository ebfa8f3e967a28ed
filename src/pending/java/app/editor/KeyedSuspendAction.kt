/*
 * Two private suspend wrappers forward a key to removeByKey or replaceByKey.
 */
package app.editor

import app.annotation.AnnotationKeyOps

private suspend fun AnnotationKeyOps.removeKeyed(key: String) = removeByKey(key)

private suspend fun AnnotationKeyOps.replaceKeyed(key: String) = replaceByKey(key)
