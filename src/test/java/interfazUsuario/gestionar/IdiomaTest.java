/*
 * Builds the programs panel in Spanish, sets Utilidades.idioma to "es_EU", calls cambiarIdioma and
 * checks that two labels changed their text. Labels are found by component name, which stays fixed
 * while the text changes.
 */
package interfazUsuario.gestionar;

import static interfazUsuario.Componentes.buscar;
import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;

import org.junit.Test;

import util.Utilidades;

/*
 * El panel de programas cambia sus textos de castellano a euskera.
 */
public class IdiomaTest {

	private JLabel etiqueta(Programas panel, String nombre) {
		// Returns null if no label has that name.
		return buscar(panel, JLabel.class, l -> nombre.equals(l.getName()));
	}

	@Test
	public void cambioDeIdioma() throws Exception {
		Utilidades.idioma = "es_ES";
		Programas panel = new Programas();
		assertEquals("PROGRAMAS", etiqueta(panel, "jLtitulo").getText());
		assertEquals("M\u00e9todo dual", etiqueta(panel, "c-cap.dual").getText());

		Utilidades.idioma = "es_EU";
		panel.cambiarIdioma();
		assertEquals("PROGRAMAK", etiqueta(panel, "jLtitulo").getText());
		assertEquals("Metodo duala", etiqueta(panel, "c-cap.dual").getText());
	}
}
