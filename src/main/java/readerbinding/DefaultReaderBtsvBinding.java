/*
 * Views of the default-reader sheet (pdfviewer_default_reader_btsv): the title, the message and
 * the set button, under the names DefaultReaderSheet reads.
 */
package readerbinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class DefaultReaderBtsvBinding implements ViewBinding {
    private final View rootView;
    public final TextView textView1, textView2;
    public final Button setBtn;

    private DefaultReaderBtsvBinding(View root) {
        rootView = root;
        textView1 = root.findViewById(R.id.textView1);
        textView2 = root.findViewById(R.id.textView2);
        setBtn = root.findViewById(R.id.set_BTN);
    }

    public static DefaultReaderBtsvBinding bind(View view) {
        return new DefaultReaderBtsvBinding(view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
