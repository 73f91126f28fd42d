/*
 * Screen for building a coupon's list of category/subcategory tags. On view setup it shows the
 * tags already held by the CouponTag singleton as removable labels. Tapping the category or
 * subcategory field opens a FragmentListCategory dialog; row taps there come back over RxBus while
 * the fragment is started and fill the field and its id. The add button checks both fields and
 * stores a CategoryTag in CouponTag, adding a label only when CouponTag accepts it. Removing a
 * label removes its tag there as well, and the subcategory field stays disabled until a category
 * is picked.
 */
package com.selmevia.sparrows.Home.Channels.coupons.categories;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.autolabel.AutoLabelUI;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.categories.CouponCategories;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags.CategoryTag;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags.CouponTag;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_coupon_categories)
public class FragmentCouponCategories extends BackRootFragment {

    /**
     * Bundle key for the id handed to FragmentListCategory: 0 when the category list is opened,
     * categoryId when the subcategory list is opened.
     */
    public static final String CATEGORY_ID_EXTRA = "category_id_extra";
    /**
     * Used as the dialog's fragment tag; the tag in each incoming CategoryClickedEvent is compared
     * with these two values to pick the field to fill.
     */
    public static final String TAG_CATEGORY   = "category_tags";
    public static final String TAG_SUBCATEGORY = "subcategory_tags";

    /**
     * Static, so the 600 ms double-tap window in isInvalidClick is shared by every instance of
     * this fragment.
     */
    private static long mLastClickTime = 0;

    @ViewById(R.id.et_coupon_category)
    TextInputEditText InputCategory;

    @ViewById(R.id.et_coupon_subcategory)
    TextInputEditText InputSubcategory;

    @ViewById(R.id.label_category_tags)
    AutoLabelUI LabelCategories;

    @ViewById(R.id.scroll_container_categories)
    ScrollView ScrollContainer;

    private CompositeDisposable _disposables;

    private RxBus _rxBus;

    /**
     * Id of the chosen category, passed to the subcategory list; stays 0 until a category is
     * picked.
     */
    private int categoryId;
    /**
     * Id of the last chosen subcategory; it becomes the id stored in the CategoryTag and on its
     * label.
     */
    private int subCategoryId;


    int fragmentTitle = R.string.title_coupon_category;
    private FragmentListCategory fragmentListCategory = null;



