/*
 * Stand-in for GalleryFinal (an image picker that is not served): the image loader the app hands
 * it. The replacement shows no grid of its own (the system picker does), so nothing is asked of it.
 */
package cn.finalteam.galleryfinal;

public interface ImageLoader {
}
