/*
 * Serves a ViewPager from a fragment array supplied by the caller and titles each page with the
 * string resource at the same index in TITLES.
 */
package com.seldevo.fax.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seldevo.fax.R;
import com.seldevo.fax.GlobalApp;

/**
 * The main pages, in the order MainPresenter builds them: New fax, Drafts, History.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private static final int[] TITLES = {R.string.NewFax, R.string.Drafts, R.string.History};

    private final Fragment[] mFragments;

    public MainPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        // Only the page on screen reaches the resumed state; the others are held at started, so a
        // page's onResume marks when it becomes visible.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // TITLES has three entries, so a fragment array longer than three fails here with an index
        // error.
        return GlobalApp.mContext.getString(TITLES[position]);
    }
}
