/*
 * Turns a still image, a mask and saved point metadata into an OpenCV motion filter set up for
 * ripple playback, and turns edited motion points back into that metadata for saving.
 * getRippleInstanceFor scales the image and mask to a working size. getMotionFilterFor then parses
 * the pipe, comma and tilde delimited point strings, divides each coordinate by a ratio, feeds the
 * points to the filter and triangulates. getMetaData writes MotionPoints into those same string
 * formats, and saveToDB adds overlay, sky and animated-layer details from the layer filter before
 * passing everything to the database helper. One lazily created instance is shared through
 * getInstance.
 */
package com.brinoto.managers;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brinoto.dbhelper.BrinotoHelper;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.jni.OpenCVMotionFilter;
import com.brinoto.models.MotionPoints;
import com.brinoto.models.Post;
import com.brinoto.opengl.GPUVideoLayerGroupFilter;
import com.brinoto.opengl.video.GPUImageOverlayFilter.VideoLayer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;

public class RipplePointsManager {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static RipplePointsManager _instance;

    public static RipplePointsManager getInstance() {
        if (_instance == null) _instance = new RipplePointsManager();
        return _instance;
    }

    /**
     * Fits the image to an exact width by height target. sizeFactor is the linear scale between
     * source and target: a 2000x1500 bitmap (3,000,000 px) against 1000x750 (750,000 px) gives
     * sqrt(4) = 2. The filter gets sizeFactor / ratio as its divisor, so stored coordinates are
     * shrunk to the working size. If no scaling is done, maxResolution stays 0.
     */
    public RippleInstance getRippleInstanceFor(Bitmap originalBitmap, Bitmap maskBitmap, Post.Metadata metadata, int width, int height, float ratio) {
        RippleInstance instance = new RippleInstance();
        float totalCount = originalBitmap.getWidth() * originalBitmap.getHeight();
        int neededEditSize = height * width;
        float sizeFactor = (float) Math.sqrt(totalCount / neededEditSize);

        // Exact float equality, so only a target with exactly the same pixel count takes this
        // branch; the original bitmap is then kept at its own dimensions, even if the requested
        // aspect differs.
        if (sizeFactor == 1.0f) {
            instance.bitmap = originalBitmap;
            instance.openCVMotionFilter = getMotionFilterFor(originalBitmap, metadata, sizeFactor / ratio);
            instance.maskMat = getMaskMatFor(maskBitmap);
        } else {
            // Records the requested pixel count before the dimensions are rounded down to even
            // numbers.
            instance.maxResolution = neededEditSize;
            // Makes both dimensions even by dropping one pixel, e.g. 1001x751 becomes 1000x750.
            if (width % 2 == 1) width--;
            if (height % 2 == 1) height--;
            instance.bitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true);
            Bitmap scaledBitmapMask = Bitmap.createScaledBitmap(maskBitmap, width, height, true);
            instance.openCVMotionFilter = getMotionFilterFor(instance.bitmap, metadata, sizeFactor / ratio);
            instance.maskMat = getMaskMatFor(scaledBitmapMask);
            // The scaled mask is only needed until getMaskMatFor has converted it into a Mat, so
            // it is recycled right away.
            scaledBitmapMask.recycle();
        }
        return instance;
    }

    /**
     * Fits the image under a pixel budget and never upscales, because sizeFactor is clamped to at
     * least 1. Example: 4000x3000 (12,000,000 px) with maxResolution 3,000,000 gives a factor of 2
     * and a 2000x1500 working bitmap. A smaller image is used as is.
     */
    public RippleInstance getRippleInstanceFor(Bitmap originalBitmap, Bitmap maskBitmap, Post.Metadata metadata, int maxResolution, float ratio) {
        RippleInstance instance = new RippleInstance();
        float totalCount = originalBitmap.getWidth() * originalBitmap.getHeight();
        float neededEditSize = maxResolution;
        float sizeFactor = (float) Math.sqrt(totalCount / neededEditSize);
        if (sizeFactor > 1) {
        } else {
            sizeFactor = 1.0f;
        }

        if (sizeFactor == 1.0f) {
            instance.bitmap = originalBitmap;
            instance.openCVMotionFilter = getMotionFilterFor(instance.bitmap, metadata, sizeFactor / ratio);
            instance.maskMat = getMaskMatFor(maskBitmap);
        } else {
            instance.maxResolution = maxResolution;
            // The int cast truncates, and the odd-to-even step below can drop one more pixel.
            int width = (int) (originalBitmap.getWidth() / sizeFactor);
            int height = (int) (originalBitmap.getHeight() / sizeFactor);
            if (width % 2 == 1) width--;
            if (height % 2 == 1) height--;
            instance.bitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true);
            // When the mask is already recycled, only the scaled bitmap is set, and the instance's
            // filter and maskMat stay null.
            if (maskBitmap.isRecycled()) {
            } else {
                Bitmap scaledBitmapMask = Bitmap.createScaledBitmap(maskBitmap, width, height, true);
                instance.openCVMotionFilter = getMotionFilterFor(instance.bitmap, metadata, sizeFactor / ratio);
                instance.maskMat = getMaskMatFor(scaledBitmapMask);
                scaledBitmapMask.recycle();
            }
        }
        return instance;
    }

    /**
     * Uses a divisor of 1, so stored coordinates are taken as pixels of this bitmap.
     */
    public OpenCVMotionFilter getMotionFilterFor(Bitmap originalBitmap, Post.Metadata metadata) {
        return getMotionFilterFor(originalBitmap, metadata, 1.0f);
    }

    /**
     * Builds a filter in a fixed order: ripple type, RGB source Mat, corner coordinates, frame
     * length and image size, then dynamic, geometry and static points. applyPlayDelauney is called
     * only after every point has been added. Every stored coordinate is divided by ratio; the
     * corners and image size are not.
     */
    public OpenCVMotionFilter getMotionFilterFor(Bitmap originalBitmap, Post.Metadata metadata, float ratio) {
        OpenCVMotionFilter openCVMotionFilter = new OpenCVMotionFilter();
        openCVMotionFilter.setRippleType(metadata.getRippleType());

        Mat chequerMat = new Mat();
        // bitmapToMat yields 4-channel RGBA, and cvtColor drops alpha so the filter receives a
        // 3-channel RGB Mat.
        chequerMat.create(originalBitmap.getHeight(), originalBitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(originalBitmap, chequerMat);
        Mat mat2 = new Mat();
        Imgproc.cvtColor(chequerMat, mat2, Imgproc.COLOR_RGBA2RGB);

        // The RGBA Mat is released once the RGB copy exists; mat2 is handed to the filter and not
        // released here.
        chequerMat.release();

        // Image corners clockwise from top-left, in pixels of this bitmap.
        Point[] colorPointArrayTmp = {
                new Point(0.0f, 0.0f),
                new Point(0.0f + originalBitmap.getWidth(), 0.0f),
                new Point(0.0f + originalBitmap.getWidth(), 0.0f + originalBitmap.getHeight()),
                new Point(0.0f, 0.0f + originalBitmap.getHeight()),
        };
        MatOfPoint2f originalArray = new MatOfPoint2f(colorPointArrayTmp);

        openCVMotionFilter.setOriginalMat(mat2);
        openCVMotionFilter.setInitialCoordinateArray(originalArray);
        // The frame length is stored as text; a null or non-numeric value makes Float.parseFloat
        // throw.
        openCVMotionFilter.setFrameLength(Float.parseFloat(metadata.getFrameLength()));
        Point imagePt = new Point(originalBitmap.getWidth(), originalBitmap.getHeight());
        // Width and height are packed into a single point.
        openCVMotionFilter.setImageSize(new MatOfPoint2f(imagePt));
        String dynamicInitial = metadata.getDynamicInitialPoints();
        if (TextUtils.isEmpty(dynamicInitial)) {

        } else {
            String dynamicFinal = metadata.getDynamicFinalPoints();
            // Format is "x,y|x,y". Final points are read by the same index, so the final list
            // needs at least as many entries as the initial list. Example with ratio 2: initial
            // "10,20|30,40" and final "15,25|35,45" give (5,10)->(7.5,12.5) and
            // (15,20)->(17.5,22.5).
            String[] dynamicInitialList = dynamicInitial.split("\\|");
            String[] dynamicFinalList = dynamicFinal.split("\\|");
            for (int i = 0; i < dynamicInitialList.length; i++) {
                String s = dynamicInitialList[i];
                String s1 = dynamicFinalList[i];
                String[] initialValues = s.split(",");
                String[] finalValues = s1.split(",");

                Point[] initialPoint = {
                        new Point(Double.valueOf(initialValues[0]) / ratio, Double.valueOf(initialValues[1]) / ratio)
                };
                MatOfPoint2f initialMat = new MatOfPoint2f(initialPoint);
                Point finalPoint[] = {
                        new Point(Double.valueOf(finalValues[0]) / ratio, Double.valueOf(finalValues[1]) / ratio)
                };
                MatOfPoint2f finalMat = new MatOfPoint2f(finalPoint);

                openCVMotionFilter.addDynamicPointForPlay(initialMat, finalMat);
            }
        }
        String geometryPoints = metadata.getGeometryPoints();
        if (!TextUtils.isEmpty(geometryPoints)) {
            // Geometries are separated by "~", and each one is a polyline "x,y|x,y|...".
            // Consecutive points become dynamic pairs, so n points give n-1 pairs and a single
            // point gives none. Example: "0,0|10,0|10,10" gives (0,0)->(10,0) and (10,0)->(10,10).
            String[] geometries = geometryPoints.split("\\~");

            for (int geo = 0; geo < geometries.length; geo++) {
                String dynamicInitial2 = geometries[geo];
                String[] dynamicInitialList = dynamicInitial2.split("\\|");
                for (int i = 1; i < dynamicInitialList.length; i++) {
                    String s1 = dynamicInitialList[i - 1];
                    String s2 = dynamicInitialList[i];
                    String[] dynamicList2 = s1.split(",");
                    String[] dynamicList3 = s2.split(",");

                    Point[] initialPoint = {
                            new Point(Double.valueOf(dynamicList2[0]) / ratio, Double.valueOf(dynamicList2[1]) / ratio),
                    };
                    MatOfPoint2f initialMat = new MatOfPoint2f(initialPoint);

                    Point finalPoint[] = {
                            new Point(Double.valueOf(dynamicList3[0]) / ratio, Double.valueOf(dynamicList3[1]) / ratio),
                    };
                    MatOfPoint2f finalMat = new MatOfPoint2f(finalPoint);

                    openCVMotionFilter.addDynamicPointForPlay(initialMat, finalMat);
                }
            }
        }

        String staticPoints = metadata.getStaticPoints();
        if (!TextUtils.isEmpty(staticPoints)) {
            // Static points use the same "x,y|x,y" format, and each is added alone with no final
            // position.
            String[] staticPointArray = staticPoints.split("\\|");

            for (int i = 0; i < staticPointArray.length; i++) {
                String[] staticPointArrayX = staticPointArray[i].split(",");
                Point[] staticPoint = {
                        new Point(Double.valueOf(staticPointArrayX[0]) / ratio, Double.valueOf(staticPointArrayX[1]) / ratio),
                };
                MatOfPoint2f staticMat = new MatOfPoint2f(staticPoint);
                openCVMotionFilter.addStaticPointForPlay(staticMat);
            }
        }
        openCVMotionFilter.applyPlayDelauney(0);
        return openCVMotionFilter;
    }

    /**
     * Result holder filled only by getRippleInstanceFor. It is a non-static inner class, so each
     * instance keeps a reference to the manager.
     */
    public class RippleInstance {
        private OpenCVMotionFilter openCVMotionFilter;
        private Bitmap bitmap;
        private Mat maskMat;
        private int maxResolution;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Mat getMaskMat() {
            return maskMat;
        }

        public int getMaxResolution() {
            return maxResolution;
        }

        public OpenCVMotionFilter getOpenCVMotionFilter() {
            return openCVMotionFilter;
        }
    }

    /**
     * Converts the mask into a single-channel 8-bit grayscale Mat the size of the bitmap. The
     * intermediate RGBA Mat is released, and the caller owns the returned Mat.
     */
    public Mat getMaskMatFor(Bitmap maskBitmap) {
        Mat maskMat = new Mat();
        {
            maskMat.create(maskBitmap.getHeight(), maskBitmap.getWidth(), CvType.CV_8UC1);
            Mat maskMatTmp = new Mat();
            Utils.bitmapToMat(maskBitmap, maskMatTmp);
            Imgproc.cvtColor(maskMatTmp, maskMat, Imgproc.COLOR_RGBA2GRAY);
            maskMatTmp.release();
        }
        return maskMat;
    }

    /**
     * Gson maps each JSON property onto the matching Post.Metadata field and ignores unknown
     * names, so a renamed key here loses that value silently.
     */
    public Post.Metadata getMetadata(Bitmap originalBitmap, ArrayList<MotionPoints> arrayList, int frameLength, int rippleType, float ratio) {
        final JsonObject metaData = getMetaData(arrayList, originalBitmap, frameLength, rippleType, ratio, 1.0f);
        return new Gson().fromJson(metaData, Post.Metadata.class);
    }

    /**
     * Builds the metadata JSON; all coordinates and sizes are divided by ratio / reverseRatio.
     */
    private JsonObject getMetaData(ArrayList<MotionPoints> arrayList, Bitmap originalBitmap, int frameLength, int rippleType, float ratio, float reverseRatio) {
        // The effective divisor is ratio / reverseRatio; getMetadata passes reverseRatio 1, so
        // only ratio applies.
        ratio = ratio / reverseRatio;
        String staticPoints = "";
        String dynamicInitialPoints = "";
        String dynamicFinalPoints = "";
        String geometryPoints = "";
        // A null or empty list leaves every point string empty, and the JSON still holds all keys.
        if (arrayList != null && arrayList.size() > 0) {
            for (int index = 0; index < arrayList.size(); index++) {
                MotionPoints motionPoints = arrayList.get(index);
                // Stab points become static points, geometry entries become polylines, and every
                // other entry becomes a start/end dynamic pair.
                if (motionPoints.isStabPoint()) {
                    Point point = motionPoints.getActualEndPoint();
                    // Each entry ends with "|", and the extra separator is trimmed after the loop.
                    staticPoints = staticPoints + (point.x / ratio) + "," + (point.y / ratio) + "|";
                } else if (motionPoints.isGeometry()) {
                    // "~" goes in only once some geometry text already exists, so there is no
                    // leading separator.
                    if (!TextUtils.isEmpty(geometryPoints)) {
                        geometryPoints = geometryPoints + "~";
                    }
                    ArrayList<MotionPoints.MotionPoint> list = motionPoints.getArrayList();
                    Point prePoint = null;
                    MotionPoints.MotionPoint motionPoint = null;
                    // Writes each segment's start point and then the last segment's end point, so
                    // n segments give n+1 points. Segments A->B and B->C give "A|B|C", which
                    // getMotionFilterFor turns back into the two pairs.
                    for (Iterator<MotionPoints.MotionPoint> iterator = list.iterator(); iterator.hasNext(); ) {
                        motionPoint = iterator.next();
                        if (prePoint != null) {
                            geometryPoints = geometryPoints + "|";
                        }
                        prePoint = motionPoint.getActualStartPoint();
                        geometryPoints = geometryPoints + (prePoint.x / ratio) + "," + (prePoint.y / ratio);
                    }
                    if (prePoint != null && motionPoint != null) {
                        Point nextPoint = motionPoint.getActualEndPoint();
                        geometryPoints = geometryPoints + "|";
                        geometryPoints = geometryPoints + (nextPoint.x / ratio) + "," + (nextPoint.y / ratio);
                    }
                } else {
                    Point dynamicInitialPoint = motionPoints.getActualStartPoint();
                    Point dynamicFinalPoint = motionPoints.getActualEndPoint();
                    // Initial and final strings are built in step, so entry i of each belongs to
                    // the same motion point, which the parser relies on.
                    dynamicInitialPoints = dynamicInitialPoints + (dynamicInitialPoint.x / ratio) + "," + (dynamicInitialPoint.y / ratio) + "|";
                    dynamicFinalPoints = dynamicFinalPoints + (dynamicFinalPoint.x / ratio) + "," + (dynamicFinalPoint.y / ratio) + "|";
                }
            }
        }
        // Geometry strings never get a trailing separator, so only these three need trimming.
        if (staticPoints.endsWith("|")) {
            staticPoints = staticPoints.substring(0, staticPoints.length() - 1);
        }

        if (dynamicInitialPoints.endsWith("|")) {
            dynamicInitialPoints = dynamicInitialPoints.substring(0, dynamicInitialPoints.length() - 1);
        }

        if (dynamicFinalPoints.endsWith("|")) {
            dynamicFinalPoints = dynamicFinalPoints.substring(0, dynamicFinalPoints.length() - 1);
        }
        JsonObject metaData = new JsonObject();
        metaData.addProperty("dynamicInitialPoints", dynamicInitialPoints);
        metaData.addProperty("dynamicFinalPoints", dynamicFinalPoints);
        metaData.addProperty("geometryPoints", geometryPoints);
        metaData.addProperty("staticPoints", staticPoints);
        // Width and height are divided by the same ratio as the points, so they stay in one
        // coordinate space.
        metaData.addProperty("width", String.valueOf((double) (originalBitmap.getWidth() / ratio)));
        metaData.addProperty("height", String.valueOf((double) (originalBitmap.getHeight() / ratio)));
        metaData.addProperty("frameLength", String.valueOf(frameLength));
        // rippleType is stored as a JSON number, while the other values are strings.
        metaData.addProperty("rippleType", rippleType);
        return metaData;
    }


    /**
     * Builds metadata at ratio 1, then adds any overlays, sky layer and animated layers plus the
     * filter's adjustment, animation mode, speed and tilt. The database helper receives everything
     * under the RIPPLE module and reports back through listener.
     */
    public void saveToDB(String filePath, Bitmap originalBitmap, Bitmap thumbnail, Bitmap renderBitmap, ArrayList<MotionPoints> arrayList, BrinotoHelper.UploadType uploadType, int frameLength, int rippleType, GPUVideoLayerGroupFilter filter, final Interfaces.IDraftOperationListener listener) {
        Post.Metadata metadata = getMetadata(originalBitmap, arrayList, frameLength, rippleType, 1.0f);
        if (filter.isOverlayAdded()) {
            final ArrayList<VideoLayer> overlayLayer = (ArrayList<VideoLayer>) filter.getOverlayLayer();
            final List<Post.OVERLAY> overlayList = new ArrayList<>();
            for (VideoLayer videoLayer : overlayLayer) {
                Post.OVERLAY Overlay = new Post.OVERLAY();
                Overlay.overlayPath = videoLayer.mVideoPath;
                Overlay.overlayUrl = videoLayer.mVideoUrl;
                Overlay.transparency = videoLayer.getTransparency();
                Overlay.blendMode = videoLayer.blendMode;
                Overlay.strength = videoLayer.mStrength;
                Overlay.selectedIndex = videoLayer.mSelectedIndex;
                Overlay.selectedGroupIndex = videoLayer.mSelectedGroupIndex;
                Overlay.thumbPath = videoLayer.mThumbPath;
                Overlay.displayName = videoLayer.getDisplayName();
                Overlay.videoLayerType = videoLayer.getViewType().name();
                Overlay.videoDuration = videoLayer.videoDuration;
                Overlay.itemId = videoLayer.itemId;
                Overlay.productId = videoLayer.productId;
                // Assumes at least four corner points and writes them in the order 1,2,3,0 after
                // passing each through getXi/getYi.
                ArrayList<Point> pointArrayList = videoLayer.textureView.getPtArray();
                String ptArray = "";
                ptArray = ptArray + com.brinoto.util.Utils.getXi(pointArrayList.get(1).x) + "," + com.brinoto.util.Utils.getYi(pointArrayList.get(1).y);
                ptArray = ptArray + "|" + com.brinoto.util.Utils.getXi(pointArrayList.get(2).x) + "," + com.brinoto.util.Utils.getYi(pointArrayList.get(2).y);
                ptArray = ptArray + "|" + com.brinoto.util.Utils.getXi(pointArrayList.get(3).x) + "," + com.brinoto.util.Utils.getYi(pointArrayList.get(3).y);
                ptArray = ptArray + "|" + com.brinoto.util.Utils.getXi(pointArrayList.get(0).x) + "," + com.brinoto.util.Utils.getYi(pointArrayList.get(0).y);
                Overlay.ptArray = ptArray;
                overlayList.add(Overlay);
            }
            metadata.setOverlayList(overlayList);
        }
        if (filter.isSkyAdded()) {
            final VideoLayer videolayer = filter.getSkyLayer();
            Post.SKY sky = new Post.SKY();
            sky.skyPath = videolayer.mVideoPath;
            sky.transparency = videolayer.getTransparency();
            sky.blendMode = videolayer.blendMode;
            sky.strength = videolayer.mStrength;
            sky.selectedIndex = videolayer.mSelectedIndex;
            sky.selectedGroupIndex = videolayer.mSelectedGroupIndex;
            sky.thumbPath = videolayer.mThumbPath;
            sky.displayName = videolayer.getDisplayName();
            sky.videoLayerType = videolayer.getViewType().name();
            sky.itemId = videolayer.itemId;
            sky.productId = videolayer.productId;
            // The sky corners use the same 1,2,3,0 order and conversion as the overlays.
            ArrayList<Point> pointArrayList = videolayer.textureView.getPtArray();
            String ptArray = "";
            ptArray = ptArray + com.brinoto.util.Utils.getXi(pointArrayList.get(1).x) + "," + com.brinoto.util.Utils.getYi(pointArrayList.get(1).y);
            ptArray = ptArray + "|" + com.brinoto.util.Utils.getXi(pointArrayList.get(2).x) + "," + com.brinoto.util.Utils.getYi(pointArrayList.get(2).y);
            ptArray = ptArray + "|" + com.brinoto.util.Utils.getXi(pointArrayList.get(3).x) + "," + com.brinoto.util.Utils.getYi(pointArrayList.get(3).y);
            ptArray = ptArray + "|" + com.brinoto.util.Utils.getXi(pointArrayList.get(0).x) + "," + com.brinoto.util.Utils.getYi(pointArrayList.get(0).y);
            sky.skyPtArray = ptArray;
            metadata.setSky(sky);
        }
        // Animated PNG and Lottie layers are stored together in one list.
        if (filter.isPngSequnceAdded() || filter.isLottieAdded()) {
            List<VideoLayer> pngSequenceList = filter.getCombinedApngAndLottieLayers();
            final List<String> apngPointArray = new ArrayList<>();
            final List<Post.APNG> apngList = new ArrayList<>();
            for (VideoLayer videoLayer : pngSequenceList) {
                String ptArray = "";
                Post.APNG apng = new Post.APNG();
                apng.apngPath = videoLayer.mApngPath;
                apng.transparency = videoLayer.getTransparency();
                apng.blendMode = videoLayer.blendMode;
                apng.displayName = videoLayer.getDisplayName();
                apng.strength = videoLayer.mStrength;
                apng.selectedIndex = videoLayer.mSelectedIndex;
                apng.selectedGroupIndex = videoLayer.mSelectedGroupIndex;
                apng.thumbPath = videoLayer.mThumbPath;
                apng.videoLayerType = videoLayer.getViewType().name();
                apng.scale = videoLayer.scale;
                apng.itemId = videoLayer.itemId;
                apng.productId = videoLayer.productId;
                // Overwritten on each pass, so the last layer's duration is what gets saved.
                metadata.videoDuration = videoLayer.videoDuration;

                // Unlike overlay and sky, these corners are written raw and in the order 0,1,2,3.
                ArrayList<Point> pointArrayList = videoLayer.textureView.getPtArray();
                ptArray = ptArray + pointArrayList.get(0).x + "," + pointArrayList.get(0).y;
                ptArray = ptArray + "|" + pointArrayList.get(1).x + "," + pointArrayList.get(1).y;
                ptArray = ptArray + "|" + pointArrayList.get(2).x + "," + pointArrayList.get(2).y;
                ptArray = ptArray + "|" + pointArrayList.get(3).x + "," + pointArrayList.get(3).y;
                apngPointArray.add(ptArray);
                apng.setApngPtArray(ptArray);
                apngList.add(apng);
            }
            metadata.setApngList(apngList);
        }

        metadata.adjustment = filter.getAdjustment();
        metadata.animationMode = filter.getAnimationMode();
        metadata.mSpeed = filter.getSpeed();
        metadata.mTilt = filter.getTilt();
        com.brinoto.dbhelper.BrinotoHelper.getInstance().insert(originalBitmap, thumbnail, renderBitmap, metadata, uploadType, com.brinoto.dbhelper.BrinotoHelper.Module.RIPPLE, filePath, listener);
    }

    /**
     * Scales by 1/ratio with truncated sizes and encodes the result as JPEG at quality 100.
     */
    private byte[] getFileDataFromBitmap(Bitmap bitmap, float ratio) {
        final Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio), true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Tries a 120x120 center crop first. If that throws, it falls back to an aspect-preserving
     * downscale to about 14,400 pixels.
     */
    private byte[] getThmbmailDataFromBitmap(Bitmap bitmap) {
        Bitmap bitmap1 = null;
        try {
            bitmap1 = BitmapUtils.centerCrop(bitmap, 120, 120);
        } catch (Exception ex) {
            float ratio = getThumbnailScaleFactor(bitmap.getWidth(), bitmap.getHeight());
            bitmap1 = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio), true);
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Linear factor that brings width*height to about 120*120, clamped to at least 1 so small
     * images are never enlarged. Example: 480x360 gives sqrt(172,800 / 14,400) ≈ 3.46, so the
     * fallback thumbnail is 138x103 after truncation.
     */
    private float getThumbnailScaleFactor(int width, int height) {
        float totalCount = width * height;
        float neededEditSize = 120 * 120;
        float sizeFactor = (float) Math.sqrt(totalCount / neededEditSize);
        if (sizeFactor > 1) {

        } else {
            sizeFactor = 1;
        }
        return sizeFactor;
    }

    /**
     * Shrinks by ratio and truncates the dimensions, like getFileDataFromBitmap, but returns the
     * bitmap instead of JPEG bytes.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, float ratio) {
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio), true);
    }
}
