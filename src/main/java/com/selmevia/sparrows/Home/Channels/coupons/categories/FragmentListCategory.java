/*
 * Shows a bottom sheet that lists coupon categories or subcategories for the user to pick.
 * setupDialog inflates the sheet, forces it to the expanded state, sets the title from the
 * fragment tag, starts a category request for the category_id_extra argument and shows a spinner.
 * While the sheet is started, a consumer on the shared RxBus waits for the request's result event
 * and either fills the RecyclerView with a CategoryAdapter or shows the error text. The tag string
 * is handed to the adapter, so the same sheet serves both category and subcategory picking.
 */
package com.selmevia.sparrows.Home.Channels.coupons.categories;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon.GetCouponCategoriesCall;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.categories.CouponCategories;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.categories.CouponCategoryData;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class FragmentListCategory extends BottomSheetDialogFragment {

    /**
     * Null until a result event arrives; a new adapter replaces it on each successful event.
     */
    private CategoryAdapter categoryAdapter;
    private RecyclerView mRecyclerMatchTags;
    private TextView mTxtNoData, mTxtTitle;
    private ProgressBar mProgress=null;
    /**
     * The tag the sheet was shown with, read in setupDialog and passed to the adapter so items
     * know which level they belong to.
     */
    private String tagFrom;

    private RxBus rxBus;
    /**
     * Recreated in each onStart and cleared in onStop, so the bus subscription runs only while the
     * sheet is started.
     */
    private CompositeDisposable disposables;


    @Override
    public void setupDialog(final Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.fragment_coupon_get_categories, null);

        mRecyclerMatchTags = contentView.findViewById(R.id.recycler_coupon_tags);
        mTxtNoData = contentView.findViewById(R.id.text_no_data);
        mTxtTitle = contentView.findViewById(R.id.text_title);
        mProgress = contentView.findViewById(R.id.progress_coupon_tags);

        dialog.setContentView(contentView);

        /*Hiding the Category Search Layout*/
        LinearLayout mCategorySearchLayout = contentView.findViewById(R.id.layout_category_search);
        mCategorySearchLayout.setVisibility(View.GONE);

        // Expanding on show opens the sheet at full height rather than its peek height; the
        // container is found by the Material design_bottom_sheet id.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });


        // The content view's parent is the bottom sheet container only after setContentView has
        // run, so this step must follow it; that container's CoordinatorLayout behavior is a
        // BottomSheetBehavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);

        tagFrom = getTag(); //Match the TAG as category or subcategory tag

        // Any other tag leaves the title as the layout defines it.
        if (tagFrom.equals("category_tags")) {
            this.mTxtTitle.setText(getActivity().getString(R.string.select_a_category));

        } else if (tagFrom.equals("subcategory_tags")) {
            this.mTxtTitle.setText(getActivity().getString(R.string.select_a_subcategory));
        }


        // Bundle.getInt yields 0 when the key is absent, so a sheet shown without this key
        // requests with id 0.
        int categoryId = getArguments().getInt("category_id_extra"); //Get category_id only special for sub_category


        /*Initialising Rx Java*/
        rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        /*RetroFit Call to get The Coupon Categories*/
        new GetCouponCategoriesCall(getActivity(), categoryId);

        // The request answers asynchronously through the RxBus and is handled by the consumer set
        // up in onStart; the spinner stays visible until that event arrives.
        mProgress.setVisibility(View.VISIBLE);

        //Initialize the Recycler View
        this.initialiseRecyclerView(this.mRecyclerMatchTags);

    }


    @Override
    public void onStart() {
        super.onStart();
        disposables = new CompositeDisposable();

        // publish() gives a connectable flowable, so nothing flows until connect() is called after
        // the consumer is attached.
        final ConnectableFlowable<Object> flowable =
                rxBus.asFlowable().publish();

        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {

                // Other event types on the shared bus are ignored.
                if (object instanceof GetCouponCategoriesCall.GetCouponCategoryEvent) {

                    CouponCategoryData categories = ((GetCouponCategoriesCall.GetCouponCategoryEvent) object).getCategories();
                    List<CouponCategories> arrayCategories = categories.getData();
                    String error = categories.getErrorMessage();

                    // A non-null error message wins over the data list; any adapter from an
                    // earlier event stays in place.
                    if(error != null){ //If Error message displayed
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mProgress.setVisibility(View.GONE);
                        mTxtNoData.setText(error);

                    }else {

                        categoryAdapter = new CategoryAdapter(arrayCategories, tagFrom); //Creating a categoryAdapter
                        mRecyclerMatchTags.setAdapter(categoryAdapter);

                        mProgress.setVisibility(View.GONE);
                        mTxtNoData.setVisibility(View.GONE);

                    }
                }
            }
        };


        // Subscribing before connect() ensures the consumer is attached before the flowable starts
        // emitting; both disposables are kept so onStop can end them.
        disposables.add(flowable.subscribe(consumer));
        disposables.add(flowable.connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes the subscription and the connection but keeps the container usable;
        // onStart creates a new one anyway.
        disposables.clear();
    }


    /*Initialising the Recycler View*/
    public RecyclerView initialiseRecyclerView(RecyclerView recycler){
        // Vertical, non-reversed list.
        recycler.setLayoutManager(new LinearLayoutManager(getActivity() //Calling getActivity since its in the Fragment Class
                , LinearLayoutManager.VERTICAL
                , false));

        recycler.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of itself.
        recycler.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views before they go to the shared recycled pool.
        recycler.setItemViewCacheSize(20);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Returns the same instance it was given, configured in place.
        return recycler;
    }

}
