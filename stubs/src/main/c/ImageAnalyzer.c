/*
 * Stand-in for the native image analysis library ImageAnalyzer, which does not ship:
 * exports MetaData_Calculate as com.fendador.image.ImageAnalyzer (image) declares it.
 *
 * The image is one byte per pixel in rows of nImageWidth bytes; the caller passes the image
 * height as nImageBytesPerLine. In MEDIUM spot images 0x01 is white paper and any other value
 * is ink (as the driver's ImageColorMap draws them). Dots are the 4-connected regions of ink for plus
 * dots (nDotPolarity 0) or of paper for minus dots (1). Regions touching the image edge are cut
 * off by it and are not measured.
 *  - dot size: diameter of the circle with the mean dot area, in microns;
 *  - dot pitch: mean distance from each dot's centre to the nearest other dot's centre, handed
 *    back as lines per cm (10000 / pitch in microns), the unit MetaDataCalculation stores;
 *  - dot angle: direction to that nearest dot in degrees, counter-clockwise from the image's
 *    x axis as seen on screen, in [0, 90) because a screen repeats every 90 degrees; averaged
 *    over the dots as the mean direction of 4 x angle.
 * fIlluminationFactor is the microns per pixel (MetaDataCalculation passes it so). fAimDensity
 * and nScreenID are not used. With no whole dot all three are 0; with one, angle and pitch are 0.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define MEDIUM_WHITE_PIXEL 0x01
#define MINUS_POLARITY 1

typedef struct {
    double area, sumX, sumY;
    int touchesEdge;
} Region;

static void setOut(JNIEnv *env, jfloatArray out, float value)
{
    if (out != NULL && (*env)->GetArrayLength(env, out) > 0)
        (*env)->SetFloatArrayRegion(env, out, 0, 1, &value);
}

JNIEXPORT void JNICALL
Java_com_fendador_image_ImageAnalyzer_MetaData_1Calculate(JNIEnv *env, jobject self,
        jbyteArray imageBuffer, jint nImageWidth, jint nImageBytesPerLine, jfloat fAimDensity,
        jint nScreenID, jint nDotPolarity, jfloat fIlluminationFactor,
        jfloatArray pfDotSize, jfloatArray pfDotAngle, jfloatArray pfDotPitch)
{
    float dotSize = 0, dotAngle = 0, dotPitch = 0;
    int w = nImageWidth, h = nImageBytesPerLine;
    jsize length;
    jbyte *pixels;
    int *labels, *stack;
    Region *regions = NULL;
    int count = 0, capacity = 0, i;
    (void) self; (void) fAimDensity; (void) nScreenID;

    if (imageBuffer == NULL || w <= 0 || h <= 0)
        goto done;
    length = (*env)->GetArrayLength(env, imageBuffer);
    if (h > length / w)
        h = length / w;
    if (h <= 0)
        goto done;

    pixels = (*env)->GetByteArrayElements(env, imageBuffer, NULL);
    labels = calloc((size_t) w * h, sizeof(int));
    stack = malloc((size_t) w * h * sizeof(int));
    if (pixels == NULL || labels == NULL || stack == NULL) {
        if (pixels != NULL)
            (*env)->ReleaseByteArrayElements(env, imageBuffer, pixels, JNI_ABORT);
        free(labels);
        free(stack);
        goto done;
    }

    /* Label the dots by flood fill; labels[p] is region index + 1, or 0 for background. */
    for (i = 0; i < w * h; i++) {
        int top = 0;
        Region *r;
        int isInk = (unsigned char) pixels[i] != MEDIUM_WHITE_PIXEL;
        int isDot = nDotPolarity == MINUS_POLARITY ? !isInk : isInk;
        if (!isDot || labels[i] != 0)
            continue;
        if (count == capacity) {
            Region *grown;
            capacity = capacity ? capacity * 2 : 256;
            grown = realloc(regions, (size_t) capacity * sizeof(Region));
            if (grown == NULL)
                break;
            regions = grown;
        }
        r = &regions[count++];
        r->area = r->sumX = r->sumY = 0;
        r->touchesEdge = 0;
        labels[i] = count;
        stack[top++] = i;
        while (top > 0) {
            int p = stack[--top], x = p % w, y = p / w, k;
            int next[4] = { x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1,
                            y > 0 ? p - w : -1, y < h - 1 ? p + w : -1 };
            r->area += 1;
            r->sumX += x;
            r->sumY += y;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1)
                r->touchesEdge = 1;
            for (k = 0; k < 4; k++) {
                int q = next[k], qInk, qDot;
                if (q < 0 || labels[q] != 0)
                    continue;
                qInk = (unsigned char) pixels[q] != MEDIUM_WHITE_PIXEL;
                qDot = nDotPolarity == MINUS_POLARITY ? !qInk : qInk;
                if (qDot) {
                    labels[q] = count;
                    stack[top++] = q;
                }
            }
        }
    }
    (*env)->ReleaseByteArrayElements(env, imageBuffer, pixels, JNI_ABORT);
    free(labels);
    free(stack);

    {
        double areaSum = 0, distanceSum = 0, cos4 = 0, sin4 = 0;
        int whole = 0, paired = 0, a, b;
        for (a = 0; a < count; a++) {
            if (regions[a].touchesEdge)
                continue;
            whole++;
            areaSum += regions[a].area;
        }
        if (whole > 0)
            dotSize = (float) (2.0 * sqrt(areaSum / whole / M_PI) * fIlluminationFactor);

        for (a = 0; a < count; a++) {
            double ax, ay, best = -1, bestDx = 0, bestDy = 0, angle;
            if (regions[a].touchesEdge)
                continue;
            ax = regions[a].sumX / regions[a].area;
            ay = regions[a].sumY / regions[a].area;
            for (b = 0; b < count; b++) {
                double dx, dy, d;
                if (b == a || regions[b].touchesEdge)
                    continue;
                dx = regions[b].sumX / regions[b].area - ax;
                dy = regions[b].sumY / regions[b].area - ay;
                d = dx * dx + dy * dy;
                if (best < 0 || d < best) {
                    best = d;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
            if (best <= 0)
                continue;
            paired++;
            distanceSum += sqrt(best);
            /* Image rows run downwards, so the y difference is negated for an on-screen angle. */
            angle = atan2(-bestDy, bestDx);
            cos4 += cos(4 * angle);
            sin4 += sin(4 * angle);
        }
        if (paired > 0) {
            double pitchMicrons = distanceSum / paired * fIlluminationFactor;
            double degrees = atan2(sin4, cos4) / 4 * 180 / M_PI;
            if (degrees < 0)
                degrees += 90;
            dotAngle = (float) degrees;
            dotPitch = (float) (10000.0 / pitchMicrons);
        }
    }
    free(regions);

done:
    setOut(env, pfDotSize, dotSize);
    setOut(env, pfDotAngle, dotAngle);
    setOut(env, pfDotPitch, dotPitch);
}
