/*
 * Checks the Control tab's link button end to end. The device spinner lists a single paired device
 * named "Tester", and Trigger stays disabled until the tester answers pings. A second Connect
 * press closes the link, which brings back the bt_none icon and disables Trigger again.
 */
package zurc.paco.activities;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zurc.paco.R;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

	@Test
	public void connectListsThePairedTesterOpensTheLinkAndASecondPressClosesIt() {
		AppDriver run = AppDriver.start();
		ControlActivity control = run.tab(0);
		Spinner devices = control.findViewById(R.id.btConnections);
		assertEquals(1, devices.getCount());
		assertEquals("Tester", devices.getItemAtPosition(0).toString());
		assertEquals(false, control.findViewById(R.id.trigger).isEnabled());

		run.connect();
		assertEquals(true, control.findViewById(R.id.trigger).isEnabled());

		run.disconnect(control);
		assertEquals(R.drawable.bt_none, run.statusIcon(control));
		assertEquals(false, control.findViewById(R.id.trigger).isEnabled());
	}
}
