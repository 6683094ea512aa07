package zurc.paco.requests.triggerProcess.sequence;

import org.junit.Test;

import zurc.paco.commands.PacoCommand;
import zurc.paco.requests.bluetooth.BluetoothCommThread;

public class StepLinkTest {

	/** The link's thread can answer a command before the step that sent it begins to wait. */
	@Test(timeout = 10000)
	public void anAnswerThatComesBeforeTheWaitStillWakesTheStep() throws InterruptedException {
		BluetoothCommThread quickLink = new BluetoothCommThread(null) {
			@Override
			public void sendCommand(PacoCommand command) {
				Thread answer = new Thread(() -> {
					command.processResponse(new byte[] { 0x21 }, 1);
					synchronized (command) {
						command.notify();
					}
				});
				answer.start();
				try {
					answer.join(500);
				} catch (InterruptedException e) {
				}
			}
		};
		new ActionPruebaContactor(null, quickLink).escribePort(4, 0);
	}
}
