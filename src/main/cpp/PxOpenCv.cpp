// PxOpenCv: the native side of com.brinoto.jni's filters. Each mask filter keeps its mask
// (CV_8UC1, 0 = out, 255 = in) and a history of the masks committed after each stroke, for undo and
// redo; the motion filter keeps its points and their triangulation. Mats cross from Java by their native address (cv::Mat*), so Java and this library must use
// the same OpenCV.
#include <jni.h>
#include <cmath>
#include <algorithm>
#include <map>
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

// A brush radius from Java's size and scale, as in the edge brush.
int scaledRadius(int size, float scale) {
    return std::max(1, (int) std::lround(size / scale));
}

// Brush and erase by grab-cut: the circles of a stroke's points are sure foreground (brush) or
// sure background (erase), the rest of the mask probable foreground and the rest of the image
// probable background, and grab-cut settles the region around the stroke (the stroke's box grown
// by its own size on each side). The brush adds what grab-cut calls foreground, the eraser keeps
// only that. Edge strength 0..100 gives grab-cut more rounds (1..5); manual mode skips grab-cut and
// fills the circles.
struct GrabCutPointFilter {
    cv::Mat image;
    MaskHistory history;
    int brushRadius = 20, eraseRadius = 20;
    int edgeStrength = 50;
    int smoothRadius = 0;
    bool magic = true;

    void strokeCut(const cv::Mat &points, bool erase) {
        cv::Mat &mask = history.mask;
        int r = erase ? eraseRadius : brushRadius;
        cv::Mat stroke = cv::Mat::zeros(mask.size(), CV_8UC1);
        for (int i = 0; i < points.rows; i++) {
            cv::circle(stroke, points.at<cv::Point>(i), r, cv::Scalar(255), cv::FILLED);
        }
        cv::Rect box = cv::boundingRect(stroke);
        if (box.empty()) return;
        int grow = std::max(box.width, box.height);
        cv::Rect roi = (box + cv::Size(2 * grow, 2 * grow) - cv::Point(grow, grow)) & cv::Rect(0, 0, mask.cols, mask.rows);
        cv::Mat labels(roi.size(), CV_8UC1, cv::Scalar(cv::GC_PR_BGD));
        labels.setTo(cv::Scalar(cv::GC_PR_FGD), mask(roi));
        labels.setTo(cv::Scalar(erase ? cv::GC_BGD : cv::GC_FGD), stroke(roi));
        cv::Mat foreground = (labels & 1);
        int fgCount = cv::countNonZero(foreground);
        if (magic && fgCount > 0 && fgCount < (int) roi.area()) {
            cv::Mat bgModel, fgModel;
            cv::grabCut(image(roi), labels, cv::Rect(), bgModel, fgModel, 1 + edgeStrength / 25, cv::GC_INIT_WITH_MASK);
            foreground = (labels & 1) * 255;
            if (erase) cv::bitwise_and(mask(roi), foreground, mask(roi));
            else cv::bitwise_or(mask(roi), foreground, mask(roi));
        } else {
            mask.setTo(cv::Scalar(erase ? 0 : 255), stroke);
        }
        history.commit();
    }

    // The mask with its borders softened by a Gaussian of the given radius (none for 0).
    void soft(cv::Mat &out, int radius) {
        if (radius > 0) cv::GaussianBlur(history.mask, out, cv::Size(kernelSize(radius), kernelSize(radius)), 0);
        else history.mask.copyTo(out);
    }

    void setMask(const cv::Mat &source) {
        source.copyTo(history.mask);
        history.commit();
    }
};

// Regions of a frame: the frame in grey cut at Otsu's threshold, and its outer contours, largest
// first.
struct MaskGenerationFilter {
    cv::Mat mask;
    std::vector<std::vector<cv::Point>> regions;
};

// The motion (ripple) filter: the image's corners, the dynamic points (each moving from its start
// to its end over frameLength frames) and the static points (anchors that stay) are triangulated
// by Delaunay on the start positions. A frame keeps the triangles and moves each dynamic vertex the
// frame's share of the way to its end.
struct MotionFilter {
    cv::Size size;
    std::vector<cv::Point2f> corners, starts, ends, anchors;
    float frameLength = 1.f;
    bool triangulated = false;
    std::vector<cv::Point2f> original, moved;  // every vertex: corners, dynamic starts, anchors
    std::vector<cv::Vec3i> triangles;