    @AfterViews
    public void onCreate()
    {
        // Resize mode lets the window shrink when the keyboard opens, so the inputs and the label
        // list stay reachable above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setHasOptionsMenu(true);

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();


        // Disabled until a category pick in the RxBus consumer enables it, because the subcategory
        // list is opened with categoryId.
        InputSubcategory.setEnabled(false);
        // Removing a label also removes the stored tag keyed by that label view's tag string, so
        // the screen and CouponTag stay in step.
        LabelCategories.setOnRemoveLabelListener(
                (view, position) -> { LabelCategories.removeLabel(position);
                                    CouponTag.getInstance().removeCategoryTag(view.getTag().toString());});

        // Rebuilds labels from the tags CouponTag already holds, so earlier choices reappear;
        // names go through shrinkedText with a limit of 16 while the id is passed unchanged.
        List<CategoryTag> categoryTags = CouponTag.getCategoryTags();

        for(int i=0;i<categoryTags.size();i++)
        {
            CategoryTag categoryTag = categoryTags.get(i);

            String subcategory  = categoryTag.getSubCategoryName();
            String category     = categoryTag.getCategoryName();
            String categoryId   = categoryTag.getCategoryId();


            String category_s   = GlobalMethods.shrinkedText(category,16);
            String subcategory_s = GlobalMethods.shrinkedText(subcategory,16);

            LabelCategories.addLabels(subcategory_s,category_s,"",categoryId);
            // Scrolls to the bottom after each label so the newest one is in view.
            ScrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        displayBackNavigation();
        setTitle(getString(this.fragmentTitle));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any menu items inflated by the host, so this screen shows none of
        // them.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        displayBackNavigation();
        // The title is reset here as well as in onAttach, so it returns each time the menu is
        // prepared.
        setTitle(getString(this.fragmentTitle));

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Pops the parent fragment's child back stack, so this screen must have been pushed onto that
     * stack by its parent.
     */
    @Click(R.id.btn_finish_categories)
    public void onFinishClicked() {

        //finish
        getParentFragment().getChildFragmentManager().popBackStack();

    }


    @Click(R.id.btn_add_category)
    public void onAddCategoryClicked() {

        // Both fields are trimmed, so input made only of spaces counts as empty and shows the
        // matching message.
        String category = InputCategory.getText().toString().trim();
        String subcategory = InputSubcategory.getText().toString().trim();

        if (category.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.category_cannot_be_empty));
            return;
        }

        if (subcategory.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.sub_category_cannot_be_empty));
            return;
        }

        String category_s = GlobalMethods.shrinkedText(category,16);
        String subcategory_s = GlobalMethods.shrinkedText(subcategory,16);

        // Only the subcategory id is stored, taken from whatever subCategoryId holds when the
        // button is pressed.
        String subId = String.valueOf(subCategoryId);

        CategoryTag categoryTag = new CategoryTag(category,subcategory,subId);

        // A false result from addCategoryTag is reported as a duplicate; the label is added only
        // on true, so screen and stored tags match.
        if(CouponTag.getInstance().addCategoryTag(categoryTag)) {
            LabelCategories.addLabels(subcategory_s, category_s, "", subId);
            ScrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
        }
        else SparrowProgressDialog.show(getContext(),getView(),getActivity().getString(R.string.duplicate_tag));

        // Both fields are cleared whether or not the tag was accepted.
        InputSubcategory.setText("");
        InputCategory.setText("");
    }


    @Click(R.id.et_coupon_category)
    public void onSelectCategoryClicked() {

        // Ignores a tap within 600 ms of the last accepted one, so a fast double tap cannot open
        // two dialogs.
        if(isInvalidClick()) return;
        //open category list in layout

        fragmentListCategory = new FragmentListCategory();
        Bundle args = new Bundle();
        args.putInt(FragmentCouponCategories.CATEGORY_ID_EXTRA, 0);
        fragmentListCategory.setArguments(args);
        // The reference is kept so the RxBus consumer can dismiss this dialog once a row is
        // tapped.
        fragmentListCategory.show(getFragmentManager(),TAG_CATEGORY);
    }

    @Click(R.id.et_coupon_subcategory)
    public void onSelectSubCategoryClicked() {

        if(isInvalidClick()) return;

        fragmentListCategory = new FragmentListCategory();
        Bundle args = new Bundle();
        args.putInt(FragmentCouponCategories.CATEGORY_ID_EXTRA, categoryId);
        fragmentListCategory.setArguments(args);
        fragmentListCategory.show(getFragmentManager(),TAG_SUBCATEGORY);
    }

    @Override
    public void onStart() {

        super.onStart();
        // A fresh container on each start; events reach this fragment only between onStart and
        // onStop.
        _disposables = new CompositeDisposable();

        // Listen to category clicks by subscribing to RXBus events
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();

        // Consumer to receive events
        Consumer<Object> consumer = event -> {
            // Subscribe pre-defined events
            if (event instanceof CategoryAdapter.CategoryClickedEvent)
            {
                // Closes the list dialog opened last before the chosen name is written into a
                // field.
                if(fragmentListCategory!=null) fragmentListCategory.dismiss();;

                CategoryAdapter.CategoryClickedEvent clickedCategory = (CategoryAdapter.CategoryClickedEvent)event;
                CouponCategories couponCategories = clickedCategory.getCategorySelected();
                String whatToSet = clickedCategory.getTagFrom();
                String label = couponCategories.getName();

                // Choosing a category records its id, enables the subcategory field and empties
                // it, since any earlier subcategory text belonged to the previous pick.
                if(whatToSet.equals(TAG_CATEGORY)) {
                    InputCategory.setText(label);
                    categoryId = couponCategories.getId();
                    InputSubcategory.setEnabled(true);
                    InputSubcategory.setText("");
                }
                else if(whatToSet.equals(TAG_SUBCATEGORY)){
                    InputSubcategory.setText(label);
                    subCategoryId = couponCategories.getId();
                }
            }
        };

        // Subscribe consumer to event listener
        _disposables.add(flowable.subscribe(consumer));
        // connect() starts the shared upstream only after the consumer is subscribed, so no event
        // falls between the two; both disposables go into the container that onStop clears.
        _disposables.add(flowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes both subscriptions, so bus events stop reaching the consumer while the
        // fragment is stopped.
        _disposables.clear();
    }


    // Preventing Double Clicks on Android
    public static boolean isInvalidClick()
    {
        // Example: a tap at 1000 ms sets the mark; one at 1400 ms (400 < 600) is rejected without
        // moving it, so one at 1650 ms (650) is accepted. The starting 0 lets the first tap
        // through once 600 ms have passed since boot.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600)
        {
            return true;
            // Too fast
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

}
