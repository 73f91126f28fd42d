package com.selmevia.sparrows.Login;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Intro pages for a user who has never logged into the app (pref HAS_ONCE_LOGGED_INTO_APP false).
 * Reached from SplashActivity (no session: the pages lead on to the landing screen StartActivity_)
 * and from CommonSigninActivity (has_logged_in: a session was just made from a sibling app, so the
 * pages lead on to the tab screen, with has_data_share passed on).
 */
@EActivity(R.layout.activity_intro_screens)
public class VROSparrowsIntoScreensActivity extends AppCompatActivity
{
    /**
     * Whether share-in data (text or image from another app) waits to be posted.
     */
    @Extra("has_data_share")
    boolean hasDataShare = false;

    /**
     * True when a session already exists (common sign-in), false when the user still has to log
     * in or sign up.
     */
    @Extra("has_logged_in")
    boolean hasLoggedIn = false;

    @ViewById(R.id.view_pager_intro)
    ViewPager mViewPager;

    @ViewById(R.id.btn_intro_next)
    Button mBtnNext;

    @ViewById(R.id.text_intro_skip)
    TextView mTxtSkip;

    private static final int[] PAGE_TITLES = {
            R.string.onboarding_title_feed,
            R.string.onboarding_title_channels,
            R.string.onboarding_title_notifications
    };

    private static final int[] PAGE_DESCRIPTIONS = {
            R.string.onboarding_desc_feed,
            R.string.onboarding_desc_channels,
            R.string.onboarding_desc_notifications
    };

    @AfterViews
    protected void init()
    {
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }
        mViewPager.setAdapter(new IntroPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                updateButtons(position);
            }
        });
        updateButtons(mViewPager.getCurrentItem());
    }

    /**
     * The last page shows "Get started" in place of "Next" and hides "Skip".
     */
    private void updateButtons(int position)
    {
        boolean isLastPage = position == PAGE_TITLES.length - 1;
        mBtnNext.setText(getString(isLastPage ? R.string.onboarding_get_started : R.string.onboarding_next));
        mTxtSkip.setVisibility(isLastPage ? View.INVISIBLE : View.VISIBLE);
    }

    @Click(R.id.btn_intro_next)
    void onNextClicked()
    {
        int position = mViewPager.getCurrentItem();
        if (position < PAGE_TITLES.length - 1)
        {
            mViewPager.setCurrentItem(position + 1, true);
        } else
        {
            finishIntro();
        }
    }

    @Click(R.id.text_intro_skip)
    void onSkipClicked()
    {
        finishIntro();
    }

    private void finishIntro()
    {
        if (hasLoggedIn)
        {
            // The user now has a session and has seen the intro, so later starts go straight on.
            SharedPreference.getInstance().setBooleanPreference("HAS_ONCE_LOGGED_INTO_APP", true);
            Intent intent = new Intent(this, TabControllerActivity.class);
            intent.putExtra("has_data_share", hasDataShare);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else
        {
            StartActivity_.intent(this).start();
        }
        finish();
    }

    private class IntroPagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return PAGE_TITLES.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_intro_page, container, false);
            TextView title = page.findViewById(R.id.text_intro_title);
            TextView description = page.findViewById(R.id.text_intro_description);
            title.setText(PAGE_TITLES[position]);
            description.setText(PAGE_DESCRIPTIONS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
        {
            container.removeView((View) object);
        }
    }
}
