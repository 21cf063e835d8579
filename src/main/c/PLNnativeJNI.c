/*
 * PLNnativeJNI: the native halves of MJAWT, JAWTDrawingSurface, JAWTX11DrawingSurfaceInfo
 * (through the JDK's JAWT on X11) and NetscapeStuff.
 */
#include <stdint.h>
#include <stdlib.h>
#include <jni.h>
#include <jawt.h>
#include <jawt_md.h>

static jfieldID field(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, sig);
}

static void *pointer(JNIEnv *env, jobject obj, const char *name)
{
	return (void *)(intptr_t)(*env)->GetLongField(env, obj, field(env, obj, name, "J"));
}

static void setLong(JNIEnv *env, jobject obj, const char *name, jlong value)
{
	(*env)->SetLongField(env, obj, field(env, obj, name, "J"), value);
}

/* MJAWT */

JNIEXPORT jboolean JNICALL
Java_com_lanvebex_catweb_vmnative_awt_MJAWT_isX(JNIEnv *env, jclass cls)
{
	return JNI_TRUE;
}

JNIEXPORT jlong JNICALL
Java_com_lanvebex_catweb_vmnative_awt_MJAWT_NativeGetAWT(JNIEnv *env, jclass cls)
{
	JAWT *awt = malloc(sizeof(JAWT));
	awt->version = JAWT_VERSION_1_4;
	if (JAWT_GetAWT(env, awt) == JNI_FALSE) {
		free(awt);
		return 0;
	}
	return (jlong)(intptr_t)awt;
}

JNIEXPORT jlong JNICALL
Java_com_lanvebex_catweb_vmnative_awt_MJAWT_NativegetDrawingSurface(JNIEnv *env, jobject self, jobject canvas)
{
	JAWT *awt = pointer(env, self, "_pAwt");
	return (jlong)(intptr_t)awt->GetDrawingSurface(env, canvas);
}

JNIEXPORT void JNICALL
Java_com_lanvebex_catweb_vmnative_awt_MJAWT_NativefreeDrawingSurface(JNIEnv *env, jobject self, jobject surface)
{
	JAWT *awt = pointer(env, self, "_pAwt");
	awt->FreeDrawingSurface(pointer(env, surface, "_ds"));
}

/* JAWTDrawingSurface */

JNIEXPORT jint JNICALL
Java_com_lanvebex_catweb_vmnative_awt_JAWTDrawingSurface_lock(JNIEnv *env, jobject self)
{
	JAWT_DrawingSurface *ds = pointer(env, self, "_ds");
	return ds->Lock(ds);
}

JNIEXPORT void JNICALL
Java_com_lanvebex_catweb_vmnative_awt_JAWTDrawingSurface_unlock(JNIEnv *env, jobject self)
{
	JAWT_DrawingSurface *ds = pointer(env, self, "_ds");
	ds->Unlock(ds);
}

JNIEXPORT jlong JNICALL
Java_com_lanvebex_catweb_vmnative_awt_JAWTDrawingSurface_getDrawingSurfaceInfo(JNIEnv *env, jobject self)
{
	JAWT_DrawingSurface *ds = pointer(env, self, "_ds");
	return (jlong)(intptr_t)ds->GetDrawingSurfaceInfo(ds);
}

JNIEXPORT void JNICALL
Java_com_lanvebex_catweb_vmnative_awt_JAWTDrawingSurface_freeDrawingSurfaceInfo(JNIEnv *env, jobject self, jobject info)
{
	JAWT_DrawingSurface *ds = pointer(env, self, "_ds");
	ds->FreeDrawingSurfaceInfo(pointer(env, info, "_platformInfo"));
}

/* JAWTX11DrawingSurfaceInfo: val is the JAWT_DrawingSurfaceInfo, kept in _platformInfo. */

JNIEXPORT void JNICALL
Java_com_lanvebex_catweb_vmnative_awt_x11_JAWTX11DrawingSurfaceInfo_init(JNIEnv *env, jobject self, jlong val)
{
	JAWT_DrawingSurfaceInfo *dsi = (JAWT_DrawingSurfaceInfo *)(intptr_t)val;
	JAWT_X11DrawingSurfaceInfo *x11 = dsi->platformInfo;
	setLong(env, self, "_drawable", (jlong)x11->drawable);
	setLong(env, self, "_display", (jlong)(intptr_t)x11->display);
	setLong(env, self, "_visualID", (jlong)x11->visualID);
	setLong(env, self, "_colorMapID", (jlong)x11->colormapID);
	(*env)->SetIntField(env, self, field(env, self, "_depth", "I"), x11->depth);
	setLong(env, self, "_platformInfo", val);
}

/* NetscapeStuff: the principals become the class's signers, through the loader. */

JNIEXPORT void JNICALL
Java_com_lanvebex_catweb_vmnative_jni_NetscapeStuff_setPrincipals(JNIEnv *env, jclass cls, jobject loader, jclass clazz, jobjectArray principals)
{
	jclass loaderClass = (*env)->FindClass(env, "java/lang/ClassLoader");
	jmethodID setSigners = (*env)->GetMethodID(env, loaderClass, "setSigners", "(Ljava/lang/Class;[Ljava/lang/Object;)V");
	(*env)->CallVoidMethod(env, loader, setSigners, clazz, principals);
}
