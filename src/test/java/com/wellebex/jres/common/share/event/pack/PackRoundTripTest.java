/*
 * Round-trips datasets and events through the pack formats. Datasets are packed with PackV1 or
 * PackV2, which PackService picks by version number, then unpacked from the bytes and compared
 * cell by cell with freshly built copies. CommonEvent_1 events are packed with packAllAttributes
 * and rebuilt through the byte constructor, including a compressed body, another charset, and a
 * response that keeps the version of the request's body pack. Truncated or malformed bytes are
 * refused, and the static useNullMap of PackV2 decides how null strings travel.
 */
package com.wellebex.jres.common.share.event.pack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.common.share.event.CommonEvent_1;
import com.wellebex.jres.common.share.event.PackService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;
import com.wellebex.jres.interfaces.share.event.IPack;

import org.junit.jupiter.api.Test;

/**
 * An event written into a pack by PackV1 or PackV2 reads back from those bytes as the same event,
 * with its datasets; a dataset keeps its columns, types and rows.
 */
class PackRoundTripTest {

	/**
	 * Builds a two-row dataset with one column for each type code used here. Row 1 fills every
	 * column, including raw bytes with 0xff, '=' and ':'. Row 2 sets only code, to an empty
	 * string, and count, so the round trip also covers cells that were never set.
	 */
	private static IDataset accounts(String name) {
		IDataset ds = DatasetService.getDefaultInstance().getDataset();
		ds.setDatasetName(name);
		ds.addColumn("code", 'S');
		ds.addColumn("count", 'I');
		ds.addColumn("total", 'L');
		ds.addColumn("rate", 'D');
		ds.addColumn("flag", 'C');
		ds.addColumn("raw", 'R');
		ds.appendRow();
		ds.updateString("code", "客户-" + name);
		ds.updateInt("count", -7);
		ds.updateLong("total", 9000000000L);
		ds.updateDouble("rate", 0.125);
		ds.updateChar("flag", 'Y');
		ds.updateByteArray("raw", new byte[] { 0, 1, (byte) 0xff, '=', ':' });
		ds.appendRow();
		ds.updateString("code", "");
		ds.updateInt("count", 3);
		return ds;
	}

	/**
	 * Columns and rows are numbered from 1 here; byte[] values are compared by content, since
	 * assertEquals on arrays would compare references.
	 */
	private static void assertSameDataset(IDataset expected, IDataset actual) {
		assertEquals(expected.getDatasetName(), actual.getDatasetName());
		assertEquals(expected.getColumnCount(), actual.getColumnCount());
		assertEquals(expected.getRowCount(), actual.getRowCount());
		for (int c = 1; c <= expected.getColumnCount(); c++) {
			assertEquals(expected.getColumnName(c), actual.getColumnName(c));
			assertEquals(expected.getColumnType(c), actual.getColumnType(c), expected.getColumnName(c));
		}
		for (int r = 1; r <= expected.getRowCount(); r++) {
			// locateLine moves both cursors to row r so that getValue reads column c of the same
			// row on each side.
			expected.locateLine(r);
			actual.locateLine(r);
			for (int c = 1; c <= expected.getColumnCount(); c++) {
				Object e = expected.getValue(c);
				Object a = actual.getValue(c);
				if (e instanceof byte[]) {
					assertArrayEquals((byte[]) e, (byte[]) a);
				} else {
					assertEquals(e, a, "row " + r + " column " + expected.getColumnName(c));
				}
			}
		}
	}

	/**
	 * Each call builds a new, equal event with alias "9", a service id, a string array attribute,
	 * a byte array attribute and two datasets in its body, so expected values never share state
	 * with the packed instance.
	 */
	private static CommonEvent_1 request() {
		CommonEvent_1 event = new CommonEvent_1();
		event.prepareByAlias("9", 0);
		event.setServiceId("com.wellebex.jres.mock");
		event.setStringArrayAttributeValue("73", new String[] { "a#1", "b#2" });
		event.setByteArrayAttributeValue("31", new byte[] { 1, 0, 2 });
		event.putEventData(accounts("first"));
		event.putEventData(accounts("second"));
		return event;
	}

