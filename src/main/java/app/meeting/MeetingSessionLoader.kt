/*
 * Runs a listen-only meeting session. It loads members, copies a fresh group snapshot into several
 * Compose states, then builds a WebSocket client and sends the hello handshake. Socket events are
 * handled in a coroutine launched on the caller's scope, which shares the socket and most of the
 * same states. loadInitialData never returns normally: it suspends until cancelled, then closes
 * the socket and cancels the event job.
 */
package app.meeting

import android.os.Build
import androidx.compose.runtime.MutableState
import app.api.WsClient
import app.meeting.ui.BillingState
import app.meeting.ui.MeetingLine
import app.meeting.ui.MeetingMember
import app.meeting2.AudioCodec
import app.meeting2.AudioFormat
import app.meeting2.ClientInfo
import app.meeting2.Hello
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/** 会议内会话加载器：拉取成员与组信息 + 连 WS，直到被取消。 */
internal class MeetingSessionLoader(
    private val group: GroupInfo,
    private val container: AppContainer,
    private val scope: CoroutineScope,
    private val items: MutableState<List<MeetingMember>>,
    private val billingState: MutableState<BillingState?>,
    private val meetMode: MutableState<Boolean?>,
    private val maxTier: MutableState<Int?>,
    private val maxMinutes: MutableState<Int?>,
    private val limitFlow: MutableState<Int?>,
    private val billingDataReceived: MutableState<List<MeetingLine>>,
    private val lastRefreshTime: MutableState<Boolean>,
    private val wsConnected: MutableState<Int>,
    private val eventCount: MutableState<String>,
    private val wsStatus: MutableState<String?>,
) {
    /**
     * Only cancellation or an exception leaves this method. An exception from loadMembers or
     * fetchGroup escapes before the socket exists, so there is nothing to close.
     */
    suspend fun loadInitialData(launchScope: CoroutineScope): Nothing {
        loadMembers(container, group, items)

        val refreshed = container.groupApi().fetchGroup(group.id)
        // A null snapshot leaves these states as they were, and the socket is still opened.
        if (refreshed != null) {
            val bs = billingStateOf(refreshed)
            billingState.value = bs
            meetMode.value = refreshed.locked
            maxTier.value = refreshed.participantCount
            maxMinutes.value = refreshed.maxParticipants
            limitFlow.value = refreshed.speakerLimit
        }

        // The group id and token are read through lambdas each time they are needed, and
        // listenOnlyProvider always answers true.
        val ws = WsClient(
            container.serverUrl,
            { container.authToken() },
            container.socketConfig,
            scope,
            groupIdProvider = { group.id },
            listenOnlyProvider = { true },
        )
        // 事件收集与 ws 生命周期绑定，结束时一并取消
        val job = launchScope.launch {
            OrderStateObserver(
                ws,
                billingDataReceived,
                lastRefreshTime,
                maxTier,
                wsConnected,
                limitFlow,
                eventCount,
                billingState,
                container,
                group,
                items,
                wsStatus,
            )
        }

        try {
            val osVersion = Build.VERSION.RELEASE ?: "android"
            val info = ClientInfo(appVersion = "meeting", osVersion = osVersion, deviceId = "android-meeting-listener")
            val pcmAudio = AudioCodec.Pcm16
            val codecFmt = AudioFormat(pcmAudio.value, supportedCodecs = emptyList())
            val hello = Hello(1, info, codecFmt, null, null)
            ws.hello(hello)
        } catch (e: Throwable) {
            val msg = e.message ?: "连接失败"
            wsStatus.value = msg
        }

        try {
            awaitCancellation()
        } finally {
            ws.close()
            job.cancel()
        }
    }
}

internal suspend fun loadMembers(
    container: AppContainer,
    group: GroupInfo,
    items: MutableState<List<MeetingMember>>,
) {
    // Replaces the whole member list with the mapped result, keeping the API's order.
    val members = container.groupApi().fetchMembers(group.id)
    items.value = members.map {
        MeetingMember(it.userId, it.label, it.role, it.isSpeaker, it.isActiveSpeaker, it.isMe)
    }
}
