/*
 * Implements zzlj by forwarding every call to the zzfb held in delegate, passing the arguments in
 * the same order and returning the delegate's result unchanged. It keeps no state and adds no
 * checks of its own. Method names do not pair up by letter: for example zze calls zzd, zzh calls
 * zzA and zzr calls zzF. Any change must follow the pairing written in each body, not the names.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzfb;
import com.google.android.gms.measurement.internal.zzjo;
import com.google.android.gms.measurement.internal.zzjp;
import com.google.android.gms.measurement.internal.zzlj;

import java.util.List;
import java.util.Map;

public final class MeasurementListenerBridge implements zzlj {
    /**
     * This is the only field. A null given to the constructor is not caught here; it surfaces as a
     * NullPointerException on the first forwarded call.
     */
    public final zzfb delegate;

    public MeasurementListenerBridge(zzfb delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void zza(String name, String param1, Bundle bundle) {
        delegate.zzi(name, param1, bundle);
    }

    @Override
    public final void zzb(String str, String str1, Bundle bundle, long j) {
        delegate.zzj(str, str1, bundle, j);
    }

    /**
     * Parameter names here do not match their types, such as the boolean named bundle, so only the
     * position of each argument matters when forwarding.
     */
    @Override
    public final Map zzd(String name, String clear, boolean bundle) {
        return delegate.zzC(name, clear, bundle);
    }

    @Override
    public final void zze(zzjo zzjo) {
        delegate.zzd(zzjo);
    }

    @Override
    public final void zzf(zzjp zzjp) {
        delegate.zzf(zzjp);
    }

    @Override
    public final void zzg(zzjp zzjp) {
        delegate.zzg(zzjp);
    }

    @Override
    public final String zzh() {
        return delegate.zzA();
    }

    @Override
    public final String zzi() {
        return delegate.zzB();
    }

    @Override
    public final String zzj() {
        return delegate.zzy();
    }

    @Override
    public final String zzk() {
        return delegate.zzx();
    }

    @Override
    public final long zzl() {
        return delegate.zzz();
    }

    @Override
    public final void zzm(String str) {
        delegate.zzu(str);
    }

    @Override
    public final void zzn(String str) {
        delegate.zzv(str);
    }

    @Override
    public final void zzo(Bundle bundle) {
        delegate.zzl(bundle);
    }

    @Override
    public final void zzp(String name, String param1, Bundle bundle) {
        delegate.zzm(name, param1, bundle);
    }

    @Override
    public final List zzq(String name, String clear) {
        return delegate.zzn(name, clear);
    }

    @Override
    public final int zzr(String clear) {
        return delegate.zzF(clear);
    }

    @Override
    public final Object zzx(int bundle) {
        return delegate.zzJ(bundle);
    }

}
