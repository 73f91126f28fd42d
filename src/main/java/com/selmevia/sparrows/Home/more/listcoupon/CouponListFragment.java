/*
 * Shows a channel's coupons, or coupons in general when no channelId is given, in a
 * pull-to-refresh list, and lets the user filter, create, share, export as an image, and report
 * them. Loading goes through CouponListPresenter, which answers through the ICouponActions.View
 * callbacks here (showLoading, onSuccess, setError and the report callbacks). The shared
 * preference LAST_ID_COUPON_LIST is set to "0" before every fresh load, and setError reads it to
 * choose between a full-screen error and a footer message. The static FROM_FILTER flag, shared by
 * all instances, decides which menu items show and whether init fetches on its own. The
 * bottom-sheet actions (share, export, report) act on couponData and layoutExport, so
 * onMoreItemClick and updateExportLayout must run before them.
 */
package com.selmevia.sparrows.Home.more.listcoupon;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelDetails;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon.GetCouponCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon.ReportCouponCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponDetails;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags.CouponTag;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.coupons.FragmentCreateCoupon;
import com.selmevia.sparrows.Home.Channels.coupons.FragmentCreateCoupon_;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails_;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.Home.appnotifications.ReadAppNotificationCall;
import com.selmevia.sparrows.Home.me.myprofile.ReportFragment_;
import com.selmevia.sparrows.Home.more.listcoupon.filters.FilterCriteria;
import com.selmevia.sparrows.Home.more.listcoupon.filters.FragmentCouponFilters;
import com.selmevia.sparrows.Home.more.listcoupon.filters.FragmentCouponFilters_;
import com.selmevia.sparrows.Home.more.polls.polllist.IImageDownloadCompleteListener;
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.PermissionUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

/**
 * Receives callbacks from four sources: the presenter (ICouponActions.View), the list adapter (row
 * and channel clicks), the more-options bottom sheet, and the filter screen (FilterCriteria). It
 * also gets image-download results through IImageDownloadCompleteListener.
 */
