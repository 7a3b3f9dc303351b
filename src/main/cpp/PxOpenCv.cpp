// PxOpenCv: the native side of com.brinoto.jni's mask filters. Each filter keeps its mask
// (CV_8UC1, 0 = out, 255 = in) and a history of the masks committed after each stroke, for undo and
// redo. Mats cross from Java by their native address (cv::Mat*), so Java and this library must use
// the same OpenCV.
#include <jni.h>
#include <cmath>
#include <vector>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>

namespace {

// The committed masks: the last entry is the state that undo returns to.
struct MaskHistory {
    cv::Mat mask;
    std::vector<cv::Mat> undo;
    std::vector<cv::Mat> redo;

    void reset() {
        undo.clear();
        redo.clear();
        undo.push_back(mask.clone());
    }
    // A new empty mask of this size, with no history.
    void start(int rows, int cols) {
        mask = cv::Mat::zeros(rows, cols, CV_8UC1);
        reset();
    }
    // The whole mask set to one value, with no history.
    void fill(int value) {
        mask.setTo(cv::Scalar(value));
        reset();
    }
    void commit() {
        undo.push_back(mask.clone());
        redo.clear();
    }
    bool canUndo() const { return undo.size() > 1; }
    bool canRedo() const { return !redo.empty(); }
    void undoStep() {
        if (!canUndo()) return;
        redo.push_back(undo.back());
        undo.pop_back();
        undo.back().copyTo(mask);
    }
    void redoStep() {
        if (!canRedo()) return;
        undo.push_back(redo.back());
        redo.pop_back();
        undo.back().copyTo(mask);
    }
    void revert(cv::Mat &out) {
        undo.back().copyTo(mask);
        mask.copyTo(out);
    }
};

// A scale from Java; one that is not positive means no scaling.
float positiveScale(float scale) {
    return scale > 0 ? scale : 1.f;
}

// The image as three-channel RGB, the form the edge brush compares colours in.
cv::Mat toRgb(const cv::Mat &source) {
    cv::Mat rgb;
    if (source.channels() == 4) cv::cvtColor(source, rgb, cv::COLOR_RGBA2RGB);
    else if (source.channels() == 1) cv::cvtColor(source, rgb, cv::COLOR_GRAY2RGB);
    else rgb = source.clone();
    return rgb;
}

// Odd Gaussian kernel size for a smoothing radius.
int kernelSize(int radius) {
    return std::max(1, radius) * 2 + 1;
}

// Brush and erase that follow the image's edges: inside the brush circle only the pixels whose
// colour is near the colour under the brush centre change. Edge strength 0..100 narrows that
// tolerance; the manual forms fill the whole circle.
struct EdgePreservingMaskFilter {
    cv::Mat base;
    MaskHistory history;
    int brushSize = 20;
    float radiusScale = 1.f;
    int edgeStrength = 50;
    bool realTimeSmoothing = false;

    int radius() const { return std::max(1, (int) std::lround(brushSize / radiusScale)); }

    int tolerance() const { return std::max(1, (100 - edgeStrength) * 765 / 100); }

    void paint(float x, float y, uchar value, bool followEdges) {
        cv::Mat &mask = history.mask;
        int cx = (int) std::lround(x), cy = (int) std::lround(y), r = radius();
        if (cx < 0 || cy < 0 || cx >= mask.cols || cy >= mask.rows) return;
        if (!followEdges || base.empty()) {
            cv::circle(mask, cv::Point(cx, cy), r, cv::Scalar(value), cv::FILLED);
            return;
        }
        cv::Vec3b centre = base.at<cv::Vec3b>(cy, cx);
        int tol = tolerance();
        for (int py = std::max(0, cy - r); py <= std::min(mask.rows - 1, cy + r); py++) {
            for (int px = std::max(0, cx - r); px <= std::min(mask.cols - 1, cx + r); px++) {
                if ((px - cx) * (px - cx) + (py - cy) * (py - cy) > r * r) continue;
                cv::Vec3b c = base.at<cv::Vec3b>(py, px);
                int diff = std::abs(c[0] - centre[0]) + std::abs(c[1] - centre[1]) + std::abs(c[2] - centre[2]);
                if (diff <= tol) mask.at<uchar>(py, px) = value;
            }
        }
    }

