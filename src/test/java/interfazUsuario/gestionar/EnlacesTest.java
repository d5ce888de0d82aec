/*
 * Runs an HttpServer on the loopback address, points links 1 and 2 at its pages, and checks what
 * the links panel shows in its editor and in its read-only console. The server answers
 * /pagina.html and /lenta.html with a small table page, the latter after a one-second pause, and
 * gives 404 with no body for any other path. esperar polls up to 100 times at 100 ms, so each wait
 * allows about ten seconds.
 */
package interfazUsuario.gestionar;

import static interfazUsuario.Componentes.buscar;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.event.HyperlinkEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import telvoVel.xml.Enlace;
import telvoVel.xml.XMLReader;
import util.Utilidades;

/*
 * El panel de enlaces con un servidor web en 127.0.0.1: la pagina, los mensajes de JTidy en la
 * consola y una pagina que no se puede leer.
 */
public class EnlacesTest {
	private HttpServer servidor;
	private String base;

	@Before
	public void iniciar() throws Exception {
		Utilidades.idioma = "es_ES";
		XMLReader.obXML().recuperarDatosEnJar();
		// Port 0 lets the system pick a free port, which is read back to build base.
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		servidor.createContext("/", e -> {
			boolean lenta = e.getRequestURI().getPath().equals("/lenta.html");
			if (lenta)
				try {
					// The pause lets the test see that following a link returns before this page
					// arrives.
					Thread.sleep(1000);
				} catch (InterruptedException ex) { /* responde ya */ }
			byte[] pagina = ("<html><head><title>P</title></head><body><table><tr><td>" + (lenta ? "Pagina lenta" : "Tabla de prueba")
					+ "</td></tr></table></body></html>").getBytes("US-ASCII");
			boolean existe = lenta || e.getRequestURI().getPath().equals("/pagina.html");
			e.getResponseHeaders().set("Content-Type", "text/html");
			// A length of -1 sends no response body, which is what the 404 case needs.
			e.sendResponseHeaders(existe ? 200 : 404, existe ? pagina.length : -1);
			if (existe)
				e.getResponseBody().write(pagina);
			e.close();
		});
		servidor.start();
		base = "http://127.0.0.1:" + servidor.getAddress().getPort();
	}

	@After
	public void parar() {
		// Stops at once, without waiting for open exchanges, so each test gets its own server.
		servidor.stop(0);
	}

	/**
	 * Selects the stored link by id, sets its URL and saves it with modificar, the same order the
	 * editing panel uses.
	 */
	private void apuntar(String id, String url) {
		Enlace enlace = new Enlace();
		enlace.actualizarEnlace(id);
		enlace.modificarURL(url);
		enlace.modificar();
	}

	private static boolean esperar(BooleanSupplier condicion) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			try {
				if (condicion.getAsBoolean())
					return true;
			} catch (RuntimeException e) { /* la pagina se esta cargando */ }
			Thread.sleep(100);
		}
		// Reached after 100 failed tries, about ten seconds.
		return false;
	}

	@Test
	public void paginaMensajesYError() throws Exception {
		apuntar("1", base + "/pagina.html");
		apuntar("2", base + "/no-existe.html");
		Enlaces panel = new Enlaces();
		// The first text area that is not editable is taken as the console.
		JTextArea consola = buscar(panel, JTextArea.class, t -> !t.isEditable());
		JEditorPane pagina = panel.paginaWeb.obtenerEditorPane();

		panel.ponerTexto("1");
		// Waits for both together because the page text and the final console message are checked
		// in a single poll.
		assertTrue(esperar(() -> pagina.getText().contains("Tabla de prueba")
				&& consola.getText().contains("accesibles")));
		assertTrue(consola.getText().contains("Contenido de documento parece HTML"));
		assertTrue(consola.getText().contains("Se deber\u00eda usar el atributo 'summary'"));
		assertTrue(consola.getText().contains("las p\u00e1ginas accesibles"));

		// Un enlace de la pagina se sigue sin esperar a que la pagina llegue
		panel.hyperlinkUpdate(new HyperlinkEvent(pagina, HyperlinkEvent.EventType.ACTIVATED, new URL(base + "/lenta.html")));
		// Checked right after the call, while the server is still in its one-second pause.
		assertFalse(pagina.getText().contains("Pagina lenta"));
		assertTrue(esperar(() -> pagina.getText().contains("Pagina lenta")));

		panel.ponerTexto("2");
		// The 404 shows up as a FileNotFoundException in the editor text, and the earlier page
		// must be gone.
		assertTrue(esperar(() -> pagina.getText().contains("FileNotFoundException")));
		assertFalse(pagina.getText().contains("Tabla de prueba"));
	}
}
