// Stand-in for the GPUImage library's GPUImageFilter (jp.co.cyberagent.android.gpuimage, the
// GPU renderer library, 1.x package). OpenGL ES does not run here, so filters do their work on the
// CPU with android.graphics.ColorMatrix. The plain filter leaves the image as it is; its shader
// strings are kept but never compiled.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \n"
            + "void main()\n{\n    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n \n"
            + "uniform sampler2D inputImageTexture;\n \nvoid main()\n{\n"
            + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    private final String vertexShader;
    private final String fragmentShader;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** The colour transform this filter stands for; null keeps every pixel as it is. */
    ColorMatrix getColorMatrix() {
        return null;
    }

    /** Returns a new bitmap: the source drawn through this filter's colour matrix. */
    Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        ColorMatrix matrix = getColorMatrix();
        if (matrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        new Canvas(result).drawBitmap(source, 0f, 0f, paint);
        return result;
    }
}
