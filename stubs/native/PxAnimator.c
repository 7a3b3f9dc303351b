/*
 * Stand-in for the project's native library PxAnimator (AESCryptor), which is missing. Its real
 * cipher and the shaders it hides cannot be had: this one encrypts to nothing and decrypts to
 * nothing, so no cached purchase verification ever passes, and it hands out no shader text.
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL
Java_com_brinoto_AESCryptor_crypt(JNIEnv *env, jclass clazz, jbyteArray input, jlong timeStamp, jint mode) {
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jbyteArray JNICALL
Java_com_brinoto_AESCryptor_decrypt(JNIEnv *env, jclass clazz, jint resourceId, jobject context) {
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jstring JNICALL
Java_com_brinoto_AESCryptor_sync(JNIEnv *env, jclass clazz, jobject context) {
    return (*env)->NewStringUTF(env, "");
}
