/*
 * Stand-in for the native pinyin library Hanzi2Pinyin_Contact (libHanzi2Pinyin_Contact.so)
 * that com.jb.util.pylib.Hanzi2Pinyin loads, written from its callers.
 *
 * InitLib reads the raw resource unicode2pinyin from the file descriptor at the given
 * offset and length. The build makes that resource from pinyin4j's Unicode-to-pinyin table
 * (unicode2pinyin.awk): one line per character, the code point in hex, a space, then its
 * readings in lower case without tones, the usual one first: "4E01 ding,zheng".
 * GetPinyinStr gives the readings of one character as a String[] (null if it has none);
 * PinyinConverter puts the first one into the contact's sort key.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static char *table = NULL;
static char *readings[0x10000];

JNIEXPORT jint JNICALL Java_com_jb_util_pylib_Hanzi2Pinyin_InitLib(JNIEnv *env, jobject thiz,
		jobject hz2pyfd, jint hz2pyoffset, jint hz2pylen)
{
	jclass fdClass = (*env)->GetObjectClass(env, hz2pyfd);
	int fd = (*env)->GetIntField(env, hz2pyfd, (*env)->GetFieldID(env, fdClass, "fd", "I"));
	char *buf = malloc(hz2pylen + 1);
	int got = 0;
	char *line;

	if (buf == NULL) {
		return -1;
	}
	while (got < hz2pylen) {
		ssize_t n = pread(fd, buf + got, hz2pylen - got, (off_t) hz2pyoffset + got);
		if (n <= 0) {
			free(buf);
			return -1;
		}
		got += n;
	}
	buf[hz2pylen] = '\0';

	memset(readings, 0, sizeof(readings));
	free(table);
	table = buf;
	for (line = buf; *line != '\0';) {
		char *end = strchr(line, '\n');
		char *space;
		if (end != NULL) {
			*end = '\0';
		}
		space = strchr(line, ' ');
		if (space != NULL) {
			unsigned long unicode;
			*space = '\0';
			unicode = strtoul(line, NULL, 16);
			if (unicode < 0x10000) {
				readings[unicode] = space + 1;
			}
		}
		line = end != NULL ? end + 1 : line + strlen(line);
	}
	return 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_jb_util_pylib_Hanzi2Pinyin_GetPinyinStr(JNIEnv *env, jobject thiz,
		jint unicode)
{
	const char *p;
	jobjectArray result;
	int count = 1;
	int i;

	if (unicode < 0 || unicode >= 0x10000 || readings[unicode] == NULL) {
		return NULL;
	}
	for (p = readings[unicode]; *p != '\0'; p++) {
		if (*p == ',') {
			count++;
		}
	}
	result = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
	p = readings[unicode];
	for (i = 0; i < count; i++) {
		char word[16];
		size_t len = strcspn(p, ",");
		if (len >= sizeof(word)) {
			len = sizeof(word) - 1;
		}
		memcpy(word, p, len);
		word[len] = '\0';
		(*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, word));
		p += strcspn(p, ",");
		if (*p == ',') {
			p++;
		}
	}
	return result;
}
