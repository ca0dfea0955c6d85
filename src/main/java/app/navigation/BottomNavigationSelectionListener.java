package app.navigation;

import com.google.android.material.navigation.l_2;

/**
 * Declares nothing beyond the interface it extends.
 */
public interface BottomNavigationSelectionListener extends l_2 {
}
