/*
 * Exercises the data layer the panels use: the shared XMLReader instance, Programa and Enlace.
 * Each test reloads the jar data in Spanish. comprobarIds checks that the names list matches ids 1
 * to n in order and rises strictly under the Spanish Collator. Tests add, rename and delete
 * entries, save to a temporary file and open it again, save and reopen a CDATA section, and reject
 * a file without the version attribute while keeping the data already in memory.
 */
package telvoVel.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Collator;
import java.util.Locale;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.xml.sax.SAXException;

import util.Utilidades;

/*
 * Los datos a traves de XMLReader, Programa y Enlace, como los usan los paneles.
 */
public class DatosTest {

	@Before
	public void datosIniciales() throws Exception {
		Utilidades.idioma = "es_ES";
		XMLReader.obXML().recuperarDatosEnJar();
	}

	/* Los ids siguen el orden alfabetico de los nombres */
	private void comprobarIds(String tipo) {
		Vector nombres = XMLReader.obXML().obtenerDatosXML(tipo, "nombre");
		Collator es = Collator.getInstance(new Locale("es", "ES"));
		for (int i = 0; i < nombres.size(); i++) {
			String nombre = nombres.get(i).toString();
			// Ids are 1-based positions in name order: the name at index i must belong to the
			// element with id i+1.
			assertEquals(nombre, XMLReader.obXML().obtenerElemento(tipo, String.valueOf(i + 1)).getAttribute("nombre"));
			if (i > 0)
				assertTrue(es.compare(nombres.get(i - 1).toString(), nombre) < 0);
		}
	}

	/* Como Programas: se muestra un programa, se pulsa Anadir y se rellenan los campos */
	private Programa nuevoPrograma(String nombre) {
		Programa p = new Programa();
		// Showing program 5 first gives the new program a predecessor whose es_EU texts must not
		// carry over.
		p.actualizarPrograma("5");
		p.actualizarPrograma("0");
		p.modificarID("0");
		p.modificarNombre(nombre);
		p.modificarSO("1");
		p.modificarLicencia("0");
		p.modificarVersion("1.0");
		p.modificarEnlace("http://127.0.0.1/");
		p.modificarDescripcion("es_ES", "ventajas", "Rapido");
		p.modificarDetalle("c-cap", "dual", "yes");
		return p;
	}

	@Test
	public void anadirRenombrarYBorrarMantienenElOrden() {
		Programa p = nuevoPrograma("aaa prueba");
		// "aaa prueba" sorts first, so anadir returns id 1 and the count goes from 5 to 6.
		assertEquals(1, p.anadir());
		assertEquals(6, p.numElementos());
		comprobarIds("programa");

		p.actualizarPrograma("1");
		// The name reads back in upper case.
		assertEquals("AAA PRUEBA", p.obtenerNombre());
		// El texto en euskera del programa mostrado antes no pasa al nuevo
		assertEquals("", p.obtenerDescripcion("es_EU").getProperty("ventajas"));
		p.modificarNombre("zz prueba");
		// Renamed to "zz prueba", it sorts last, so modificar returns its new id, 6.
		assertEquals(6, p.modificar());
		comprobarIds("programa");

		p.actualizarPrograma("6");
		// Deleting id 6 brings the count back to 5, and the data stays marked as modified.
		p.borrar();
		assertEquals(5, p.numElementos());
		comprobarIds("programa");
		assertTrue(XMLReader.obXML().obtenerEstadoModificado());

		Enlace e = new Enlace();
		e.actualizarEnlace("2");
		e.actualizarEnlace("0");
		e.modificarID("0");
		e.modificarNombre("enlace de prueba");
		e.modificarURL("http://127.0.0.1/");
		e.modificarDescripcion("es_ES", "una\n");
		// anadir returns 2, the place of the new name among the links.
		assertEquals(2, e.anadir());
		e.actualizarEnlace("2");
		// The es_EU description starts empty, not copied from the link shown before.
		assertEquals("", e.obtenerDescripcion("es_EU"));
		comprobarIds("enlace");
	}

