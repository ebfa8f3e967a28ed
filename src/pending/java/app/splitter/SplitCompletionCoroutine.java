package app.splitter;

import app.coroutine.SuspendLambda;
import coroutinecore.CoroutineScope;
import coroutines.Continuation2;
import core.Unit;
import functions.Function2;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity;

/**
 * Coroutine body that clears the activity's passwordProtected flag.
 */
public final class SplitCompletionCoroutine extends SuspendLambda implements Function2 {

  public final PDFSplitingActivity activity;

  public SplitCompletionCoroutine(PDFSplitingActivity mainActivity, Continuation2 fileService) {
    super(2, fileService);
    this.activity = mainActivity;
  }

  @Override
  public final Continuation2 create(Object obj, Continuation2 completion) {
    return new SplitCompletionCoroutine(this.activity,completion);
  }

  @Override
  public final
  Object invoke(Object p1, Object p2) {
    // Each invocation gets a fresh instance bound to the same activity and the given completion.
    SplitCompletionCoroutine coroutine = (SplitCompletionCoroutine) this.create((CoroutineScope) p1, (Continuation2) p2);
    // Runs the new instance's body directly, so the caller always receives Unit.
    coroutine.invokeSuspend(Unit.INSTANCE);
    return Unit.INSTANCE;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    com.bumptech.glide.d_2.y0(obj);
    this.activity.passwordProtected = false;
    return Unit.INSTANCE;
  }
}
