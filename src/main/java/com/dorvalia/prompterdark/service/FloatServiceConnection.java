/*
 * Captures the FloatBinder when FloatService connects and hands it to an optional IConnection
 * listener. The listener should be set before binding, or the onConnect call is skipped.
 */
package com.dorvalia.prompterdark.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class FloatServiceConnection implements ServiceConnection {

    private FloatService.FloatBinder floatBinder;
    private IConnection iConnection;

    public FloatServiceConnection(FloatService.FloatBinder floatBinder) {
        this.floatBinder = floatBinder;
    }

    public void setiConnection(IConnection iConnection) {
        this.iConnection = iConnection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
        // The binder delivered by the system replaces the one given to the constructor. The cast
        // assumes that it came from FloatService.
        floatBinder = (FloatService.FloatBinder) serviceBinder;
        if (iConnection != null)
            iConnection.onConnect(floatBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    public interface IConnection{
        void onConnect(FloatService.FloatBinder floatBinder);
    }

}
