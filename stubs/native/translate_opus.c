/* JNI side of com.privitro.translate.audio.opus.NativeOpusEncoder, on libopus. */
#include <jni.h>
#include <opus/opus.h>

#define FN(name) Java_com_privitro_translate_audio_opus_NativeOpusEncoder_##name

JNIEXPORT jlong JNICALL FN(nativeCreate)(JNIEnv *env, jobject self, jint rate, jint channels, jint bitrate, jint complexity) {
    int err = 0;
    OpusEncoder *enc = opus_encoder_create(rate, channels, OPUS_APPLICATION_VOIP, &err);
    if (err != OPUS_OK || enc == NULL) return 0;
    opus_encoder_ctl(enc, OPUS_SET_BITRATE(bitrate));
    opus_encoder_ctl(enc, OPUS_SET_COMPLEXITY(complexity));
    return (jlong) (intptr_t) enc;
}

JNIEXPORT jint JNICALL FN(nativeEncode)(JNIEnv *env, jobject self, jlong handle, jshortArray pcm, jint frameSamples, jbyteArray out) {
    jshort *in = (*env)->GetShortArrayElements(env, pcm, NULL);
    jbyte *buf = (*env)->GetByteArrayElements(env, out, NULL);
    opus_int32 n = opus_encode((OpusEncoder *) (intptr_t) handle, in, frameSamples,
                               (unsigned char *) buf, (*env)->GetArrayLength(env, out));
    (*env)->ReleaseByteArrayElements(env, out, buf, 0);
    (*env)->ReleaseShortArrayElements(env, pcm, in, JNI_ABORT);
    return n;
}

JNIEXPORT void JNICALL FN(nativeSetBitrate)(JNIEnv *env, jobject self, jlong handle, jint bitrate) {
    opus_encoder_ctl((OpusEncoder *) (intptr_t) handle, OPUS_SET_BITRATE(bitrate));
}

JNIEXPORT void JNICALL FN(nativeDestroy)(JNIEnv *env, jobject self, jlong handle) {
    opus_encoder_destroy((OpusEncoder *) (intptr_t) handle);
}
