/*
 * A paid-post screen with a proceed button. Tapping the button publishes a string event on the
 * application-wide RxBus and pops this fragment off the back stack. The title and back navigation
 * are set when the fragment attaches and again each time the options menu is prepared.
 */
package com.selmevia.sparrows.Home.postnewfeed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Button;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.BaseFragment;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_paid_post_payment_redirection)
public class FragmentPaidPostPaymentRedirection extends BaseFragment {
    @ViewById(R.id.proceed_button)
    Button paymentButton;
    private RxBus _rxBus;

    @AfterViews
    void init() {
        // The bus is fetched once the views are bound; onPaymentClicked depends on it, and the
        // click can only happen after binding.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.paid_post));
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes items added by the activity or other fragments, so this screen
        // shows no menu items of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        // The title and back arrow are set again here because the menu is prepared each time it is
        // shown, for example after returning to this fragment.
        setTitle(getString(R.string.paid_post));
        super.onPrepareOptionsMenu(menu);
    }


    @Click(R.id.proceed_button)
    void onPaymentClicked() {

        // The event is sent before the back stack is popped, so it is already published when the
        // previous screen comes back.
        _rxBus.send("PAYMENT_SUBSCRIBE_FOR_PAID_POST");
        getFragmentManager().popBackStack();
    }
}