    size_t firstDynamic() const { return corners.size(); }
    bool isDynamic(int v) const { return v >= (int) corners.size() && v < (int) (corners.size() + starts.size()); }

    void triangulate() {
        original = corners;
        original.insert(original.end(), starts.begin(), starts.end());
        original.insert(original.end(), anchors.begin(), anchors.end());
        cv::Subdiv2D subdiv(cv::Rect(0, 0, size.width + 1, size.height + 1));
        std::map<std::pair<float, float>, int> index;
        for (size_t i = 0; i < original.size(); i++) {
            cv::Point2f &p = original[i];
            p.x = std::min((float) size.width, std::max(0.f, p.x));
            p.y = std::min((float) size.height, std::max(0.f, p.y));
            if (index.emplace(std::make_pair(p.x, p.y), (int) i).second) subdiv.insert(p);
        }
        std::vector<cv::Vec6f> list;
        subdiv.getTriangleList(list);
        triangles.clear();
        for (const cv::Vec6f &t : list) {
            cv::Vec3i tri;
            bool inside = true;
            for (int k = 0; k < 3 && inside; k++) {
                auto found = index.find(std::make_pair(t[2 * k], t[2 * k + 1]));
                inside = found != index.end();
                if (inside) tri[k] = found->second;
            }
            if (inside) triangles.push_back(tri);
        }
        triangulated = true;
        frame(0);
    }

    void frame(float keyFrame) {
        if (!triangulated) triangulate();
        float t = frameLength > 0 ? keyFrame / frameLength : 0.f;
        moved = original;
        for (size_t i = 0; i < starts.size(); i++) {
            moved[firstDynamic() + i] = original[firstDynamic() + i] + (ends[i] - starts[i]) * t;
        }
    }

    bool movesAny(const cv::Vec3i &t) const { return isDynamic(t[0]) || isDynamic(t[1]) || isDynamic(t[2]); }

    int dynamicCount() const {
        return (int) std::count_if(triangles.begin(), triangles.end(), [this](const cv::Vec3i &t) { return movesAny(t); });
    }

    // The vertices of the chosen triangles, three points per triangle, into a MatOfPoint2f.
    void write(const std::vector<cv::Point2f> &vertices, cv::Mat &out, bool onlyStatic) const {
        std::vector<cv::Point2f> points;
        for (const cv::Vec3i &t : triangles) {
            if (onlyStatic && movesAny(t)) continue;
            for (int k = 0; k < 3; k++) points.push_back(vertices[t[k]]);
        }
        cv::Mat(points, true).copyTo(out);
    }

    static void removeNear(std::vector<cv::Point2f> &list, std::vector<cv::Point2f> *paired, cv::Point2f p) {
        for (size_t i = list.size(); i-- > 0;) {
            cv::Point2f d = list[i] - p;
            if (d.dot(d) < 1.f) {
                list.erase(list.begin() + i);
                if (paired) paired->erase(paired->begin() + i);
            }
        }
    }
};

cv::Mat &mat(jlong address) { return *reinterpret_cast<cv::Mat *>(address); }
EdgePreservingMaskFilter &edge(jlong handle) { return *reinterpret_cast<EdgePreservingMaskFilter *>(handle); }
GaussianMaskFilter &gauss(jlong handle) { return *reinterpret_cast<GaussianMaskFilter *>(handle); }
GrabCutPointFilter &cut(jlong handle) { return *reinterpret_cast<GrabCutPointFilter *>(handle); }
MaskGenerationFilter &regions(jlong handle) { return *reinterpret_cast<MaskGenerationFilter *>(handle); }
MotionFilter &motion(jlong handle) { return *reinterpret_cast<MotionFilter *>(handle); }
std::vector<cv::Point2f> points2f(jlong address) { return std::vector<cv::Point2f>(mat(address)); }

}  // namespace

#define EDGE(name) JNIEXPORT void JNICALL Java_com_brinoto_jni_EdgePreservingMaskFilter_##name
#define GAUSS(name) JNIEXPORT void JNICALL Java_com_brinoto_jni_GaussianMaskFilter_##name
#define CUT(name) JNIEXPORT void JNICALL Java_com_brinoto_jni_EdgePreservingGrabCutPointFilter_##name
#define MOTION(name) JNIEXPORT void JNICALL Java_com_brinoto_jni_OpenCVMotionFilter_##name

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

