package l

/** The obfuscated name PurchaseLauncher and SolviTiaView give the AppCompat activity they host screens on. */
typealias k_2 = androidx.appcompat.app.AppCompatActivity
