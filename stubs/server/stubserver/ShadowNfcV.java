/*
 * Stand-in for an ISO 15693 (NfcV) tag held to the device's NFC reader: a Robolectric shadow of
 * NfcV that answers the commands com.dz.basic.bean.ISO15693 sends (Get System Information, Read
 * Single/Multiple Blocks, addressed by UID) from the tag memory it holds, with ISO 15693 response
 * framing (flags byte 0x00 then the data, or 0x01 and an error code); connecting is Robolectric's
 * ShadowBasicTagTechnology. Install it with @Config(shadows = ShadowNfcV.class); put(...) lays
 * the tag on the reader.
 */
package stubserver;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@Implements(NfcV.class)
public class ShadowNfcV extends ShadowBasicTagTechnology {
	/** The tag's memory: UID as Tag.getId() gives it (low byte first), DSFID, AFI, its blocks. */
	private static byte[] uid;
	private static byte dsfid, afi;
	private static byte[][] blocks;

	/** Lays the tag on the reader; returns the intent Android hands the foreground activity. */
	public static Intent put(byte[] id, int dsfId, int afiValue, byte[][] memory) {
		uid = id;
		dsfid = (byte) dsfId;
		afi = (byte) afiValue;
		blocks = memory;
		Bundle extras = new Bundle();
		extras.putByte(NfcV.EXTRA_RESP_FLAGS, (byte) 0);
		extras.putByte(NfcV.EXTRA_DSFID, dsfid);
		Tag tag = Tag.createMockTag(id, new int[]{TagTechnology.NFC_V}, new Bundle[]{extras}, 0);
		return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
				.putExtra(NfcAdapter.EXTRA_ID, id);
	}

	@Implementation
	protected byte[] transceive(byte[] cmd) throws TagLostException {
		if (!isConnected()) {
			throw new IllegalStateException("Call connect() first!");
		}
		// Of the request flags only 0x20 is read; a real ISO 15693 tag also honours the others,
		// such as the option flag that adds block security status to each block read.
		int p = 2;
		// Addressed (flag 0x20): only the tag with that UID answers; silence reads as a lost tag.
		if ((cmd[0] & 0x20) != 0) {
			if (!Arrays.equals(Arrays.copyOfRange(cmd, 2, 10), uid)) {
				throw new TagLostException("Tag was lost.");
			}
			p = 10;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00);
		if (cmd[1] == 0x2B) {
			// Get System Information: info flags (DSFID, AFI, memory size), UID, DSFID, AFI,
			// block count - 1, block size - 1.
			out.write(0x07);
			out.write(uid, 0, uid.length);
			out.write(dsfid);
			out.write(afi);
			out.write(blocks.length - 1);
			out.write(blocks[0].length - 1);
		} else if (cmd[1] == 0x20 || cmd[1] == 0x23) {
			// Read Single Block (first) or Read Multiple Blocks (first, count - 1).
			int first = cmd[p] & 0xff;
			int n = cmd[1] == 0x20 ? 1 : (cmd[p + 1] & 0xff) + 1;
			if (first + n > blocks.length) {
				return new byte[]{0x01, 0x10};
			}
			for (int i = first; i < first + n; i++) {
				out.write(blocks[i], 0, blocks[i].length);
			}
		} else {
			// Any other command, even the mandatory Inventory, gets error 0x01, command not
			// supported.
			return new byte[]{0x01, 0x01};
		}
		return out.toByteArray();
	}
}
