import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * A score submitted online, and the global scorecard, against the score server
 * stand-in in stubs/, which the MIDlet reaches as its HTTP proxy.
 */
public class OnlineScoresTest {
	static final int SELECT = -5, STAR = Canvas.KEY_STAR, POUND = Canvas.KEY_POUND;
	static ScoreServer server;
	GameMidlet midlet;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ScoreServer(0);
		serverUp(true);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	// the proxy setting points the MIDlet's HTTP at the stand-in, or at a port where none listens
	static void serverUp(boolean up) throws Exception {
		System.setProperty("http.proxyHost", "localhost");
		int port = server.port();
		if (!up) {
			java.net.ServerSocket free = new java.net.ServerSocket(0);
			port = free.getLocalPort();
			free.close();
		}
		System.setProperty("http.proxyPort", "" + port);
	}

	@Before
	public void startAtMenu() throws Exception {
		serverUp(true);
		midlet = Phone.start();
		Phone.waitFor(() -> !midlet.canvas.screenState.equals("loading"));
		Phone.press(POUND);
	}

	// the "submit online?" screen after a game with this total, then * opens the form
	OnlineSubmitForm submitForm(int total) throws Exception {
		Phone.onUi(() -> {
			midlet.gameScreen.totalScore = total;
			midlet.canvas.screenState = "wannacompete";
		});
		Phone.paint();
		Phone.press(STAR);
		return (OnlineSubmitForm) Phone.current();
	}

	void submit(String nick, String email, String country, int total) throws Exception {
		OnlineSubmitForm form = submitForm(total);
		form.nickField.setString(nick);
		form.emailField.setString(email);
		form.countryField.setString(country);
		form.commandAction(form.okCommand, form);
	}

	ScoreboardForm scorecard() throws Exception {
		Phone.onUi(() -> midlet.canvas.selectedIndex = 4);
		Phone.press(SELECT);
		assertEquals("HOF", midlet.canvas.screenState);
		Phone.paint();
		Phone.press(STAR);
		ScoreboardForm form = midlet.scoreboardScreen;
		// the form, or already the error alert in front of it
		assertTrue(Phone.current() == form || Phone.current() instanceof Alert);
		return form;
	}

