/*
 * Stand-in for the game's native library libmegjb.so (the Cocos2d-x engine and the game in C++,
 * not part of this project). It only takes the pay results that Main hands back and logs them
 * through android.util.Log with the tag "megjb", so a run can see what the game received.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_cn_zaltelor_game_memeda_Main_returnPayResult(JNIEnv *env, jclass main,
		jint type, jint byResult, jint tag) {
	char message[96];
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");

	snprintf(message, sizeof message, "returnPayResult type=%d byResult=%d tag=%d", type, byResult, tag);
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "megjb"),
			(*env)->NewStringUTF(env, message));
}
