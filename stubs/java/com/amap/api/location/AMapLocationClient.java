// Stand-in for the AMap (Gaode) location SDK client: instead of AMap's positioning it answers
// once, on the main thread, with the platform LocationManager's last known fix, or with an error
// code when there is none.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final Context context;
	private AMapLocationListener listener;
	private boolean started;

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * The option is ignored here, whereas AMap's client applies its mode, interval and once
	 * settings.
	 */
	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		started = true;
		final AMapLocation result = locate();
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (started && listener != null) {
					started = false;
					listener.onLocationChanged(result);
				}
			}
		});
	}

	/** A result not yet delivered is dropped. */
	public void stopLocation() {
		started = false;
	}

	/** Releases the client: a result not yet delivered is dropped and the listener let go. */
	public void onDestroy() {
		started = false;
		listener = null;
	}

	private AMapLocation locate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : new String[] {LocationManager.GPS_PROVIDER,
					LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
				if (lm.getAllProviders().contains(provider)) {
					Location fix = lm.getLastKnownLocation(provider);
					if (fix != null) {
						return new AMapLocation(fix);
					}
				}
			}
		} catch (SecurityException e) {
			return new AMapLocation(12, "缺少定位权限");
		}
		return new AMapLocation(13, "定位失败，没有可用的位置信息");
	}
}
