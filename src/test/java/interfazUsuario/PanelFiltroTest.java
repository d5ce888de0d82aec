/*
 * Drives the search panel through its own components, found depth-first with Componentes.buscar,
 * and reads the HTML report file that its result panel writes. Each test starts from a new panel
 * over the jar data with Spanish as the language. mostrar types a range into the first text field,
 * clicks the button whose action command is "mostrar" and returns the report as ASCII text. The
 * tests check which numbered entries appear for a range and for "*".
 */
package interfazUsuario;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static interfazUsuario.Componentes.buscar;

import interfazUsuario.panelHTML.PanelHTMLMostrar;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import telvoVel.xml.XMLReader;
import util.Utilidades;

/*
 * El panel de busqueda: tipo, rango y "Todo", y el informe que muestra al pulsar "Mostrar".
 */
public class PanelFiltroTest {
	private PanelFiltro panel;

	@Before
	public void crearPanel() throws Exception {
		// Language and data are static shared state, so they are reset before each panel is built.
		Utilidades.idioma = "es_ES";
		XMLReader.obXML().recuperarDatosEnJar();
		panel = new PanelFiltro();
	}

	private AbstractButton boton(String comando) {
		// Matches on action command, not on the shown text; returns null if no button matches, and
		// the caller then fails with a NullPointerException.
		return buscar(panel, AbstractButton.class, b -> comando.equals(b.getActionCommand()));
	}

	private String mostrar(String rango) throws Exception {
		// Takes the first JTextField found as the range field.
		buscar(panel, JTextField.class, t -> true).setText(rango);
		boton("mostrar").doClick(0);
		PanelHTMLMostrar informe = buscar(panel, PanelHTMLMostrar.class, p -> true);
		// Non-ASCII bytes decode to replacement characters, so the assertions match only the ASCII
		// start of names such as "4. PROGRAMACI".
		return new String(Files.readAllBytes(informe.obtenerFicheroHTML().toPath()), StandardCharsets.US_ASCII);
	}

	@Test
	public void rangosDeEnlaces() throws Exception {
		boton("enlace").doClick(0);
		// "1,3-5" selects entries 1, 3, 4 and 5, so entry 2 must be missing.
		String html = mostrar("1,3-5");
		assertTrue(html.contains("Informe de enlaces"));
		assertTrue(html.contains("1. ALGORITMO"));
		assertFalse(html.contains("2. GU"));
		assertTrue(html.contains("4. PROGRAMACI"));
		assertTrue(html.contains("5. WIKIBOOKS"));

		// The leading space before "*" must not stop every entry, including 2, from being listed.
		html = mostrar(" *");
		assertTrue(html.contains("2. GU"));
		assertTrue(html.contains("5. WIKIBOOKS"));
	}

	@Test
	public void todoConRangoDeshabilitado() throws Exception {
		JCheckBox todo = buscar(panel, JCheckBox.class, c -> true);
		// Two clicks leave the box as it started, yet the report still lists entry 2, so the typed
		// range 1,3-5 is not applied.
		todo.doClick(0);
		todo.doClick(0);
		String html = mostrar("1,3-5");
		assertTrue(html.contains("Informe de programas"));
		assertTrue(html.contains("1. GLPK"));
		assertTrue(html.contains("2. LINDO"));
		assertTrue(html.contains("5. SOLVER DE EXCEL"));
	}
}
