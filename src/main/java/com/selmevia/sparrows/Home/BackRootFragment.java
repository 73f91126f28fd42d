/*
 * Base fragment for screens in a nested fragment tree. It sends back presses through BackPressImpl
 * over its own child back stack. Its helpers replace or add fragments in its own child manager,
 * its parent's or grandparent's child manager, its host manager, or the activity's manager; most
 * of them name entries "tag:count" and execute pending transactions at once. It also debounces
 * clicks and sets up lists. It loads config.json into the configuration content provider and
 * reports the outcome through the isConfigFileDecoded hook.
 */
package com.selmevia.sparrows.Home;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.JobManager;
import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.BaseFragment;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Database.contracts.ConfigContract;
import com.selmevia.sparrows.Data.priorityjobs.DownloadChannelConfigJob;
import com.selmevia.sparrows.Home.Channels.model.ConfigModel;
import com.selmevia.sparrows.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackRootFragment extends BaseFragment implements OnBackPressListener {
    /**
     * elapsedRealtime of the last accepted click; starting at 0 lets the first click through once
     * the device has been up for more than 600 ms.
     */
    private long mLastClickTime = 0;

    @Override
    public boolean onBackPressed() {
        // A new BackPressImpl per press, bound to this fragment, so the decision rests on this
        // fragment's current child back stack.
        return new BackPressImpl(this).onBackPressed();
    }

    /**
     * Hide soft keyboard
     */
    @Override
    public void hideSoftKeyboard() {
        // Needs an attached activity; with no focused view there is no window token, so nothing is
        // hidden.
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * Added  ActionFragment
     *
     * @param fragment  fragment
     * @param transit   transit
     * @param animation animation
     */
    public void enterActionFragment(BackRootFragment fragment, int transit, int animation) {
        // Works on this fragment's child manager. Transit values 1 to 3 and animation values 1 to
        // 5 are recognised; any other value leaves that setting at its default.
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        switch (transit) {
            case 1:
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            case 2:
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                break;
            case 3:
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                break;
        }

        switch (animation) {
            case 1:
                fragmentTransaction.setCustomAnimations(R.anim.bottom_in,
                        R.anim.left_out, R.anim.left_in, R.anim.top_in);
                break;
            case 2:
                fragmentTransaction.setCustomAnimations(R.anim.bottom_out,
                        R.anim.left_out, R.anim.left_in, R.anim.top_out);
                break;
            case 3:
                fragmentTransaction.setCustomAnimations(R.anim.left_in,
                        R.anim.left_out, R.anim.left_in, R.anim.right_out);
                break;
            case 4:
                fragmentTransaction.setCustomAnimations(R.anim.right_in,
                        R.anim.left_out, R.anim.left_in, R.anim.left_out);
                break;
            case 5:
                fragmentTransaction.setCustomAnimations(R.anim.zoom_enter,
                        R.anim.zoom_exit, R.anim.zoom_enter, R.anim.zoom_exit);
                break;
        }
        // The entry is added unnamed with a plain commit, so it runs asynchronously and must not
        // be called after state is saved.
        fragmentTransaction.replace(R.id.fragment_mainLayout, fragment);
        fragmentTransaction.addToBackStack(null)
                .commit();
    }


    /**
     * Initialise recyclerView
     */
    public RecyclerView initialiseRecyclerView(RecyclerView recyclerView, boolean isHorizontal) {
        // Both managers are built but only the one chosen by isHorizontal is attached.
        final LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        final LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(isHorizontal ? horizontalLayoutManager : layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready to rebind without going through the adapter.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        // The divider follows the list orientation.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), isHorizontal ? DividerItemDecoration.HORIZONTAL : DividerItemDecoration.VERTICAL));
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        return recyclerView;
    }

    /**
     * Replaces a Fragment in the child FragmentManager
     *
     * @param fragment      fragment
     * @param containerView containerViewId
     */
    @Override
    public void replaceChildFragment(Fragment fragment, int containerView, boolean addToBackStack) {
        // Back-stack names combine the tag with the depth before the push: a fragment without a
        // tag pushed onto two entries gets "null:2".
        FragmentManager childFragmentManager = getChildFragmentManager();
        int backStackCount = childFragmentManager.getBackStackEntryCount();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(containerView, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount));
        }
        // Allowing state loss lets this run after onSaveInstanceState, at the cost of dropping the
        // change if the state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
        // Executing at once means the new fragment is attached when this method returns, so
        // callers can look it up immediately.
        childFragmentManager.executePendingTransactions();
    }

    /**
     * 切换fragment
     *
     * @param fragment 切换的fragment
     */
    @Override
    public void replaceFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        // Uses the parent fragment's child manager, the one that holds this fragment, so a parent
        // fragment is required.
        FragmentManager childFm = getParentFragment().getChildFragmentManager();
        int backStackCount = childFm.getBackStackEntryCount();
        FragmentTransaction ft = childFm.beginTransaction();
        ft.replace(containerId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount));
        }
        ft.commitAllowingStateLoss();
        childFm.executePendingTransactions();
    }

    /**
     * Same steps and manager as replaceFragment.
     */
    public void replaceWithFragmentManager(Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentManager childFm = getParentFragment().getChildFragmentManager();
        int backStackCount = childFm.getBackStackEntryCount();
        FragmentTransaction ft = childFm.beginTransaction();
        ft.replace(containerId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount));
        }
        ft.commitAllowingStateLoss();
        childFm.executePendingTransactions();
    }

    /**
     * Replaces a Fragment in the activity's FragmentManager
     *
     * @param fragment Fragement which needs to open
     */
    @Override
    public void replaceActivityFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        // Operates on the activity's top-level manager, so the new fragment sits outside every
        // nested fragment.
        FragmentManager parentFm = getActivity().getSupportFragmentManager();
        int backStackCount = parentFm.getBackStackEntryCount();
        FragmentTransaction ft = parentFm.beginTransaction();
        ft.replace(containerId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount));
        }
        ft.commitAllowingStateLoss();
        parentFm.executePendingTransactions();
    }


    public void replaceParentFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        // Reaches the grandparent's child manager; both the parent and the grandparent must exist.
        FragmentManager parentFm = getParentFragment().getParentFragment().getChildFragmentManager();
        int backStackCount = parentFm.getBackStackEntryCount();
        FragmentTransaction ft = parentFm.beginTransaction();
        ft.replace(containerId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount));
        }
        ft.commitAllowingStateLoss();
        parentFm.executePendingTransactions();
    }

    /**
     * replace start Fragment
     *
     * @param fragment 目标fragment
     */
    public void replaceStartFragment(Fragment fragment) {
        // Silently does nothing when detached; otherwise it swaps R.id.m_container in the activity
        // manager and commits asynchronously, without allowing state loss.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                    .replace(R.id.m_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }

    }

    /**
     * replace start Fragment
     *
     * @param fragment 目标fragment
     */
    public void replaceStFragment(Fragment fragment) {
        if (getActivity() != null) {
            // getFragmentManager is the manager this fragment lives in, unlike the activity
            // manager used by replaceStartFragment.
            FragmentManager childFm = getFragmentManager();
            int backStackCount = childFm.getBackStackEntryCount();
            childFm.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                    .replace(R.id.m_container, fragment)
                    .addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount))
                    .commit();
            // Runs the commit at once, so the named entry is on the stack before returning.
            childFm.executePendingTransactions();
        }
    }

    /**
     * replace current Fragment
     *
     * @param fragment 目标fragment
     */
    @Override
    public void replaceCurrentFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        // Same manager and steps as replaceFragment.
        FragmentManager parentFm = getParentFragment().getChildFragmentManager();
        int backStackCount = parentFm.getBackStackEntryCount();
        FragmentTransaction ft = parentFm.beginTransaction();
        ft.replace(containerId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount));
        }
        ft.commitAllowingStateLoss();
        parentFm.executePendingTransactions();
    }

    /**
     * replace with Fade Fragment
     *
     * @param fragment 目标fragment
     */
    public void replaceFadeFragment(Fragment fragment) {
        // No animations and no null check on the activity; the entry is unnamed and committed
        // asynchronously.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_NONE)
                .replace(R.id.m_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Adds a Fragment in the grandparent fragment's child FragmentManager
     *
     * @param fragment      添加的fragment
     * @param containerView containerView
     */
    @Override
    public void addFragment(Fragment fragment, int containerView, boolean addToBackStack) {
        // Adds rather than replaces, so whatever already sits in the container stays beneath the
        // new fragment.
        FragmentManager childFm = getParentFragment().getParentFragment().getChildFragmentManager();
        int backStackCount = childFm.getBackStackEntryCount();
        FragmentTransaction ft = childFm.beginTransaction();
        ft.add(containerView, fragment);
        if (addToBackStack) {
            ft.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), backStackCount));
        }
        ft.commitAllowingStateLoss();
        childFm.executePendingTransactions();
    }

    /**
     * Returns true for a click within 600 ms of the last accepted one. A rejected click leaves the
     * timestamp alone: with an accepted click at 1000, a click at 1400 is rejected and one at 1700
     * is accepted and becomes the new reference.
     */
    public boolean isClickedInvalid() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
            return true;
        }

        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * The file lives at the app's external files directory plus config.json. If it is missing, the
     * hook gets false and a download job is queued. If it exists and the table is empty, it is
     * parsed on a new thread; if the table already has rows, the file is not parsed again.
     */
    public void downloadConfigFile() {
        JobManager jobManager = SparrowApplication.getInstance().getJobManager();
        File file = new File(getActivity().getExternalFilesDir(null) + File.separator + "config.json");
        if (!file.exists()) {
            isConfigFileDecoded(false);
            jobManager.addJobInBackground(new DownloadChannelConfigJob());
        } else {
            /*decoding the configfile to show the fields in all the Channels*/
            Runnable runnable = () -> {
                Activity activity = getActivity();
                if (activity != null) {
                    boolean decoded = true;
                    try {
                        // Clears every configuration row first so a re-parse does not stack
                        // duplicates; this delete stands even if parsing later fails.
                        activity.getContentResolver().delete(ConfigContract.ConfigurationEntry.CONTENT_URI, null, null);
                        String jsonStr = readFile(file.getAbsolutePath());

                        JSONObject jObj = new JSONObject(jsonStr);
                        // Parsing json
                        for (Iterator<String> iterator = jObj.keys(); iterator.hasNext(); ) {
                            String key = iterator.next();
                            // These three keys are not stored as channel rows themselves, though a
                            // multiselect entry can still read one of them through its tag.
                            switch (key) {
                                case "qualification":
                                case "countries":
                                case "days_working":
                                    break;
                                default:
                                    // Each other key must map to an array of objects. A
                                    // JSONException stops the whole loop, and rows already
                                    // inserted for earlier keys stay.
                                    JSONArray jsonArray = jObj.getJSONArray(key);
                                    ContentValues[] contentValues = new ContentValues[jsonArray.length()];
                                    for (int count = 0, size = jsonArray.length(); count < size; count++) {
                                        StringBuilder items = new StringBuilder();
                                        JSONObject object = jsonArray.getJSONObject(count);
                                        ConfigModel configModel = new Gson().fromJson(object.toString(), ConfigModel.class);
                                        // For multiselect fields, the top-level array named by the
                                        // field's tag is joined with a trailing comma: ["a","b"]
                                        // becomes "a,b,". Other types pass an empty string.
                                        if (configModel.getType().equals("multiselect")) {
                                            JSONArray jsonArray1 = jObj.getJSONArray(configModel.getTag());
                                            for (int i = 0, length = jsonArray1.length(); i < length; i++) {
                                                items.append(jsonArray1.getString(i)).append(",");
                                            }
                                        }
                                        // One row per array element at the same index, so the
                                        // array passed to bulkInsert has no gaps.
                                        contentValues[count] = SparrowDbUtils.ObjectToChannelConfigurationValues(configModel, key, items.toString());
                                    }
                                    // One bulk insert per top-level key.
                                    activity.getContentResolver().bulkInsert(ConfigContract.ConfigurationEntry.CONTENT_URI, contentValues);
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        // Either an IO failure or a JSON failure is reported to the hook as false.
                        decoded = false;
                    }
                    // The lambda below needs an effectively final copy of the flag.
                    final boolean result = decoded;
                    activity.runOnUiThread(() -> {
                        // The screen may have been left while parsing; its views are gone then.
                        if (getView() != null) isConfigFileDecoded(result);
                    });
                }
            };
            // Rows present means an earlier parse succeeded at least in part; in that case the
            // file is trusted as already loaded.
            if (!checkIfConfigDBHasValue()) {
                new Thread(runnable).start();
            } else {
                // Reported as decoded at once when the table already has rows; otherwise the
                // background parse reports its result when it finishes.
                isConfigFileDecoded(true);
            }
        }
    }

    private String readFile(String filePath) throws IOException {
        // Every line, the last one included, gets a newline; the reader is closed on success and
        // on failure.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(filePath));) {
            StringBuilder stringBuilder = new StringBuilder();
            String line = bufferedReader.readLine();
            while (line != null) {
                stringBuilder.append(line).append("\n");
                line = bufferedReader.readLine();
            }
            return stringBuilder.toString();
        }
    }

    /**
     * @param isFileDataDecoded true if file is decoded
     */
    public void isConfigFileDecoded(boolean isFileDataDecoded) {

    }

    /**
     * True only when the query returns at least one row; a missing activity, a null cursor or an
     * empty table all give false. The cursor is closed on both paths.
     */
    private boolean checkIfConfigDBHasValue() {
        if (getActivity() != null) {
            Cursor dataCursor = getActivity().getContentResolver().query(ConfigContract.ConfigurationEntry.CONTENT_URI, null, null, null, null);
            if (dataCursor != null) {
                dataCursor.moveToFirst();
                if (!dataCursor.isAfterLast()) {
                    dataCursor.close();
                    return true;
                }
                dataCursor.close();
            }
        }
        return false;
    }

}
