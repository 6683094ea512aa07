/*
 * Asks for one channel's statistics with the frame 0x62 and channel, then turns the fifteen-byte
 * reply into a scaled RMS value: sample count, sum and sum of squares are unpacked as unsigned
 * little-endian integers and passed to rms_value.
 */
package zurc.paco.commands;

import java.math.BigInteger;

public class ResultCommand extends PacoCommand {
	double result;

	public ResultCommand(byte channel) {
		this.init();
		data[1] = channel;
	}

	public ResultCommand(int channel) {
		this((byte) channel);
	}

	@Override
	public boolean doProcessResponse(byte[] response, int length) {
		if (length != 15) {
			return false;
		}
		if (received) {
			// Bytes 1 and 2 form an unsigned 16-bit count, low byte first.
			int nb_sample = response[1] & 0xff | response[2] << 8 & 0xff00;
			byte[] tmp = new byte[4];
			// Reversing bytes 3..6 (and below 7..14) gives the big-endian order BigInteger
			// expects; signum 1 keeps them unsigned.
			for (int i = 0; i < 4; i++) {
				tmp[i] = response[6 - i];
			}
			double sum = new BigInteger(1, tmp).doubleValue();
			tmp = new byte[8];
			for (int i = 0; i < 8; i++) {
				tmp[i] = response[14 - i];
			}
			double sum_sq = new BigInteger(1, tmp).doubleValue();
			result = rms_value(nb_sample, sum, sum_sq);
			return true;
		}
		return false;
	}

	private double rms_value(int lcount, double sum, double sum_sq) {
		double ms;

		if (lcount == 0) {
			return 0.0;
		}
		// Mean of squares minus squared mean; e.g. count 4, sum 8, sum_sq 20 gives 5 - 4 = 1, so
		// the result is 2.5/4096.
		ms = (sum_sq / lcount) - ((sum*sum) / ((double) lcount*lcount));
		// Rounding can make ms slightly negative, so it is clamped to 0.
		if (ms < 0.0) {
			return 0.0;
		}
		return Math.sqrt(ms) * 2.5 / 4096.0;
	}

	public double getResult() {
		return result;
	}

	@Override
	protected byte getCommand() {
		return 0x60;
	}

	@Override
	public byte getLength() {
		return 2;
	}

	@Override
	public long getTimeout() {
		return 500;
	}

}
