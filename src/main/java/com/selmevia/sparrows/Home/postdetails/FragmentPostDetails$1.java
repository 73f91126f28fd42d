/*
 * Runnable that shows a SparrowProgressDialog with the captured success message over the
 * fragment's view, using the fragment's context.
 */
package com.selmevia.sparrows.Home.postdetails;

import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;

class FragmentPostDetails$1 implements Runnable {
    final FragmentPostDetails this$0;
    final String val$successMessage;

    FragmentPostDetails$1(FragmentPostDetails fragmentPostDetails, String str) {
        this.this$0 = fragmentPostDetails;
        this.val$successMessage = str;
    }

    public void run() {
        // Checked when run, not when created, because the fragment's view is null before it is
        // created and after it is destroyed.
        if (this.this$0.getView() != null) {
            SparrowProgressDialog.show(this.this$0.getContext(), this.this$0.getView(), this.val$successMessage);
        }
    }
}
