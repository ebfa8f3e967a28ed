/*
 * Keeps the state of AnnotationSeam.savePages across suspensions: the session, repository, two
 * ArrayLists, an Iterator, a long and an int, along with the last result and step label. On resume
 * it flags label and re-enters savePages with null and zero arguments and itself.
 */
package app.editor;

import com.lorvivo.editor.data.AnnotationRepository;

import app.actions2.PdfSession;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AnnotationListCoroutineContinuation extends ContinuationImpl {
   public PdfSession L$0;
   public AnnotationRepository L$1;
   public ArrayList L$2;
   /**
    * Keeping the iterator lets the resumed loop continue from the same element instead of starting
    * the list again.
    */
   public Iterator L$3;
   public ArrayList L$4;
   public long J$0;
   public int I$0;
   public Object result;
   public int label;
   public final AnnotationSeam this$0;

   public AnnotationListCoroutineContinuation(AnnotationSeam sync, ContinuationImpl completion) {
      super(completion);
      this.this$0 = sync;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.savePages(null, null, 0L, this);
   }
}
