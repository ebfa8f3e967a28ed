/*
 * The page-height source a repository built from a Context alone starts with: no page is known yet
 * (0f), so writes and reads refuse until a source that knows the open document is given.
 */
package app.annotation

import android.content.Context

@Suppress("UNUSED_PARAMETER")
fun FloatProvider(context: Context): FloatProvider = FloatProvider { 0f }
