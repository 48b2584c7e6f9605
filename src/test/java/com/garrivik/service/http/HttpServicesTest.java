package com.garrivik.service.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garrivik.StubServer;
import com.garrivik.bean.Attachment;
import com.garrivik.bean.Drugs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpServicesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	static JSONObject ok(String answer) throws Exception {
		JSONObject jo = new JSONObject(answer);
		assertEquals(answer, 2, jo.getInt("code"));
		return jo;
	}

	static String uniqueUser() {
		return "u" + UUID.randomUUID();
	}

	@Test
	public void caseWithAttachmentIsFoundCommentedAndDeleted() throws Exception {
		String user = uniqueUser();
		ArrayList<Attachment> files = new ArrayList<Attachment>();
		files.add(new Attachment(1, "http://files.example:8080/x.jpg", "x.jpg", 12));
		String caseId = ok(HttpCaseService.addCase("2001", user, "fever", "2026-01-02 10:00:00", files))
				.getJSONObject("result").getString("id");

		JSONArray cases = ok(HttpCaseService.findCase(user, "1", "10")).getJSONArray("result");
		assertEquals(1, cases.length());
		assertEquals("x.jpg", cases.getJSONObject(0).getJSONArray("files").getJSONObject(0).getString("file_name"));

		ok(HttpCaseService.addComment(caseId, "2001", "2026-01-03 10:00:00", "rest well"));
		assertEquals("rest well", ok(HttpCaseService.getComment(caseId, "1", "10"))
				.getJSONArray("result").getJSONObject(0).getString("content"));

		ok(HttpCaseService.deleteCase(caseId));
		assertEquals(1, new JSONObject(HttpCaseService.findCaseById(caseId)).getInt("code"));
		assertEquals(1, new JSONObject(HttpCaseService.getComment(caseId, "1", "10")).getInt("code"));
	}

	@Test
	public void commonDrugsCountTheSharedDrug() throws Exception {
		String user = uniqueUser();
		HttpUseDrugsService.saveUseDrugs("first", user,
				Arrays.asList(new Drugs("Aspirin", "1 a day"), new Drugs("Amlodipine", "5 mg")), 0);
		HttpUseDrugsService.saveUseDrugs("second", user, Arrays.asList(new Drugs("Aspirin", "2 a day")), 0);

		JSONObject first = ok(HttpUseDrugsService.findCommonDrugs(user)).getJSONArray("result").getJSONObject(0);
		assertEquals("Aspirin", first.getString("name"));
		assertEquals(2, first.getInt("count"));
	}

	@Test
	public void medicinesOfAnIllness() throws Exception {
		JSONArray found = ok(HttpMedicineDicService.findByIllness(2)).getJSONArray("result");
		assertEquals(2, found.length());
		assertEquals("Nifedipine", found.getJSONObject(0).getString("name"));
		assertEquals("Aspirin", found.getJSONObject(1).getString("name"));
	}

	@Test
	public void doctorsByDepartmentArePaged() throws Exception {
		JSONArray all = ok(HttpSearchService.searchDoc("Cardiology", "", "", 1, 10)).getJSONArray("result");
		assertEquals(2, all.length());
		for (int i = 0; i < all.length(); i++) {
			assertEquals("Cardiology", all.getJSONObject(i).getString("dept"));
		}
		JSONArray second = ok(HttpSearchService.searchDoc("Cardiology", "", "", 2, 1)).getJSONArray("result");
		assertEquals(all.getJSONObject(1).getString("id"), second.getJSONObject(0).getString("id"));
	}

	@Test
	public void checksReadBackByTypeAndTime() throws Exception {
		String user = uniqueUser();
		HttpPatientService.addCheck(user, 1, "2026-03-01 08:00:00", "37.5", "", "");
		HttpPatientService.addCheck(user, 1, "2026-05-01 08:00:00", "36.6", "", "");
		HttpPatientService.addCheck(user, 2, "2026-03-02 08:00:00", "120", "80", "");

		JSONArray found = ok(HttpPatientService.checkByType(user, 1, "2026-02-01 00:00:00", "2026-04-01 00:00:00"))
				.getJSONArray("result");
		assertEquals(1, found.length());
		assertEquals("37.5", found.getJSONObject(0).getString("value"));
		assertEquals(2, ok(HttpPatientService.checkByUser(user, "2026-02-01 00:00:00", "2026-04-01 00:00:00"))
				.getJSONArray("result").length());
	}

	@Test
	public void searchHighlightsTheAskedWords() throws Exception {
		String words = "headache" + UUID.randomUUID().toString().substring(0, 8);
		ok(HttpPatientService.addFreeConsult(uniqueUser(), "a " + words + " at night", "Internal Medicine"));

		JSONObject answer = new JSONObject(HttpPatientService.searchZX(words));
		JSONObject doc = answer.getJSONObject("response").getJSONArray("docs").getJSONObject(0);
		String highlighted = answer.getJSONObject("highlighting").getJSONObject(doc.getString("id"))
				.getJSONArray("r_content").getString(0);
		assertEquals("a <font color='red'>" + words + "</font> at night", highlighted);
	}

	@Test
	public void updatedAddressShowsInTheDetail() throws Exception {
		ok(HttpDoctorService.updateAddress("1002", "Zhejiang", "Hangzhou"));
		JSONObject detail = ok(HttpDoctorService.getBrDetail("2001", "1002")).getJSONObject("result")
				.getJSONObject("patientDetail");
		assertEquals("Hangzhou", detail.getString("city"));
	}

	@Test
	public void goodsHaveNamesAndUrls() throws Exception {
		JSONArray goods = ok(HttpConsultService.getShopGoods()).getJSONArray("result");
		assertTrue(goods.length() > 0);
		assertTrue(goods.getJSONObject(0).getString("url").startsWith("http://"));
		assertEquals("Blood pressure monitor", goods.getJSONObject(0).getString("name"));
	}

	@Test
	public void unreachableServerThrows() throws Exception {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			HttpConsultService.getShopGoods();
			fail("no server answered, yet no exception");
		} catch (java.io.IOException expected) {
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
