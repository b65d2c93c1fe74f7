/*
 * Sends CEP events end to end inside the running program. Events from the request helper go
 * through the service client's sendReceive, and the same functions are also called over HTTP
 * through the CEP servlet, the route page and the configuration servlet. Function id 9 has a route
 * to the mock biz service, and 987654 has none. Each route page test first posts the check code to
 * get a session cookie, then sends that cookie with every later call to the page.
 */
package com.wellebex.jres.cep.channel.local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.common.cep.context.ContextUtil;
import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.event.IEvent;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * An event sent through the local channel reaches the mock biz service through the CEP core's
 * event chain and the filters, and its answer comes back; the CEP servlet does the same over HTTP,
 * and the route page opens with the check code whose md5 is set only; the configuration servlet reads its file from the
 * folder of the framework configuration only.
 */
class LocalChannelCepTest extends ProgramTestBase {

	/**
	 * Builds an event for the given alias that carries one dataset of a single row, with the given
	 * value in its name column.
	 */
	private static IEvent request(String alias, String name) {
		IEvent event = ContextUtil.getServiceContext().getEventFactory().getEventByAlias(alias, 0);
		IDataset ds = DatasetService.getDefaultInstance().getDataset();
		ds.addColumn("name");
		// The row is appended first so that updateString has a row to write into.
		ds.appendRow();
		ds.updateString("name", name);
		event.putEventData(ds);
		return event;
	}

	@Test
	void eventThroughTheLocalChannelIsAnsweredByTheMockService() throws Exception {
		String name = "local-" + System.nanoTime();
		// sendReceive waits up to 5000 ms. A unique name proves that the answer carries this
		// call's data.
		IEvent answer = ContextUtil.getServiceContext().getServiceClient().sendReceive(request("9", name), 5000);

		assertEquals(0, answer.getReturnCode(), answer.getErrorInfo());
		IDataset ds = answer.getEventDatas().getDataset(0);
		// locateLine(1) moves to the row the request wrote, before any column is read.
		ds.locateLine(1);
		assertEquals(name, ds.getString("name"));
		// the column the mock service's plugin-configuration names (<return column-name="test" column-value="ok"/>)
		assertEquals("ok", ds.getString("test"));
	}

	@Test
	void eventWithoutRouteIsAnsweredWithError82() throws Exception {
		IEvent answer = ContextUtil.getServiceContext().getServiceClient().sendReceive(request("987654", "x"), 5000);

		// The core answers an alias with no matching route with error 82 and this text.
		assertEquals("82", answer.getErrorNo());
		assertEquals("no route matches event [987654]", answer.getErrorInfo());
	}

	@Test
	void cepServletAnswersOverHttp() {
		String name = "servlet-" + System.nanoTime();
		// functionId selects the event alias, and the name parameter fills the name column. The
		// servlet answers with an HTML page.
		String page = http.getForObject("/jres/cep?functionId=9&name=" + name, String.class);

		assertTrue(page.contains("returnCode: 0<br>"), page);
		// The header cell shows the column name together with its type, as test|S.
		assertTrue(page.contains("<th width=\"33%\" colspan=\"1\" valign=\"bottom\">test|S</th>"), page);
		assertTrue(page.contains("<td>" + name + "</td>"), page);
		assertTrue(page.contains("<td>ok</td>"), page);

		String refused = http.getForObject("/jres/cep?functionId=987654&name=" + name, String.class);
		assertTrue(refused.contains("errorNo: 82<br>"), refused);
		// The error text must hold no {1} placeholder left unfilled.
		assertFalse(refused.contains("{1}"), refused);
	}

	@Test
	void routePageOpensWithTheCheckCodeWhoseMd5IsSetOnly() {
		// A wrong check code gets the prompt for the authorization code again.
		String refused = http.postForObject("/jres/route?type=checkAuthCode&check_code=wrong", null, String.class);
		assertTrue(refused.contains("Please enter the authorization code"), refused);

		ResponseEntity<String> checked = http.postForEntity("/jres/route?type=checkAuthCode&check_code=jres-route-test", null, String.class);
		HttpHeaders session = new HttpHeaders();
		// Only the name=value part of Set-Cookie is kept, as a Cookie request header expects. The
		// GET below then runs in the session that the right code opened.
		session.add(HttpHeaders.COOKIE, checked.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
		String page = http.exchange("/jres/route", HttpMethod.GET, new HttpEntity<>(session), String.class).getBody();
		assertTrue(page.contains("Add Route") && page.contains("jres.mockbizservice"), page);
	}

	@Test
	void deleteOnTheRoutePageRemovesEachMatchingRoute() {
		ResponseEntity<String> checked = http.postForEntity("/jres/route?type=checkAuthCode&check_code=jres-route-test", null, String.class);
		HttpHeaders session = new HttpHeaders();
		session.add(HttpHeaders.COOKIE, checked.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
		String a = "dela" + System.nanoTime(), b = "delb" + System.nanoTime();
		// Route a has only a function id, and route b has a service id as well. Both point at the
		// mock biz service.
		http.exchange("/jres/route?type=doAddRoute&pluginName=jres.mockbizservice&functionId=" + a, HttpMethod.POST, new HttpEntity<>(session), String.class);
		http.exchange("/jres/route?type=doAddRoute&pluginName=jres.mockbizservice&functionId=" + b + "&serviceId=" + b, HttpMethod.POST, new HttpEntity<>(session), String.class);
		assertTrue(http.exchange("/jres/route", HttpMethod.GET, new HttpEntity<>(session), String.class).getBody().contains(b));

		// %23 encodes #, which separates the plugin, aliases and services fields in params. One
		// delete names both routes.
		http.exchange("/jres/route?type=del&params=pluginName:jres.mockbizservice%23aliases:" + a + "%23services:" + b, HttpMethod.POST, new HttpEntity<>(session), String.class);
		String page = http.exchange("/jres/route", HttpMethod.GET, new HttpEntity<>(session), String.class).getBody();
		// Neither unique id may remain anywhere on the page.
		assertFalse(page.contains(a) || page.contains(b), page);
	}

	@Test
	void configChangeTakesItsFileFromTheFolderOfTheFrameworkConfigurationOnly() throws Exception {
		// A config file outside the framework configuration folder. deleteOnExit removes it when
		// the JVM ends.
		Path elsewhere = Files.writeString(Files.createTempFile("ares-app-config", ".xml"), "<ares-app-config><plugins/></ares-app-config>");
		elsewhere.toFile().deleteOnExit();
		String in = "cfgin" + System.nanoTime(), out = "cfgout" + System.nanoTime();
		// Each pair holds a unique function id and the file its change targets: first the plain
		// name of the framework file, then the full path of the temporary file.
		for (String[] change : new String[][] {{in, "ares-app-config.xml"}, {out, elsewhere.toString()}}) {
			MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
			form.add("eventParas", "event=routeAdd&pluginName=jres.mockbizservice&functionId=" + change[0]);
			form.add("file", change[1]);
			// The answer is not checked. Only the route page afterwards shows which change took
			// effect.
			http.postForObject("/jres/config/cep", form, String.class);
		}
		ResponseEntity<String> checked = http.postForEntity("/jres/route?type=checkAuthCode&check_code=jres-route-test", null, String.class);
		HttpHeaders session = new HttpHeaders();
		session.add(HttpHeaders.COOKIE, checked.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
		String page = http.exchange("/jres/route", HttpMethod.GET, new HttpEntity<>(session), String.class).getBody();
		// Only the change aimed at the framework file shows up as a route.
		assertTrue(page.contains(in) && !page.contains(out), page);
	}
}
