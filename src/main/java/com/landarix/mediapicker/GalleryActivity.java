/*
 * Lets the user pick images, videos or GIFs, or take a photo, and hands the chosen file paths back
 * to the caller as a string list extra named "Data". The intent's "mode" picks the flow: 5 goes
 * straight to the camera once camera and write-storage permissions are held, while the other modes
 * first get read-storage permission and then fill a single-tab pager with the matching fragment.
 * While the activity is started, selection counts arrive as MediaEventModel events over EventBus
 * and update the toolbar title. The select menu item then reads the chosen paths from that
 * fragment's static accessor. A lone photo, whether captured or picked outside mode 4, passes
 * through CropMediaActivity first, and the cropped path is returned instead.
 */
package com.landarix.mediapicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.landarix.mediapicker.Fragments.GifFragment;
import com.landarix.mediapicker.Fragments.PhotoFragment;
import com.landarix.mediapicker.Fragments.VideoFragment;
import com.landarix.mediapicker.crop.CropMediaActivity;
import com.landarix.mediapicker.model.MediaConstants;
import com.landarix.mediapicker.model.MediaEventModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryActivity extends AppCompatActivity {
    /**
     * Separate request codes keep the two permission prompts apart in onRequestPermissionsResult
     * and the two sub-activity results apart in onActivityResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_STORAGE_CODE = 196;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA_CODE = 197;
    private static final int CROP_REQUEST_CODE = 198;
    private static final int REQUEST_TAKE_PHOTO = 298;

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Static, so the value read from the intent is reachable through the class; setupViewPager
     * maps 1 and 4 to images, 2 to videos and 3 to GIFs, and only mode 4 skips cropping a single
     * image.
     */
    public static int mode;

    public static boolean isCamera;
    /**
     * Upper bound on returned items; a 0 from the intent becomes Integer.MAX_VALUE, so no limit
     * applies.
     */
    public static int maxSelection;

    Uri tempFileUri;
    Uri cameraFileUri;

    /**
     * Set by setupViewPager to "IMAGE", "VIDEO" or "GIF"; it selects which fragment's selection
     * the select action reads.
     */
    String mSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // Stores the device language code, such as "en", in the shared MediaConstants field.
        MediaConstants.languageValue = Locale.getDefault().getLanguage();

        initViews();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setTitleTextColor(Color.WHITE);
        setTitle(getString(R.string.gallery));
        if (getIntent().getExtras() != null) {
            mode = getIntent().getExtras().getInt("mode");
            // Result code 0 equals RESULT_CANCELED, so the caller sees a cancellation unless a
            // later step sets RESULT_OK.
            setResult(0);

            // mode 5 opens the camera directly
            if (mode == 5) {
                requestCameraRuntimePermissions();
            } else {

                maxSelection = getIntent().getExtras().getInt("maxSelection");
                if (maxSelection == 0)
                    maxSelection = Integer.MAX_VALUE;
                isCamera = getIntent().getExtras().getBoolean("isCamera");
                // The pager is built only once read permission is held, either directly inside
                // this call or later from onRequestPermissionsResult.
                requestReadStorageRuntimePermission();
            }
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so selection events are delivered only while the activity is
        // started; onEvent runs on the main thread because it changes the toolbar.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MediaEventModel event) {
        if (event != null) {
            // A camera event starts the same permission-then-capture path that mode 5 uses.
            if (event.isCamera()) {
                requestCameraRuntimePermissions();
                return;
            }
            // A non-zero size within maxSelection sets a title such as "2/5". A limit of -1 shows
            // the limit-exceeded toast instead, and a size of 0 restores the plain gallery title.
            if (event.getSize() != 0) {
                if (event.getLimit() != -1) {
                    if (maxSelection >= event.getSize())
                        toolbar.setTitle(event.getSize() + "/" + maxSelection);
                } else {
                    showToast(getString(R.string.limit_exceeded));
                }
            } else {
                setTitle(getString(R.string.gallery));
            }
        }
    }

    private void dispatchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The timestamp is formatted with an English locale so the digits stay ASCII; it gives
        // each capture its own file name on external storage.
        String mDateTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File file = new File(Environment.getExternalStorageDirectory(), "SparrowsMedia/temp" + mDateTimeStamp + ".jpg");
        // getUriForFile needs a FileProvider declared with exactly this authority whose paths
        // cover the file; otherwise it throws IllegalArgumentException.
        Uri outputFileUri = FileProvider.getUriForFile(getApplicationContext(), "com.landarix.mediapicker.provider", file);

        // From Android N on, the camera app gets the content URI plus a read grant; older versions
        // get the plain file URI. Both branches keep the file URI because onActivityResult turns
        // it back into a path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tempFileUri = Uri.fromFile(file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        } else {
            tempFileUri = Uri.fromFile(file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK crop result that carries CROPPED_PATH is returned as a one-element "Data" list. An
        // OK result without that extra leaves the picker open, and any other result code closes it
        // with the cancelled result set earlier.
        if (requestCode == CROP_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getStringExtra("CROPPED_PATH") != null) {
                    String croppedUrl = data.getStringExtra("CROPPED_PATH");
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add(croppedUrl);
                    Intent resultIntent = new Intent();
                    resultIntent.putStringArrayListExtra("Data", dataList);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                cameraFileUri = tempFileUri;
                if (cameraFileUri != null) {
                    String strUrl = cameraFileUri.toString().replace("file://", "");
                    Intent intent = new Intent(GalleryActivity.this, CropMediaActivity.class);
                    intent.putExtra("URL", strUrl);
                    intent.putExtra("TYPE", "crop");
                    startActivityForResult(intent, CROP_REQUEST_CODE);
                }
            } else {
                finish();
            }
        }
    }


    /**
     * Inflates the custom toast layout and shows it briefly at the top of the screen, stretched to
     * full width.
     */
    private void showToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.txt_toast);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setView(layout);
        text.setText(message);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_select) {
            // no selection type is set until the pager has been set up
            if (mSelection == null) {
                return true;
            }
            // Each case reads the current type's static selection list. It shows a toast for an
            // empty list or one larger than maxSelection, and otherwise returns the paths as
            // "Data" with RESULT_OK.
            switch (mSelection) {
                case "IMAGE":
                    ArrayList<String> imageFilesList = PhotoFragment.selectedPhotos();
                    if (imageFilesList != null && imageFilesList.size() != 0) {
                        if (maxSelection >= imageFilesList.size()) {
                            // a single image is cropped first unless mode 4 is set
                            if (mode != 4 && imageFilesList.size() == 1) {
                                Intent intent = new Intent(this, CropMediaActivity.class);
                                intent.putExtra("URL", imageFilesList.get(0));
                                intent.putExtra("TYPE", "crop");
                                startActivityForResult(intent, CROP_REQUEST_CODE);
                            } else {
                                Intent intent = new Intent();
                                intent.putStringArrayListExtra("Data", imageFilesList);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            // The plural form and the number shown both come from maxSelection,
                            // e.g. picking 4 with maxSelection 3 shows the message for 3.
                            showToast(getResources().getQuantityString(R.plurals.code_max_photos, maxSelection, maxSelection));
                        }
                    } else {
                        showToast(getString(R.string.please_select_an_image));
                    }
                    break;
                case "VIDEO":
                    ArrayList<String> videoFilesList = VideoFragment.selectedVideos();
                    if (videoFilesList != null && videoFilesList.size() != 0) {
                        if (maxSelection >= videoFilesList.size()) {
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("Data", videoFilesList);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showToast(getResources().getQuantityString(R.plurals.code_max_videos, maxSelection, maxSelection));
                        }
                    } else {
                        showToast(getString(R.string.please_select_a_video));
                    }
                    break;
                case "GIF":
                    ArrayList<String> gifFilesList = GifFragment.selectedGif();
                    if (gifFilesList != null && gifFilesList.size() != 0) {
                        if (maxSelection >= gifFilesList.size()) {
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("Data", gifFilesList);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showToast(getResources().getQuantityString(R.plurals.code_max_gifs, maxSelection, maxSelection));
                        }
                    } else {
                        showToast(getString(R.string.please_select_gif));
                    }
                    break;
            }


            // The item counts as handled even when nothing was returned, so it never reaches
            // super.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Marks the result as cancelled before the default back handling finishes the activity.
        setResult(0);
        super.onBackPressed();
    }

    public void requestReadStorageRuntimePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(GalleryActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_STORAGE_CODE);
        } else {
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    public void requestCameraRuntimePermissions() {
        // Requests both permissions together, write-storage first then camera, when either is
        // missing; onRequestPermissionsResult checks the two results in that same order.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(GalleryActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA_CODE);
        } else {
            dispatchCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_STORAGE_CODE: {
                // Requires exactly one granted result; a denial or an empty result array, as when
                // the prompt is interrupted, closes the picker with an error toast.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupViewPager(viewPager);
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    finish();
                    Toast.makeText(this, getString(R.string.selector_permission_error), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_CAMERA_CODE: {
                // Both entries must be granted to match the two permissions requested in
                // requestCameraRuntimePermissions.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    dispatchCamera();
                } else {
                    finish();
                    Toast.makeText(this, getString(R.string.selector_permission_error), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // Adds at most one tab, chosen by mode; any other mode leaves the adapter empty and
        // mSelection null, so the select action does nothing.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (mode == 1 || mode == 4) {
            mSelection = "IMAGE";
            adapter.addFragment(new PhotoFragment(), getString(R.string.feed_media_image));
        } else if (mode == 2) {
            mSelection = "VIDEO";
            adapter.addFragment(new VideoFragment(), getString(R.string.feed_media_video));
        } else if (mode == 3) {
            mSelection = "GIF";
            adapter.addFragment(new GifFragment(), getString(R.string.feed_media_gif));
        }
        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and titles in two parallel lists, so index i of each describes the same
     * page; pages should be added before setAdapter because the adapter never calls
     * notifyDataSetChanged.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        private ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        private void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