JNIEXPORT jlong JNICALL Java_com_brinoto_jni_EdgePreservingGrabCutPointFilter_nativeSetOriginalMat(JNIEnv *, jclass, jlong address, jboolean) {
    auto *filter = new GrabCutPointFilter();
    filter->image = toRgb(mat(address));
    filter->history.start(filter->image.rows, filter->image.cols);
    return reinterpret_cast<jlong>(filter);
}
CUT(nativeSetOriginalMask)(JNIEnv *, jclass, jlong h, jlong m) {
    mat(m).copyTo(cut(h).history.mask);
    cut(h).history.reset();
}
CUT(nativeSetBrushPointArray)(JNIEnv *, jclass, jlong h, jlong points) { cut(h).strokeCut(mat(points), false); }
CUT(nativeSetErasePointArray)(JNIEnv *, jclass, jlong h, jlong points) { cut(h).strokeCut(mat(points), true); }
CUT(nativeSetForegroundPoints)(JNIEnv *, jclass, jlong h, jlong points) { cut(h).strokeCut(mat(points), false); }
CUT(nativeSetBackgroundPoints)(JNIEnv *, jclass, jlong h, jlong points) { cut(h).strokeCut(mat(points), true); }
// An automatic cutout starts from an empty mask.
CUT(nativeSetAutoCutoutForegroundPoints)(JNIEnv *, jclass, jlong h, jlong points) {
    cut(h).history.mask.setTo(cv::Scalar(0));
    cut(h).strokeCut(mat(points), false);
}
CUT(nativeSetSmoothRadius)(JNIEnv *, jclass, jlong h, jint radius) { cut(h).smoothRadius = radius; }
CUT(nativeSmoothenBorders)(JNIEnv *, jclass, jlong h, jlong out, jint radius) { cut(h).soft(mat(out), radius); }
CUT(nativeSetBrushRadius)(JNIEnv *, jclass, jlong h, jint size, jfloat scale) { cut(h).brushRadius = scaledRadius(size, positiveScale(scale)); }
CUT(nativeSetEraseRadius)(JNIEnv *, jclass, jlong h, jint size, jfloat scale) { cut(h).eraseRadius = scaledRadius(size, positiveScale(scale)); }
// The image where the mask (softened by the smooth radius) is set, cleared elsewhere.
CUT(nativeProcessOnOriginalMat)(JNIEnv *, jclass, jlong h, jlong in, jlong out) {
    cv::Mat soft;
    cut(h).soft(soft, cut(h).smoothRadius);
    mat(out).setTo(cv::Scalar::all(0));
    mat(in).copyTo(mat(out), soft);
}
CUT(nativeApplyFilterOnMask)(JNIEnv *, jclass, jlong h, jlong m) { mat(m).setTo(cv::Scalar::all(0), cut(h).history.mask == 0); }
CUT(nativeApplyBrushAtPoint)(JNIEnv *, jclass, jlong h, jfloat x, jfloat y) {
    cv::circle(cut(h).history.mask, cv::Point((int) std::lround(x), (int) std::lround(y)), cut(h).brushRadius, cv::Scalar(255), cv::FILLED);
}
CUT(nativeApplyEraseAtPoint)(JNIEnv *, jclass, jlong h, jfloat x, jfloat y) {
    cv::circle(cut(h).history.mask, cv::Point((int) std::lround(x), (int) std::lround(y)), cut(h).eraseRadius, cv::Scalar(0), cv::FILLED);
}
CUT(nativeGetProcessedMaskMat)(JNIEnv *, jclass, jlong h, jlong out) { cut(h).history.mask.copyTo(mat(out)); }
CUT(nativeRevertToLastProcessedMaskMat)(JNIEnv *, jclass, jlong h, jlong out) { cut(h).history.revert(mat(out)); }
CUT(nativeUndoFilter)(JNIEnv *, jclass, jlong h) { cut(h).history.undoStep(); }
CUT(nativeApplyRedoMode)(JNIEnv *, jclass, jlong h) { cut(h).history.redoStep(); }
CUT(nativeResetRedoMode)(JNIEnv *, jclass, jlong h) { cut(h).history.redo.clear(); }
CUT(nativeEnableMagicBrushMode)(JNIEnv *, jclass, jlong h) { cut(h).magic = true; }
CUT(nativeEnableMagicEraseMode)(JNIEnv *, jclass, jlong h) { cut(h).magic = true; }
CUT(nativeEnableManualMode)(JNIEnv *, jclass, jlong h) { cut(h).magic = false; }
CUT(nativeSetManualBrushMask)(JNIEnv *, jclass, jlong h, jlong m) { cut(h).setMask(mat(m)); }
CUT(nativeSetManualEraseMask)(JNIEnv *, jclass, jlong h, jlong m) { cut(h).setMask(mat(m)); }
CUT(nativeSetEdgeStrength)(JNIEnv *, jclass, jlong h, jint strength) { cut(h).edgeStrength = std::min(100, std::max(0, (int) strength)); }
CUT(nativeDelete)(JNIEnv *, jclass, jlong h) { delete &cut(h); }
JNIEXPORT jboolean JNICALL Java_com_brinoto_jni_EdgePreservingGrabCutPointFilter_nativeIsUndoModeAvailable(JNIEnv *, jclass, jlong h) {
    return cut(h).history.canUndo();
}
JNIEXPORT jboolean JNICALL Java_com_brinoto_jni_EdgePreservingGrabCutPointFilter_nativeIsRedoModeAvailable(JNIEnv *, jclass, jlong h) {
    return cut(h).history.canRedo();
}

