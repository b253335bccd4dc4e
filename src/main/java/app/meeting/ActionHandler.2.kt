package app.meeting

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.auth.RenewOutcome
import app.auth.RenewRejected
import app.auth.RenewUnfinished
import app.auth.Renewed
import app.auth.SignedIn
import java.io.File
import kotlinx.coroutines.launch

/**
 * kind picks the branch: 0 file URI, 1 log a refresh outcome, 2 post a message, 3 sign in, 4 start
 * sync, anything else opens a URL.
 */
class ActionHandler(private val host: SceneRepository, private val kind: Int) : (Any?) -> Any {

    /**
     * scope is ignored; this constructor always selects kind 5, the URL branch.
     */
    constructor(scope: AnimatedScope, host: SceneRepository) : this(host, 5)

    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val file = arg as File
                val context = host.context
                // The authority has to match the FileProvider declared as packageName plus
                // ".fileprovider".
                return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            }
            1 -> {
                when (val renewed = arg as RenewOutcome) {
                    is RenewRejected -> host.logger.w("Scenes", "401 且刷新被服务端拒（${renewed.error.message}），不再重试", null)
                    is RenewUnfinished -> host.logger.w("Scenes", "401 但刷新没能完成（${renewed.error.message}），不再重试", null)
                    is Renewed -> Unit
                }
                return Unit
            }
            2 -> {
                host.messages.post(arg as String?)
                return Unit
            }
            3 -> {
                val email = arg as String
                val session = host.authSession
                session.lastRefreshAt = 0L
                session.state.value = SignedIn(email, null)
                session.log.info("AuthSession", "登录态已建立（$email）")
                session.refresh()
                host.authSession.refresh()
                return Unit
            }
            4 -> {
                // The argument is cast only to check that it is a String; the sync job does not
                // receive it.
                arg as String
                host.scope.launch { SignInSyncJob(host).invoke() }
                return Unit
            }
            else -> {
                val url = arg as String
                // Launch failures are swallowed; NEW_TASK is required when the context is not an
                // Activity.
                runCatching { host.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                return Unit
            }
        }
    }
}
