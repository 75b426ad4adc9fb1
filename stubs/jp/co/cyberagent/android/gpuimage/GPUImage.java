// Stand-in for the GPUImage library's GPUImage class (jp.co.cyberagent.android.gpuimage, the GPU
// renderer library). OpenGL ES does not run here: the GLSurfaceView is only kept, nothing is
// rendered into it, and getBitmapWithFilterApplied() runs the filter on the CPU
// (android.graphics.ColorMatrix). With no filter set the image comes back as it is.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

public class GPUImage {
    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

    private final Context context;
    private GLSurfaceView glSurfaceView;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap currentBitmap;

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        this.glSurfaceView = view;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setImage(Bitmap bitmap) {
        this.currentBitmap = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** The current image run through the current filter, as a new bitmap of the image's size. */
    public Bitmap getBitmapWithFilterApplied() {
        if (currentBitmap == null) {
            return null;
        }
        return filter.apply(currentBitmap);
    }
}
