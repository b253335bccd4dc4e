package app.meeting2

/** Client → server: the newest draft and final seqs shown, wire `ack`. */
data class Ack(val draftSeq: Int, val finalSeq: Int)
