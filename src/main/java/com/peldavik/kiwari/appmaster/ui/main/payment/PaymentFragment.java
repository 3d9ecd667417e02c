/*
 * Displays a fixed payment layout and adds no behaviour of its own. Each lifecycle callback calls
 * the superclass and writes a Timber debug line. The log therefore shows the order in which the
 * fragment moves through creation, visibility and teardown.
 */
package com.peldavik.kiwari.appmaster.ui.main.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.peldavik.qisme.appmaster.R;

import timber.log.Timber;

public class PaymentFragment extends Fragment {
  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
  ) {
    Timber.d("onCreateView...");
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_payment, container, false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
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
