/*
 * Checks UtilWebservice.getResponse from both the hightway and the southtravel packages against a
 * local back end that answers the SOAP operation findRoads. setUp writes three roads to a
 * temporary JSON file and registers a handler. The handler rejects a request without an opcode,
 * keeps the roads whose code equals the second argument, and replies with resultList and a
 * returnInfo that echoes the opcode. Each test reads one good reply through assertRoads, then
 * forces a failure and expects null back instead of an exception.
 */
package com.talvirio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.BackEnd;

/** UtilWebservice.getResponse of both packages, through the SOAP client to the back end. */
@RunWith(RobolectricTestRunner.class)
public class UtilWebserviceTest {
	private static final String URL = "http://service.example/tsp-api-jax-ws/SpeedWayServiceImplPort?wsdl";
	private static final String NS = "http://impl.services.biz.example/";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private BackEnd backEnd;

	@Before
	public void setUp() throws Exception {
		Path data = dir.getRoot().toPath().resolve("data.json");
		// The third road reuses code G4 and contains an ampersand. A query for G4 therefore
		// returns two roads, and the & must survive XML escaping in both directions.
		Files.write(data, ("{\"roads\":[{\"roadCode\":\"G4\",\"roadName\":\"京港澳高速\",\"remark\":\"\"},"
				+ "{\"roadCode\":\"G15\",\"roadName\":\"沈海高速\",\"remark\":\"\"},"
				+ "{\"roadCode\":\"G4\",\"roadName\":\"G4 & 支线\",\"remark\":\"\"}]}").getBytes(StandardCharsets.UTF_8));
		backEnd = BackEnd.start(data);
		// roads of a road code, for the caller whose PubAuth names an opcode
		backEnd.soap("findRoads", args -> {
			Map<?, ?> auth = (Map<?, ?>) args.get(0);
			// A null or empty opcode makes the handler throw. The hightway test relies on this to
			// get a failed call.
			if (auth.get("opcode") == null || "".equals(auth.get("opcode"))) {
				throw new IllegalArgumentException("no opcode");
			}
			List<JsonElement> roads = new ArrayList<>();
			for (JsonElement road : backEnd.list("roads")) {
				if (((JsonObject) road).get("roadCode").getAsString().equals(args.get(1))) {
					roads.add(road);
				}
			}
			Map<String, Object> info = new LinkedHashMap<>();
			info.put("returnCode", "0");
			// returnMsg echoes the opcode, so each test can check which PubAuth reached the
			// server.
			info.put("returnMsg", auth.get("opcode"));
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("resultList", roads);
			reply.put("returnInfo", info);
			return reply;
		});
	}

	@After
	public void tearDown() {
		// The southtravel test stops and clears backEnd itself, so the null check avoids stopping
		// it a second time.
		if (backEnd != null) {
			backEnd.stop();
		}
	}

	@Test
	public void hightwayCallReadsNestedReplyAndFailsToNull() {
		com.talvirio.android.hightway.config.ConfigApp.OPCODE = "op-hw";
		SoapObject result = (SoapObject) com.talvirio.android.hightway.util.UtilWebservice.getResponse(NS, URL,
				"findRoads", com.talvirio.android.hightway.model.PubAuth.getModel(), "G4");
		assertRoads(result, "op-hw");

		// With OPCODE null, PubAuth.getModel sends no opcode. The handler throws, and getResponse
		// must return null rather than raise.
		com.talvirio.android.hightway.config.ConfigApp.OPCODE = null;
		assertNull(com.talvirio.android.hightway.util.UtilWebservice.getResponse(NS, URL, "findRoads",
				com.talvirio.android.hightway.model.PubAuth.getModel(), "G4"));
	}

	@Test
	public void southtravelCallReadsNestedReplyAndFailsToNull() {
		SoapObject result = (SoapObject) com.talvirio.android.southtravel.other.util.UtilWebservice.getResponse(NS,
				URL, "findRoads", com.talvirio.android.southtravel.other.util.PubAuth.getModel(), "G4");
		// This package's PubAuth is built without ConfigApp, and the echoed returnMsg shows it
		// sends YOUR_OPCODE.
		assertRoads(result, "YOUR_OPCODE");

		// Stopping the back end makes the call fail at the transport. getResponse must still
		// return null.
		backEnd.stop();
		backEnd = null;
		assertNull(com.talvirio.android.southtravel.other.util.UtilWebservice.getResponse(NS, URL, "findRoads",
				com.talvirio.android.southtravel.other.util.PubAuth.getModel(), "G4"));
	}

	/** Read as UtilSoapObjectToModel reads a list reply: items before the last property, then returnInfo. */
	private static void assertRoads(SoapObject result, String opcode) {
		// Two of the three roads have code G4, and returnInfo is one more property, which gives 3.
		// The G15 road is filtered out.
		assertEquals(3, result.getPropertyCount());
		SoapObject first = (SoapObject) result.getProperty(0);
		assertEquals("京港澳高速", first.getPropertyAsString("roadName"));
		// The empty remark is expected to read as anyType{}, the text the SOAP client gives an
		// element with no content.
		assertEquals("anyType{}", first.getPropertyAsString("remark"));
		// The second item is the road whose name contains &, so the escaped character has come
		// back intact.
		assertEquals("G4 & 支线", ((SoapObject) result.getProperty(1)).getPropertyAsString("roadName"));
		SoapObject info = (SoapObject) result.getProperty("returnInfo");
		assertEquals("0", info.getPropertyAsString("returnCode"));
		assertEquals(opcode, info.getPropertyAsString("returnMsg"));
	}
}