	@Test
	public void elFicheroGuardadoSeAbreConTodo() throws Exception {
		nuevoPrograma("mi programa").anadir();
		Enlace e = new Enlace();
		e.actualizarEnlace("0");
		e.modificarID("0");
		e.modificarNombre("mi enlace");
		e.modificarURL("http://127.0.0.1/");
		e.modificarDescripcion("es_ES", "linea uno\nlinea dos\n");
		e.modificarDescripcion("es_EU", "lerro bat\n");
		e.anadir();

		File f = File.createTempFile("datos", ".xml");
		f.deleteOnExit();
		XMLReader.obXML().guardar(f);
		// Reloading the jar data between saving and opening means the assertions read what the
		// file holds, not what stayed in memory.
		XMLReader.obXML().recuperarDatosEnJar();
		XMLReader.obXML().abrirFichero(f);

		assertEquals(6, XMLReader.obXML().numElementos("programa"));
		comprobarIds("programa");
		Programa p = new Programa();
		p.actualizarPrograma("4");
		// Among the six programs, "MI PROGRAMA" sorts to id 4.
		assertEquals("MI PROGRAMA", p.obtenerNombre());
		assertEquals("Rapido", p.obtenerDescripcion("es_ES").getProperty("ventajas"));
		assertEquals("yes", p.obtenerDetalle("c-cap").getProperty("dual"));
		// "primal" was never set on the new program and reads back as "no".
		assertEquals("no", p.obtenerDetalle("c-cap").getProperty("primal"));
		p.actualizarPrograma("1");
		// Program 1 from the jar keeps its example and both languages' texts after the save and
		// open.
		assertEquals("glpk", p.obtenerEjemplo());
		assertTrue(p.obtenerDescripcion("es_EU").getProperty("ventajas").startsWith("Librea"));
		assertEquals("\u00datil para plantear modelos; no muestra las tablas del s\u00edmplex paso a paso.",
				p.obtenerDescripcion("es_ES").getProperty("didactica"));

		e.actualizarEnlace("3");
		assertEquals("MI ENLACE", e.obtenerNombre());
		assertEquals("linea uno\nlinea dos\n", e.obtenerDescripcion("es_ES"));
		assertEquals("lerro bat\n", e.obtenerDescripcion("es_EU"));
		assertEquals(6, e.numElementos());

		// guardar() escribe de nuevo en el fichero abierto
		e.borrar();
		// This save returns 0, and reopening f shows 5 links, so the deletion went to the same
		// file.
		assertEquals(0, XMLReader.obXML().guardar());
		XMLReader.obXML().abrirFichero(f);
		assertEquals(5, e.numElementos());
	}

	/* Los datos guardados en un fichero, con un texto cambiado por otro */
	private File guardarCambiando(String texto, String nuevo) throws Exception {
		File f = File.createTempFile("datos", ".xml");
		f.deleteOnExit();
		XMLReader.obXML().guardar(f);
		// ISO-8859-1 maps each byte to one character and back, so only the replaced text changes.
		String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
		Files.write(f.toPath(), xml.replace(texto, nuevo).getBytes(StandardCharsets.ISO_8859_1));
		return f;
	}

	@Test
	public void unTextoCdataSeGuardaYSeAbreDeNuevo() throws Exception {
		// Puts a CDATA section at the start of the first program's ventajas; after open, save and
		// open it must read back as the plain characters "x < y & z".
		File f = guardarCambiando("Libre y gratuito", "<![CDATA[x < y & z]]>Libre y gratuito");
		XMLReader.obXML().abrirFichero(f);
		XMLReader.obXML().guardar(f);
		XMLReader.obXML().abrirFichero(f);
		Programa p = new Programa();
		p.actualizarPrograma("1");
		assertTrue(p.obtenerDescripcion("es_ES").getProperty("ventajas").startsWith("x < y & zLibre y gratuito"));
	}

	@Test
	public void unFicheroQueNoCumpleElDtdSeRechaza() throws Exception {
		File f = guardarCambiando(" version=\"5.0\"", "");
		// Added after the file is saved, so the test can tell whether the failed open replaced the
		// data in memory.
		nuevoPrograma("cambio").anadir();
		try {
			XMLReader.obXML().abrirFichero(f);
			fail("fichero aceptado");
		} catch (SAXException ex) {
			// The parser message names the missing attribute.
			assertTrue(ex.getMessage().contains("version"));
		}
		// Still 6 programs and still modified: the rejected file left the data in memory as it
		// was.
		assertEquals(6, XMLReader.obXML().numElementos("programa"));
		assertTrue(XMLReader.obXML().obtenerEstadoModificado());
	}
}
