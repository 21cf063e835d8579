/*
 * win32stub: a stand-in for the Windows side of GLW, Wininet and DDEProcess, which bind to GDI
 * and WGL pixel formats, WinINet cookies, and CreateProcess with WaitForInputIdle.
 * - GLW: one device context whose pixel formats are listed by the system property
 *   glw.pixelFormats (their dwFlags, comma-separated, numbered from 1).
 * - Wininet: a cookie store in memory, keyed by URL and name.
 * - DDEProcess: the command line, split on spaces outside double quotes, started without a shell.
 */
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <jni.h>

extern char **environ;

/* GLW */

#define MAX_FORMATS 64

/* The dwFlags of each pixel format, from glw.pixelFormats; returns how many there are. */
static int pixelFormats(JNIEnv *env, int *flags)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, "glw.pixelFormats"));
	int n = 0;
	if (value != NULL) {
		const char *s = (*env)->GetStringUTFChars(env, value, NULL);
		char *end;
		for (const char *p = s; n < MAX_FORMATS; p = end + 1) {
			long f = strtol(p, &end, 0);
			if (end == p)
				break;
			flags[n++] = (int)f;
			if (*end != ',')
				break;
		}
		(*env)->ReleaseStringUTFChars(env, value, s);
	}
	return n;
}

JNIEXPORT jint JNICALL
Java_com_lanvebex_catweb_vmnative_CATwebGL_GLW_DescribeBPixelFormat(JNIEnv *env, jclass cls, jint hDC, jint pixelFormat, jint bytes, jbyteArray bpfd)
{
	int flags[MAX_FORMATS];
	int n = pixelFormats(env, flags);
	if (pixelFormat >= 1 && pixelFormat <= n && bpfd != NULL) {
		/* BPIXELFORMATDESCRIPTOR's layout: nSize, nVersion, dwFlags, then single bytes. */
		jbyte pfd[40] = { 40, 0, 1, 0 };
		int f = flags[pixelFormat - 1];
		pfd[4] = f; pfd[5] = f >> 8; pfd[6] = f >> 16; pfd[7] = f >> 24;
		pfd[9] = 24;   /* cColorBits */
		pfd[23] = 32;  /* cDepthBits */
		(*env)->SetByteArrayRegion(env, bpfd, 0, bytes < 40 ? bytes : 40, pfd);
	}
	return n;
}

JNIEXPORT jint JNICALL
Java_com_lanvebex_catweb_vmnative_CATwebGL_GLW_ChoosePixelFormat(JNIEnv *env, jclass cls, jint hDC, jobject pfd)
{
	int flags[MAX_FORMATS];
	int n = pixelFormats(env, flags);
	jfieldID dwFlags = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, pfd), "dwFlags", "I");
	int wanted = (*env)->GetIntField(env, pfd, dwFlags);
	for (int i = 0; i < n; i++) {
		if ((flags[i] & wanted) == wanted)
			return i + 1;
	}
	return 0;
}

JNIEXPORT jboolean JNICALL
Java_com_lanvebex_catweb_vmnative_CATwebGL_GLW_SetPixelFormat(JNIEnv *env, jclass cls, jint hDC, jint pixelFormat, jobject pfd)
{
	int flags[MAX_FORMATS];
	return pixelFormat >= 1 && pixelFormat <= pixelFormats(env, flags);
}

/* Wininet */

struct cookie {
	char *url, *name, *data;
	struct cookie *next;
};

static struct cookie *cookies = NULL;

static struct cookie *findCookie(const char *url, const char *name)
{
	struct cookie *c;
	for (c = cookies; c != NULL; c = c->next) {
		if (strcmp(c->url, url) == 0 && strcmp(c->name, name) == 0)
			break;
	}
	return c;
}

JNIEXPORT jboolean JNICALL
Java_com_lanvebex_catweb_vmnative_jni_Wininet_InternetSetCookieA(JNIEnv *env, jclass cls, jstring url, jstring name, jstring data)
{
	const char *u = (*env)->GetStringUTFChars(env, url, NULL);
	const char *n = (*env)->GetStringUTFChars(env, name, NULL);
	const char *d = (*env)->GetStringUTFChars(env, data, NULL);
	struct cookie *c = findCookie(u, n);
	if (c == NULL) {
		c = malloc(sizeof(struct cookie));
		c->url = strdup(u);
		c->name = strdup(n);
		c->next = cookies;
		cookies = c;
	} else {
		free(c->data);
	}
	c->data = strdup(d);
	(*env)->ReleaseStringUTFChars(env, url, u);
	(*env)->ReleaseStringUTFChars(env, name, n);
	(*env)->ReleaseStringUTFChars(env, data, d);
	return JNI_TRUE;
}

/* With a null buffer, puts the size needed into size[0]; with a buffer, appends the value. */
JNIEXPORT jboolean JNICALL
Java_com_lanvebex_catweb_vmnative_jni_Wininet_InternetGetCookieA(JNIEnv *env, jclass cls, jstring url, jstring name, jobject buffer, jintArray size)
{
	const char *u = (*env)->GetStringUTFChars(env, url, NULL);
	const char *n = (*env)->GetStringUTFChars(env, name, NULL);
	struct cookie *c = findCookie(u, n);
	(*env)->ReleaseStringUTFChars(env, url, u);
	(*env)->ReleaseStringUTFChars(env, name, n);
	if (c == NULL)
		return JNI_FALSE;
	if (buffer == NULL) {
		jint needed = (jint)strlen(c->data) + 1;
		(*env)->SetIntArrayRegion(env, size, 0, 1, &needed);
	} else {
		jmethodID append = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, buffer), "append", "(Ljava/lang/String;)Ljava/lang/StringBuffer;");
		(*env)->CallObjectMethod(env, buffer, append, (*env)->NewStringUTF(env, c->data));
	}
	return JNI_TRUE;
}

/* DDEProcess */

JNIEXPORT jboolean JNICALL
Java_com_lanvebex_catweb_vmnative_jni_DDEProcess_execAndWaitForInputIdle(JNIEnv *env, jclass cls, jstring cmdline)
{
	const char *s = (*env)->GetStringUTFChars(env, cmdline, NULL);
	char *line = strdup(s);
	char **argv = calloc(strlen(line) / 2 + 2, sizeof(char *));
	int argc = 0;
	pid_t pid;
	(*env)->ReleaseStringUTFChars(env, cmdline, s);
	for (char *p = line; *p != '\0'; ) {
		const char *stop = (*p == '"') ? "\"" : " ";
		if (*p == ' ') {
			p++;
			continue;
		}
		if (*p == '"')
			p++;
		argv[argc++] = p;
		p += strcspn(p, stop);
		if (*p != '\0')
			*p++ = '\0';
	}
	jboolean started = argc > 0 && posix_spawnp(&pid, argv[0], NULL, NULL, argv, environ) == 0;
	free(argv);
	free(line);
	return started;
}
