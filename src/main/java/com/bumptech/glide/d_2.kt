/*
 * Static helpers its callers reach under this short name; here the changed-row count the DAO
 * statements read after an update (z), a uri's display name (Y), the exit offer's content (c).
 */
package com.bumptech.glide

import android.content.Context
import android.net.Uri
import android.graphics.Color
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.iap.ExitIntentDispatcher
import app.iap.PriceResolution
import app.iap.ResolvedPrice
import app.paywall6.ProductType2
import com.calnotec.inapp.sdk.data.model.ExitOfferPlate
import pdf.documentreader.pdfreader.documentviewer.R
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

object d_2 {
    /** The number of rows the connection's last INSERT, UPDATE or DELETE changed. */
    @JvmStatic
    fun z(db: SQLiteConnection): Int = getTotalChangedRows(db)

    /** The display name the content provider gives the uri, else its last path part. */
    @JvmStatic
    fun Y(context: Context, uri: Uri): String? {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
        }
        return uri.lastPathSegment
    }

    /**
     * The exit offer's content (ExitOfferBottomSheet, ExitOfferDialog and the lifetime pair): the
     * offer's price when it resolved, a button that takes the offer and one that closes it; both
     * end in onClose.
     */
    @JvmStatic
    fun c(inflater: LayoutInflater, container: ViewGroup?, activity: FragmentActivity, plate: ExitOfferPlate,
          price: PriceResolution?, asSheet: Boolean, onClose: () -> Any?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.setPadding(48, 48, 48, 48)
        root.addView(TextView(context).apply { setText(R.string.exit_title) })
        if (price is ResolvedPrice) root.addView(TextView(context).apply { text = price.price.summaryText })
        root.addView(Button(context).apply {
            setText(R.string.continue_cta)
            setOnClickListener { ExitIntentDispatcher.dispatchCtaTapped(ProductType2.SUBSCRIPTION); onClose() }
        })
        root.addView(Button(context).apply {
            setText(R.string.close)
            setOnClickListener { ExitIntentDispatcher.dispatchGoBackTapped(); onClose() }
        })
        return root
    }
}

/** The short name AppUtils calls these by. */
typealias d = d_2
