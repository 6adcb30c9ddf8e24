/** Stand-in for the TakePhoto library (org.devio.takephoto), which no registry here serves: written for this app. Compression limits. */
package org.devio.takephoto.compress;

public class CompressConfig {
    private final int maxSize;
    private final int maxPixel;
    private final boolean enableReserveRaw;

    private CompressConfig(int maxSize, int maxPixel, boolean enableReserveRaw) {
        this.maxSize = maxSize;
        this.maxPixel = maxPixel;
        this.enableReserveRaw = enableReserveRaw;
    }

    /** Largest wanted file size in bytes (0 = no limit). */
    public int getMaxSize() {
        return maxSize;
    }

    /** Largest wanted length of the longer side in pixels (0 = no limit). */
    public int getMaxPixel() {
        return maxPixel;
    }

    /** True: keep the uncompressed file and write the compressed copy elsewhere. */
    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        private int maxSize = 100 * 1024;
        private int maxPixel = 1200;
        private boolean enableReserveRaw = true;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            this.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(maxSize, maxPixel, enableReserveRaw);
        }
    }
}
