package app.meeting

/** 一页行数据及下一页的起始序号 */
internal data class LinesPage(val lines: List<MeetingLine>, val nextSinceSeq: Long)
