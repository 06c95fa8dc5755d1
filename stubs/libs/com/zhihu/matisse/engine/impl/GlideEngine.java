// Plain stand-in for Matisse's Glide image engine: the stand-in picker shows file names, not thumbnails.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
