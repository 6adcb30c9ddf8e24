/** Stand-in for the TakePhoto library (org.devio.takephoto), which no registry here serves: written for this app. */
package org.devio.takephoto.model;

public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    /** The image; null in a failure result. */
    public TImage getImage() {
        return image;
    }
}
