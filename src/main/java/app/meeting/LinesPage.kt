package app.meeting

import app.meeting.remote.RemoteLine

/** 一页行数据及下一页的起始序号 */
data class LinesPage(val lines: List<RemoteLine>, val nextSinceSeq: Long)
