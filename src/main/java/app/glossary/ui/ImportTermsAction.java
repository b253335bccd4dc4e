/*
 * Click handler that reports an imported term, then hands a SaveGlossaryTermSuspend built from the
 * repository, the row and two callbacks to F5.E_2.u with the stored scope.
 */
package app.glossary.ui;

import J.N6;

public final class ImportTermsAction implements l4.a_2 {

    public final l4.k_2 onImported;
    public final TermRow importData;
    public final F5.B_2 scope;
    public final N6 repository;
    public final l4.o_2 onDone;
    public final l4.k_2 onStart;

    public ImportTermsAction(l4.k_2 onImported, TermRow importData, K5.c_2 scope, N6 repository, l4.o_2 onDone, l4.k_2 onStart) {
        this.onImported = onImported;
        this.importData = importData;
        this.scope = scope;
        this.repository = repository;
        this.onDone = onDone;
        this.onStart = onStart;
    }

    @Override
    public final Object invoke() {
        String term = this.importData.term;
        // onImported gets only the term string and runs before F5.E_2.u, so it has already been
        // called if that scheduling call throws.
        this.onImported.a(term);
        SaveGlossaryTermSuspend sg = new SaveGlossaryTermSuspend
                (this.repository, this.onDone, this.importData, this.onStart, null);
        F5.E_2.u(this.scope, null, null, sg, 3);
        return Y3.A_2.a;
    }
}
