/*
 * Checks how command classes build frames and accept replies: a read-port reply must match command
 * nibble, length and port, EEPROM values go as little-endian doubles, and a result reply becomes
 * the RMS of the samples in volts.
 */
package zurc.paco.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class CommandsTest {

	@Test
	public void aReplyCountsOnlyWithTheCommandsNibbleAndItsOwnLength() {
		ReadPortCommand read = new ReadPortCommand(5);
		// 0x12 is command nibble 1 with a frame length of 2, the command byte plus the port.
		assertEquals(0x12, read.getData()[0]);
		// The bytes match, but the declared length 2 differs from the reply's three bytes.
		assertFalse(read.processResponse(new byte[] { 0x13, 5, 0 }, 2));
		assertFalse(read.processResponse(new byte[] { 0x23, 5, 0 }, 3));
		// The reply names port 4 while port 5 was asked for.
		assertFalse(read.processResponse(new byte[] { 0x13, 4, 0 }, 3));
		assertTrue(read.processResponse(new byte[] { 0x13, 5, 0x40 }, 3));
		assertEquals(0x40, read.getResult());
		assertTrue(read.responseReceived());
	}

	@Test
	public void eepromValuesTravelAsLittleEndianDoubles() {
		WriteEepromCommand write = new WriteEepromCommand(3, 174.4);
		// 0x8A carries command nibble 8 and length 10: two header bytes plus eight of the double.
		assertEquals((byte) 0x8A, write.getData()[0]);
		ReadEepromCommand read = new ReadEepromCommand(3);
		// Bytes 2 to 9 of the write frame, the encoded double, are copied behind 0x7A and address
		// 3.
		byte[] reply = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x7A).put((byte) 3)
				.put(write.getData(), 2, 8).array();
		assertTrue(read.processResponse(reply, 10));
		assertEquals(174.4, read.getResult(), 0);
		reply[1] = 2;
		assertFalse(new ReadEepromCommand(3).processResponse(reply, 10));
	}

	/**
	 * 1 + 2 + 4 + 8 gives the 15 bytes: header, count as short, sum as int, sum of squares as
	 * long.
	 */
	private static byte[] result(int count, long sum, long sumOfSquares) {
		return ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x6F).putShort((short) count)
				.putInt((int) sum).putLong(sumOfSquares).array();
	}

	@Test
	public void aResultIsTheRmsOfTheSamplesInVolts() {
		ResultCommand command = new ResultCommand(0);
		// samples 2048 +- 1000: mean 2048, deviation 1000 counts of 2.5 V / 4096
		assertTrue(command.processResponse(result(40000, 40000L * 2048, 40000L * (2048L * 2048 + 1000 * 1000)), 15));
		// The mean square 2048² + 1000² minus the squared mean 2048² leaves 1000², a deviation of
		// 1000 counts, about 0.61 V.
		assertEquals(1000 * 2.5 / 4096, command.getResult(), 1e-12);

		// No samples gives 0 rather than a division by zero.
		assertTrue(command.processResponse(result(0, 0, 0), 15));
		assertEquals(0, command.getResult(), 0);
		// Mean 2 and mean square 3.5 give a variance of 3.5 − 4 = −0.5, which still yields 0.
		assertTrue(command.processResponse(result(2, 4, 7), 15));
		assertEquals(0, command.getResult(), 0);
	}
}
