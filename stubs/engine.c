/* Stand-in for the game's engine, libDGKit.so: the native methods that DGKitActivity declares.
 * It writes each call that it receives, with its arguments, one line each, to engine.log in the
 * app dir that NativeCreateApp gives it (calls before that are not recorded). It renders nothing:
 * it answers a fixed design resolution, and a gfx multiplier of 2 from 240 dpi up, else 1. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define DESIGN_W 1280
#define DESIGN_H 720

static char logPath[4096];
static float screenDpi;

static void record(const char *format, ...)
{
	FILE *log;
	va_list args;
	if (!logPath[0] || !(log = fopen(logPath, "a"))) return;
	va_start(args, format);
	vfprintf(log, format, args);
	va_end(args);
	fputc('\n', log);
	fclose(log);
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_zalmevan_dgkit_DGKitActivity_##name(JNIEnv *env, jobject activity)
#define NATIVE_INT(name) JNIEXPORT jint JNICALL Java_com_zalmevan_dgkit_DGKitActivity_##name(JNIEnv *env, jobject activity)

JNIEXPORT void JNICALL Java_com_zalmevan_dgkit_DGKitActivity_NativeCreateApp(JNIEnv *env, jobject activity,
	jobject assetManager, jstring appDir, jstring cacheDir, jfloat dpi, jint apiLevel, jint sampleRate, jint bufferSamples)
{
	const char *app = (*env)->GetStringUTFChars(env, appDir, NULL);
	const char *cache = (*env)->GetStringUTFChars(env, cacheDir, NULL);
	snprintf(logPath, sizeof logPath, "%s/engine.log", app);
	screenDpi = dpi;
	record("NativeCreateApp %s %s %g %d %d %d", app, cache, dpi, apiLevel, sampleRate, bufferSamples);
	(*env)->ReleaseStringUTFChars(env, appDir, app);
	(*env)->ReleaseStringUTFChars(env, cacheDir, cache);
}

JNIEXPORT void JNICALL Java_com_zalmevan_dgkit_DGKitActivity_NativeSetSurface(JNIEnv *env, jobject activity, jobject surface)
{
	record("NativeSetSurface %s", surface ? "surface" : "null");
}

NATIVE_INT(NativeGetAppResolutionW) { record("NativeGetAppResolutionW"); return DESIGN_W; }
NATIVE_INT(NativeGetAppResolutionH) { record("NativeGetAppResolutionH"); return DESIGN_H; }
NATIVE_INT(NativeGetScreenGfxMultiplier) { record("NativeGetScreenGfxMultiplier"); return screenDpi >= 240 ? 2 : 1; }

NATIVE(NativeOnStart) { record("NativeOnStart"); }
NATIVE(NativeOnStop) { record("NativeOnStop"); }
NATIVE(NativeOnPause) { record("NativeOnPause"); }
NATIVE(NativeOnResume) { record("NativeOnResume"); }
NATIVE(NativeOnBackPressed) { record("NativeOnBackPressed"); }
NATIVE(NativeOnDestroy) { record("NativeOnDestroy"); }

JNIEXPORT void JNICALL Java_com_zalmevan_dgkit_DGKitActivity_NativeOnFocus(JNIEnv *env, jobject activity, jboolean hasFocus)
{
	record("NativeOnFocus %s", hasFocus ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_zalmevan_dgkit_DGKitActivity_NativeOnIAPPurchaseComplete(JNIEnv *env, jobject activity,
	jstring productId, jboolean success)
{
	const char *product = (*env)->GetStringUTFChars(env, productId, NULL);
	record("NativeOnIAPPurchaseComplete %s %s", product, success ? "true" : "false");
	(*env)->ReleaseStringUTFChars(env, productId, product);
}
