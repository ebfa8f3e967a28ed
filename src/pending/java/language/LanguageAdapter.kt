/*
 * Binds the list of language labels on the language picker screen to rows, each with a title,
 * radio button, background and flag image. pos is the selected row: the matching row gets the
 * checked radio and the highlight color, every other row is reset to the theme color, and row 0 is
 * labelled with a Default prefix. Clicks go to FileOpenClickListener, which receives the adapter,
 * row position, holder and label. The labels are matched as exact strings here and in
 * LanguageClickListener, so both must change together.
 */
package language

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.filebrowser.FileOpenHandler
import app.util.AppUtils
import pdf.documentreader.pdfreader.documentviewer.R

internal class LanguageAdapter(
    val mContext: Context, list: ArrayList<String>, handler: FileOpenHandler?,
    pos: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val mFileItemClickListener: FileOpenHandler?
    val items: List<String>
    var pos: Int

    init {
        // The caller's list is kept by reference, not copied, so edits to it appear after a notify
        // call.
        this.items = list
        this.pos = pos
        this.mFileItemClickListener = handler
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast relies on every holder coming from onCreateViewHolder, which only creates
        // LanguageViewHolder.
        val myViewHolder = holder as LanguageViewHolder
        val item = items[position]
        // A pos of -1 is rewritten to 0 in the field itself, so the first row shows as selected
        // when no choice was passed in.
        if (pos == -1) {
            pos = 0
        }
        var radioButton = myViewHolder.radioButton
        if (radioButton != null) {
            // The row click listener handles selection, so the radio button only displays state.
            radioButton.isClickable = false
        }
        var holder_flag = myViewHolder.flagView

        var str: String
        var background = myViewHolder.backgroundView
        val textView = myViewHolder.titleView
        // A label equal to Default never takes this branch, so it is shown unchecked even at the
        // selected position.
        if (pos == position && item != "Default") {
            if (position == 0) {
                // This branch sets plain text, while the other branch parses the text with
                // Html.fromHtml.
                textView!!.text = "Default " + item
            } else {
                textView!!.text = item
            }
            if (radioButton != null) {
                // Checked state and background are set in both branches because rows are recycled
                // and would otherwise keep the previous row's state.
                radioButton.isChecked = true
            }
            if (background != null) {
                background.setBackgroundResource(R.color.lang_selector_clr)
            }
        } else {
            if (item.contains("(")) {
                if (position == 0 && item != "Default") {
                    // Cuts one character before the opening parenthesis, expected to be a space,
                    // so any label containing ( needs at least one character before it. For
                    // example, German (Deutsch) at row 0 gives Default German plus (Deutsch), that
                    // is Default German (Deutsch).
                    val substring = item.substring(0, item.indexOf("(") - 1)
                    str = "Default " + substring
                    val substring2 =
                        item.substring(item.indexOf("("), item.length)
                    str = str.trim() + " " + substring2.trim()
                } else {
                    val substring3 = item.substring(0, item.indexOf("(") - 1)
                    val substring4 =
                        item.substring(item.indexOf("("), item.length)
                    str =
                        substring3.trim() + " " + substring4.trim()
                }
            } else {
                // Labels without a parenthesis, such as Default, are only trimmed.
                str = item.trim()
            }

            if (textView != null) {
                textView.text = Html.fromHtml(str)
            }
            if (radioButton != null) {
                radioButton.isChecked = false
            }
            if (background != null) {
                background.setBackgroundColor(
                    AppUtils.resolveThemeColor(
                        mContext,
                        R.attr.White_Black
                    )
                )
            }
        }



        // A new listener is attached on every bind so that it carries this row's current position
        // and label.
        holder.itemView.setOnClickListener(
            FileOpenClickListener(
                this,
                position,
                myViewHolder,
                item
            ))


        if(holder_flag!=null){
            // Visibility is restored first because a recycled row may have been hidden by the
            // Default case.
            holder_flag!!.visibility=View.VISIBLE
        }

        // Each known label maps to its flag drawable, and Default hides the flag.
        when (item) {
            "Default" -> {
                if(holder_flag!=null){
                    holder_flag!!.visibility=View.GONE
                }

            }
            "English (USA)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.gbr)
                }



            }
            "French (fran\u00e7aise)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.fra)
                }

            }
            "Korean (\ud55c\uad6d\uc5b4)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.kor)
                }
            }
            "Chinese (\u6c49\u8bed)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.chn)
                }
            }


            "Japanese (\u65e5\u672c\u8a9e)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.jpn)
                }
            }
            "Spanish (Espa\u00f1ol)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.esp)
                }
            }
            "Hindi (\u0939\u093f\u0902\u0926\u0940)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.ind)
                }
            }
            "German (Deutsch)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.deu)
                }
            }
            "Portuguese (Portugu\u00eas)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.prt)
                }
            }
            "Arabic (\u0627\u0644\u0639\u0631\u0628\u064a\u0629)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.sau)
                }
            }
            "Nederlands (Dutch)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.nld)
                }
            }
            "Ukrainian (\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.ukr)
                }
            }
            "Italian (Italiano)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.ita)
                }
            }
            "Indonesia (Indonesian)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.idn)
                }
            }
            "Bangla (\u09ac\u09be\u0982\u09b2\u09be)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.bgd)
                }
            }
            "Turkish (T\u00fcrk\u00e7e)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.tur)
                }
            }
            "Russian (\u0420\u0443\u0441\u0441\u043a\u0438\u0439)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.rus)
                }
            }
            "Thai (\u0e44\u0e17\u0e22)" -> if (holder_flag != null) {
                holder_flag!!.setImageResource(R.drawable.tha)
            }
            "Malaysian (Melayu)" -> if (holder_flag != null) {
                holder_flag!!.setImageResource(R.drawable.mys)
            }
            "Vietnamese (Ti\u1ebfng Vi\u1ec7t)" -> {
                if(holder_flag!=null){
                    holder_flag!!.setImageResource(R.drawable.vnm)
                }
            }
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with attachToRoot false because RecyclerView adds the row itself.
        return LanguageViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.language_item, parent, false)
        )
    }
}
