/*
 * Click handler with two behaviours, picked by which constructor ran. The layout constructor sets
 * variant 0, and the URL constructor keeps the pay URL and the activity and sets variant 1.
 * onClick casts first and second back to the types for its variant, so the fields only make sense
 * together with variant.
 */
package app.meeting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privitro.translate.app.PayWebActivity;

/** 变体 0：从父布局移除子布局；变体 1：用支付宝打开支付链接，打不开时提示改用扫码支付。 */
public final class PayOptionClickListener implements View.OnClickListener {
    public final int variant;
    public final Object first;
    /**
     * Typed as KeyEvent.Callback because both LinearLayout, being a View, and the activity
     * implement it.
     */
    public final KeyEvent.Callback second;

    public PayOptionClickListener(LinearLayout parent, LinearLayout child) {
        this.variant = 0;
        this.first = parent;
        this.second = child;
    }

    public PayOptionClickListener(String payUrl, Button button, PayWebActivity activity) {
        this.variant = 1;
        this.first = payUrl;
        this.second = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object first = this.first;
        KeyEvent.Callback second = this.second;
        switch (this.variant) {
            case 0: {
                PayWebCompanion companion = PayWebActivity.Companion;
                ((LinearLayout) first).removeView((LinearLayout) second);
                return;
            }
            default: {
                Context host = (PayWebActivity) second;
                PayWebCompanion companion = PayWebActivity.Companion;
                // Uri.encode escapes reserved characters such as & and = in the pay URL, so the
                // whole URL stays a single url parameter of the scheme link.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + Uri.encode((String) first)));
                Object result;
                try {
                    host.startActivity(intent);
                    result = Y3.A_2.a;
                } catch (Throwable th) {
                    // Any Throwable from startActivity, such as no app handling the link, is kept
                    // as a value. A non-null Y3.m_2.a of that value shows the toast with duration
                    // 1.
                    result = U5.t_2.m(th);
                }
                if (Y3.m_2.a(result) != null) {
                    Toast.makeText(host, "未安装支付宝，请用扫码支付", 1).show();
                }
                return;
            }
        }
    }
}
