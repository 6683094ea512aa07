package zurc.paco.host;

import android.content.Intent;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Part of the host: on a phone every broadcast passes through the system, so its receivers get a
 * copy of the intent and its extras, not the sender's objects. Robolectric hands the sender's
 * intent on; this shadow (named in robolectric.properties) sends a copy made through a Parcel.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ParcelledBroadcasts extends ShadowContextImpl {

	@Implementation
	@Override
	protected void sendBroadcast(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			super.sendBroadcast(Intent.CREATOR.createFromParcel(parcel));
		} finally {
			parcel.recycle();
		}
	}
}
