/** Stand-in for the TakePhoto library (org.devio.takephoto), which no registry here serves: written for this app. One resulting image. */
package org.devio.takephoto.model;

public class TImage {
    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    /** The cropped file. */
    public String getOriginalPath() {
        return originalPath;
    }

    /** The compressed file, or the cropped file when compression is off. */
    public String getCompressPath() {
        return compressPath;
    }
}
