package folder;

/**
 * Host of MultiImageSelectorFragment, told of each pick. The fragment returns the result itself,
 * so a host may leave these empty.
 */
public interface SelectionCallback {
    default void imageSelected(String path) {
    }

    default void imageUnselected(String path) {
    }

    default void singleImageSelected(String path) {
    }
}
