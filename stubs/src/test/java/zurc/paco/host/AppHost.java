package zurc.paco.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import zurc.paco.R;
import zurc.paco.activities.PacoActivity;

/**
 * The app's host here: Robolectric plays the phone. prepare gives it what a phone has (Bluetooth
 * on with the tester paired, the permissions granted, external storage mounted); start launches
 * PacoActivity and prints its tabs and the menu that its floating button opens. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	private static final String TESTER_ADDRESS = "00:11:22:33:44:55";

	public static void prepare() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice tester = adapter.getRemoteDevice(TESTER_ADDRESS);
		shadowOf(tester).setName("Tester");
		shadowOf(tester).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(tester));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void start() {
		prepare();
		PacoActivity activity = Robolectric.setupActivity(PacoActivity.class);
		TabWidget tabs = activity.getTabHost().getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println("tab: " + ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabsText)).getText());
		}
		activity.findViewById(R.id.fab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = ReflectionHelpers.getField(activity, "MenuSaved");
		for (int i = 0; menu != null && i < menu.size(); i++) {
			System.out.println("menu: " + menu.getItem(i).getTitle());
		}
	}
}
