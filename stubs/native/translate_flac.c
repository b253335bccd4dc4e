/* JNI side of com.privitro.translate.audio.flac.NativeFlacEncoder, on libFLAC: a 16 kHz mono
 * 16-bit stream in 320-sample blocks; what the encoder writes is collected and handed back by
 * each call. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <FLAC/stream_encoder.h>

#define FN(name) Java_com_privitro_translate_audio_flac_NativeFlacEncoder_##name

typedef struct {
    FLAC__StreamEncoder *enc;
    unsigned char *buf;
    size_t len, cap;
} Flac;

static FLAC__StreamEncoderWriteStatus collect(const FLAC__StreamEncoder *e, const FLAC__byte data[], size_t bytes,
                                              uint32_t samples, uint32_t frame, void *user) {
    Flac *f = user;
    if (f->len + bytes > f->cap) {
        size_t cap = (f->len + bytes) * 2;
        unsigned char *b = realloc(f->buf, cap);
        if (b == NULL) return FLAC__STREAM_ENCODER_WRITE_STATUS_FATAL_ERROR;
        f->buf = b;
        f->cap = cap;
    }
    memcpy(f->buf + f->len, data, bytes);
    f->len += bytes;
    return FLAC__STREAM_ENCODER_WRITE_STATUS_OK;
}

/* Moves what was collected into out; returns its length, or -1 if out is too small. */
static jint drain(JNIEnv *env, Flac *f, jbyteArray out) {
    jint n = (jint) f->len;
    if (n > (*env)->GetArrayLength(env, out)) return -1;
    (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) f->buf);
    f->len = 0;
    return n;
}

JNIEXPORT jlong JNICALL FN(nativeCreate)(JNIEnv *env, jobject self, jint level) {
    Flac *f = calloc(1, sizeof(Flac));
    if (f == NULL) return 0;
    f->enc = FLAC__stream_encoder_new();
    if (f->enc == NULL) { free(f); return 0; }
    FLAC__stream_encoder_set_channels(f->enc, 1);
    FLAC__stream_encoder_set_bits_per_sample(f->enc, 16);
    FLAC__stream_encoder_set_sample_rate(f->enc, 16000);
    FLAC__stream_encoder_set_compression_level(f->enc, level);
    FLAC__stream_encoder_set_blocksize(f->enc, 320);
    if (FLAC__stream_encoder_init_stream(f->enc, collect, NULL, NULL, NULL, f) != FLAC__STREAM_ENCODER_INIT_STATUS_OK) {
        FLAC__stream_encoder_delete(f->enc);
        free(f->buf);
        free(f);
        return 0;
    }
    return (jlong) (intptr_t) f;
}

JNIEXPORT jint JNICALL FN(nativeEncodeBlock)(JNIEnv *env, jobject self, jlong handle, jshortArray pcm, jbyteArray out) {
    Flac *f = (Flac *) (intptr_t) handle;
    jsize n = (*env)->GetArrayLength(env, pcm);
    jshort *in = (*env)->GetShortArrayElements(env, pcm, NULL);
    FLAC__int32 samples[n];
    for (jsize i = 0; i < n; i++) samples[i] = in[i];
    (*env)->ReleaseShortArrayElements(env, pcm, in, JNI_ABORT);
    if (!FLAC__stream_encoder_process_interleaved(f->enc, samples, n)) return -1;
    return drain(env, f, out);
}

JNIEXPORT jint JNICALL FN(nativeFinish)(JNIEnv *env, jobject self, jlong handle, jbyteArray out) {
    Flac *f = (Flac *) (intptr_t) handle;
    FLAC__stream_encoder_finish(f->enc);
    jint n = drain(env, f, out);
    FLAC__stream_encoder_delete(f->enc);
    free(f->buf);
    free(f);
    return n;
}

JNIEXPORT void JNICALL FN(nativeDestroy)(JNIEnv *env, jobject self, jlong handle) {
    Flac *f = (Flac *) (intptr_t) handle;
    FLAC__stream_encoder_delete(f->enc);
    free(f->buf);
    free(f);
}
