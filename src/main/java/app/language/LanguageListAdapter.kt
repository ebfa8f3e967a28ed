/*
 * Binds the list of language labels on the language picker to rows, each with a radio button, text
 * and a flag. Each label is a string such as "French (française)". The row at selectedPosition is
 * drawn checked on the selector colour; all others are drawn unchecked on the theme colour, with
 * their text split at the parenthesis. Every bind attaches a fresh click listener carrying the
 * row's position, holder and label, and the exact label chooses the flag drawable.
 */
package app.language

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads.listing.resolveThemeColor
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity

class LanguageListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned, together with activity, before the adapter is attached; otherwise the
     * first count or inflate throws.
     */
    lateinit var languages: ArrayList<String>
    /**
     * Index of the checked row; -1 is treated as 0 when a row is bound.
     */
    @JvmField
    var selectedPosition = 0
    lateinit var activity: SelectLanguageActivity
    lateinit var viewModelHolder: androidx.lifecycle.viewmodel.compose.TwoArgCallback

    constructor(
        activity: SelectLanguageActivity,
        languages: ArrayList<String>,
        viewModelHolder: androidx.lifecycle.viewmodel.compose.TwoArgCallback,
        selectedPosition: Int
    ) : this() {
        this.activity = activity
        this.languages = languages
        this.viewModelHolder = viewModelHolder
        this.selectedPosition = selectedPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(activity).inflate(R.layout.language_item, parent, false)
        return LanguageViewHolder(v).apply {
            radioButton = v.findViewById(R.id.radioButton)
            textView = v.findViewById(R.id.langTxt)
            parentLayout = v.findViewById<ConstraintLayout>(R.id.langParent)
            iv_flag = v.findViewById(R.id.iv_flag)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as LanguageViewHolder
        val mainLayout = viewHolder.parentLayout
        val tv = viewHolder.textView
        val radioButton = viewHolder.radioButton
        val iv_flag = viewHolder.iv_flag
        val lang: String = languages[position]
        if (selectedPosition == -1) {
            selectedPosition = 0
        }
        // The radio button only mirrors the selection; the whole row receives the click.
        radioButton?.isClickable = false
        // A row labelled exactly "Default" never takes this branch, so it is always drawn
        // unchecked. The first row gets a "Default " prefix when selected.
        if (selectedPosition == position && lang != "Default") {
            if (position == 0) {
                tv!!.setText("Default $lang")
            } else {
                tv!!.setText(lang)
            }
            radioButton?.isChecked = true
            mainLayout?.setBackgroundResource(R.color.lang_selector_clr)
        } else {
            val available: String
            val spaceDefault = "Default "
            available = if (lang.contains("(", false)) {
                if (position == 0 && lang != "Default") {
                    // Example: "English (USA)" at position 0 has "(" at index 8, so substring(0,
                    // 7) gives "English" without the trailing space. eng becomes "Default English"
                    // and nativ becomes "(USA)". A "(" at index 0 would make the end index -1 and
                    // throw.
                    val eng = spaceDefault + lang.substring(0, lang.indexOf("(") - 1)
                    val nativ = lang.substring(lang.indexOf("("), lang.length)
                    "${eng.trim()} ${nativ.trim()}"
                } else {
                    val eng = lang.substring(0, lang.indexOf("(") - 1)
                    val nativ = lang.substring(lang.indexOf("("), lang.length)
                    "${eng.trim()} ${nativ.trim()}"
                }
            } else {
                lang.trim()
            }
            // Html.fromHtml parses the joined text as HTML, so any markup in the joined halves or the
            // label is rendered rather than shown literally.
            tv?.text = Html.fromHtml(available)
            radioButton?.isChecked = false
            mainLayout?.setBackgroundColor(
                resolveThemeColor(
                    activity,
                    R.attr.White_Black
                )
            )
        }
        // Replaced on every bind so that a recycled holder never keeps the position or label of
        // the row it showed before.
        holder.itemView.setOnClickListener(
            RadioClickListener(
                this, position, holder,
                lang
            )
        )
        // Reset first because a recycled holder may come from the "Default" row, which hides the
        // flag. A label with no branch below keeps whatever image the holder already shows.
        iv_flag?.visibility = View.VISIBLE
        when (lang) {
            "Vietnamese (Tiếng Việt)" -> iv_flag?.setImageResource(R.drawable.vnm)
            "Russian (Русский)" -> iv_flag?.setImageResource(R.drawable.rus)
            "Thai (ไทย)" -> iv_flag?.setImageResource(R.drawable.tha)
            "Malaysian (Melayu)" -> iv_flag?.setImageResource(R.drawable.mys)
            "English (USA)" -> iv_flag?.setImageResource(R.drawable.gbr)
            "French (française)" -> iv_flag?.setImageResource(R.drawable.fra)
            "Korean (한국어)" -> iv_flag?.setImageResource(R.drawable.kor)
            "Chinese (汉语)" -> iv_flag?.setImageResource(R.drawable.chn)
            "Japanese (日本語)" -> iv_flag?.setImageResource(R.drawable.jpn)
            "Spanish (Español)" -> iv_flag?.setImageResource(R.drawable.esp)
            "Hindi (हिंदी)" -> iv_flag?.setImageResource(R.drawable.ind)
            "German (Deutsch)" -> iv_flag?.setImageResource(R.drawable.deu)
            "Portuguese (Português)" -> iv_flag?.setImageResource(R.drawable.prt)
            "Arabic (العربية)" -> iv_flag?.setImageResource(R.drawable.sau)
            "Nederlands (Dutch)" -> iv_flag?.setImageResource(R.drawable.nld)
            "Ukrainian (українська)" -> iv_flag?.setImageResource(R.drawable.ukr)
            "Italian (Italiano)" -> iv_flag?.setImageResource(R.drawable.ita)
            "Indonesia (Indonesian)" -> iv_flag?.setImageResource(R.drawable.idn)
            "Bangla (বাংলা)" -> iv_flag?.setImageResource(R.drawable.bgd)
            "Turkish (Türkçe)" -> iv_flag?.setImageResource(R.drawable.tur)
            "Default" -> iv_flag?.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return languages.size
    }
}
