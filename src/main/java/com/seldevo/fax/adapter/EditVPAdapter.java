package com.seldevo.fax.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The edit screen's pages. deleteItem removes from the very list it was given, which the
 * presenter keeps indexing beside its documents.
 */
public class EditVPAdapter extends CropVPAdapter {

    public EditVPAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    /** Pages are found by fragment, not by position, so the ones after a deleted page keep theirs. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mFragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    public void deleteItem(int position) {
        mFragments.remove(position);
        notifyDataSetChanged();
    }
}
