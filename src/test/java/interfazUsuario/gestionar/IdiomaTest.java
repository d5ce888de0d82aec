package interfazUsuario.gestionar;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import org.junit.Test;

import util.Utilidades;

/*
 * El panel de programas cambia sus textos de castellano a euskera.
 */
public class IdiomaTest {

	private JLabel etiqueta(Container c, String nombre) {
		for (Component hijo : c.getComponents()) {
			if (hijo instanceof JLabel && nombre.equals(hijo.getName()))
				return (JLabel) hijo;
			if (hijo instanceof Container) {
				JLabel l = etiqueta((Container) hijo, nombre);
				if (l != null)
					return l;
			}
		}
		return null;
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
