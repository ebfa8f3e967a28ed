/*
 * Shows a bottom sheet for one image file, with a thumbnail, name, date and size, plus rename,
 * delete and details rows that hand off to OptionClickListener. onCreate reads the path and source
 * from the arguments and builds myfile. onCreateView relies on that happening first to fill the
 * views. The two view models are scoped to this fragment and are passed on to the listener for
 * file operations.
 */
package app.defaultreader

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.util.AppUtils
import bottomsheet.BaseBottomSheetFragment
import bottomsheet.ExpandableBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bumptech.glide.Glide
import databinding.BottomSheetBinding
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class FileOptionsSheet : BaseBottomSheetFragment() {
  companion object {
    const val defaultTag = 0
  }
  lateinit var binding: BottomSheetBinding
  private var imagePath: String = ""
  /**
   * This is the source code from the arguments. A value of 2 or 3 hides rename and delete.
   */
  private var openFrom:Int =0
  lateinit var myfile: File
  val homeViewModel by viewModels<HomeVM>()
  val storageViewModel by viewModels<AllStorageFilesVM>()


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)

    imagePath= arguments?.getString("Image_Path") ?: ""
    // If arguments is null, the !! throws, so the fragment must be created with a Bundle. A
    // missing key gives 1.
    openFrom = arguments?.getInt("FileOpenFrom", 1)!!

    // myfile is built once here. It is reused by the views below and by OptionClickListener.
    myfile = File(imagePath)

  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View{
    val view= inflater.inflate(R.layout.image_viewer_options_bottomsheetview,container,false)
    binding= BottomSheetBinding.bind(view)
   // For sources 2 and 3 only the details row stays visible. The default source 1 shows all three
   // rows.
   if(openFrom==2||openFrom==3){
       binding.renameLL.visibility=View.GONE
       binding.deleteLL.visibility=View.GONE
    }

    // Glide loads the image from the path string and shows ic_image until the image is ready.
    Glide.with(this).load(imagePath).placeholder(R.drawable.ic_image).into(binding.fileViewImgV)

    binding.fileNameTV.setText(myfile.name)

    // 10 digits: timestamp in seconds, 13 digits: timestamp in milliseconds
    if (myfile.lastModified().toString().length == 10) {
      // Any other digit count, such as the single digit 0 for a missing file, leaves the date text
      // unset.
      binding.fileDateTV.setText(AppUtils.formatTimestamp(myfile.lastModified()))
    } else if (myfile.lastModified().toString().length == 13) {
      binding.fileDateTV.setText(AppUtils.formatDateTime(myfile.lastModified()))
    }
    binding.fileSizeTV.setText(AppUtils.formatFileSize(myfile))

    // These codes must match OptionClickListener: 0 goes to moveFile, 1 to deleteFile, and 2 to
    // details.
    binding.renameLL.setOnClickListener(OptionClickListener(this,0))
    binding.deleteLL.setOnClickListener(OptionClickListener(this,1))
    binding.detailLL.setOnClickListener(OptionClickListener(this,2))

    (dialog as? ExpandableBottomSheetDialog)?.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    // O_MR1 is API 27, so older devices skip the themed window background. The safe cast also
    // skips it when the dialog is not an ExpandableBottomSheetDialog.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      (dialog as? ExpandableBottomSheetDialog)?.let { AppUtils.setWindowThemeBackground(requireActivity(), it) }
    }
    return binding.root
  }
}
