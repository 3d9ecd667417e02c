/*
 * Fragment that inflates the calls layout and otherwise only logs each lifecycle callback through
 * Timber, adding no behaviour beyond the framework defaults.
 */
package com.peldavik.kiwari.appmaster.ui.main.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.peldavik.qisme.appmaster.R;

import timber.log.Timber;

public class CallsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView...");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_calls, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Each override calls super before logging, since the framework requires the super call in
        // these lifecycle methods.
        super.onActivityCreated(savedInstanceState);
        Timber.d("onActivityCreated...");
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("onStart...");
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume...");
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause...");
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.d("onStop...");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.d("onDestroyView...");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Timber.d("onDetach...");
    }


}
