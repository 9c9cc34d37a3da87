/*
 * Plain stand-in for the native game engine (libegret.so), which is not rebuilt here.
 * It implements every native method that the Java layer declares and records each call, with
 * its arguments, through android.util.Log under the tag "EgretEngine". The only state it keeps
 * is the text that nativeInsertText and nativeDeleteBackward edit and nativeGetContentText
 * returns. It runs no game.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define TAG "EgretEngine"

static pthread_mutex_t text_lock = PTHREAD_MUTEX_INITIALIZER;
static char *content_text;
static size_t content_length;

static void record(JNIEnv *env, const char *format, ...) {
    char message[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(message, sizeof message, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, TAG);
    jstring text = (*env)->NewStringUTF(env, message);
    (*env)->CallStaticIntMethod(env, log, info, tag, text);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, log);
}

/* Copies a Java string into buffer as UTF-8; null becomes "null". */
static const char *utf(JNIEnv *env, jstring value, char *buffer, size_t size) {
    if (value == NULL) {
        return "null";
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(buffer, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return buffer;
}

/* Writes "[a, b, ...]" for the pointer arrays of a touch event. */
static void record_touches(JNIEnv *env, const char *name, jintArray ids, jfloatArray xs, jfloatArray ys) {
    char message[900];
    size_t used = 0;
    jsize count = (*env)->GetArrayLength(env, ids);
    jint *id = (*env)->GetIntArrayElements(env, ids, NULL);
    jfloat *x = (*env)->GetFloatArrayElements(env, xs, NULL);
    jfloat *y = (*env)->GetFloatArrayElements(env, ys, NULL);
    for (jsize i = 0; i < count && used < sizeof message - 64; i++) {
        used += snprintf(message + used, sizeof message - used, "%s%d:%g,%g", i ? " " : "", id[i], x[i], y[i]);
    }
    message[used] = 0;
    (*env)->ReleaseIntArrayElements(env, ids, id, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, xs, x, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, ys, y, JNI_ABORT);
    record(env, "%s [%s]", name, message);
}

#define RENDERER(name) Java_org_egret_egretframeworknative_MyRenderer_##name
#define NO_ARGUMENTS(name) \
    JNIEXPORT void JNICALL RENDERER(name)(JNIEnv *env, jclass cls) { record(env, #name); }

NO_ARGUMENTS(nativeOnDownloadGameZipFailed)
NO_ARGUMENTS(nativeOnDownloadGameZipSuccess)
NO_ARGUMENTS(nativeOnPause)
NO_ARGUMENTS(nativeOnResume)
NO_ARGUMENTS(nativeStopGame)
NO_ARGUMENTS(nativeKeyboardDidShow)
NO_ARGUMENTS(nativeKeyboardDidHide)
NO_ARGUMENTS(nativeKeyboardFinish)

JNIEXPORT void JNICALL RENDERER(mainloop)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL RENDERER(nativeInit)(JNIEnv *env, jclass cls, jint width, jint height) {
    record(env, "nativeInit %d %d", width, height);
}

JNIEXPORT void JNICALL RENDERER(nativeStartNewGame)(JNIEnv *env, jclass cls, jstring dir, jstring game_id, jstring loader_url) {
    char a[512], b[256], c[512];
    record(env, "nativeStartNewGame [%s] [%s] [%s]", utf(env, dir, a, sizeof a),
           utf(env, game_id, b, sizeof b), utf(env, loader_url, c, sizeof c));
}

JNIEXPORT void JNICALL RENDERER(nativeReturnOrMenuKeyDown)(JNIEnv *env, jclass cls, jint key) {
    record(env, "nativeReturnOrMenuKeyDown %d", key);
}

#define ONE_TOUCH(name) \
    JNIEXPORT void JNICALL RENDERER(name)(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y) { \
        record(env, #name " [%d:%g,%g]", id, x, y); \
    }
#define ALL_TOUCHES(name) \
    JNIEXPORT void JNICALL RENDERER(name)(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys) { \
        record_touches(env, #name, ids, xs, ys); \
    }

ONE_TOUCH(nativeTouchesBegin)
ONE_TOUCH(nativeTouchesEnd)
ALL_TOUCHES(nativeTouchesMove)
ALL_TOUCHES(nativeTouchesCancel)

JNIEXPORT void JNICALL RENDERER(nativeInsertText)(JNIEnv *env, jclass cls, jstring text) {
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    size_t length = strlen(chars);
    pthread_mutex_lock(&text_lock);
    content_text = realloc(content_text, content_length + length + 1);
    memcpy(content_text + content_length, chars, length + 1);
    content_length += length;
    pthread_mutex_unlock(&text_lock);
    record(env, "nativeInsertText [%s]", chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT void JNICALL RENDERER(nativeDeleteBackward)(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&text_lock);
    /* Drops the last character: its continuation bytes (10xxxxxx) and its lead byte. */
    while (content_length > 0 && (content_text[content_length - 1] & 0xC0) == 0x80) {
        content_length--;
    }
    if (content_length > 0) {
        content_text[--content_length] = 0;
    }
    pthread_mutex_unlock(&text_lock);
    record(env, "nativeDeleteBackward");
}

JNIEXPORT jstring JNICALL RENDERER(nativeGetContentText)(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&text_lock);
    jstring text = (*env)->NewStringUTF(env, content_text ? content_text : "");
    pthread_mutex_unlock(&text_lock);
    record(env, "nativeGetContentText");
    return text;
}

JNIEXPORT jstring JNICALL Java_org_egret_egretframeworknative_EgretRuntime_nativeGetRuntimeVersion(JNIEnv *env, jclass cls) {
    record(env, "nativeGetRuntimeVersion");
    return (*env)->NewStringUTF(env, "stand-in 1.0");
}

JNIEXPORT void JNICALL Java_org_egret_egretframeworknative_EGTZipUtil_nativeNotifyUnzipResult(JNIEnv *env, jclass cls, jstring zip, jboolean has_error, jboolean has_multi_file) {
    char a[512];
    record(env, "nativeNotifyUnzipResult [%s] %d %d", utf(env, zip, a, sizeof a), has_error, has_multi_file);
}

JNIEXPORT void JNICALL Java_org_egret_egretframeworknative_EGTZipUtil_nativeNotifyUnzipStep(JNIEnv *env, jclass cls, jstring zip, jstring file) {
    char a[512], b[512];
    record(env, "nativeNotifyUnzipStep [%s] [%s]", utf(env, zip, a, sizeof a), utf(env, file, b, sizeof b));
}

JNIEXPORT void JNICALL Java_org_egret_java_externalInterface_ExternalInterface_nativeCall(JNIEnv *env, jclass cls, jstring function, jstring value) {
    char a[256], b[700];
    record(env, "nativeCall [%s] [%s]", utf(env, function, a, sizeof a), utf(env, value, b, sizeof b));
}

JNIEXPORT void JNICALL Java_org_egret_java_externalInterface_ExternalInterface_nativeRun(JNIEnv *env, jclass cls) {
    record(env, "nativeRun");
}
