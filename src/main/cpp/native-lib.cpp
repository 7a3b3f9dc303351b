// native-lib: the native side of com.talrefen.onnx.Inference. It runs a segmentation model through
// ONNX Runtime's Java API (com.microsoft.onnxruntime, whose jar carries the runtime for x64 and
// aarch64 but no C headers), called back through JNI, and reads and writes the bitmaps through
// their Java pixel methods.
#include <jni.h>
#include <algorithm>
#include <cstdarg>
#include <vector>

namespace {

// One loaded model: ONNX Runtime's environment and session, the model's input name, and whether
// it is the portrait model.
struct Model {
    jobject environment;
    jobject session;
    jstring inputName;
    bool portrait;
};

jmethodID method(JNIEnv *env, const char *cls, const char *name, const char *sig, bool isStatic = false) {
    jclass c = env->FindClass(cls);
    jmethodID id = isStatic ? env->GetStaticMethodID(c, name, sig) : env->GetMethodID(c, name, sig);
    env->DeleteLocalRef(c);
    return id;
}

jobject callStatic(JNIEnv *env, const char *cls, const char *name, const char *sig, ...) {
    jclass c = env->FindClass(cls);
    va_list args;
    va_start(args, sig);
    jobject result = env->CallStaticObjectMethodV(c, env->GetStaticMethodID(c, name, sig), args);
    va_end(args);
    env->DeleteLocalRef(c);
    return result;
}

void closeValue(JNIEnv *env, jobject value) {
    env->CallVoidMethod(value, method(env, "java/lang/AutoCloseable", "close", "()V"));
}

// The bitmap's pixels as ARGB ints, row by row.
std::vector<jint> pixels(JNIEnv *env, jobject bitmap, int w, int h, bool read) {
    std::vector<jint> data((size_t) w * h);
    if (read) {
        jintArray array = env->NewIntArray(w * h);
        env->CallVoidMethod(bitmap, method(env, "android/graphics/Bitmap", "getPixels", "([IIIIIII)V"), array, 0, w, 0, 0, w, h);
        env->GetIntArrayRegion(array, 0, w * h, data.data());
        env->DeleteLocalRef(array);
    }
    return data;
}

}  // namespace

