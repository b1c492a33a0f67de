/*
 * Supplies the admin screen's pager with one fragment per tab position, building a fresh fragment
 * for positions 0 to 7 when the pager asks for one. The number of pages comes from the count
 * passed to the constructor, not from the switch, so the two must agree or the pager reaches
 * positions that have no fragment.
 */
package com.selmevik.uers.cbtmarket6;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selmevik.uers.cbtmarket6.AdminFireBase.AdminHomeFragment;
import com.selmevik.uers.cbtmarket6.AdminFireBase.AvailablePinsFragment;
import com.selmevik.uers.cbtmarket6.AdminFireBase.GeneratePinsFragment;
import com.selmevik.uers.cbtmarket6.AdminFireBase.PayStackDbFragment;
import com.selmevik.uers.cbtmarket6.AdminFireBase.PinListFragment;
import com.selmevik.uers.cbtmarket6.AdminFireBase.PrintPinsFragment;
import com.selmevik.uers.cbtmarket6.AdminFireBase.SoldPinsFragment;
import com.selmevik.uers.cbtmarket6.AdminFireBase.VerifyPinFragment;

public class AdminPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page count reported to the pager; any value above 8 exposes positions for which getItem
     * returns null.
     */
    int pageCount;

    public AdminPagerAdapter(FragmentManager fragmentManager, int tabNumber) {
        super(fragmentManager);
        pageCount = tabNumber;
    }

    @Override
    public Fragment getItem(int index) {
        // FragmentPagerAdapter calls this only when it has no fragment cached for the position, so
        // each page is built once per manager and reattached afterwards.
        switch (index) {
            case 0:
                return new AdminHomeFragment();
            case 1:
                return new AvailablePinsFragment();
            case 2:
                return new GeneratePinsFragment();
            case 3:
                return new PinListFragment();
            case 4:
                return new SoldPinsFragment();
            case 5:
                return new PrintPinsFragment();
            case 6:
                return new VerifyPinFragment();
            case 7:
                return new PayStackDbFragment();
            // Any position outside 0 to 7 returns null instead of a page.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