	// a server of the test's own in the stand-in's place: it answers in two parts, the second once
	// go is counted down
	static HttpServer twoParts(String first, String second, CountDownLatch go) throws Exception {
		HttpServer parts = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		parts.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, first.length() + second.length());
			OutputStream out = exchange.getResponseBody();
			out.write(first.getBytes());
			out.flush();
			try {
				go.await();
			} catch (InterruptedException e) {
			}
			out.write(second.getBytes());
			out.close();
		});
		parts.start();
		System.setProperty("http.proxyPort", "" + parts.getAddress().getPort());
		return parts;
	}

	// the form's text, once its fields have made way for text alone
	static String text(Form form) {
		StringBuilder all = new StringBuilder();
		try {
			for (int i = 0; i < form.size(); i++) {
				all.append(((StringItem) form.get(i)).getText());
			}
		} catch (RuntimeException stillChanging) {
			return "";
		}
		return all.toString();
	}

	// Cancel or Back on a form returns to the menu
	void backToTheMenu(Form form, Command command) throws Exception {
		((CommandListener) form).commandAction(command, form);
		Phone.idle();
		assertSame(midlet.canvas, Phone.current());
		assertEquals("menu", midlet.canvas.screenState);
	}

	@Test
	public void aSubmittedScoreShowsInTheGlobalScorecardInOrder() throws Exception {
		submit("Ann", "", "DE", 300);
		Phone.waitForMenuState("menu");
		submit("Joe Bloggs", "joe@example.org", "UK", 250);
		Phone.waitForMenuState("menu");
		submit("Bo", "", "SE", 100);
		Phone.waitForMenuState("menu");
		ScoreServer.Entry joe = server.entries.get(server.entries.size() - 2);
		assertEquals("Joe_Bloggs", joe.name);
		assertEquals(250, joe.score);
		assertEquals("joe@example.org", joe.email);
		assertEquals("UK", joe.country);
		assertEquals("N40", joe.series);
		// the form offers the last entries again
		OnlineSubmitForm again = submitForm(1);
		assertEquals("Bo", again.nickField.getString());
		backToTheMenu(again, again.cancelCommand);

		ScoreboardForm board = scorecard();
		Phone.waitFor(() -> text(board).startsWith("Top 10 scores"));
		assertEquals("Top 10 scores\n1. Ann - 300\n2. Joe_Bloggs - 250\n3. Bo - 100\n", text(board));
		// Cancel has turned into Back, which returns to the menu
		backToTheMenu(board, board.backCommand);
	}

	@Test
	public void aScorecardThatArrivesInPartsIsReadWhole() throws Exception {
		CountDownLatch go = new CountDownLatch(1);
		HttpServer parts = twoParts("Ann~~300~~", "Bo~~100", go);
		ScoreboardForm board = scorecard();
		Thread.sleep(500);
		go.countDown();
		board.loaderThread.join(20000);
		assertEquals("Top 10 scores\n1. Ann - 300\n2. Bo - 100\n", text(board));
		parts.stop(0);
		backToTheMenu(board, board.backCommand);
	}

	@Test
	public void cancelWhileTheScorecardLoadsLeavesTheUserWhereTheyWent() throws Exception {
		CountDownLatch go = new CountDownLatch(1);
		HttpServer parts = twoParts("", "Ann~~300", go);
		ScoreboardForm board = scorecard();
		Thread loader = board.loaderThread;
		backToTheMenu(board, board.cancelCommand);
		// on to the instructions before the scores come
		Phone.onUi(() -> midlet.canvas.selectedIndex = 1);
		Phone.press(SELECT);
		go.countDown();
		loader.join(20000);
		Phone.idle();
		assertEquals("instruction", midlet.canvas.screenState);
		assertSame(midlet.canvas, Phone.current());
		parts.stop(0);
	}

	@Test
	public void nickAndCountryAreRequired() throws Exception {
		OnlineSubmitForm form = submitForm(10);
		for (String[] nickAndCountry : new String[][] {{"", "UK"}, {"Al", ""}}) {
			form.nickField.setString(nickAndCountry[0]);
			form.countryField.setString(nickAndCountry[1]);
			form.commandAction(form.okCommand, form);
			assertTrue(Phone.current() instanceof Alert);
			Phone.waitFor(() -> Phone.current() == form);
		}
		backToTheMenu(form, form.cancelCommand);
	}

	@Test
	public void poundOnSubmitOnlineGoesToTheMenu() throws Exception {
		Phone.onUi(() -> midlet.canvas.screenState = "wannacompete");
		Phone.press(POUND);
		assertEquals("menu", midlet.canvas.screenState);
		assertSame(midlet.canvas, Phone.current());
	}

	@Test
	public void withTheServerDownSubmitSaysConnectionFailed() throws Exception {
		serverUp(false);
		int stored = server.entries.size();
		submit("Al", "", "UK", 10);
		OnlineSubmitForm form = (OnlineSubmitForm) Phone.current();
		Phone.waitFor(() -> text(form).equals("Connection Failed\n"));
		assertEquals(stored, server.entries.size());
		backToTheMenu(form, form.cancelCommand);
	}

	@Test
	public void withTheServerDownTheScorecardShowsTheErrorAndBack() throws Exception {
		// the server takes the connection, then goes down once the form shows
		java.net.ServerSocket down = new java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("http.proxyPort", "" + down.getLocalPort());
		ScoreboardForm board = scorecard();
		down.close();
		Phone.waitFor(() -> Phone.current() instanceof Alert);
		Phone.waitFor(() -> text(board).startsWith("Press \"Back\""));
		backToTheMenu(board, board.backCommand);
	}
}