	/**
	 * Compares the header fields, both array attributes, and every body dataset in order.
	 */
	private static void assertSameEvent(CommonEvent_1 expected, CommonEvent_1 actual) {
		assertEquals(expected.getServiceAlias(), actual.getServiceAlias());
		assertEquals(expected.getServiceId(), actual.getServiceId());
		assertEquals(expected.getEventType(), actual.getEventType());
		assertArrayEquals(expected.getStringArrayAttributeValue("73"), actual.getStringArrayAttributeValue("73"));
		assertArrayEquals(expected.getByteArrayAttributeValue("31"), actual.getByteArrayAttributeValue("31"));
		IDatasets e = expected.getEventDatas();
		IDatasets a = actual.getEventDatas();
		assertEquals(e.getDatasetCount(), a.getDatasetCount());
		for (int i = 0; i < e.getDatasetCount(); i++) {
			assertSameDataset(e.getDataset(i), a.getDataset(i));
		}
	}

	@Test
	void datasetsPackedByEitherVersionReadBackTheSame() throws Exception {
		// Runs the same round trip once with version 1 and once with version 2.
		for (int version = 1; version <= 2; version++) {
			IPack packer = PackService.getPacker(version, "utf-8");
			packer.addDataset(accounts("first"));
			packer.addDataset(accounts("second"));
			byte[] bytes = packer.Pack();

			// getVersion reads the version from the bytes alone, and getPacker(bytes) returns the
			// implementation that matches it.
			assertEquals(version, PackService.getVersion(bytes));
			IPack unpacked = PackService.getPacker(bytes, "utf-8");
			assertEquals(version, unpacked.getVersion());
			assertEquals(2, unpacked.getDatasetCount());
			assertSameDataset(accounts("first"), unpacked.getDataset(0));
			assertSameDataset(accounts("second"), unpacked.getDataset(1));
		}
	}

	@Test
	void eventReadsBackFromItsBytesWithItsDatasets() throws Exception {
		CommonEvent_1 event = request();
		byte[] bytes = event.packAllAttributes("utf-8");
		assertSameEvent(request(), new CommonEvent_1(bytes, "utf-8"));
		// a body compressed on the way (tag 43) reads back the same
		CommonEvent_1 compressed = request();
		compressed.setStringAttributeValue("43", "1");
		assertSameEvent(request(), new CommonEvent_1(compressed.packAllAttributes("utf-8"), "utf-8"));
		// another charset packs and unpacks the body in that charset
		assertSameEvent(request(), new CommonEvent_1(request().packAllAttributes("GBK"), "GBK"));
	}

	@Test
	void answerToAVersion1RequestIsPackedInVersion1() throws Exception {
		IPack body = PackService.getPacker(1, "utf-8");
		body.addDataset(accounts("first"));
		CommonEvent_1 head = new CommonEvent_1();
		head.prepareByAlias("9", 2);
		// a request as it comes from a version 1 peer: its body is a version 1 pack
		CommonEvent_1 request = new CommonEvent_1(head.packAllAttributes("utf-8"), "utf-8");
		request.setByteArrayAttributeValue("8", body.Pack());
		// Packing and rebuilding once more makes the received event read its body from attribute
		// "8", as it would from a peer.
		CommonEvent_1 received = new CommonEvent_1(request.packAllAttributes("utf-8"), "utf-8");
		assertSameDataset(accounts("first"), received.getEventDatas().getDataset(0));

		// changeToresponse returns 0 and sets the event type to 3.
		assertEquals(0, received.changeToresponse());
		assertEquals(3, received.getEventType());
		received.putEventData(accounts("answer"));
		CommonEvent_1 answer = new CommonEvent_1(received.packAllAttributes("utf-8"), "utf-8");
		// The answer's attribute "8" is still a version 1 pack, and it carries only the dataset
		// added after the change, not the request's dataset.
		assertEquals(1, PackService.getVersion(answer.getByteArrayAttributeValue("8")));
		assertEquals(1, answer.getEventDatas().getDatasetCount());
		assertSameDataset(accounts("answer"), answer.getEventDatas().getDataset(0));
	}

