/*
 * Supplies the main screen's tab pages by building a fragment table from feature flags in the app
 * config, so enabled features fill consecutive positions starting at zero. Each call to getItem or
 * getCount rebuilds the whole table with new fragment instances and, as a side effect, rewrites
 * the shared static icon array. The static title and icon lookups let callers label tabs without
 * an adapter instance, while getPageTitle itself returns null.
 */
package com.peldavik.kiwari.appmaster.ui.main;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.ui.main.chat.ChatsFragment;
import com.peldavik.kiwari.appmaster.ui.main.contact.ContactsFragment;
import com.peldavik.kiwari.appmaster.ui.main.payment.PaymentFragment;
import com.peldavik.kiwari.appmaster.ui.official.OfficialAccountFragment;
import com.peldavik.kiwari.appmaster.ui.settings.SettingsFragment;
import com.peldavik.qisme.appmaster.R;

import java.util.Hashtable;

public class MainViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * getStaticPageTitle indexes this array directly with no bounds check, so callers must pass a
     * position that exists here.
     */
    private static String tabTitles[] = new String[]{"Contacts", "Chats", "Official Account", "Timeline"};
    /**
     * Static and mutable: getFragments overwrites slots by position, so the icon at an index
     * follows whichever feature last landed on that position.
     */
    @DrawableRes
    private static int[] pageIcons = new int[]{
            R.drawable.ic_person_white_24dp,
            R.drawable.ic_chat_white_24dp,
            R.drawable.ic_official_full,
            R.drawable.ic_access_time_white_24dp,
            R.drawable.ic_credit_card_white_24dp
    };

    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public static String getStaticPageTitle(int position) {
        return tabTitles[position];
    }

    public static int getStaticPageIcon(int position) {
        return pageIcons[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragments().get(position);
    }

    /**
     * Example: with contacts off and chats, official and payment on, chats gets 0, official 1 and
     * payment 2, and pageIcons slots 0 to 2 are rewritten to match.
     */
    private Hashtable<Integer, Fragment> getFragments() {
        Hashtable<Integer, Fragment> fragments = new Hashtable<>();

        // each enabled feature takes the next free tab position
        int position = 0;

        if (SpecificAppConfig.CONTACTS_FEATURE) {
            fragments.put(0, new ContactsFragment());
            pageIcons[0] = R.drawable.ic_person_white_24dp;
            // Contacts is the first feature checked, so it sets position to 1 directly instead of
            // incrementing.
            position = 1;
        }

        if (SpecificAppConfig.CHATS_FEATURE) {
            fragments.put(position, new ChatsFragment());
            pageIcons[position] = R.drawable.ic_chat_white_24dp;
            position++;
        }

        if (SpecificAppConfig.OFFICIAL_FEATURE) {
            fragments.put(position, new OfficialAccountFragment());
            pageIcons[position] = R.drawable.ic_official_full;
            position++;
        }

        if (SpecificAppConfig.TIMELINE_FEATURE) {
            fragments.put(position, new SettingsFragment());
            pageIcons[position] = R.drawable.ic_access_time_white_24dp;
            position++;
        }

        if (SpecificAppConfig.PAYMENT_FEATURE) {
            fragments.put(position, new PaymentFragment());
            // No increment follows because payment is the last feature checked.
            pageIcons[position] = R.drawable.ic_credit_card_white_24dp;
        }

        return fragments;
    }

    @Override
    public int getCount() {
        // Counts the enabled features by building a fresh table, so each call creates and discards
        // fragment instances.
        return getFragments().size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as no longer present, so the pager recreates
        // pages after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
