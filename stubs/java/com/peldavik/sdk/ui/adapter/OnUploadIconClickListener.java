// Stand-in for the chat SDK's attachment upload/download icon listener (written from the app's view holders).
package com.peldavik.sdk.ui.adapter;

import android.view.View;

/**
 * Called when the upload (retry) or download icon of an attachment row is tapped.
 */
public interface OnUploadIconClickListener {
    void onUploadIconClick(View view, int position);
}
