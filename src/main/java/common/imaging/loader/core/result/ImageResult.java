package common.imaging.loader.core.result;

/**
 * A loaded image handed to TKBaseImageView.setImage.
 */
public interface ImageResult {
}
