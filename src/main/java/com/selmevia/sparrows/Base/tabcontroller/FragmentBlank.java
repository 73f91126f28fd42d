/*
 * Fragment on the blank layout that, when attached, takes the host activity, shows back navigation
 * and titles the toolbar with the charity-list string. It applies both again each time the options
 * menu is prepared. While started it holds a subscription to the app-wide RxBus whose events are
 * dropped; onStart builds the subscription and onStop clears it.
 */
package com.selmevia.sparrows.Base.tabcontroller;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.layout_fragment_blank)
public class FragmentBlank extends BackRootFragment {

    private CompositeDisposable _disposables;

    // a handle for rxBus object
    private RxBus _rxBus;
    int fragmentTitle = R.string.title_channel_charity_list;

    /**
     * Runs once the views are bound; resize mode shrinks the window above the keyboard instead of
     * panning it.
     */
    @AfterViews
    public void onCreate() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);
        // initialize rxbus object
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Called from onAttach, so the activity field is set before the base onActivityCreated
        // registers the keyboard listener.
        afterView();
        displayBackNavigation();
        setTitle(getString(fragmentTitle));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items left by earlier fragments, so this screen shows none.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Applied on every menu preparation, so the title and back arrow come back after another
        // screen has changed them.
        displayBackNavigation();
        setTitle(getString(fragmentTitle));
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onStart() {
        super.onStart();

        // CompositeDisposable is a disposable container that can hold onto multiple other [Disposable]s
        _disposables = new CompositeDisposable();

        // Subscribe to every event from the rx bus; events are ignored here
        ConnectableFlowable<Object> events = _rxBus.asFlowable().publish();

        // The subscriber is attached before connect, so it is in place when the shared upstream
        // starts emitting.
        _disposables.add(events
                .subscribe(event -> {
                })
        );
        // connect returns the upstream subscription; keeping it in the composite lets the clear in
        // onStop end it.
        _disposables.add(events.connect());
    }


    @Override
    public void onStop() {
        super.onStop();
        // dispose all [Disposable] instances that were added to the composite disposable at once:
        _disposables.clear();
    }
}
