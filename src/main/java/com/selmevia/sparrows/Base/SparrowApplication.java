package com.selmevia.sparrows.Base;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.landarix.mediapicker.MediaApplication;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.LanguageSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.Sync.SparrowSyncAdapter;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

/**
 * The app's Application: the media picker's application (which starts Fresco), the preference
 * stores, the emoji provider that EmojiEditText needs before it inflates, the sync account, the app-wide RxBus and the priority job queue.
 */
public class SparrowApplication extends MediaApplication {
    private static SparrowApplication instance;
    private RxBus rxBus;
    private JobManager jobManager;

    public SparrowApplication() {
        instance = this;
    }

    public static SparrowApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreference.getInstance(this);
        LanguageSharedPreference.getInstance(this);
        FCMSharedPreference.getInstance(this);
        EmojiManager.install(new GoogleEmojiProvider());
        SparrowSyncAdapter.initializeSyncAdapter(this);
    }

    public RxBus getRxBusSingleton() {
        if (rxBus == null) {
            rxBus = new RxBus();
        }
        return rxBus;
    }

    public synchronized JobManager getJobManager() {
        if (jobManager == null) {
            jobManager = new JobManager(new Configuration.Builder(this)
                    .minConsumerCount(1)
                    .maxConsumerCount(3)
                    .loadFactor(3)
                    .consumerKeepAlive(120)
                    .build());
        }
        return jobManager;
    }
}
