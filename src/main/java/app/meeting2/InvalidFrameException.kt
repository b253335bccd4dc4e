package app.meeting2

/** 帧结构错（缺字段、字段类型错等）。 */
class InvalidFrameException(message: String) : IllegalArgumentException(message)
