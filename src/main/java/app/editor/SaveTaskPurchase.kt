package app.editor

import app.billing2.a0_2

/** The purchase's product ids, as the consumable-grant task (SaveTask kind 1) reads them. */
internal fun a0_2.a(): List<String> = products
