package app.mvp;

import com.melvodex.base.mvp.view.BaseFragmentView;

/**
 * FragmentContract - Defines the contract for Fragment functionality in MVP pattern
 */
public interface FragmentContract extends BaseFragmentView {
}
