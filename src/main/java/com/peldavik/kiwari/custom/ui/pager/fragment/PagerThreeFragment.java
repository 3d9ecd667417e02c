/*
 * Supplies the third and last onboarding page as a static view by inflating its layout unattached,
 * because the ViewPager adds the returned view to its container itself.
 */
package com.peldavik.kiwari.custom.ui.pager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.peldavik.kiwari.R;

public class PagerThreeFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chataja_fragment_pager_three, container, false);
    }
}
