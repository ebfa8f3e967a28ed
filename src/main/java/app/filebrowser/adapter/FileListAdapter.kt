/*
 * Supplies RecyclerView rows for five unrelated lists from one adapter class, with the kind fixed
 * by whichever constructor built it. Each constructor stores the kind in viewType and puts its
 * list or array in data and, for some kinds, a helper in payload; onCreateViewHolder, getItemCount
 * and onBindViewHolder all branch on that stored kind, never on the per-position viewType
 * argument. Kind 0 shows intro slides through an AfterResetBinding kept in payload, and kind 1
 * shows paywall benefit slides. Kinds 2, 3 and 4 share the item_file layout to list stored file
 * records, File arrays and File lists, with file-type icons and size and date subtitles.
 */
package app.filebrowser.adapter

import adapter.CompactItemHolder
import adapter.FileClickListener
import adapter.GridItemHolder
import adapter.ListItemHolder
import adapter.StoragePathClickListener
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util.ClickThrottle
import app.ads.listing.formatDate
import app.ads.listing.formatDateTime
import app.ads.listing.getExtensionLower
import app.ads.listing.getFileSizeText
import app.billing3.ResolvedPaywallBenefit
import app.paywall5.BenefitSlideViewHolder
import app.paywall5.TrialImageTextFragment
import app.pager.listeners.PositionClickListener
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.ViewIds
import app.storage.FileUtils
import binding.AfterResetBinding
import colors.ColorUtils
import com.bumptech.glide.Glide
import java.io.File
import java.util.Locale
import layoutbinding.FileListingBinding
import paywall.BenefitIconLoader
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import theme.ThemeDrawables
import views.ViewLookup

class FileListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Selects which list this adapter serves; data and payload hold different objects per kind.
    @JvmField
    val viewType: Int
    @JvmField
    var data: Any? = null
    @JvmField
    var payload: Any? = null

    /**
     * Kind 0: data is the slide list, and payload is filled later with the binding inflated in
     * onCreateViewHolder.
     */
    constructor(fileList: List<Any?>?) {
        viewType = 0
        data = fileList
    }

    /**
     * Kind 2: data is a list that onBindViewHolder casts to All_Storage_Files_RealmDataModel rows,
     * and payload holds a ClickThrottle built with 1500L.
     */
    constructor(fileList: ArrayList<Any?>) {
        viewType = 2
        data = fileList
        payload = ClickThrottle(1500L)
    }

    /**
     * Kind 3: data is a File array, and the context in payload supplies the files string for
     * folder subtitles.
     */
    constructor(context: Context?, files: Array<File>?) {
        viewType = 3
        data = files
        payload = context
    }

    /**
     * Kind 4: data is a File list, and payload is the FragmentActivity whose getString gives the folder
     * subtitle suffix.
     */
    constructor(files: ArrayList<Any?>, context: FragmentActivity?) {
        viewType = 4
        data = files
        payload = context
    }

    /**
     * Kind 1: data keeps the fragment, which the icon loader gets back through the holder's
     * adapter; the row count is the size of the benefit list in payload, which starts empty.
     */
    constructor(pagerAdapter: TrialImageTextFragment?) {
        viewType = 1
        data = pagerAdapter
        val items = ArrayList<ResolvedPaywallBenefit>()
        payload = items
    }

    /**
     * The viewType argument is ignored, because every row in one adapter has the same kind, taken
     * from the field.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when(this@FileListAdapter.viewType){
            0->{
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.intro_viewpager_item, parent, false)

                // The variable i always holds the ID being looked up, so the exception below names
                // the first view that is missing; for example, if intro_imageView is absent, the
                // message names intro_imageView.
                var i = R.id.guideline4
                if ((ViewLookup.findChildViewById(R.id.guideline4, view) as Guideline?) != null) {
                    i = R.id.intro_imageView
                    val imageView = ViewLookup.findChildViewById(R.id.intro_imageView, view) as ImageView?
                    if (imageView != null) {
                        i = R.id.intro_msg_dscrip_textView
                        val descView = ViewLookup.findChildViewById(R.id.intro_msg_dscrip_textView, view) as TextView?
                        if (descView != null) {
                            i = R.id.intro_msg_textView
                            val titleView = ViewLookup.findChildViewById(R.id.intro_msg_textView, view) as TextView?
                            if (titleView != null) {
                                // The binding is stored in payload; onBindViewHolder for kind 0
                                // looks up the views in each holder's own item view.
                                payload = AfterResetBinding(view as ConstraintLayout, imageView, descView, titleView, 8)
                                return DefaultAppDialog((payload as AfterResetBinding).root as ConstraintLayout)
                            }
                        }
                    }
                }
                // Reached only when one of the four required views is absent, and getResourceName
                // turns the ID into a readable name.
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(i)}")
            }
            1->{
                val view = LayoutInflater.from(parent.context).inflate(
                    PaywallLayoutIds.item_trial_image_text_benefit_slide, parent, false
                )
                // missingId follows the same scheme as i in kind 0, so the exception reports the
                // first absent view of the benefit slide layout.
                var missingId = ViewIds.iconContainer
                val iconContainer = ViewLookup.findChildViewById(missingId, view) as FrameLayout?
                if (iconContainer != null) {
                    missingId = ViewIds.ivBenefitIcon
                    val ivBenefitIcon = ViewLookup.findChildViewById(missingId, view) as ImageView?
                    if (ivBenefitIcon != null) {
                        missingId = ViewIds.tvBenefitDesc
                        val tvBenefitDesc = ViewLookup.findChildViewById(missingId, view) as TextView?
                        if (tvBenefitDesc != null) {
                            missingId = ViewIds.tvBenefitTitle
                            val tvBenefitTitle = ViewLookup.findChildViewById(missingId, view) as TextView?
                            if (tvBenefitTitle != null) {
                                val binding = FileListingBinding(view as FrameLayout, ivBenefitIcon, tvBenefitDesc, tvBenefitTitle, 15)
                                val resources: Resources = parent.context.resources
                                // The icon container is not stored in the binding, so its premium
                                // background is applied once here, using the IAP theme active when
                                // the holder is created.
                                ThemeDrawables.applyPremiumButtonBackground(
                                    iconContainer, resources, ThemeDrawables.currentIapTheme()
                                )
                                return BenefitSlideViewHolder(this, binding)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
            }
            2->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
                // Kinds 2, 3 and 4 inflate the same item_file layout and differ only in holder
                // class; the four view fields are assigned right after construction, so bind code
                // can use them directly.
                return ListItemHolder(view).apply {
                    titleView = view.findViewById(R.id.file_name)
                    subtitleView = view.findViewById(R.id.file_count)
                    thumbnailView = view.findViewById(R.id.folder_file_IMGV)
                    iconView = view.findViewById(R.id.folder_arrow_IMGV)
                }
            }
            3->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
                return GridItemHolder(view).apply {
                    titleView = view.findViewById(R.id.file_name)
                    subtitleView = view.findViewById(R.id.file_count)
                    thumbnailView = view.findViewById(R.id.folder_file_IMGV)
                    iconView = view.findViewById(R.id.folder_arrow_IMGV)
                }

            }
            else ->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_file,parent,false)
                return CompactItemHolder(view).apply {
                    titleView = view.findViewById(R.id.file_name)
                    subtitleView = view.findViewById(R.id.file_count)
                    thumbnailView = view.findViewById(R.id.folder_file_IMGV)
                    iconView = view.findViewById(R.id.folder_arrow_IMGV)
                }
            }
        }
    }
    /**
     * Each kind counts a different container, and the cast must match what its constructor stored;
     * for kind 1 the count comes from payload, not data.
     */
    override fun getItemCount(): Int {
        return when(this@FileListAdapter.viewType){
            0-> (data as List<*>).size
            1-> (payload as ArrayList<*>).size
            2-> (data as ArrayList<*>).size
            3-> (data as Array<*>).size
            else-> {
                // Kinds 4 and up read data as a List, which matches the ArrayList stored by the
                // kind 4 constructor.
                val files = data as List<*>
                Log.e("FILEMANAAGRSIZE", files.size.toString())
                files.size
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The binding branches read data with this index, and the click listeners get the raw
        // position.
        val taskPosition = position

        when(viewType){
            0->{
                val inflate  = holder as DefaultAppDialog
                // Each slide item gives an image, which Glide loads into the image view, a title
                // for the title view and a description for the description view.
                val bindItem = (data as List<IntroSlide>)[taskPosition]
                Glide.with(inflate.itemView).load(bindItem.image).into(inflate.itemView.findViewById<ImageView>(R.id.intro_imageView))
                inflate.itemView.findViewById<TextView>(R.id.intro_msg_textView).text = bindItem.title
                inflate.itemView.findViewById<TextView>(R.id.intro_msg_dscrip_textView).text = bindItem.description
            }
            1->{
                val binder = holder as BenefitSlideViewHolder
                // Benefit items come from the payload list, not from data, which here holds the
                // fragment.
                val item = (payload as ArrayList<ResolvedPaywallBenefit>)[taskPosition]
                val theme = IapSdk.getInstance().iapTheme
                theme.primaryColor
                ColorUtils.resolveColor(theme.primaryColor, theme.onPrimaryColor)
                theme.iconOnPrimaryColor
                ColorUtils.resolveColor(ColorUtils.contrastColor(theme.primaryColor), null)
                // The icon tint is the contrast color of the theme primary, resolved against
                // iconOnPrimaryColor, and it is wrapped in a ColorStateList for the loader.
                val adaptive = ColorUtils.resolveColor(ColorUtils.contrastColor(theme.primaryColor), theme.iconOnPrimaryColor)
                theme.selectionColor
                val tint = ColorStateList.valueOf(adaptive)
                val binding = binder.binding
                // The loader gets the icon view, the fragment kept in data, the benefit item and
                // the tint.
                BenefitIconLoader.loadPaywallBenefitIcon(
                    (binding.firstView as ImageView), (binder.adapter.data as TrialImageTextFragment), item, tint)
                (binding.thirdView as TextView).text = item.title
                (binding.secondView as TextView).text = item.description
           }
           2-> {
               val file = holder as ListItemHolder
               val s = file.subtitleView
               val iconView = file.thumbnailView
               val item = (data as ArrayList<All_Storage_Files_RealmDataModel>)[taskPosition]
               // The extension is lower-cased again before matching, so PDF and pdf both pick the
               // PDF icon, and any unlisted extension gets the question-mark icon; unlike kind 3,
               // xlsm is not mapped to the Excel icon here.
               when (getExtensionLower(item.file_pathh).lowercase(Locale.ROOT)) {
                   "pdf" -> iconView.setImageResource(R.drawable.ic_pdf)
                   "doc", "docx", "dot", "dotx", "dotm" -> iconView.setImageResource(R.drawable.ic_doc)
                   "xls", "xlsx" -> iconView.setImageResource(R.drawable.ic_excel)
                   "ppt", "pptx" -> iconView.setImageResource(R.drawable.ic_ppt)
                   "png", "jpg", "jpeg" -> iconView.setImageResource(R.drawable.ic_image)
                   "txt" -> iconView.setImageResource(R.drawable.ic_text)
                   else -> iconView.setImageResource(R.drawable.ic_question_file)
               }
                file.titleView.text = item.file_Namee
               if (item.file_lastModifiedd.toString().length == 10)
                   s.text =
                       "${item.file_lastModifiedd?.toLong()?.let { formatDate(it) }}, ${getFileSizeText(item.file_pathh)}"
               else if (item.file_lastModifiedd.toString().length == 13)
                   s.text =
                       "${item.file_lastModifiedd?.toLong()?.let { formatDateTime(it) }}, ${getFileSizeText(item.file_pathh)}"
               else
                   s.text = getFileSizeText(item.file_pathh)
               // Rows built from stored file records always hide the arrow icon.
               file.iconView.visibility = View.INVISIBLE
               // The listener gets this adapter, the bound position and kind 2, so a click can
               // find the clicked record.
               file.itemView.setOnClickListener(PositionClickListener(this@FileListAdapter, position, 2))
           }
           3->{
               val folder = holder as GridItemHolder; val videoView = folder.iconView; val textView = folder.subtitleView; val videoFile = folder.thumbnailView; val item = (data as Array<File>)[taskPosition]
               folder.titleView.setText(item.name)
                // Directories show the arrow and folder icon, and their subtitle counts direct
                // children; files get a type icon and a date and size subtitle.
                if (item.isDirectory) {
                    videoView.setVisibility(View.VISIBLE)
                    videoFile.setImageResource(R.drawable.ic_folder_directory)
                    // listFiles returns null when the folder cannot be read, and the count then
                    // stays at 0.
                    val listFiles: Array<File>? = item.listFiles()
                    var i = 0
                    var i2 = 0
                    if (listFiles != null) {
                        val length = listFiles.size
                        var i3 = 0
                        var i4 = 0
                        // Subfolders are counted in i4 and plain files in i2; a folder with 3
                        // subfolders and 2 files shows 5 before the files string.
                        while (i3 < length) {
                            if (listFiles[i3].isDirectory) {
                                i4++
                            } else {
                                i2++
                            }
                            i3++
                        }
                        i = i4
                    }
                    textView.text = "${i + i2} " + (payload as Context).getString(R.string.files)
                    // The second argument is 0 for directories here and 1 for plain files below,
                    // which tells FileClickListener which kind of entry was clicked.
                    folder.itemView.setOnClickListener(
                        FileClickListener(
                            item,
                            0
                        )
                    )
                } else {
                    // The extension comes from FileUtils.getExtension and is lower-cased before
                    // matching, and xlsm is counted as Excel in this kind.
                    when (FileUtils.getExtension(item).lowercase(Locale.ROOT)) {
                        "pdf" -> {
                            videoFile.setImageResource(R.drawable.ic_pdf)
                        }

                        "doc", "docx", "dot", "dotx", "dotm" -> {
                            videoFile.setImageResource(R.drawable.ic_doc)
                        }

                        "xls", "xlsx", "xlsm" -> {
                            videoFile.setImageResource(R.drawable.ic_excel)
                        }

                        "ppt", "pptx" -> {
                            videoFile.setImageResource(R.drawable.ic_ppt)
                        }

                        "txt" -> {
                            videoFile.setImageResource(R.drawable.ic_text)
                        }

                        "png", "jpg", "jpeg" -> {
                            videoFile.setImageResource(R.drawable.ic_image)
                        }

                        else -> {
                            videoFile.setImageResource(R.drawable.ic_question_file)
                        }
                    }
                    // The same 10 or 13 digit rule as kind 2 applies, using File.lastModified and
                    // the absolute path for the size text.
                    if (item.lastModified().toString().length == 10) {
                        val textView2 = textView
                        textView2.setText(
                            formatDate(item.lastModified())
                                .toString() + ", " + getFileSizeText(
                                item.absolutePath
                            )
                        )
                    } else if (item.lastModified().toString().length == 13) {
                        textView.setText(
                            formatDateTime(item.lastModified())
                                .toString() + ", " + getFileSizeText(
                                item.absolutePath
                            )
                        )
                    } else {
                        textView.setText(getFileSizeText(item.absolutePath))
                    }
                    // Plain files hide the arrow, which is shown only for directories.
                    videoView.setVisibility(View.INVISIBLE)
                    folder.itemView.setOnClickListener(
                        FileClickListener(
                            item,
                            1
                        )
                    )
                }
            }
           else->{
                // The list is cast to File items, matching the kind 4 constructor.
                val bindItem = (data as List<File>)[taskPosition]
               (holder  as CompactItemHolder).titleView.setText(bindItem.name)
                Log.e("STTTTTORAGE3",bindItem.name)
                // In this kind only directories get an icon, a subtitle and a click listener; for
                // plain files those views are cleared.
                if(bindItem.isDirectory){
                    (holder as CompactItemHolder).iconView.setVisibility(View.VISIBLE)
                    (holder as CompactItemHolder).thumbnailView.setImageResource(R.drawable.ic_folder_directory)
                    var file = 0
                    var folder = 0
                    val files: Array<File>? = bindItem.listFiles()
                    if (files != null) {
                        // Each child is counted as a folder or a file, and the sum goes before the
                        // string taken from payload, so 4 folders and 1 file show 5.
                        for (i in files.indices) {
                            if (files[i].isDirectory) {
                                folder++
                            } else {
                                file++
                            }
                        }
                    }
                    (holder as CompactItemHolder).subtitleView.setText("${folder + file} " + (payload as FragmentActivity).getString(R.string.files))
                    (holder as CompactItemHolder).itemView.setOnClickListener(StoragePathClickListener(bindItem, position, 0))
                } else {
                    holder.iconView.setVisibility(View.INVISIBLE)
                    holder.thumbnailView.setImageDrawable(null)
                    holder.subtitleView.setText("")
                    holder.itemView.setOnClickListener(null)
                }
            }
        }
    }
}
