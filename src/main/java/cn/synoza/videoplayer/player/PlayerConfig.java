package cn.synoza.videoplayer.player;

/**
 * Immutable player options, made with {@link Builder}.
 */
public class PlayerConfig {

    private final boolean autoRotate;
    private final boolean enableCache;
    private final boolean addToPlayerManager;

    private PlayerConfig(Builder builder) {
        autoRotate = builder.autoRotate;
        enableCache = builder.enableCache;
        addToPlayerManager = builder.addToPlayerManager;
    }

    /**
     * Full screen follows the sensor between the two landscape orientations.
     */
    public boolean isAutoRotate() {
        return autoRotate;
    }

    /**
     * HTTP files are kept on disk after the first play (see CacheIjkVideoView).
     */
    public boolean isCacheEnabled() {
        return enableCache;
    }

    /**
     * The player registers with VideoViewManager when it starts, and the one playing before it is
     * released, so only one list item plays at a time.
     */
    public boolean isAddToPlayerManager() {
        return addToPlayerManager;
    }

    public static class Builder {
        private boolean autoRotate;
        private boolean enableCache;
        private boolean addToPlayerManager;

        public Builder autoRotate(boolean autoRotate) {
            this.autoRotate = autoRotate;
            return this;
        }

        public Builder enableCache() {
            this.enableCache = true;
            return this;
        }

        public Builder addToPlayerManager() {
            this.addToPlayerManager = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
