package app.meeting

/** Collects the socket's event flow and hands each event to [transport]. */
suspend fun collectFlow(transport: WsClient) {
    val flow = transport.socket.flow
    // Suspends until the flow completes, handling events one at a time.
    flow.collect { event -> transport.handleEvent(event) }
}