JNIEXPORT jlong JNICALL Java_com_brinoto_jni_MaskGenerationFilter_nativeSetOriginalFrame(JNIEnv *, jclass, jlong address) {
    auto *filter = new MaskGenerationFilter();
    cv::Mat grey = mat(address);
    if (grey.channels() == 4) cv::cvtColor(grey, grey, cv::COLOR_RGBA2GRAY);
    else if (grey.channels() == 3) cv::cvtColor(grey, grey, cv::COLOR_RGB2GRAY);
    cv::threshold(grey, filter->mask, 0, 255, cv::THRESH_BINARY | cv::THRESH_OTSU);
    cv::findContours(filter->mask.clone(), filter->regions, cv::RETR_EXTERNAL, cv::CHAIN_APPROX_SIMPLE);
    std::sort(filter->regions.begin(), filter->regions.end(), [](const std::vector<cv::Point> &a, const std::vector<cv::Point> &b) {
        return cv::contourArea(a) > cv::contourArea(b);
    });
    return reinterpret_cast<jlong>(filter);
}
JNIEXPORT void JNICALL Java_com_brinoto_jni_MaskGenerationFilter_nativeGetProcessedMaskMat(JNIEnv *, jclass, jlong h, jlong out) {
    regions(h).mask.copyTo(mat(out));
}
JNIEXPORT jint JNICALL Java_com_brinoto_jni_MaskGenerationFilter_nativeGetMaskCount(JNIEnv *, jclass, jlong h) {
    return (jint) regions(h).regions.size();
}
// Left, top, right, bottom of the region's bounding box.
JNIEXPORT jintArray JNICALL Java_com_brinoto_jni_MaskGenerationFilter_nativeGetMaskRect(JNIEnv *env, jclass, jlong h, jint index) {
    cv::Rect r = cv::boundingRect(regions(h).regions.at(index));
    jint values[4] = {r.x, r.y, r.x + r.width, r.y + r.height};
    jintArray result = env->NewIntArray(4);
    env->SetIntArrayRegion(result, 0, 4, values);
    return result;
}
// The largest region's outline, scaled from the frame to the original image's size.
JNIEXPORT jobject JNICALL Java_com_brinoto_jni_MaskGenerationFilter_nativeGetMaskPoints(JNIEnv *, jclass, jlong h, jlong original, jlong out) {
    MaskGenerationFilter &filter = regions(h);
    std::vector<cv::Point> points;
    double sx = (double) mat(original).cols / filter.mask.cols, sy = (double) mat(original).rows / filter.mask.rows;
    if (!filter.regions.empty()) {
        for (const cv::Point &p : filter.regions[0]) points.emplace_back((int) std::lround(p.x * sx), (int) std::lround(p.y * sy));
    }
    cv::Mat(points, true).copyTo(mat(out));
    return nullptr;
}
JNIEXPORT void JNICALL Java_com_brinoto_jni_MaskGenerationFilter_nativeDelete(JNIEnv *, jclass, jlong h) { delete &regions(h); }

