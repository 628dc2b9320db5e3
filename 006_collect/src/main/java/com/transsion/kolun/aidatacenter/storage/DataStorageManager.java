/*
 * Singleton whose save turns the whole CommonData into JSON with Gson and appends it as one
 * newline-terminated line. The file is named after the record's type and sits under the app's
 * files directory. The Context comes from DCContext, so DCContext.init must have run before the
 * first save.
 */
package com.transsion.kolun.aidatacenter.storage;

import com.google.gson.Gson;
import com.transsion.kolun.aidatacenter.common.DCContext;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.common.util.DCLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps collected records on the device: each record is appended as one JSON line to
 * files/datacenter/&lt;type&gt;.
 */
public class DataStorageManager {
    private static final String TAG = DataStorageManager.class.getSimpleName();
    private static final DataStorageManager sInstance = new DataStorageManager();
    private final Gson gson = new Gson();

    public static DataStorageManager getInstance() {
        return sInstance;
    }

    /**
     * synchronized, so two saves never write at the same time and lines don't mix within a file.
     */
    public synchronized void save(CommonData data) {
        File dir = new File(DCContext.getInstance().getContext().getFilesDir(), "datacenter");
        // The mkdirs result is ignored. If the directory can't be made, the FileWriter below
        // throws an IOException, which is logged.
        dir.mkdirs();
        // true opens the file in append mode, so earlier records stay. try-with-resources closes
        // the writer even when the write fails.
        try (FileWriter writer = new FileWriter(new File(dir, data.getType()), true)) {
            writer.write(gson.toJson(data) + "\n");
        } catch (IOException e) {
            DCLog.e(TAG, "save failed " + data.getType(), e);
        }
    }
}
