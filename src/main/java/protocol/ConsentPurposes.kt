/*
 * Holds the consent purposes as a set for membership checks.
 */
package protocol

/** 服务端认得的同意 purpose。 */
object ConsentPurposes {
    val all: Set<String> = setOf("live_audio_text")
}
