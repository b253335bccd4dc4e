/*
 * Calls repository.register with the form's email, code and password, then branches on the three
 * result types. Created reduces Registered, notifies the presenter and remembers the email.
 * Accepted reduces RegisterAcknowledged and does not remember the email. Rejected passes its error
 * to p.fail.
 */
package app.auth.ui

import app.auth.RegisterAccepted
import app.auth.RegisterCreated
import app.auth.RegisterRejected
import app.auth.model.SystemClock2

/** 注册动作：按上游三种结果（新建 / 防枚举受理 / 拒绝）更新状态。 */
internal suspend fun register(p: AuthPresenter, s: AuthFlowUi) {
    when (val r = p.repository.register(s.email, s.code, s.password)) {
        is RegisterCreated -> {
            p.logger.log("AuthPresenter", "注册成功（201），凭据已落盘")
            val now = (p.clock as SystemClock2).nowMs()
            // State is reduced before onRegistered runs, so the callback sees the Registered
            // state.
            p.state.value = AuthFlows.reduce(p.state.value, Registered(s.email), now)
            p.onRegistered(s.email)
            p.store.remember(s.email)
        }
        is RegisterAccepted -> {
            // 200 防枚举受理：不区分邮箱是否已存在，不记住邮箱。
            p.logger.log("AuthPresenter", "注册被按防枚举方式受理（HTTP 200）：不区分邮箱是否已存在")
            val now = (p.clock as SystemClock2).nowMs()
            p.state.value = AuthFlows.reduce(p.state.value, RegisterAcknowledged, now)
        }
        is RegisterRejected -> p.fail(r.error)
    }
}
