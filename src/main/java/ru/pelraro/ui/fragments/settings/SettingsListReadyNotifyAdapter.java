/*
 * Placeholder adapter with no items, whose only job is to tell a listener when it is unregistered
 * as a data set observer. The onReady call is posted to the handler rather than made directly, so
 * it runs after the unregister call has returned, on the thread whose looper the handler was
 * created with.
 */
package ru.pelraro.ui.fragments.settings;

import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class SettingsListReadyNotifyAdapter extends BaseAdapter {
    private final ListReadyListener listener;
    private final Handler handler = new Handler();

    public interface ListReadyListener {
        void onReady();
    }

    SettingsListReadyNotifyAdapter(ListReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Not reached for rows, since getCount is zero.
        return null;
    }

    // The list detaches this placeholder adapter once it is ready; notify the listener afterwards
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
            }
        });
    }
}
