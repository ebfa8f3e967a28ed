/*
 * The click debouncer the home list adapters construct under this short name (c_2(1500L),
 * c_2(700L)): app.util.ClickThrottle.
 */
package androidx.recyclerview.widget

typealias c_2 = app.util.ClickThrottle
