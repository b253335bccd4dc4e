/*
 * Content callback that shows a legal dialog with the given accept and decline actions and
 * manifest. Variant 0 shows the first-run dialog, and any other variant shows the update dialog.
 */
package app.meeting;

import app.legal.LegalManifest;

public final class DialogRouteLambda implements l4.n_2 {
   public final int variant;
   public final l4.a_2 onAccept;
   public final l4.a_2 onDecline;
   public final LegalManifest manifest;
   public final int changed;
   public final int defaults;

   public DialogRouteLambda(l4.a_2 onAccept, l4.a_2 onDecline, LegalManifest manifest, int changed, int defaults, int variant) {
      this.variant = variant;
      this.onAccept = onAccept;
      this.onDecline = onDecline;
      this.manifest = manifest;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composer, Object changedFlags) {
      switch(this.variant) {
      case 0: {
         // The lowest bit is set before passing through M.e_2.H, e.g. changed 6 becomes 7 and
         // changed 7 stays 7.
         int flags = M.e_2.H(this.changed | 1);
         LegalComposables.LegalFirstRunDialog(this.onAccept, this.onDecline, this.manifest, (M.q_2)composer, flags, this.defaults);
         return Y3.A_2.a;
      }
      default: {
         int flags = M.e_2.H(this.changed | 1);
         LegalDialogs.LegalUpdateDialog(this.onAccept, this.onDecline, this.manifest, (M.q_2)composer, flags, this.defaults);
         return Y3.A_2.a;
      }
      }
   }
}
