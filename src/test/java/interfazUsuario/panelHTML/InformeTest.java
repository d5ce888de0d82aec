/*
 * Runs the datos.xsl transform directly through PanelHTMLMostrar with the parameters the search
 * panel gives it, and reads the HTML file it writes. informe adds the ids as a Vector, the
 * language and the type, transforms the data stream from XMLReader and returns the file as ASCII
 * text. Each test gets a new panel in crearPanel, so parameters set in one test do not reach
 * another.
 */
package interfazUsuario.panelHTML;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import telvoVel.xml.XMLReader;
import util.Utilidades;

/*
 * El informe de busqueda con datos.xsl, con los parametros que le da PanelFiltro.
 */
public class InformeTest {
	private PanelHTMLMostrar panel;

	@Before
	public void crearPanel() throws Exception {
		Utilidades.idioma = "es_ES";
		XMLReader.obXML().recuperarDatosEnJar();
		panel = new PanelHTMLMostrar("datos.xsl");
	}

	private String informe(String tipo, String idioma, String... ids) throws Exception {
		// Ids carry the type in their letters, such as "p1p" for a program and "e2e" for a link.
		panel.anadirParametro("ids", new Vector<String>(Arrays.asList(ids)));
		panel.anadirParametro("idioma", idioma);
		panel.anadirParametro("tipo", tipo);
		// Transforms and then loads the file into the editor; the test reads the same file from
		// disk.
		panel.actualizarHTML(XMLReader.obXML().mostrarDatos());
		return new String(Files.readAllBytes(panel.obtenerFicheroHTML().toPath()), StandardCharsets.US_ASCII);
	}

	@Test
	public void rangoDeProgramas() throws Exception {
		panel.anadirParametro("todos", "1");
		String html = informe("programa", "es_ES", "p1p", "p3p", "p4p", "p5p");
		assertTrue(html.contains("1. GLPK"));
		assertTrue(html.contains("2. LINDO"));
		assertTrue(html.contains("5. SOLVER DE EXCEL"));
		assertTrue(html.contains("<td>Multiplataforma</td>"));
		assertTrue(html.contains("<td>GPL</td>"));
		// Accented letters come out as HTML entities, so the ASCII read keeps these texts intact.
		assertTrue(html.contains("Se usa desde la l&iacute;nea de &oacute;rdenes"));
		assertTrue(html.contains("L&iacute;nea de &oacute;rdenes"));
		// No raw parrafo element from the data reaches the output.
		assertFalse(html.contains("<parrafo"));
	}

	@Test
	public void licenciaYSistema() throws Exception {
		panel.anadirParametro("asterisco", "1");
		panel.anadirParametro("parLic", "3");
		panel.anadirParametro("parSO", "0");
		// No ids are given, so which programs appear depends only on asterisco, parLic and parSO.
		String html = informe("programa", "es_ES");
		assertTrue(html.contains("2. LINDO"));
		assertTrue(html.contains("5. SOLVER DE EXCEL"));
		assertFalse(html.contains("1. GLPK"));
		assertFalse(html.contains("4. PHPSIMPLEX"));
	}

	@Test
	public void enlacesEnLosDosIdiomas() throws Exception {
		String html = informe("enlace", "es_ES", "e2e");
		assertTrue(html.contains("Informe de enlaces"));
		assertTrue(html.contains("http://lpsolve.sourceforge.net/5.5/"));
		assertTrue(html.contains("Manual de lp_solve 5.5, en ingl&eacute;s."));
		// Only the requested link is listed; entry 1 is not.
		assertFalse(html.contains("1. ALGORITMO"));

		// The same panel with the language changed to "es_EU" gives the headings and description
		// in euskera.
		html = informe("enlace", "es_EU", "e2e");
		assertTrue(html.contains("Esteken txostena"));
		assertTrue(html.contains("Deskribapena"));
		assertTrue(html.contains("lp_solve 5.5 programaren eskuliburua, ingelesez."));
		assertFalse(html.contains("Manual de lp_solve"));
	}
}
