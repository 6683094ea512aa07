/*
 * Android service stub whose onBind returns null, so clients that try to bind get no interface.
 */
package zurc.paco.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PacoService extends Service {


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
