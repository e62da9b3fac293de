/*
 * getModel returns a new object on each call, built from three fixed strings handed to the parent
 * constructor. The private constructor blocks direct creation.
 */
package com.talvirio.android.southtravel.other.util;

/**
 * 南方通的接口鉴权信息，作为每个SOAP请求的arg0发送
 */
public class PubAuth extends com.talvirio.android.hightway.model.PubAuth {

	private static final String OPCODE = "YOUR_OPCODE";
	private static final String OPPASS = "YOUR_OPPASS";
	private static final String OPKEY = "YOUR_OPKEY";

	private PubAuth() {
		super(OPCODE, OPPASS, OPKEY);
	}

	public static PubAuth getModel() {
		return new PubAuth();
	}
}
