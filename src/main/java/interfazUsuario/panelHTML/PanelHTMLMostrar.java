package interfazUsuario.panelHTML;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import telvoVel.JAXPTransform;

/*
 * Panel que muestra el HTML obtenido al aplicar una hoja XSL a un XML.
 */
public class PanelHTMLMostrar extends PanelHTMLURL {
	private static final long serialVersionUID = 1L;

	private JAXPTransform transform;

	public PanelHTMLMostrar(String xsl) throws TransformerConfigurationException, IOException {
		super();
		transform = new JAXPTransform(xsl);
	}

	public void anadirParametro(String nombre, Object valor) {
		transform.anadirParametro(nombre, valor);
	}

	public void borrarParametros() {
		transform.borrarParametros();
	}

	/* POST: Transforma el XML y muestra el fichero HTML producido */
	public void actualizarHTML(InputStream xml) throws TransformerException, IOException {
		transform.transformar(xml);
		actualizarHTML(obtenerFicheroHTML().toURI().toURL());
	}

	public File obtenerFicheroHTML() {
		return transform.obtenerFicheroHTML();
	}
}
