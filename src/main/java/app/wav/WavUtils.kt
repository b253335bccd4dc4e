/*
 * Offers string slicing by code point and WAV header checks that read chunk headers from an
 * ExtractorInput. findChunk reads headers in sequence and skips every chunk whose id differs from
 * the one requested. isWavHeader accepts only a RIFF or RF64 header followed by the WAVE form
 * type.
 */
package app.wav

import app.media.extractor.ExtractorInput
import app.media.wav.ChunkHeader
import app.socket.ParserException
import app.util.HashUtil
import app.util.Log
import app.util.ParsableByteArray

object WavUtils {

    /**
     * Counts in code points, so a surrogate pair is never split: for "a😀b", a count of 2 gives
     * "a😀", which is three UTF-16 chars.
     */
    fun codePointPrefix(count: Int, text: String): String {
        if (count <= 0) {
            return ""
        }
        if (count >= codePointLength(text)) {
            return text
        }
        return text.substring(0, text.offsetByCodePoints(0, count))
    }

    /**
     * An out-of-range index gives an empty string instead of throwing; a supplementary character
     * comes back as two chars.
     */
    fun codePointCharAt(index: Int, text: String): String {
        return if (index < 0 || index >= codePointLength(text)) {
            ""
        } else text.substring(
            text.offsetByCodePoints(0, index),
            text.offsetByCodePoints(0, index + 1)
        )
    }

    fun codePointLength(text: String): Int {
        return text.codePointCount(0, text.length)
    }

    @Throws(ParserException::class)
    fun findChunk(chunkId: Int, extractorInput: ExtractorInput, parsableByteArray: ParsableByteArray): ChunkHeader {
        var readHeader = ChunkHeader.read(extractorInput, parsableByteArray)
        while (true) {
            val id = readHeader.id
            if (id == chunkId) {
                return readHeader
            }
            HashUtil.debug("Ignoring unknown WAV chunk: ", id, "WavHeaderReader")
            // 8-byte header plus payload; odd-sized payloads carry one padding byte.
            var availableSize = 8 + readHeader.size
            if (readHeader.size % 2L != 0L) {
                availableSize = 9 + readHeader.size
            }
            // A size of 5 gives 9 + 5 = 14 bytes to skip. Totals above Int.MAX_VALUE are rejected
            // because the toInt cast below would overflow.
            if (availableSize > Int.MAX_VALUE) {
                throw ParserException.create("Chunk is too large (~2GB+) to skip; id: $id")
            }
            extractorInput.skipFully(availableSize.toInt())
            // After the skip the input sits at the next chunk header, so the loop reads it and
            // keeps scanning.
            readHeader = ChunkHeader.read(extractorInput, parsableByteArray)
        }
    }

    fun isWavHeader(extractorInput: ExtractorInput): Boolean {
        val onlyArray = ParsableByteArray(8)
        var readHeader = ChunkHeader.read(extractorInput, onlyArray)
        // "RIFF" or "RF64"
        if (readHeader.id != 1380533830 && readHeader.id != 1380333108) {
            return false
        }
        // The form type goes into the same 8-byte buffer right after the chunk header. It is read
        // big-endian, as the constant below expects.
        extractorInput.readFully(onlyArray.data, 0, 4, false)
        // Rewinding to 0 makes readInt take the four form-type bytes just written over the start
        // of the buffer.
        onlyArray.setPosition(0)
        val formType = onlyArray.readInt()
        // "WAVE"
        if (formType != 1463899717) {
            Log.warn("WavHeaderReader", "Unsupported form type: $formType")
            return false
        }
        return true
    }

}