	@Test
	void answerToAnUnreadRequestCarriesOnlyTheAnswerDatasets() throws Exception {
		// The request body is never read before the event becomes a response, and the answer still
		// holds just the one dataset added afterwards.
		CommonEvent_1 received = new CommonEvent_1(request().packAllAttributes("utf-8"), "utf-8");
		assertEquals(0, received.changeToresponse());
		received.putEventData(accounts("answer"));
		CommonEvent_1 answer = new CommonEvent_1(received.packAllAttributes("utf-8"), "utf-8");
		assertEquals(1, answer.getEventDatas().getDatasetCount());
		assertSameDataset(accounts("answer"), answer.getEventDatas().getDataset(0));
	}

	@Test
	void stringArrayEndingInEmptyElementsKeepsItsLength() throws Exception {
		CommonEvent_1 event = request();
		// The trailing empty elements must survive, so the array reads back with length 3 rather
		// than 1.
		event.setStringArrayAttributeValue("73", new String[] { "a#1", "", "" });
		String[] read = new CommonEvent_1(event.packAllAttributes("utf-8"), "utf-8").getStringArrayAttributeValue("73");
		assertEquals(3, read.length);
		assertEquals("a#1", read[0]);
	}

	@Test
	void brokenPacksAreRefused() throws Exception {
		for (int version = 1; version <= 2; version++) {
			IPack packer = PackService.getPacker(version, "utf-8");
			packer.addDataset(accounts("first"));
			byte[] bytes = packer.Pack();
			// Cutting three bytes off the end makes getPacker return null for either version
			// instead of throwing.
			byte[] cut = java.util.Arrays.copyOf(bytes, bytes.length - 3);
			assertNull(PackService.getPacker(cut, "utf-8"), "version " + version);
		}
		// The constructors called directly throw on malformed bytes.
		assertThrows(Exception.class, () -> new PackV2(new byte[] { 1, 0, 0, 0, 0 }, "utf-8"));
		assertThrows(Exception.class, () -> new PackV1("x:".getBytes(), "utf-8"));
	}

	@Test
	void version2NullStringsFollowTheNullSwitch() throws Exception {
		IDataset ds = DatasetService.getDefaultInstance().getDataset();
		ds.addColumn("name", 'S');
		ds.appendRow();
		try {
			// With "null_key" set to "false", a string that was never set reads back as "".
			PackV2.useNullMap.put("null_key", "false");
			PackV2 packer = new PackV2("utf-8");
			packer.addDataset(ds);
			IDataset read = new PackV2(packer.Pack(), "utf-8").getDataset(0);
			read.locateLine(1);
			assertEquals("", read.getString("name"));

			// With "null_key" set to "true", a null string is written as the "null_string_key"
			// marker, which shows up in the packed bytes and reads back as null.
			PackV2.useNullMap.put("null_key", "true");
			PackV2.useNullMap.put("null_string_key", "<null>");
			packer = new PackV2("utf-8");
			packer.addDataset(ds);
			byte[] bytes = packer.Pack();
			assertTrue(new String(bytes, "utf-8").contains("<null>"));
			read = new PackV2(bytes, "utf-8").getDataset(0);
			read.locateLine(1);
			assertNull(read.getString("name"));
		} finally {
			// useNullMap is static, so it is cleared here to keep these settings from reaching
			// other tests.
			PackV2.useNullMap.clear();
		}
	}
}
