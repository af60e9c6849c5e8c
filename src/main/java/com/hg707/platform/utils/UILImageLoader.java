package com.hg707.platform.utils;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * The image loader handed to GalleryFinal: the app's Universal-Image-Loader, set up in CINAPP.
 */
public class UILImageLoader implements ImageLoader {
}
