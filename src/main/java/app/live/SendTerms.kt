/*
 * Builds a TermSet from the term list and sends it encoded as a text frame.
 */
package app.live

import app.api.ProtocolCodec
import app.meeting2.TermSet

// 上送Terms词条数据
internal class SendTerms(
    private val controller: LiveController,
    val terms: List<Any?>,
) {

    suspend operator fun invoke() {

        runCatching {
            val termSetPayload = TermSet(terms)
            // Writes straight to dispatcher.ws rather than dispatcher.send; encoding or sending
            // errors only log a warning.
            controller.dispatcher.ws.sendText(ProtocolCodec.encode(termSetPayload))
        }.onFailure { e ->
            controller.logger.w("LiveController", "term.set 发送失败", e)
        }
    }
}
