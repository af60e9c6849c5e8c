/* Stand-in for GalleryFinal (an image picker that is not served): its options, kept as given. */
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    private boolean rotateReplaceSource;

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setRotateReplaceSource(boolean rotateReplaceSource) {
            config.rotateReplaceSource = rotateReplaceSource;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
