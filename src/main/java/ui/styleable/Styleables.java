package ui.styleable;

// Attribute ids of the TKAvatarImageView and TKSquareImageView styleables, with the index of each attribute in its array.
public abstract class Styleables {
  public static int[] TKAvatarImageView = new int[]{
          2130969050,
          2130969418
  };
  /**
   * Position of each attribute inside the TKAvatarImageView array; these indices must match that
   * order.
   */
  public static int TKAvatarImageView_cornerRadius = 0;
  public static int TKAvatarImageView_isCircle = 1;

  public static int[] TKSquareImageView = new int[]{2130969140};
  /**
   * Index of depend inside TKSquareImageView.
   */
  public static int TKSquareImageView_depend = 0;
}
