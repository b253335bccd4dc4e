package app.meeting

/** 会议接口的结果：[GroupOk] 或 [ErrorResult]。 */
sealed interface GroupResult
