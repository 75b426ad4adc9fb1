// Stand-in for the GPUImage library's GPUImageColorMatrixFilter (jp.co.cyberagent.android.gpuimage,
// the GPU renderer library, 1.x package), worked on the CPU with android.graphics.ColorMatrix.
// As on the GPU, colorMatrix holds 16 floats, four per output channel (R, G, B, A), each row
// weighting the input R, G, B, A; intensity mixes the result with the original colour.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    private final float intensity;
    private final float[] colorMatrix;

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        super();
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    @Override
    ColorMatrix getColorMatrix() {
        // Android's ColorMatrix is 4 x 5 (a column of offsets added); the offsets stay 0.
        float[] m = new float[20];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float identity = row == col ? 1f : 0f;
                m[row * 5 + col] = intensity * colorMatrix[row * 4 + col] + (1f - intensity) * identity;
            }
        }
        return new ColorMatrix(m);
    }
}
