/*
 * Click action that puts the invite link on the clipboard as plain text labelled 邀请链接 and then
 * shows a short toast reading 已复制邀请链接. The kind value selects a switch branch, but both branches
 * run the same steps, so every kind has the same effect.
 */
package app.meeting.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * Copy invite link action
 */
public final class CopyInviteLinkAction implements l4.a_2 {

    public final Context context;
    public final String link;
    public CopyInviteLinkAction(Context context, String link, int kind) {
        this.kind = kind;
        this.context = context;
        this.link = link;
    }

    public final int kind;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    Context context = this.context;
                    ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
                    // getSystemService can return null; then the copy is skipped, but the toast
                    // below still appears.
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("邀请链接", link));
                    }
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, "已复制邀请链接", 0).show();
                    return Y3.A_2.a;
                }
            default:
                {
                    Context context = this.context;
                    ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("邀请链接", link));
                    }
                    Toast.makeText(context, "已复制邀请链接", 0).show();
                    return Y3.A_2.a;
                }
        }
    }
}