extern "C" {

// Opens the model file at modelPath in a new session.
JNIEXPORT jlong JNICALL Java_com_talrefen_onnx_Inference_newSelf(JNIEnv *env, jclass, jobject, jstring modelPath, jboolean isPortrait) {
    jobject environment = callStatic(env, "ai/onnxruntime/OrtEnvironment", "getEnvironment", "()Lai/onnxruntime/OrtEnvironment;");
    jclass optionsClass = env->FindClass("ai/onnxruntime/OrtSession$SessionOptions");
    jobject options = env->NewObject(optionsClass, env->GetMethodID(optionsClass, "<init>", "()V"));
    jobject session = env->CallObjectMethod(environment, method(env, "ai/onnxruntime/OrtEnvironment", "createSession",
            "(Ljava/lang/String;Lai/onnxruntime/OrtSession$SessionOptions;)Lai/onnxruntime/OrtSession;"), modelPath, options);
    if (env->ExceptionCheck()) return 0;
    jobject names = env->CallObjectMethod(session, method(env, "ai/onnxruntime/OrtSession", "getInputNames", "()Ljava/util/Set;"));
    jobject iterator = env->CallObjectMethod(names, method(env, "java/util/Set", "iterator", "()Ljava/util/Iterator;"));
    jobject name = env->CallObjectMethod(iterator, method(env, "java/util/Iterator", "next", "()Ljava/lang/Object;"));
    auto *model = new Model{env->NewGlobalRef(environment), env->NewGlobalRef(session), (jstring) env->NewGlobalRef(name), (bool) isPortrait};
    return reinterpret_cast<jlong>(model);
}

JNIEXPORT void JNICALL Java_com_talrefen_onnx_Inference_deleteSelf(JNIEnv *env, jclass, jlong handle) {
    if (handle == 0) return;
    auto *model = reinterpret_cast<Model *>(handle);
    closeValue(env, model->session);
    env->DeleteGlobalRef(model->session);
    env->DeleteGlobalRef(model->environment);
    env->DeleteGlobalRef(model->inputName);
    delete model;
}

// Feeds the bitmap to the model as a 1x3xHxW tensor of RGB in 0..1 and writes the model's
// foreground probability (its last output plane, sampled to the bitmap's size) into the output
// bitmap as a mask: opaque white inside, transparent outside. The portrait model's soft edges
// (hair) are kept; the other models' masks are cut at the threshold.
JNIEXPORT jobject JNICALL Java_com_talrefen_onnx_Inference_run(JNIEnv *env, jclass, jlong handle, jobject input, jobject output, jfloat threshold) {
    auto *model = reinterpret_cast<Model *>(handle);
    jmethodID width = method(env, "android/graphics/Bitmap", "getWidth", "()I");
    jmethodID height = method(env, "android/graphics/Bitmap", "getHeight", "()I");
    int w = env->CallIntMethod(input, width), h = env->CallIntMethod(input, height);
    std::vector<jint> argb = pixels(env, input, w, h, true);

    size_t plane = (size_t) w * h;
    jfloatArray values = env->NewFloatArray((jsize) (plane * 3));
    std::vector<jfloat> rgb(plane * 3);
    for (size_t i = 0; i < plane; i++) {
        for (int c = 0; c < 3; c++) rgb[c * plane + i] = ((argb[i] >> (16 - 8 * c)) & 0xFF) / 255.f;
    }
    env->SetFloatArrayRegion(values, 0, (jsize) rgb.size(), rgb.data());
    jobject buffer = callStatic(env, "java/nio/FloatBuffer", "wrap", "([F)Ljava/nio/FloatBuffer;", values);
    jlongArray shape = env->NewLongArray(4);
    jlong dims[4] = {1, 3, h, w};
    env->SetLongArrayRegion(shape, 0, 4, dims);
    jobject tensor = callStatic(env, "ai/onnxruntime/OnnxTensor", "createTensor",
            "(Lai/onnxruntime/OrtEnvironment;Ljava/nio/FloatBuffer;[J)Lai/onnxruntime/OnnxTensor;", model->environment, buffer, shape);
    if (env->ExceptionCheck()) return nullptr;
    jobject feeds = callStatic(env, "java/util/Collections", "singletonMap", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/util/Map;", model->inputName, tensor);
    jobject result = env->CallObjectMethod(model->session, method(env, "ai/onnxruntime/OrtSession", "run", "(Ljava/util/Map;)Lai/onnxruntime/OrtSession$Result;"), feeds);
    if (env->ExceptionCheck()) {
        closeValue(env, tensor);
        return nullptr;
    }
    jobject out = env->CallObjectMethod(result, method(env, "ai/onnxruntime/OrtSession$Result", "get", "(I)Lai/onnxruntime/OnnxValue;"), 0);

    jobject info = env->CallObjectMethod(out, method(env, "ai/onnxruntime/OnnxTensor", "getInfo", "()Lai/onnxruntime/TensorInfo;"));
    auto outShape = (jlongArray) env->CallObjectMethod(info, method(env, "ai/onnxruntime/TensorInfo", "getShape", "()[J"));
    jsize rank = env->GetArrayLength(outShape);
    std::vector<jlong> outDims(rank);
    env->GetLongArrayRegion(outShape, 0, rank, outDims.data());
    int oh = (int) outDims[rank - 2], ow = (int) outDims[rank - 1];
    jobject outBuffer = env->CallObjectMethod(out, method(env, "ai/onnxruntime/OnnxTensor", "getFloatBuffer", "()Ljava/nio/FloatBuffer;"));
    jint count = env->CallIntMethod(outBuffer, method(env, "java/nio/Buffer", "remaining", "()I"));
    jfloatArray outValues = env->NewFloatArray(count);
    env->CallObjectMethod(outBuffer, method(env, "java/nio/FloatBuffer", "get", "([F)Ljava/nio/FloatBuffer;"), outValues);
    std::vector<jfloat> probability(count);
    env->GetFloatArrayRegion(outValues, 0, count, probability.data());
    closeValue(env, result);
    closeValue(env, tensor);

    const jfloat *last = probability.data() + count - (size_t) oh * ow;
    std::vector<jint> mask = pixels(env, output, w, h, false);
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            float p = last[(size_t) (y * oh / h) * ow + x * ow / w];
            int v = model->portrait ? (int) (std::min(1.f, std::max(0.f, p)) * 255 + .5f) : (p > threshold ? 255 : 0);
            mask[(size_t) y * w + x] = (jint) ((unsigned) v * 0x01010101u);
        }
    }
    jintArray maskArray = env->NewIntArray(w * h);
    env->SetIntArrayRegion(maskArray, 0, w * h, mask.data());
    env->CallVoidMethod(output, method(env, "android/graphics/Bitmap", "setPixels", "([IIIIIII)V"), maskArray, 0, w, 0, 0, w, h);
    return output;
}

}
