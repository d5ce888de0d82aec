package telvoVel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import util.Utilidades;

/*
 * Dicha clase ejecuta el fichero XSL sobre el fichero XML indicado.
 * en el momento que se llama al constructor se indica el nombre del 
 * fichero, para mejorar el rendimiento del programa, y luego se puede
 * utilizar repetidas veces con distintos XML de entrada.
 */
public class JAXPTransform {
	private File out;
	/**
	 * The Transformer is compiled once from the stylesheet and reused by every transformar call.
	 * Parameters set on it stay in force across calls until borrarParametros is called.
	 */
	private Transformer tx;
	
	/* PRE: La exlusion del nombre del fichero XSL causara una exception */
	public JAXPTransform(String xsl) throws TransformerConfigurationException, IOException{
		inicializarTransformer(xsl);
	}
	
	/* PRE: Los parametros a introducir han sido definidos como parametros
	 * en la hoja XSL. En caso contrario, no tendra ningun efecto.
	 * POST: Anade los parametros que se indiquen al Transformer (String, Objeto)
	 */
	public void anadirParametro(String nombre, Object valor){
		tx.setParameter(nombre, valor);
	}
	
	/* POST: Borra todos los parametros anteriormente insertados */
	public void borrarParametros(){
		tx.clearParameters();
	}
	
	/* PRE: La exclusion del fichero XML provocara una exception
	 * POST: Produce la salida en un fichero HTML temporal
	 */
	public void transformar(InputStream input) throws TransformerException, IOException{
		try {
			// Each call creates a new temporary file and replaces out, so obtenerFicheroHTML only
			// reaches the last one. All of these files are removed only when the JVM exits.
			out = File.createTempFile("PanelFiltro", ".htm");			
		} finally{ // Borra el fichero cuando el programa ha terminado
			if (out != null)
				out.deleteOnExit();
		}
		FileOutputStream fileOut = new FileOutputStream(out);
		try {
			tx.transform(new StreamSource(input), new StreamResult(fileOut));
		} finally {
			fileOut.close();
		}
	}

	/* POST: Inicializa el transformer haciendo que se pueda utilizar repetidas veces con la misma hoja XSL */
	private void inicializarTransformer(String xsl) throws IOException, TransformerConfigurationException {
		// Se crea un ojeto Transformer de una hoja de estilos XSL; la hoja se cierra despues
		try (InputStream xslFile = Utilidades.obtenerInputStream(xsl)) {
			TransformerFactory factory = TransformerFactory.newInstance();
			this.tx = factory.newTransformer(new StreamSource(xslFile));
		}
		
	}
	
	/* Devuelve la referencia al fichero HTML producido en la ultima transformacion */
	public File obtenerFicheroHTML(){
		return this.out;
	}

}