    void smoothen(cv::Mat &out, int radius) {
        cv::GaussianBlur(history.mask, out, cv::Size(kernelSize(radius), kernelSize(radius)), 0);
    }

    void refined(cv::Mat &out) {
        smoothen(out, 2);
    }
};

// A soft brush on a mask of a given size: each dab raises (or, erasing, lowers) the mask by a
// Gaussian falloff around the point.
struct GaussianMaskFilter {
    MaskHistory history;
    int brushSize = 20;
    float brushScale = 1.f;
    int eraseSize = 20;
    float eraseScale = 1.f;

    void dab(float x, float y, int size, float radiusScale, bool erase) {
        cv::Mat &mask = history.mask;
        int r = std::max(1, (int) std::lround(size / radiusScale));
        double sigma = r / 2.0;
        int cx = (int) std::lround(x), cy = (int) std::lround(y);
        for (int py = std::max(0, cy - r); py <= std::min(mask.rows - 1, cy + r); py++) {
            for (int px = std::max(0, cx - r); px <= std::min(mask.cols - 1, cx + r); px++) {
                double d2 = (px - cx) * (px - cx) + (py - cy) * (py - cy);
                if (d2 > (double) r * r) continue;
                int weight = (int) std::lround(255 * std::exp(-d2 / (2 * sigma * sigma)));
                uchar &v = mask.at<uchar>(py, px);
                v = erase ? (uchar) std::min<int>(v, 255 - weight) : (uchar) std::max<int>(v, weight);
            }
        }
    }

    // A dab at each point of a MatOfPoint.
    void dabAll(const cv::Mat &points, int size, float radiusScale, bool erase) {
        for (int i = 0; i < points.rows; i++) {
            cv::Point p = points.at<cv::Point>(i);
            dab(p.x, p.y, size, radiusScale, erase);
        }
    }
};

cv::Mat &mat(jlong address) { return *reinterpret_cast<cv::Mat *>(address); }
EdgePreservingMaskFilter &edge(jlong handle) { return *reinterpret_cast<EdgePreservingMaskFilter *>(handle); }
GaussianMaskFilter &gauss(jlong handle) { return *reinterpret_cast<GaussianMaskFilter *>(handle); }

}  // namespace

#define EDGE(name) JNIEXPORT void JNICALL Java_com_brinoto_jni_EdgePreservingMaskFilter_##name
#define GAUSS(name) JNIEXPORT void JNICALL Java_com_brinoto_jni_GaussianMaskFilter_##name