@EFragment(R.layout.frag_get_coupon)
public class CouponListFragment extends BackRootFragment implements ICouponActions.View, CouponListAdapter.ICouponClick,
   ICouponActions.MoreOptionsClicked, FilterCriteria, IImageDownloadCompleteListener {
   /**
    * The views are injected by AndroidAnnotations after the layout inflates, so they are null
    * before init and after the view is gone; most callbacks null-check them for that reason.
    */
   @ViewById(R.id.recycler_coupon)
   RecyclerView recyclerViewCoupon;
   @ViewById(R.id.layout_power_refresh)
   PowerRefreshLayout layoutPowerRefresh;
   @ViewById(R.id.txt_error)
   TextView txtError;
   @ViewById(R.id.img_retry)
   ImageView imgRetry;
   @ViewById(R.id.progressBar)
   ProgressBar progressBar;
   CouponListAdapter couponListAdapter;
   /**
    * The same list instance is handed to CouponListAdapter in setUpRecyclerView, so clearing or
    * refilling it here changes what the adapter shows. It must exist before setUpRecyclerView
    * runs.
    */
   List<CouponDetails> couponList;
   /**
    * The coupon whose more-options menu was opened last. Share, report and export all act on it.
    */
   CouponDetails couponData;
   /**
    * The adapter position of the row being exported. It is parsed from the bottom sheet's string
    * in onExportClicked and passed back to the adapter to reset that row.
    */
   int exportPosition;
   String couponDescription;
   CouponListPresenter couponListPresenter;
   /**
    * Holds the RxBus subscription for one start/stop cycle. It is rebuilt in onStart and cleared
    * in onStop.
    */
   CompositeDisposable _disposable;
   RxBus _rxBus;
   FootView footView;

   /**
    * Passed to the adapter together with fromNotification when the list is built.
    */
   @FragmentArg
   String couponId;
   @FragmentArg
   String channelId;
   @FragmentArg
   boolean fromNotification;

   /**
    * Static, so it outlives this fragment instance and is seen by the next one. setFilterCriteria
    * sets it. onDestroy, onCreateCoupon, onClearFilterCoupon, clearFilterFromNotification, and
    * init (when opened from a notification) clear it.
    */
   public static boolean FROM_FILTER = false;

   @AfterViews
   void init() {
      // The presenter must exist before any apiCall below or in the refresh listener.
      couponListPresenter = new CouponListPresenter(getContext(), this);
      _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
      // Writing "0" marks the next response as a first page, so setError shows the full-screen
      // error instead of a footer message.
      SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_COUPON_LIST, "0");
      couponList = new ArrayList<>();
      if (fromNotification)
         FROM_FILTER = false;

      // When a filter is active, setFilterCriteria has already started its own GetCouponCall, so
      // the unfiltered fetch is skipped here. tagMap is still null at this point on a new
      // instance.
      if (!FROM_FILTER)
         couponListPresenter.apiCall(channelId, tagMap);
      setUpRecyclerView();
      // The call object is built with the key "NEW_COUPON_CREATED" and not kept.
      new ReadAppNotificationCall(getContext(), "NEW_COUPON_CREATED");
   }

   TextView txtDescription;
   private AlertDialog alertDialog = null;
   LinearLayout layoutExport;
   /**
    * null means no filter. Every apiCall passes it, so refresh and load-more keep the active
    * filter until it is cleared.
    */
   private HashMap<String, String> tagMap = null;

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Resets the shared static flag so the next fresh list instance fetches and shows the plain
      // menu.
      FROM_FILTER = false;
   }

   private void setUpRecyclerView() {
      LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
      recyclerViewCoupon.setLayoutManager(llm);
      recyclerViewCoupon.setHasFixedSize(true);
      recyclerViewCoupon.setItemAnimator(new DefaultItemAnimator());
      recyclerViewCoupon.setItemViewCacheSize(20);
      recyclerViewCoupon.setDrawingCacheEnabled(true);
      recyclerViewCoupon.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
      couponListAdapter = new CouponListAdapter(getContext(), couponList, this, fromNotification, couponId);
      recyclerViewCoupon.setAdapter(couponListAdapter);
      recyclerViewCoupon.setWillNotDraw(false);

      // Its callbacks are left empty; paging is driven by PowerRefreshLayout's onLoadMore below.
      // The listener is kept only so onSuccess can reset it.
      endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager)
         recyclerViewCoupon.getLayoutManager()) {
         @Override
         public void onLoadMore(int page, int totalItemsCount) {
         }

         @Override
         public void onFabShow() {
         }

         @Override
         public void onFabHide() {
         }
      };
      recyclerViewCoupon.addOnScrollListener(endlessRecyclerViewScrollListener);

      CircleHeaderView headerView = new CircleHeaderView(getContext());
      footView = new FootView(getContext());
      layoutPowerRefresh.addHeader(headerView);
      layoutPowerRefresh.addFooter(footView);
      layoutPowerRefresh.setAutoLoadMore(true);
      layoutPowerRefresh.setLoadEnable(true);
      // Pull-to-refresh writes "0" before fetching so the response is treated as a first page.
      // Load-more calls the same apiCall without resetting the stored id.
      layoutPowerRefresh.setOnRefreshListener(new OnRefreshListener() {
         @Override
         public void onRefresh() {
            SharedPreference.getInstance().setStringPreference
               (SharedPreferenceKeys.LAST_ID_COUPON_LIST, "0");
            couponListPresenter.apiCall(channelId, tagMap);
         }

         @Override
         public void onLoadMore() {
            footView.setFooterText(getString(R.string.loading));
            couponListPresenter.apiCall(channelId, tagMap);
            // The load-more footer is stopped after 1 s whatever the request returns. The null
            // check covers the view being torn down before the delay ends.
            layoutPowerRefresh.postDelayed(new Runnable() {
               @Override
               public void run() {
                  if (layoutPowerRefresh != null) {
                     layoutPowerRefresh.stopLoadMore(true);
                     layoutPowerRefresh.setEnabled(true);
                  }
               }
            }, 1000L);
         }
      });
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // The menu is rebuilt from scratch each time. invalidateOptionsMenu in onClearFilterCoupon
      // and clearFilterFromNotification triggers this again so the filter and clear items swap.
      menu.clear();
      inflater.inflate(R.menu.coupon_menu, menu);
      MenuItem filter = menu.findItem(R.id.menu_filter_coupon);
      MenuItem clear = menu.findItem(R.id.menu_clear_filter_coupon);
      MenuItem create = menu.findItem(R.id.menu_create_coupon);
      // Creating a coupon needs a channel, so the item shows only when channelId was given.
      if (channelId != null)
         create.setVisible(true);
      else
         create.setVisible(false);

      if (FROM_FILTER) {
         clear.setVisible(true);
         filter.setVisible(false);
      } else {
         clear.setVisible(false);
         filter.setVisible(true);
      }
      super.onCreateOptionsMenu(menu, inflater);
   }

   @OptionsItem(R.id.menu_create_coupon)
   void onCreateCoupon() {
      // Leaving for the create screen drops the active filter, both here (FROM_FILTER, tagMap) and
      // in the static CouponTag state.
      if (isInvalidClick()) return;
      FROM_FILTER = false;
      tagMap = null;
      CouponTag.clear();
      FragmentCreateCoupon fragment = new FragmentCreateCoupon_();
      Bundle bundle = new Bundle();
      bundle.putString("channelId", channelId);
      fragment.setArguments(bundle);
      replaceFragment(fragment, R.id.fragment_mainLayout, true);
   }

   @OptionsItem(R.id.menu_filter_coupon)
   void onFilterCoupon() {
      if (isInvalidClick()) return;
      tagMap = null;
      FragmentCouponFilters couponFilters = new FragmentCouponFilters_();
      Bundle bundle = new Bundle();
      bundle.putString("channelId", channelId);
      couponFilters.setArguments(bundle);
      // The target fragment lets the filter screen hand its criteria back through
      // setFilterCriteria.
      couponFilters.setTargetFragment(CouponListFragment.this, 0);
      replaceFragment(couponFilters, R.id.fragment_mainLayout, true);
   }

   @OptionsItem(R.id.menu_clear_filter_coupon)
   void onClearFilterCoupon() {
      if (isInvalidClick()) return;
      // Clears the filter, empties the shared list, and reloads the first page without tags.
      FROM_FILTER = false;
      getActivity().invalidateOptionsMenu();
      couponList.clear();
      tagMap = null;
      SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_COUPON_LIST, "0");
      couponListPresenter.apiCall(channelId, tagMap);
   }

   /**
    * Does the same state reset as onClearFilterCoupon but starts no fetch.
    */
   void clearFilterFromNotification() {
      FROM_FILTER = false;
      getActivity().invalidateOptionsMenu();
      couponList.clear();
      tagMap = null;
      SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_COUPON_LIST, "0");
   }

   @Override
   public void onPrepareOptionsMenu(Menu menu) {
      // Only sets the toolbar back arrow and title; super is not called.
      displayBackNavigation();
      setTitle(getString(R.string.title_coupon));
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // Without this call onCreateOptionsMenu is never invoked for this fragment.
      setHasOptionsMenu(true);
      afterView();
      displayBackNavigation();
      setTitle(getString(R.string.title_coupon));
   }

   @Override
   public void showLoading() {
      // The loading text and spinner appear only when the adapter has no rows, so a refresh over
      // existing rows keeps them visible. With a null adapter the count is taken as 0.
      if ((couponListAdapter != null ? couponListAdapter.getItemCount() : 0) == 0) {
         if (txtError != null) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(getString(R.string.loading));
         }
         if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
         }
      }
      // Ends the pull-to-refresh header animation.
      if (layoutPowerRefresh != null) layoutPowerRefresh.stopRefresh(true);
      if (imgRetry != null) imgRetry.setVisibility(View.GONE);
   }

   @Override
   public void hideLoading() {
      // Any exception from touching the views is only printed. imgRetry is used without a null
      // check, unlike the other views.
      try {
         if (txtError != null) {
            txtError.setVisibility(View.GONE);
         }
         if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
         }
         if (recyclerViewCoupon != null) {
            recyclerViewCoupon.setVisibility(View.VISIBLE);
         }
         if (layoutPowerRefresh != null) layoutPowerRefresh.stopRefresh(true);
         imgRetry.setVisibility(View.GONE);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   @Override
   public void onSuccess(List<CouponDetails> coupons) {
      SharedPreference.getInstance().
         getStringPreference(SharedPreferenceKeys.LAST_ID_COUPON_LIST);
      // Each response replaces the whole list rather than appending to it.
      couponList.clear();
      couponList.addAll(coupons);
      couponListAdapter.notifyItemRangeInserted(0, couponList.size());
      couponListAdapter.notifyDataSetChanged();
      // The scroll listener is reset only for a full-looking page. For example, 30 coupons trigger
      // reset(0, true) and 12 do not.
      if (couponList.size() >= 30) {
         endlessRecyclerViewScrollListener.reset(0, true);
      }
   }

   @Override
   public void setError(String message) {
      // "0" means this was a first-page load. Then the message replaces the list and the retry
      // icon shows. Otherwise the list stays and the message goes to the footer.
      if (SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.LAST_ID_COUPON_LIST).equals(
         "0")) {
         if (txtError != null) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(message);
         }
         if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
         }
         imgRetry.setVisibility(View.VISIBLE);
         if (recyclerViewCoupon != null) {
            recyclerViewCoupon.setVisibility(View.GONE);
         }
      } else {
         // When the message matches the "no more coupons" resource, the resource's own text is
         // written; any other message is shown as it came.
         if (message.equalsIgnoreCase(getString(R.string.no_more_coupons_found))) {
            footView.setFooterText(getString(R.string.no_more_coupons_found));
         } else
            footView.setFooterText(message);
         // After 1 s the footer spinner stops and loading is re-enabled, so the user can try
         // load-more again.
         layoutPowerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
               if (layoutPowerRefresh != null) {
                  layoutPowerRefresh.stopLoadMore(true);
                  layoutPowerRefresh.setLoadEnable(true);
               }
            }
         }, 1000L);
      }
   }

   @Override
   public void showReportCouponSuccessMessage(String message) {
      // progressViewDialog and alertDialog belong to the report dialog built in reportDialog.
      if (progressViewDialog != null) progressViewDialog.setVisibility(View.GONE);
      if (getView() != null)
         SparrowProgressDialog.show(getContext(), getView(), message);
      if (alertDialog != null) {
         alertDialog.dismiss();
      }
      // After a report the list reloads from the first page.
      SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_COUPON_LIST, "0");
      couponListPresenter.apiCall(channelId, tagMap);
   }

   @Override
   public void showReportCouponErrorMessage(String message) {
      if (progressViewDialog != null) progressViewDialog.setVisibility(View.GONE);
      if (getView() != null)
         SparrowProgressDialog.show(getContext(), getView(), message);
      if (alertDialog != null) {
         alertDialog.dismiss();
      }
   }


   @Click(R.id.img_retry)
   void onRetryClick() {
      // Retry restarts from the first page with the current filter.
      SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_COUPON_LIST, "0");
      couponListPresenter.apiCall(channelId, tagMap);
   }

   @Override
   public void onStart() {
      super.onStart();
      _disposable = new CompositeDisposable();
      // publish() returns a ConnectableFlowable. The consumer subscribes before connect() so no
      // bus event is emitted before it is listening. Every event is handed to the presenter.
      ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();

      Consumer<Object> consumer = new Consumer<Object>() {
         @Override
         public void accept(Object eventBackground) throws Exception {
            couponListPresenter.onHandleEvent(eventBackground);
         }
      };
      _disposable.add(flowable.subscribe(consumer));
      _disposable.add(flowable.connect());
   }

   @Override
   public void onStop() {
      super.onStop();
      // clear() disposes both the subscription and the connection, so no events reach the
      // presenter while stopped.
      _disposable.clear();
   }

   /**
    * Static, so the 600 ms debounce window is shared by every instance and every guarded click.
    */
   private static long mLastClickTime = 0;

   public static boolean isInvalidClick() {
      // A rejected click does not move the window. For example, clicks at 1000, 1400 and 1700 ms:
      // 1000 is accepted and stored; 1400 is 400 ms later and rejected; 1700 is 700 ms after 1000
      // and accepted.
      if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
         return true;
      }
      mLastClickTime = SystemClock.elapsedRealtime();
      return false;
   }

   @Override
   public void onMoreItemClick(ImageView view, CouponDetails data, int position, TextView textDescription) {
      // couponData and txtDescription are stored before the debounce check, so even a rejected
      // click updates them.
      couponData = data;
      txtDescription = textDescription;
      if (isInvalidClick()) return;
      CouponMoreBottomSheet moreBottomSheetDialog = new CouponMoreBottomSheet();
      moreBottomSheetDialog.setMoreOptionsClicked(this);
      Bundle bundle = new Bundle();
      bundle.putString("creatorId", String.valueOf(data.getUserId()));
      bundle.putString("description",
         String.valueOf(data.getDescription()));
      // The position travels as a string; onExportClicked turns its string argument back into an
      // int with Integer.parseInt.
      bundle.putString("position", "" + position);
      moreBottomSheetDialog.setArguments(bundle);
      moreBottomSheetDialog.show(getFragmentManager(), moreBottomSheetDialog.getTag());
   }

   @Override
   public void onChannelClick(CouponDetails data) {
      if (isInvalidClick()) return;
      // setChannelData and showChannelErrorMessage both hide this progress dialog when the channel
      // call answers.
      SparrowProgressDialog.showProgressDialog(getContext());
      new GetChannelDetails(getActivity(),
         String.valueOf(data.getChannelId()), 0, false);
   }

   @Override
   public void setChannelData(Channels channelDetail) {
      SparrowProgressDialog.hideProgressDialog(getContext());
      FragmentChannelDetails_ channelDetails = new FragmentChannelDetails_();
      Bundle bundle = new Bundle();
      // Only admin, member, channel id and payment method are copied into the role that the
      // details screen receives as "user_role".
      ChannelUserRole role = new ChannelUserRole();
      role.setAdmin(channelDetail.getIsAdmin());
      role.setMember(channelDetail.getIsMember());
      role.setChannelId(channelDetail.getId());
      role.setPaymentMethod(channelDetail.getPaymentMethod());
      bundle.putParcelable("user_role", role);
      channelDetails.setArguments(bundle);
      replaceFragment(channelDetails, R.id.fragment_mainLayout, true);
   }

   @Override
   public void showChannelErrorMessage(String message) {
      SparrowProgressDialog.hideProgressDialog(getContext());
      if (getView() != null)
         SparrowProgressDialog.show(getContext(), getView(), message);
   }

   @Override
   public void onScrollToPosition(int pos) {
      // Both scrolls are requested in turn; the later request to pos is the final target.
      recyclerViewCoupon.smoothScrollToPosition(pos + 1);
      recyclerViewCoupon.smoothScrollToPosition(pos);
   }

   @Override
   public void onTakeScreenShot() {
      try {
         // Uses layoutExport from updateExportLayout and couponData from the last more-click. A
         // failure is only printed here, unlike exportScreenShot.
         takeScreenShot(layoutExport, couponData);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   @Override
   public void updateExportLayout(LinearLayout layout) {
      layoutExport = layout;
   }

   private void shareCoupon(CouponDetails data) {
      // Keeps the window from resizing for the keyboard while the share flow runs.
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
      if (data != null) {
         String datetime = shareDate(data);
         String shareContent = getActivity().getString(R.string.vro_coupon) + " " + data
            .getTitle() + "\n"
            + getActivity().getString(R.string.coupon_description) + " " +
            data.getDescription()
            + "\n" + getActivity().getString(R.string.avail_this_offer) + ", \n" +
            getActivity().getResources().getString(R.string.coupon_code)
            + " " + data.getCouponCode()
            + "\n" + getActivity().getString(R.string.offer_col) + " "
            + data.getOffer() + "\n" +
            datetime + "\n";
         // Without an image the coupon is shared as text straight away. With an image, the image
         // is downloaded first and onImageDownloadSuccess shares it.
         if (data.getImageUrl() == null) {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            final PackageManager pm = getContext().getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(createShareIntent(shareContent), 0);
            if (!activityList.isEmpty()) {
               // Each resolved app gets its own copy of the intent pinned to its package, with
               // this app's package left out.
               for (final ResolveInfo app : activityList) {
                  shareIntent = createShareIntent(shareContent);
                  // Leave this app out of the share targets
                  if (!app.activityInfo.packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                     shareIntent.setPackage(app.activityInfo.packageName);
                     targetShareIntents.add(shareIntent);
                  }
               }
               // The first target becomes the chooser's base intent and the rest are added as
               // EXTRA_INITIAL_INTENTS. For example, three resolved apps with one being this app
               // give two targets: one base and one extra.
               shareIntent = targetShareIntents.remove(0);
               shareIntent = Intent.createChooser(shareIntent,
                  getActivity().getString(R.string.select_app_share));
               shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(
                  new Parcelable[targetShareIntents.size()]));
               startActivity(shareIntent);
            }
         } else {
            // The server path from the coupon is appended to the download base URL from resources.
            String imageUrl = getString(R.string.media_download_url) + data.getImageUrl();
            ImageUtils.DownloadFromServer downloadFromServer = new ImageUtils.DownloadFromServer(this, data);
            downloadFromServer.execute(imageUrl);
            // The dialog cannot be cancelled; onImageDownloadSuccess or onImageDownloadFailed
            // dismisses it.
            showProcessDialog();
         }
      }
   }

   private void showProcessDialog() {
      AlertDialog.Builder mDialog = new AlertDialog.Builder(getContext());
      final View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_image_process, null);
      mDialog.setCancelable(false);
      mDialog.setView(mView);
      alertDialog = mDialog.create();
      alertDialog.show();
   }


   /**
    * Builds the validity line from the input pattern "yyyy-MM-dd HH:mm:ss", written back out in
    * the pattern "dd-MMM-yyyy, hh:mm a". "0000-00-00 00:00:00" counts as no date. Both dates give
    * "from … to …", one date gives "from …" or "up to …", and neither gives an empty string.
    */
   private String shareDate(CouponDetails data) {
      // Locale.ENGLISH keeps parsing and the month abbreviations independent of the device
      // language.
      SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
      SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.ENGLISH);
      String dateTo = null;
      String dateFrom = null;
      String datetime = "";
      if (data.getValidTo() != null && data.getValidFrom() != null && !data.getValidTo()
         .equals("0000-00-00 00:00:00") && !data.getValidFrom().equals("0000-00-00 00:00:00")) {
         try {
            dateFrom = myFormat.format(fromUser.parse(data.getValidFrom()));
            dateTo = myFormat.format(fromUser.parse(data.getValidTo()));
         } catch (ParseException e) {
            e.printStackTrace();
            dateFrom = null;
         }
         // U+200E, the left-to-right mark, surrounds each date so it keeps its order inside
         // right-to-left text.
         datetime = getActivity().getResources().getString(R.string.from)
            + "\u200e "
            + dateFrom +
            "\u200e " +
            getActivity().getResources().getString(R.string.gmt) + " " +
            getActivity()
               .getResources().getString(R.string.to)
            + "\u200e " + dateTo
            + "\u200e " +
            getActivity()
               .getResources().getString(R.string.gmt)
            + " ";
      } else if (data.getValidFrom() != null && !data.getValidFrom().equals("0000-00-00 00:00:00")) {
         try {
            dateFrom = myFormat.format(fromUser.parse(data.getValidFrom()));
         } catch (ParseException e) {
            e.printStackTrace();
         }
         datetime = getActivity().getResources().getString(R.string.from)
            + "\u200e " + dateFrom
            + "\u200e " +
            getActivity()
               .getResources().getString(R.string.gmt) + " ";
      } else if (data.getValidTo() != null && !data.getValidTo().equals("0000-00-00 00:00:00")) {
         try {
            dateTo = myFormat.format(fromUser.parse(data.getValidTo()));
         } catch (ParseException e) {
            e.printStackTrace();
         }
         datetime = getActivity().getResources().getString(R.string.up_to)
            + "\u200e " + dateTo
            + "\u200e " +
            getActivity()
               .getResources().getString(R.string.gmt)
            + " ";
      }
      return datetime;
   }

   private Intent createShareIntent(String shareContent) {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_SEND);
      // The text passes through GlobalMethods.removingPrefixedText and gets the "shared from" line
      // appended. The image share in createShareMediaIntent does neither.
      intent.putExtra(Intent.EXTRA_TEXT, GlobalMethods.removingPrefixedText(shareContent)
         + " " + getString(R.string.shared_from_vro_sparrows));
      intent.setType("text/plain");
      return intent;
   }

   private void takeScreenShot(LinearLayout layout, CouponDetails data) throws IOException {
      // The bitmap is saved under the coupon's title as the file name.
      createImage(getBitmapOFView(layout), data.getTitle());
   }

   public Bitmap getBitmapOFView(LinearLayout layout) {
      Bitmap b = null;
      if (layout != null) {
         // The bitmap takes the layout's current size. A layout that was never measured has width
         // or height 0, which Bitmap.createBitmap rejects with IllegalArgumentException. A null
         // layout gives a null bitmap.
         b = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(b);
         layout.draw(canvas);
      }
      return b;
   }

   public void createImage(Bitmap bmp, String couponTitle) throws IOException {
      // Saves into the shared public "Coupons" directory; mkdirs does nothing if it already
      // exists.
      File sdCard = Environment.getExternalStoragePublicDirectory("Coupons");
      sdCard.mkdirs();
      File mediaFile = new File(sdCard, couponTitle + ".jpg");
      // The canonical-path check rejects a title that would resolve outside the folder, such as
      // one containing "../", by throwing IOException before anything is written.
      if (!mediaFile.getCanonicalPath().startsWith(sdCard.getCanonicalPath() + File.separator)) {
         throw new IOException();
      }
      // A coupon with the same title overwrites the earlier export.
      if (mediaFile.exists()) {
         mediaFile.delete();
      }
      FileOutputStream out = null;
      try {
         out = new FileOutputStream(mediaFile);
         bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
         out.flush();
         out.close();
         // The scan registers the file with the media store so gallery apps list it; the
         // completion callback is empty.
         MediaScannerConnection.scanFile(getContext(), new String[]{mediaFile.getAbsolutePath()
         }, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String s, Uri uri) {
            }
         });
      } catch (Exception e) {
         // Any failure while writing or scanning is turned into a plain IOException. Some callers
         // only print it, so no message reaches the user from them.
         throw new IOException();
      } finally {
         if (out != null) {
            try {
               out.close();
            } catch (IOException ignored) {
            }
         }
      }
      if (getView() != null) {
         SparrowProgressDialog.show(getContext(), getView(),
            getString(R.string.coupon_successfully_saved_in_galler));
         // false takes the exported row out of its export state; exportScreenShot does the same on
         // failure.
         couponListAdapter.updateExportedCoupon(exportPosition, false);
      }
   }

   /**
    * Set each time reportDialog builds its view; the report callbacks hide it.
    */
   View progressViewDialog;
   EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

   private void reportDialog(final CouponDetails data) {
      AlertDialog.Builder mDialog = new AlertDialog.Builder(getContext());
      final View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_report_coupon, null);
      mDialog.setView(mView);
      final EditText etxtReason = mView.findViewById(R.id.etxt_reason);
      TextView txtReport = mView.findViewById(R.id.txt_report);
      progressViewDialog = mView.findViewById(R.id.progressView_dialog);
      txtReport.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // A reason that is empty after trimming is refused with a message and nothing is sent.
            if (TextUtils.isEmpty(etxtReason.getText().toString().trim())) {
               if (getView() != null)
                  SparrowProgressDialog.show(getContext(), getView(),
                     getActivity().getString(R.string.reason_cannot_be_empty));
               return;
            } else {
               // The spinner stays until showReportCouponSuccessMessage or
               // showReportCouponErrorMessage hides it and dismisses alertDialog.
               progressViewDialog.setVisibility(View.VISIBLE);
               new ReportCouponCall(data.getId(),
                  etxtReason.getText().toString().trim());
            }
         }
      });
      alertDialog = mDialog.create();
      alertDialog.show();
   }

   @Override
   public void onShareClicked() {
      if (PermissionUtils.hasThisPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
         // With the permission already granted, sharing starts at once. Otherwise the share runs
         // from onRequestPermissionsResult.
         shareCoupon(couponData);
      } else {
         // The share and export request codes must match the cases in
         // onRequestPermissionsResult, or a grant will run nothing.
         PermissionUtils.isPermissionRequestNeeded(getActivity(), this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionUtils.WRITE_EXTERNAL_STORAGE_SHARE);
      }
   }

   @Override
   public void onReportClicked() {
      new ReportFragment_();
      // Opens the report screen for couponData, so it relies on a prior onMoreItemClick.
      replaceFragment(ReportFragment_.builder()
         .pageTitle(getResources().getString(R.string.report))
         .couponID(String.valueOf(couponData.getId()))
         .build(), R.id.fragment_mainLayout, true);
   }

   @Override
   public void onExportClicked(String description, String position) {
      exportPosition = Integer.parseInt(position);
      couponDescription = description;
      // The adapter is told to put the row into export form (true) before the capture.
      couponListAdapter.onExport(couponDescription, exportPosition, true);
      Handler handler = new Handler();
      if (PermissionUtils.hasThisPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
         // When the permission is held, the capture waits 1 s after onExport. After a granted
         // request, onRequestPermissionsResult captures without that delay.
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               exportScreenShot();
            }
         }, 1000L);
      } else {
         PermissionUtils.isPermissionRequestNeeded(getActivity(), this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionUtils.WRITE_EXTERNAL_STORAGE_EXPORT);
      }
   }

   /** Saves the export layout; a failure resets the row and tells the user. */
   private void exportScreenShot() {
      try {
         takeScreenShot(layoutExport, couponData);
      } catch (IOException e) {
         e.printStackTrace();
         couponListAdapter.updateExportedCoupon(exportPosition, false);
         if (getView() != null)
            SparrowProgressDialog.show(getContext(), getView(),
               getString(R.string.failed_to_process_image));
      }
   }

 @Override
   public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      switch (requestCode) {
         // export coupon
         case PermissionUtils.WRITE_EXTERNAL_STORAGE_EXPORT:
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before index 0.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
               exportScreenShot();
            } else
               SparrowProgressDialog.show(getActivity(), getView(),
                  getActivity().getString(R.string.permission_denied_cannot_export_coupon));
            break;
         // share coupon
         case PermissionUtils.WRITE_EXTERNAL_STORAGE_SHARE:
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
               shareCoupon(couponData);
            } else
               SparrowProgressDialog.show(getActivity(), getView(),
                  getActivity().getString(R.string.permission_denied_cannot_share_coupon));
            break;
      }
   }

   @Override
   public void setFilterCriteria(HashMap<String, String> filterCriteria) {
      // Setting the static flag makes init skip its own unfiltered fetch when this list is shown
      // again, and switches the menu to "clear filter".
      FROM_FILTER = true;
      SharedPreference.getInstance().setStringPreference
         (SharedPreferenceKeys.LAST_ID_COUPON_LIST, "0");
      // This request goes out directly instead of through the presenter. tagMap is stored
      // afterwards so later refresh, retry and load-more reuse the filter.
      new GetCouponCall(getActivity(), channelId, filterCriteria);
      this.tagMap = filterCriteria;
   }

   @Override
   public void onImageDownloadSuccess(String imagePath, CouponDetails data) {
      // Closes the non-cancellable dialog from showProcessDialog before opening the chooser.
      if (alertDialog != null && alertDialog.isShowing()) {
         alertDialog.dismiss();
      }
      String datetime = shareDate(data);
      String shareContent = getActivity().getString(R.string.vro_coupon) + data.getTitle() + "\n"
         + getActivity().getString(R.string.coupon_description) + " " +
         data.getDescription()
         + "\n" + getActivity().getString(R.string.avail_this_offer) + ",\n" +
         getActivity().getResources().getString(R.string.coupon_code)
         + " "
         + data.getCouponCode() + "\n" + getActivity().getString(R.string.offer_col)
         + " " + data.getOffer() + "\n" +
         datetime + "\n";
      List<Intent> targetShareIntents = new ArrayList<Intent>();
      Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
      shareIntent.setType("text/plain");
      final PackageManager pm = getContext().getPackageManager();
      // Targets are gathered the same way as in shareCoupon, except that the intents carry the
      // downloaded image.
      List<ResolveInfo> activityList = pm.queryIntentActivities(createShareMediaIntent(shareContent, imagePath), 0);
      if (!activityList.isEmpty()) {
         for (final ResolveInfo app : activityList) {
            shareIntent = createShareMediaIntent(shareContent, imagePath);
            // Leave this app out of the share targets
            if (!app.activityInfo.packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
               shareIntent.setPackage(app.activityInfo.packageName);
               targetShareIntents.add(shareIntent);
            }
         }
         shareIntent = targetShareIntents.remove(0);
         shareIntent = Intent.createChooser(shareIntent,
            getActivity().getString(R.string.select_app_share));
         shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(
            new Parcelable[targetShareIntents.size()]));
         startActivity(shareIntent);
      }
   }

   private Intent createShareMediaIntent(String shareContent, String imagePath) {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_TEXT, shareContent);
      // The authority is the app package plus ".fileprovider", which must match a FileProvider
      // declared for the app or getUriForFile throws.
      intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(imagePath)));
      // The read grant lets the receiving app open the content URI for the image.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setType("image/*");
      return intent;
   }

   @Override
   public void onImageDownloadFailed() {
      if (alertDialog != null && alertDialog.isShowing()) {
         alertDialog.dismiss();
      }
      // Closes the process dialog and shows a failure message; nothing is shared.
      SparrowProgressDialog.show(getContext(), getView(),
         getActivity().getString(R.string.failed_to_process_image));
   }

   /**
    * The poll variant of the download callback is required by the interface and does nothing here.
    */
   @Override
   public void onImageDownloadSuccess(String imagePath, PollItem pollItem) {

   }
}
