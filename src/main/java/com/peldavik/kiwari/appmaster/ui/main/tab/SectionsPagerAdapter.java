/*
 * Supplies the three main-screen tabs to a ViewPager, pairing each position with a title string
 * and a fragment created once, along with the adapter. TAB_TITLES, childFragments and getCount
 * must keep the same length and order, because a position indexes both arrays directly.
 */
package com.peldavik.kiwari.appmaster.ui.main.tab;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.peldavik.kiwari.appmaster.ui.main.chat.ChatsFragment;
import com.peldavik.kiwari.appmaster.ui.main.contact.ContactsFragment;
import com.peldavik.kiwari.appmaster.ui.official.OfficialAccountFragment;
import com.peldavik.kiwari.custom.ui.main.chat.ChatAjaChatFragment;
import com.peldavik.qisme.appmaster.R;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

  @StringRes
  private static final int[] TAB_TITLES = new int[]{
      R.string.tab_text_chat,
      R.string.tab_text_contact,
      R.string.tab_text_discover
  };
  public Fragment[] childFragments = new Fragment[] {
      new ChatAjaChatFragment(),
      new ContactsFragment(),
      new OfficialAccountFragment()
  };
  private final Context mContext;

  public SectionsPagerAdapter(Context context, FragmentManager fm) {
    super(fm);
    mContext = context;
  }

  @Override
  public Fragment getItem(int position) {
    // Returns the same stored instance every time. A position outside 0–2 throws
    // ArrayIndexOutOfBoundsException.
    return childFragments[position];
  }

  /**
   * When notifyDataSetChanged runs, POSITION_NONE makes the pager destroy and recreate that page,
   * while POSITION_UNCHANGED keeps the existing page.
   */
  @Override public int getItemPosition(@NonNull Object object) {
    if (object instanceof OfficialAccountFragment) {
      return POSITION_UNCHANGED;
    } else if (object instanceof ChatsFragment) {
      return POSITION_UNCHANGED;
    } else {
      return POSITION_NONE;
    }
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    return mContext.getResources().getString(TAB_TITLES[position]);
  }

  @Override
  public int getCount() {
    // Fixed to match the lengths of the two arrays above.
    return 3;
  }
}
