/*
 * Stand-in for the native registration library JNIRegistrationWrapper, which does not ship:
 * exports the two JNI functions that com.fendador.rs.RegistrationWrapper (rs) declares.
 *
 * It is a licence check and it always refuses:
 *  - isRegistered answers IS_REG_NOT_REGISTERED for every serial number and key file;
 *  - decodeResponse writes no key file, sets resultCode[0] to DECODE_RESULT_UNKNOWN_ACTIVATION_CODE
 *    and returns false, whatever response it is given.
 */
#include <jni.h>

/* Values of the constants in RegistrationWrapper.java. */
#define IS_REG_NOT_REGISTERED                 1
#define DECODE_RESULT_UNKNOWN_ACTIVATION_CODE 1

JNIEXPORT jint JNICALL
Java_com_fendador_rs_RegistrationWrapper_isRegistered(JNIEnv *env, jobject self,
        jstring serialNumber, jstring keyFilePath)
{
    (void) env; (void) self; (void) serialNumber; (void) keyFilePath;
    return IS_REG_NOT_REGISTERED;
}

JNIEXPORT jboolean JNICALL
Java_com_fendador_rs_RegistrationWrapper_decodeResponse(JNIEnv *env, jobject self,
        jstring productName, jstring activationCode, jstring response, jstring outputPath,
        jintArray resultCode)
{
    (void) self; (void) productName; (void) activationCode; (void) response; (void) outputPath;
    if (resultCode != NULL && (*env)->GetArrayLength(env, resultCode) > 0) {
        jint refused = DECODE_RESULT_UNKNOWN_ACTIVATION_CODE;
        (*env)->SetIntArrayRegion(env, resultCode, 0, 1, &refused);
    }
    return JNI_FALSE;
}
