/*
 * Wraps an already connected NfcV tag. The constructor sends one addressed system-information
 * command and parses the reply, so the getters only return cached values. readBlocks later sends
 * addressed read commands built from the same raw id. Every exchange goes through transceive,
 * which turns an empty reply or a set error bit into an IOException before any parsing happens.
 */
package com.dz.basic.bean;

import android.nfc.tech.NfcV;

import java.io.IOException;

/**
 * ISO 15693 (NfcV) 标签读取。创建时用 Get System Information 取得 UID、DSFID、AFI、块数和块大小，
 * 之后用 Read Multiple Blocks 读数据。命令都带UID以寻址方式发出(标志0x22：高速率、寻址)；
 * 应答第一个字节是标志，0x00 表示成功，出错时第二个字节是错误码。
 * NfcV须已connect。
 */
public class ISO15693 {

	private static final byte FLAGS = 0x22;
	private static final byte GET_SYSTEM_INFO = 0x2B;
	private static final byte READ_MULTIPLE_BLOCKS = 0x23;

	private NfcV mNfcV;
	private byte[] ID;			// UID，按发送顺序(低字节在前)
	private String UID = "";
	private String DSFID = "";
	private String AFI = "";
	private int blockNumber;
	private int oneBlockSize;

	public ISO15693(NfcV nfcV) throws IOException {
		mNfcV = nfcV;
		ID = nfcV.getTag().getId();
		// The command is flags, command code, then the id bytes in the order getId returns them,
		// e.g. 2 + 8 = 10 bytes for the usual 8-byte id.
		byte[] cmd = new byte[2 + ID.length];
		cmd[0] = FLAGS;
		cmd[1] = GET_SYSTEM_INFO;
		System.arraycopy(ID, 0, cmd, 2, ID.length);
		byte[] res = transceive(cmd);
		// res[1]为信息标志，res[2..9]为UID(低字节在前)，之后依次是标志所列的可选项
		int infoFlags = res[1];
		StringBuilder sb = new StringBuilder();
		// Walking from index 9 down to 2 reverses the low-byte-first UID in the reply, so the text
		// starts with the most significant byte.
		for (int i = 9; i >= 2; i--) {
			sb.append(String.format("%02X", res[i] & 0xff));
		}
		UID = sb.toString();
		// Optional fields start right after the UID and appear only when their info-flag bit is
		// set, so the index moves past present fields only; fields that are absent keep "" or 0.
		int i = 10;
		if ((infoFlags & 0x01) != 0) {
			DSFID = String.format("%02X", res[i++] & 0xff);
		}
		if ((infoFlags & 0x02) != 0) {
			AFI = String.format("%02X", res[i++] & 0xff);
		}
		if ((infoFlags & 0x04) != 0) {
			// 存储大小：块数-1，块字节数-1(低5位)
			blockNumber = (res[i] & 0xff) + 1;
			// For example, a reply pair of 0x3F and 0x03 gives 64 blocks of 4 bytes each.
			oneBlockSize = (res[i + 1] & 0x1f) + 1;
		}
	}

	/**
	 * UID，十六进制大写，高字节在前(如E004...)
	 */
	public String getUID() {
		return UID;
	}

	public String getDSFID() {
		return DSFID;
	}

	public String getAFI() {
		return AFI;
	}

	/**
	 * 块数
	 */
	public int getBlockNumber() {
		return blockNumber;
	}

	/**
	 * 每块字节数
	 */
	public int getOneBlockSize() {
		return oneBlockSize;
	}

	/**
	 * 从第position块起读count块，返回数据的十六进制大写文字(每字节两位，无分隔)
	 */
	public String readBlocks(int position, int count) throws IOException {
		// Start block and count minus one follow the id; e.g. position 0 and count 4 send 0x00 and
		// 0x03.
		byte[] cmd = new byte[4 + ID.length];
		cmd[0] = FLAGS;
		cmd[1] = READ_MULTIPLE_BLOCKS;
		System.arraycopy(ID, 0, cmd, 2, ID.length);
		cmd[2 + ID.length] = (byte) position;
		cmd[3 + ID.length] = (byte) (count - 1);
		byte[] res = transceive(cmd);
		StringBuilder sb = new StringBuilder();
		// Starting at 1 skips the flags byte, leaving only the data bytes as two hex digits each.
		for (int i = 1; i < res.length; i++) {
			sb.append(String.format("%02X", res[i] & 0xff));
		}
		return sb.toString();
	}

	private byte[] transceive(byte[] cmd) throws IOException {
		byte[] res = mNfcV.transceive(cmd);
		if (res == null || res.length == 0) {
			throw new IOException("ISO15693: no response");
		}
		// Bit 0 of the response flags marks an error; the next byte is then put in the message in
		// hex, or nothing if the reply is a single byte.
		if ((res[0] & 0x01) != 0) {
			throw new IOException("ISO15693: error code " + (res.length > 1 ? String.format("%02X", res[1] & 0xff) : ""));
		}
		return res;
	}
}
