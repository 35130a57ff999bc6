/*
 * Binds to the Honor ID OAID service when that package and service are installed, registers a
 * callback binder once connected, and passes the OAID string from the result bundle to a
 * caller-supplied callback. Control runs from bindService to onServiceConnected, which sends
 * registerListener through the Proxy, and then to OaidCallbackBinder.onResult, which unbinds
 * before reading the result. The bound context sits in one field shared by bindService and unbind,
 * and each bindService call releases the previous binding first. The callback is read only when
 * the result arrives, so it must be set before then or the value is only logged.
 */
package com.meishu.sdk.core.oaid.honor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.meishu.sdk.core.utils.LogUtil;

import java.util.List;

public class HonorOaidUtil{

    private final static  String TAG = "HonorOaidUtil";

    public void bindService(Context context){
        try {
            if (isHonorServiceExist(context)){
                Intent intent = new Intent();
                intent.setAction("com.hihonor.id.HnOaIdService");
                intent.setPackage("com.hihonor.id");
                // Releases any earlier binding before boundContext is replaced, so repeated calls
                // do not stack connections on the same ServiceConnection.
                unbind();
                boundContext = context;
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    private void unbind() {
        // Reads and clears the field before unbinding, so a second call finds null and does
        // nothing.
        Context ctx = boundContext;
        boundContext = null;
        if (ctx != null) {
            try {
                ctx.unbindService(serviceConnection);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public static boolean isHonorServiceExist(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException when the package is absent, and the catch below turns
            // that into false.
            pm.getPackageInfo("com.hihonor.id", 0);

            Intent serviceIntent = new Intent("com.hihonor.id.HnOaIdService");
            serviceIntent.setPackage("com.hihonor.id");

            // The package alone is not enough; the service action must also resolve inside it, or
            // the method returns false.
            List<ResolveInfo> resolveInfoList = pm.queryIntentServices(serviceIntent, 0);

            return !resolveInfoList.isEmpty();

        } catch (Throwable throwable) {
        }
        return false;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // Wraps the service binder and sends the register transaction. The new
                // OaidCallbackBinder is the object the service calls back with the result.
                HonerWriterBinder.Stub.Proxy proxy = new HonerWriterBinder.Stub.Proxy(iBinder);
                OaidCallbackBinder oaidCallbackBinder = new OaidCallbackBinder();
                proxy.registerListener(oaidCallbackBinder);

            }catch (Throwable throwable){
                throwable.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public class OaidCallbackBinder extends IHonorBinder.OaidCallbackStub{
        @Override
        public void onResult(int resultCode, Bundle bundle) {
            // Unbinds on every result code, before the bundle is read, so the connection is
            // released even when the code is not 0 or parsing throws.
            unbind();
            // Only result code 0 is read; any other code leaves the callback uncalled.
            if (resultCode == 0){
                try {
                    bundle.keySet();
                    String honorOaid = bundle.getString("oa_id_flag");
                    LogUtil.d(TAG,"honorOaid=" + honorOaid);
                    // Without a callback set through setHornorOaidCallback, the OAID is only
                    // logged.
                    if (callback != null ){
                        callback.getOaid(honorOaid);
                    }

                }catch (Exception e){
                    try {
                        Log.i("AdvertisingIdPlatform", "OAIDCallBack handleResult error: " + e.getMessage());
                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                    }

                }catch (Throwable throwable){

                }
            }
        }

        @Override
        public void basicTypes(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue) {

        }
    }

    public void setHornorOaidCallback(IHornorOaidCallback callback){
        this.callback = callback;
    }

    public interface IHornorOaidCallback{
        public void getOaid(String oaid);
    }

    private IHornorOaidCallback callback;

    private volatile Context boundContext;
}
