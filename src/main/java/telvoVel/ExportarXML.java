package telvoVel;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/*
 * Clase para imprimir el contenido del DOM Document por pantalla o en un fichero XML
 * 
 * Patron SINGLETON: La clase solo tiene una instancia
 */
public class ExportarXML {
	/**
	 * These fields carry the state of one export and each sacarInformacion call overwrites them,
	 * so the one shared instance cannot run two exports at the same time.
	 */
	private String accion;
	private Document document;
	private PrintStream out;
	
	/* POST: Constructor privado del singleton */
	private ExportarXML() {
	}
	
	private static ExportarXML fichero = new ExportarXML();
	
	/* POST: Obtiene el objeto MAE de la clase ExportarXML */
	public static ExportarXML obtenerMAEficheroXML(){
		// fichero is created when the class loads, so this branch runs only if the field was later
		// set to null.
		if(fichero == null)
			fichero = new ExportarXML();
		return fichero;
	}
	
	/* POST: Saca el contenido del Document en el PrintStream indicado */
	public void sacarInformacion(Document doc, PrintStream output){
		this.accion = "pantalla";		
		this.document = doc;
		this.out = output;
		//Imprime la cabecera del XMl
		out.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		visitDocument();
		out.flush();
		// This closes the stream the caller passed in; if that is System.out, console output stays
		// closed afterwards.
		out.close();
	}
	
	/* POST: Saca el contenido al OutputStream */
	public void sacarInformacion(Document doc, OutputStream output) throws UnsupportedEncodingException, IOException{
		this.accion = "fichero";
		this.document = doc;
		// The encoding given here must match the one declared in the header printed next.
		// Autoflush is on.
		this.out = new PrintStream(output, true, "ISO-8859-1");
		//Imprime en el fichero la cabecera del XMl
		out.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		out.println("<!DOCTYPE informacion SYSTEM \"datos.dtd\"> ");
		
		visitDocument();
		out.flush();
		out.close();
		// The caller's OutputStream is closed as well, so it cannot be reused after the export.
		output.flush();
		output.close();
	}
	
	/* POST: Consigue y visita el elemento root del documento DOM */
	private void visitDocument(){
	    Element element = document.getDocumentElement();
	    if (element != null) {
	    	//Visita el element para que visite sus elementos hijos
	    	visitElement(element);
	    }
	}
	
	/* POST: Se llama para cada elemento en la estructura del DOM.
	 * Ocurre el proceso en tres fases y usa recursividad.
	 * Fase 1: Imprime los atributos del elemento 
	 * Fase 2: visita cada nodo hijo, llamando a este metodo
	 * Fase 3: Cierra el elemento
	 */
	private void visitElement(Element element){
	    /* FASE 1: Imprime los atributos */
	    /* Empieza la tag  */
	    this.out.print("<" + element.getNodeName() + "");
	    /* Recoge los atributos del elemento */
	    NamedNodeMap attrs = element.getAttributes();
	    /* Recorre entre los atributos */
	    for(int i = 0; i < attrs.getLength(); i++) {
	      Attr attr = (Attr)attrs.item(i);
	      this.out.print(" " + attr.getName() + "=\"");
	      /* Imprime el valor del atributo */
	      this.out.print("" + escapar(attr.getValue()) + "\"");
	    }//end of for
	    /* FASE 2 */
	    /* Recorre entre los elementos hijos */
	    NodeList nodes = element.getChildNodes();
	    // Whitespace between child tags counts as a text node, so only an element with no children
	    // at all is written as self-closing.
	    if (nodes.getLength() == 0) {
	      this.out.println("/>");
	    } else {
	      this.out.println(">");
	      for(int i = 0; i < nodes.getLength(); i++) {
	    	  Node node = nodes.item(i);
	    	  /* Maneja correctamente los distintos tipo de nodos */
	    	  switch (node.getNodeType()) {
				case Node.ELEMENT_NODE: {
					Element nodeElement = (Element) node;
					/* Visita cada elemento hijo */
					visitElement(nodeElement);
					break;
				}
				// In screen mode each line of the trimmed text becomes its own parrafo element; in
				// file mode the text is written as it is.
				case Node.TEXT_NODE: {
					/* Imprime el valor del nodo */
					if(this.accion.equalsIgnoreCase("pantalla"))
						imprimirNodo(escapar(((Text) node).getData().trim()));
					else
						out.print(escapar(((Text) node).getData().trim()));					
					break;
				}
				// CDATA content is written as escaped text.
				case Node.CDATA_SECTION_NODE: {
					out.print(escapar(((CDATASection) node).getData()));
					break;
				}
	    	  }
	      }
	
	      /* FASE 3: Imprime la tag de cierre del XMl */
	      this.out.println("</" + element.getNodeName() + ">");
	    }
	}
	
	/* POST: Sustituye los caracteres reservados de XML por sus entidades */
	private String escapar(String texto){
		// & is replaced first. Doing it later would also escape the & of each new entity, so "<"
		// would become "&amp;lt;".
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/* PRE: cadena de caracteres del nodo
	 * POST: Imprime por pantalla la cadena de caracteres con formato
	 */
	private void imprimirNodo(String datos){
		// An empty string still gives one entry, so a whitespace-only text node trimmed to ""
		// produces <parrafo></parrafo>.
		String[] info = datos.split("\n");
		for(int i = 0; i < info.length; i++){
			this.out.println("<parrafo>" + info[i] + "</parrafo>");			
		}
	}

}
