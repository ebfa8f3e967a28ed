package app.editor

import com.android.billingclient.api.Purchase

/** The purchase's product ids, as the consumable-grant task (SaveTask kind 1) reads them. */
internal fun Purchase.a(): List<String> = products
