/*
 * Holds the state saveLocalPDFData needs between suspensions: the last resumed result, a label,
 * and the owning view model.
 */
package app.home.coroutines;

import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;

/**
 * Continuation de HomeVM.saveLocalPDFData: guarda o result, marca o label e
 * volta a chamar saveLocalPDFData(null, null, this).
 */
public final class SaveLocalDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;
    public final HomeVM vm;
    public SaveLocalDataContinuation(HomeVM vm, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.vm = vm;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit and keeps the other bits, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        // re-chama a coroutine com a continuation como argumento
        return vm.saveLocalPDFData(null, null, this);
    }
}
