/*
 * Maps server error code strings to user-facing Chinese messages for display. The public
 * errorCodes list names every code the object knows about, and messageFor turns any code string
 * into text through an exact, case-sensitive match. Each code in errorCodes has its own branch in
 * messageFor. Any other string, including one with different letter case or extra spaces, gets a
 * generic message that keeps the raw code visible.
 */
package app.meeting2

object ErrorMessages {

    /**
     * Codes are grouped by blank lines into blocks: protocol and session, account and
     * verification, payment, audio content, meetings, and consent. A new code added here also
     * needs its own branch in messageFor, or it falls through to the generic text.
     */
    val errorCodes = listOf(
        "AUTH_REQUIRED",
        "AUTH_EXPIRED",
        "AUTH_INVALID",
        "PROTOCOL_VERSION_UNSUPPORTED",
        "BAD_MESSAGE",
        "UNKNOWN_TYPE",
        "AUDIO_FORMAT_UNSUPPORTED",
        "AUDIO_TOO_LARGE",
        "SESSION_NOT_FOUND",
        "SESSION_EXISTS",
        "SESSION_LIMIT",
        "ENGINE_UNAVAILABLE",
        "ENGINE_OVERLOADED",
        "UPSTREAM_TIMEOUT",
        "RATE_LIMITED",
        "QUOTA_EXCEEDED",
        "LANGUAGE_UNSUPPORTED",
        "INTERNAL",

        "EMAIL_INVALID",
        "EMAIL_TAKEN",
        "EMAIL_NOT_VERIFIED",
        "CODE_INVALID",
        "CODE_EXPIRED",
        "NOT_FOUND",

        "PAY_SIGNATURE_INVALID",
        "PAY_AMOUNT_MISMATCH",
        "PAY_PROVIDER_NOT_CONFIGURED",

        "AUDIO_DECODE_FAILED",
        "AUDIO_POLICY_VIOLATION",

        "GROUP_NOT_FOUND",
        "GROUP_FULL",
        "GROUP_LOCKED",
        "GROUP_FORBIDDEN",
        "GROUP_ENTERPRISE_ONLY",

        "CONSENT_REQUIRED"
    )

    private val retriableCodes = setOf(
        "AUTH_EXPIRED",
        "SESSION_LIMIT",
        "ENGINE_UNAVAILABLE",
        "ENGINE_OVERLOADED",
        "UPSTREAM_TIMEOUT",
        "RATE_LIMITED",
        "INTERNAL"
    )

    /**
     * Pure lookup with no state, so it is safe to call for any string, including an empty one. For
     * example, "GROUP_FULL" returns the meeting-full text, while "group_full" matches no branch
     * and returns the unknown-error text with "group_full" inside the parentheses.
     */
    fun messageFor(code: String): String = when (code) {
        "PROTOCOL_VERSION_UNSUPPORTED" -> "App 版本过旧，请升级"
        "AUTH_REQUIRED" -> "需要登录后使用实时同传"
        "AUTH_EXPIRED" -> "登录已过期，正在刷新后重连"
        "AUTH_INVALID" -> "登录凭据无效，请重新登录"

        "BAD_MESSAGE" -> "消息格式不正确"
        "UNKNOWN_TYPE" -> "收到本版本不认识的消息类型（已忽略）"
        "AUDIO_FORMAT_UNSUPPORTED" -> "音频格式不被接受（只支持 16 kHz 单声道）"
        "AUDIO_TOO_LARGE" -> "单个音频帧超出上限"
        "SESSION_NOT_FOUND" -> "会话不存在或已过期"
        "SESSION_EXISTS" -> "该会话已存在"
        "SESSION_LIMIT" -> "同时进行的会话数已达上限"

        "ENGINE_UNAVAILABLE" -> "语音识别暂时不可用"
        "ENGINE_OVERLOADED" -> "并发已满，请稍后重试"
        "UPSTREAM_TIMEOUT" -> "上游推理超时"
        "RATE_LIMITED" -> "请求过于频繁"
        "QUOTA_EXCEEDED" -> "本次额度已用完"
        "LANGUAGE_UNSUPPORTED" -> "该语言对当前不可用"
        "INTERNAL" -> "服务器内部错误"

        "EMAIL_INVALID" -> "邮箱格式不正确"
        "EMAIL_TAKEN" -> "该邮箱已注册，请直接登录（忘记密码可重发验证码）"
        "EMAIL_NOT_VERIFIED" -> "邮箱还没验证：先点「发送验证码」再填收到的 6 位码"
        "CODE_INVALID" -> "验证码不对，请核对后重填"
        "CODE_EXPIRED" -> "验证码已过期或用过了，请重新发送"
        "NOT_FOUND" -> "请求的东西不存在或该功能未开启"

        "PAY_SIGNATURE_INVALID" -> "支付回调校验失败（请联系客服）"
        "PAY_AMOUNT_MISMATCH" -> "支付金额与订单不一致（请联系客服）"
        "PAY_PROVIDER_NOT_CONFIGURED" -> "该支付方式暂未开通"

        "AUDIO_DECODE_FAILED" -> "音频解码失败"
        "AUDIO_POLICY_VIOLATION" -> "音频不符合使用规范，已被拒绝"

        "GROUP_NOT_FOUND" -> "会议不存在或已解散"
        "GROUP_FULL" -> "会议人数已满"
        "GROUP_LOCKED" -> "会议已锁定，暂不能加入"
        "GROUP_FORBIDDEN" -> "你不是该会议的主持人或成员"
        "GROUP_ENTERPRISE_ONLY" -> "创建者付费是企业套餐功能，了解详情请联系我们"

        "CONSENT_REQUIRED" -> "需要先同意音频与文本处理才能开始"
        else -> "发生未知错误（$code）"
    }
}
