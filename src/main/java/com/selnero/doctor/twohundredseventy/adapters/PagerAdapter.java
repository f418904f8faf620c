/*
 * Supplies the fragments for a tabbed pager: the chats tab at position 0, the members tab at
 * position 1 and the contacts tab at position 2. The page count comes from the constructor.
 * Because it extends FragmentStatePagerAdapter, pages that leave the screen can be destroyed with
 * their state saved, and getItem then builds fresh instances.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selnero.doctor.twohundredseventy.fragments.ContactListFragment;
import com.selnero.doctor.twohundredseventy.fragments.FragmentChats;
import com.selnero.doctor.twohundredseventy.fragments.FragmentMembers;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    /**
     * NumofTabs becomes the page count; getItem returns null for any position outside 0 to 2.
     */
    public PagerAdapter(FragmentManager fm, int NumofTabs) {
        super(fm);
        this.mNumOfTabs = NumofTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                FragmentChats tab1 = new FragmentChats();
                return tab1;
            case 1:
                FragmentMembers tab2 = new FragmentMembers();
                return tab2;
            case 2:
                ContactListFragment tab3 = new ContactListFragment();
                return tab3;
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
