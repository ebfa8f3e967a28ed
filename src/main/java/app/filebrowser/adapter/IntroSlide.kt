/*
 * One intro slide: its picture, heading and description (FileListAdapter kind 0 shows it).
 */
package app.filebrowser.adapter

data class IntroSlide(
    val image: Int,
    val title: String,
    val description: String
)
