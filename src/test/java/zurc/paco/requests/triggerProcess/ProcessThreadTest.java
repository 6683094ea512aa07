/*
 * Checks that isStarted is true as soon as start returns, while the overridden run is still
 * blocked on a latch.
 */
package zurc.paco.requests.triggerProcess;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import zurc.paco.PacoProcessSettings;

public class ProcessThreadTest {

	/** The setup screen's watchers take a process that is not started as finished. */
	@Test
	public void aProcessCountsAsStartedBeforeItsRunBegins() throws InterruptedException {
		CountDownLatch scheduled = new CountDownLatch(1);
		ProcessThread process = new ReadParamCalProcessThread(null, null, new PacoProcessSettings()) {
			@Override
			public void run() {
				try {
					// The latch holds run until the check at 219 is done; countDown then frees it
					// and join waits for the end.
					scheduled.await();
				} catch (InterruptedException e) {
				}
			}
		};
		process.start();
		assertTrue(process.isStarted());
		scheduled.countDown();
		process.join();
	}
}
