/*
 * A two-argument suspend lambda that clears the splitting activity's passwordProtected flag. It
 * has no suspension points, so one call to invokeSuspend does all its work.
 */
package app.splitter;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity;
import kotlin.ResultKt;

public final class SplitCompletionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

  public final PDFSplitingActivity activity;

  public SplitCompletionCoroutine(PDFSplitingActivity mainActivity, Continuation fileService) {
    // Arity 2 matches the scope and continuation pair that invoke receives.
    super(2, fileService);
    this.activity = mainActivity;
  }

  @Override
  public final Continuation create(Object obj, Continuation completion) {
    return new SplitCompletionCoroutine(this.activity,completion);
  }

  @Override
  public final
  Object invoke(Object p1, Object p2) {
    // Runs a new instance bound to the given continuation rather than this one, so each invocation
    // starts from fresh state.
    SplitCompletionCoroutine coroutine = (SplitCompletionCoroutine) this.create((CoroutineScope) p1, (Continuation) p2);
    coroutine.invokeSuspend(Unit.INSTANCE);
    return Unit.INSTANCE;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // A failed result is rethrown here, so the flag is cleared only after a normal start.
    ResultKt.throwOnFailure(obj);
    this.activity.passwordProtected = false;
    return Unit.INSTANCE;
  }
}