extern "C" {

JNIEXPORT jlong JNICALL Java_com_brinoto_jni_EdgePreservingMaskFilter_nativeSetBaseMat(JNIEnv *, jclass, jlong baseAddress) {
    auto *filter = new EdgePreservingMaskFilter();
    cv::Mat &source = mat(baseAddress);
    filter->base = toRgb(source);
    filter->history.start(source.rows, source.cols);
    return reinterpret_cast<jlong>(filter);
}
EDGE(nativeSetDefaultMaskValue)(JNIEnv *, jclass, jlong h, jint value) { edge(h).history.fill(value); }
EDGE(nativeSetBrushSize)(JNIEnv *, jclass, jlong h, jint size, jfloat radiusScale) {
    edge(h).brushSize = size;
    edge(h).radiusScale = positiveScale(radiusScale);
}
// A one-channel Mat of the image's size is a mask to start from; anything else a new base image.
EDGE(nativeSetOriginalMat)(JNIEnv *, jclass, jlong h, jlong address) {
    cv::Mat &source = mat(address);
    EdgePreservingMaskFilter &filter = edge(h);
    if (source.type() == CV_8UC1 && source.size() == filter.history.mask.size()) {
        source.copyTo(filter.history.mask);
        filter.history.reset();
    } else {
        filter.base = toRgb(source);
    }
}
EDGE(nativeSetEdgeStrength)(JNIEnv *, jclass, jlong h, jint strength) {
    edge(h).edgeStrength = std::min(100, std::max(0, (int) strength));
}
EDGE(nativeUpdateProcessedMaskMatArray)(JNIEnv *, jclass, jlong h) { edge(h).history.commit(); }
EDGE(nativeUndoFilter)(JNIEnv *, jclass, jlong h) { edge(h).history.undoStep(); }
EDGE(nativeUndoReverseFilter)(JNIEnv *, jclass, jlong h) { edge(h).history.redoStep(); }
EDGE(nativeApplyRedoMode)(JNIEnv *, jclass, jlong h) { edge(h).history.redoStep(); }
// The image with everything outside the mask cleared.
EDGE(nativeProcessOnOriginalMat)(JNIEnv *, jclass, jlong h, jlong in, jlong out) {
    mat(out).setTo(cv::Scalar::all(0));
    mat(in).copyTo(mat(out), edge(h).history.mask);
}
EDGE(nativeGetRefinedMaskMat)(JNIEnv *, jclass, jlong h, jlong out) { edge(h).refined(mat(out)); }
// The refined mask taken through a quarter of the resolution and back.
EDGE(nativeGetLowResRefinedMaskMat)(JNIEnv *, jclass, jlong h, jlong out) {
    cv::Mat refined, small;
    edge(h).refined(refined);
    cv::resize(refined, small, cv::Size(std::max(1, refined.cols / 4), std::max(1, refined.rows / 4)), 0, 0, cv::INTER_AREA);
    cv::resize(small, mat(out), refined.size(), 0, 0, cv::INTER_LINEAR);
}
EDGE(nativeGetInvertMaskMat)(JNIEnv *, jclass, jlong h, jlong out) {
    cv::bitwise_not(edge(h).history.mask, edge(h).history.mask);
    edge(h).history.mask.copyTo(mat(out));
}
EDGE(nativeUpdateMaskMat)(JNIEnv *, jclass, jlong h, jlong in) { mat(in).copyTo(edge(h).history.mask); }
EDGE(nativeGetMaskMat)(JNIEnv *, jclass, jlong h, jlong out) {
    if (edge(h).realTimeSmoothing) edge(h).refined(mat(out));
    else edge(h).history.mask.copyTo(mat(out));
}
EDGE(nativeSmoothenBorders)(JNIEnv *, jclass, jlong h, jlong out) { edge(h).smoothen(mat(out), edge(h).radius() / 4); }
EDGE(nativeSmoothenBrushBorders)(JNIEnv *, jclass, jlong h, jlong out) { edge(h).smoothen(mat(out), 1); }
EDGE(nativeRevertToLastProcessedMaskMat)(JNIEnv *, jclass, jlong h, jlong out) { edge(h).history.revert(mat(out)); }
EDGE(nativeEnableRealTimeSmoothing)(JNIEnv *, jclass, jlong h, jboolean enable) { edge(h).realTimeSmoothing = enable; }
EDGE(nativeAddManualBrushPoint)(JNIEnv *, jclass, jlong h, jfloat x, jfloat y) { edge(h).paint(x, y, 255, false); }
EDGE(nativeAddManualErasePoint)(JNIEnv *, jclass, jlong h, jfloat x, jfloat y) { edge(h).paint(x, y, 0, false); }
EDGE(nativeAddBrushPoint)(JNIEnv *, jclass, jlong h, jfloat x, jfloat y) { edge(h).paint(x, y, 255, true); }
EDGE(nativeAddErasePoint)(JNIEnv *, jclass, jlong h, jfloat x, jfloat y) { edge(h).paint(x, y, 0, true); }
JNIEXPORT jboolean JNICALL Java_com_brinoto_jni_EdgePreservingMaskFilter_nativeIsUndoModeAvailable(JNIEnv *, jclass, jlong h) {
    return edge(h).history.canUndo();
}
JNIEXPORT jboolean JNICALL Java_com_brinoto_jni_EdgePreservingMaskFilter_nativeIsRedoModeAvailable(JNIEnv *, jclass, jlong h) {
    return edge(h).history.canRedo();
}
EDGE(nativeDelete)(JNIEnv *, jclass, jlong h) { delete &edge(h); }

JNIEXPORT jlong JNICALL Java_com_brinoto_jni_GaussianMaskFilter_nativeSetMaskFilterSize(JNIEnv *, jclass, jint rows, jint cols) {
    auto *filter = new GaussianMaskFilter();
    filter->history.start(rows, cols);
    return reinterpret_cast<jlong>(filter);
}
GAUSS(nativeSetDefaultGaussianMaskValue)(JNIEnv *, jclass, jlong h, jint value) { gauss(h).history.fill(value); }
GAUSS(nativeSetBrushSize)(JNIEnv *, jclass, jlong h, jint size, jfloat radiusScale) {
    gauss(h).brushSize = size;
    gauss(h).brushScale = positiveScale(radiusScale);
}
GAUSS(nativeSetEraseSize)(JNIEnv *, jclass, jlong h, jint size, jfloat radiusScale) {
    gauss(h).eraseSize = size;
    gauss(h).eraseScale = positiveScale(radiusScale);
}
GAUSS(nativeAddErasePoint)(JNIEnv *, jclass, jlong h, jlong points) {
    gauss(h).dabAll(mat(points), gauss(h).eraseSize, gauss(h).eraseScale, true);
}
GAUSS(nativeAddBrushPoint)(JNIEnv *, jclass, jlong h, jlong points) {
    gauss(h).dabAll(mat(points), gauss(h).brushSize, gauss(h).brushScale, false);
}
GAUSS(nativeAddEraseXY)(JNIEnv *, jclass, jlong h, jfloat x, jfloat y, jfloat radiusScale) {
    gauss(h).dab(x, y, gauss(h).eraseSize, positiveScale(radiusScale), true);
}
GAUSS(nativeAddBrushXY)(JNIEnv *, jclass, jlong h, jfloat x, jfloat y, jfloat radiusScale) {
    gauss(h).dab(x, y, gauss(h).brushSize, positiveScale(radiusScale), false);
}
GAUSS(nativeUndoFilter)(JNIEnv *, jclass, jlong h) { gauss(h).history.undoStep(); }
GAUSS(nativeUndoReverseFilter)(JNIEnv *, jclass, jlong h) { gauss(h).history.redoStep(); }
GAUSS(nativeUpdateProcessedMaskMatArray)(JNIEnv *, jclass, jlong h) { gauss(h).history.commit(); }
GAUSS(nativeApplyRedoMode)(JNIEnv *, jclass, jlong h) { gauss(h).history.redoStep(); }
JNIEXPORT jboolean JNICALL Java_com_brinoto_jni_GaussianMaskFilter_nativeIsUndoModeAvailable(JNIEnv *, jclass, jlong h) {
    return gauss(h).history.canUndo();
}
JNIEXPORT jboolean JNICALL Java_com_brinoto_jni_GaussianMaskFilter_nativeIsRedoModeAvailable(JNIEnv *, jclass, jlong h) {
    return gauss(h).history.canRedo();
}
GAUSS(nativeRevertToLastProcessedMaskMat)(JNIEnv *, jclass, jlong h, jlong out) { gauss(h).history.revert(mat(out)); }
GAUSS(nativeGetMaskMat)(JNIEnv *, jclass, jlong h, jlong out) { gauss(h).history.mask.copyTo(mat(out)); }
GAUSS(nativeDelete)(JNIEnv *, jclass, jlong h) { delete &gauss(h); }

}
