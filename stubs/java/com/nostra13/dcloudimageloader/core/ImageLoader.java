/* Stand-in for the hybrid runtime's bundled image loader: the code only names it as a field type. */
package com.nostra13.dcloudimageloader.core;

public class ImageLoader {
}
