// Plain stand-in for BlurView's blur algorithm type (the stand-in BlurView draws no blur).
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
