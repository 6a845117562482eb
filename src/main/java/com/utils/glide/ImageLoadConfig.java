/*
 * Holds the options GlideMgtUtil reads for one load: skipping the memory cache, bitmap decoding,
 * placeholder and error resources, disk cache strategy and an optional fixed size. Callers start
 * from an existing config, such as GlideMgtUtil.defConfig, through parseBuilder, change options
 * with the chained setters and take the result from build.
 */
package com.utils.glide;

/**
 * How GlideMgtUtil loads one image. Built with parseBuilder(base), which starts from a copy of
 * base.
 */
public class ImageLoadConfig {
    /**
     * SOURCE keeps the original data in the disk cache, RESULT the decoded result.
     */
    public enum DiskCache {
        /**
         * GlideMgtUtil converts a constant with DiskCacheStrategy.valueOf(name()), so each name
         * here must also be a Glide constant; an unknown name throws IllegalArgumentException when
         * the load is built.
         */
        SOURCE, RESULT
    }

    public static class OverrideSize {
        final int width;
        final int height;

        public OverrideSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    boolean skipMemoryCache;
    boolean asBitmap;
    /**
     * 0 means none for both ids: GlideMgtUtil sets a placeholder or error image only when the id
     * is not 0.
     */
    int placeHolderResId;
    int errorResId;
    DiskCache diskCacheStrategy = DiskCache.RESULT;
    OverrideSize size;

    public static Builder parseBuilder(ImageLoadConfig base) {
        Builder builder = new Builder();
        builder.config.skipMemoryCache = base.skipMemoryCache;
        builder.config.asBitmap = base.asBitmap;
        builder.config.placeHolderResId = base.placeHolderResId;
        builder.config.errorResId = base.errorResId;
        builder.config.diskCacheStrategy = base.diskCacheStrategy;
        // The OverrideSize object is shared with base, not copied; its fields are final, so
        // neither config can change it.
        builder.config.size = base.size;
        return builder;
    }

    public static class Builder {
        private final ImageLoadConfig config = new ImageLoadConfig();

        public Builder setSkipMemoryCache(boolean skip) {
            config.skipMemoryCache = skip;
            return this;
        }

        public Builder setAsBitmap(boolean asBitmap) {
            config.asBitmap = asBitmap;
            return this;
        }

        public Builder setPlaceHolderResId(int resId) {
            config.placeHolderResId = resId;
            return this;
        }

        public Builder setErrorResId(int resId) {
            config.errorResId = resId;
            return this;
        }

        public Builder setDiskCacheStrategy(DiskCache strategy) {
            config.diskCacheStrategy = strategy;
            return this;
        }

        public Builder setSize(OverrideSize size) {
            config.size = size;
            return this;
        }

        /**
         * Returns the builder's own instance, so setters called after build still change the
         * config that was returned.
         */
        public ImageLoadConfig build() {
            return config;
        }
    }
}
