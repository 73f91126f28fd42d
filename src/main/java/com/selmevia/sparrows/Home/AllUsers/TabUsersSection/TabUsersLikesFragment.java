/*
 * Shows a placeholder tab for a user's likes. After the views are bound, init reads the user id
 * and name from the fragment arguments. It then shows the no_data text with the under-development
 * string.
 */
package com.selmevia.sparrows.Home.AllUsers.TabUsersSection;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_tab_home)
public class TabUsersLikesFragment extends BackRootFragment {

    @ViewById(R.id.fab_scroll_top)
    FloatingActionButton mFabScrollTop;
    @ViewById(R.id.no_data)
    TextView no_data;

    String like_id = "";
    String like_name = "";

    @AfterViews
    protected void init() {

        Bundle bundle = getArguments();
        // With no arguments the fields keep their empty defaults. If arguments exist but a key is
        // missing, getString returns null and replaces the default.
        if (bundle != null) {
            like_id = bundle.getString("id");
            like_name = bundle.getString("user_name");
        }

        no_data.setVisibility(View.VISIBLE);
        no_data.setText(R.string.code_under_development);
    }

}
