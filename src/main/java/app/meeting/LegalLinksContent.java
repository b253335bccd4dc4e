/*
 * Composable lambda that draws a list of document links: kind 0 calls
 * LegalDocumentsHost.LegalDocumentLinks, and any other kind calls HelpScreens.helpLinks, both with
 * the stored documents and open callback.
 */
package app.meeting;

import java.util.List;
import app.settings.HelpScreens;

public final class LegalLinksContent implements l4.Function2 {
    public final int kind;
    public final List documents;
    public final l4.Function1 onOpen;
    public final int changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        M.Composer composer = (M.Composer) obj;
        Integer num = (Integer) obj2;
        switch (this.kind) {
            case 0:
                num.intValue();
                // This branch sets the lowest bit of changed before passing it through M.e_2.H;
                // for example, changed 4 becomes H(5). The help branch passes changed unchanged.
                LegalDocumentsHost.LegalDocumentLinks(this.documents, this.onOpen, composer, M.e_2.H(this.changed | 1));
                return Y3.Unit.a;
            default:
                num.getClass();
                HelpScreens.helpLinks(this.documents, this.onOpen, composer, this.changed);
                return Y3.Unit.a;
        }
    }

    public LegalLinksContent(List list, l4.Function1 function1, int changed, int kind) {
        this.kind = kind;
        this.documents = list;
        this.onOpen = function1;
        this.changed = changed;
    }
}
