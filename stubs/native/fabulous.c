/*
 * Stand-in for libfabulous, the native game library (the engine), which is not part of this
 * project. It does nothing on its own: each native method that the Java shell calls logs what it
 * received through android.util.Log, tag "fabulous", and no key event is consumed.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...) {
    char text[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "fabulous"), (*env)->NewStringUTF(env, text));
}

/* A string argument's text for the log; a null one shows as null. */
static const char *chars(JNIEnv *env, jstring s) {
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

static void release(JNIEnv *env, jstring s, const char *text) {
    if (s) (*env)->ReleaseStringUTFChars(env, s, text);
}

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2BaseActivity_nativeOnCreate(JNIEnv *env, jclass c, jobject assets) {
    say(env, "nativeOnCreate(%s)", assets ? "assets" : "null");
}

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2BaseActivity_nativeSetPaths(JNIEnv *env, jclass c, jstring apkPath) {
    const char *path = chars(env, apkPath);
    say(env, "nativeSetPaths(%s)", path);
    release(env, apkPath, path);
}

JNIEXPORT jboolean JNICALL Java_com_bradero_lib_GF2BaseActivity_nativeDispatchKeyEvent(JNIEnv *env, jclass c, jint action, jint keyCode) {
    say(env, "nativeDispatchKeyEvent(%d, %d)", action, keyCode);
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2BaseActivity_nativeTrackEvent(JNIEnv *env, jclass c, jstring category, jstring action) {
    const char *a = chars(env, category), *b = chars(env, action);
    say(env, "nativeTrackEvent(%s, %s)", a, b);
    release(env, category, a);
    release(env, action, b);
}

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2BaseActivity_nativeRegisterPushNotificationId(JNIEnv *env, jclass c, jstring id) {
    const char *text = chars(env, id);
    say(env, "nativeRegisterPushNotificationId(%s)", text);
    release(env, id, text);
}

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2Renderer_nativeInit(JNIEnv *env, jclass c) {
    say(env, "nativeInit()");
}

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2Renderer_nativeResize(JNIEnv *env, jclass c, jint width, jint height) {
    say(env, "nativeResize(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2Renderer_nativeRender(JNIEnv *env, jclass c) {
    say(env, "nativeRender()");
}

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2GLSurfaceView_nativeTouch(JNIEnv *env, jclass c, jint action, jint pointerId, jfloat x, jfloat y) {
    say(env, "nativeTouch(%d, %d, %.1f, %.1f)", action, pointerId, x, y);
}

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2GLSurfaceView_nativeInsertText(JNIEnv *env, jclass c, jstring text) {
    const char *inserted = chars(env, text);
    say(env, "nativeInsertText(%s)", inserted);
    release(env, text, inserted);
}

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2GLSurfaceView_nativeDeleteBackward(JNIEnv *env, jclass c, jint count) {
    say(env, "nativeDeleteBackward(%d)", count);
}

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2Accelerometer_nativeOnSensorChanged(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z, jlong timestamp) {
    say(env, "nativeOnSensorChanged(%.2f, %.2f, %.2f, %lld)", x, y, z, (long long) timestamp);
}
