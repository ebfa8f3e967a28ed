/*
 * The trial paywall list's fixed rows (see app.compose.ListItem): header, footer and button.
 */
package paywallitems

import app.compose.ListItem

data object ListHeader : ListItem

data object ListFooter : ListItem

data object ButtonItem : ListItem
