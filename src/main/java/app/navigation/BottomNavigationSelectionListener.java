/*
 * Selection listener type that adds nothing to NavigationBarView.OnItemSelectedListener.
 */
package app.navigation;

import com.google.android.material.navigation.NavigationBarView;

public interface BottomNavigationSelectionListener extends NavigationBarView.OnItemSelectedListener {
}
