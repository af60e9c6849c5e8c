/* Stand-in for GalleryFinal (an image picker that is not served): its colours, kept as given. */
package cn.finalteam.galleryfinal;

/**
 * Colours are kept but never read, so nothing is tinted, unlike GalleryFinal, whose screens use
 * them.
 */
public class ThemeConfig {
    private int titleBarBgColor;
    private int fabNormalColor;
    private int fabPressedColor;
    private int checkSelectedColor;
    private int cropControlColor;

    public static class Builder {
        private final ThemeConfig config = new ThemeConfig();

        public Builder setTitleBarBgColor(int color) {
            config.titleBarBgColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            config.fabNormalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            config.fabPressedColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            config.checkSelectedColor = color;
            return this;
        }

        public Builder setCropControlColor(int color) {
            config.cropControlColor = color;
            return this;
        }

        public ThemeConfig build() {
            return config;
        }
    }
}