// The image gives the filter its size until setImageSize.
JNIEXPORT jlong JNICALL Java_com_brinoto_jni_OpenCVMotionFilter_nativeSetOriginalMat(JNIEnv *, jclass, jlong address) {
    auto *filter = new MotionFilter();
    filter->size = mat(address).size();
    return reinterpret_cast<jlong>(filter);
}
MOTION(nativeSetInitialCoordinateArray)(JNIEnv *, jclass, jlong h, jlong points) { motion(h).corners = points2f(points); }
MOTION(nativeSetImageSize)(JNIEnv *, jclass, jlong h, jlong point) {
    cv::Point2f p = points2f(point).at(0);
    motion(h).size = cv::Size((int) std::lround(p.x), (int) std::lround(p.y));
}
MOTION(nativeSetFrameLength)(JNIEnv *, jclass, jlong h, jfloat frameLength) { motion(h).frameLength = frameLength; }
MOTION(nativeaddDynamicPointForPlay)(JNIEnv *, jclass, jlong h, jlong starts, jlong ends) {
    for (const cv::Point2f &p : points2f(starts)) motion(h).starts.push_back(p);
    for (const cv::Point2f &p : points2f(ends)) motion(h).ends.push_back(p);
}
MOTION(nativeaddStaticPointForPlay)(JNIEnv *, jclass, jlong h, jlong points) {
    for (const cv::Point2f &p : points2f(points)) motion(h).anchors.push_back(p);
}
// While editing, each added or removed point triangulates again at once.
MOTION(nativeAddDynamicPoint)(JNIEnv *env, jclass c, jlong h, jlong starts, jlong ends) {
    Java_com_brinoto_jni_OpenCVMotionFilter_nativeaddDynamicPointForPlay(env, c, h, starts, ends);
    motion(h).triangulate();
}
MOTION(nativeAddStaticPoint)(JNIEnv *env, jclass c, jlong h, jlong points) {
    Java_com_brinoto_jni_OpenCVMotionFilter_nativeaddStaticPointForPlay(env, c, h, points);
    motion(h).triangulate();
}
MOTION(nativeRemoveDynamicPoint)(JNIEnv *, jclass, jlong h, jlong points) {
    for (const cv::Point2f &p : points2f(points)) MotionFilter::removeNear(motion(h).starts, &motion(h).ends, p);
    motion(h).triangulate();
}
MOTION(nativeRemoveStaticPoint)(JNIEnv *, jclass, jlong h, jlong points) {
    for (const cv::Point2f &p : points2f(points)) MotionFilter::removeNear(motion(h).anchors, nullptr, p);
    motion(h).triangulate();
}
MOTION(nativeApplyPlayDelauney)(JNIEnv *, jclass, jlong h, jint keyFrame) {
    motion(h).triangulate();
    motion(h).frame(keyFrame);
}
MOTION(nativeApplyDelaunayForFrame)(JNIEnv *, jclass, jlong h, jint keyFrame) { motion(h).frame(keyFrame); }
JNIEXPORT jint JNICALL Java_com_brinoto_jni_OpenCVMotionFilter_nativeGetDynamicTraingleCount(JNIEnv *, jclass, jlong h) {
    return motion(h).dynamicCount();
}
MOTION(nativeGetOriginalTriangles)(JNIEnv *, jclass, jlong h, jlong out) { motion(h).write(motion(h).original, mat(out), false); }
MOTION(nativeGetdynamicTriangles)(JNIEnv *, jclass, jlong h, jlong out) { motion(h).write(motion(h).moved, mat(out), false); }
MOTION(nativeGetStaticTriangles)(JNIEnv *, jclass, jlong h, jlong out) { motion(h).write(motion(h).original, mat(out), true); }
// The frame's triangle map for the motion shader: each pixel holds the index of the triangle it
// lies in at that frame, low byte in red and high byte in green, opaque.
MOTION(nativeGetProcessedMaskMat)(JNIEnv *, jclass, jlong h, jlong out, jint keyFrame) {
    MotionFilter &filter = motion(h);
    filter.frame(keyFrame);
    cv::Mat map = cv::Mat::zeros(filter.size, CV_8UC4);
    for (size_t t = 0; t < filter.triangles.size(); t++) {
        cv::Point corners[3];
        for (int k = 0; k < 3; k++) corners[k] = filter.moved[filter.triangles[t][k]];
        cv::fillConvexPoly(map, corners, 3, cv::Scalar((double) (t & 0xFF), (double) (t >> 8), 0, 255));
    }
    map.copyTo(mat(out));
}
MOTION(nativeDelete)(JNIEnv *, jclass, jlong h) { delete &motion(h); }

}
