package app.navigation;

import com.google.android.material.navigation.k_2;

/**
 * Declares nothing beyond the interface it extends.
 */
public interface BottomNavigationListener extends k_2 {
}
