/*
 * The jump-to-page field's input filter (FileOptionClickListener): a regular expression whose
 * match clears the field (SearchTextWatcher mode 0).
 */
package app.text

typealias NumberRegex = jd.h_2
