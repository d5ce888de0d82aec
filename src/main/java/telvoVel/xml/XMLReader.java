/*
 * Holds one shared DOM document of application data, loaded from datos.xml in the jar or from a
 * user file and validated against datos.dtd. Elements of one type sit under a parent named type +
 * "s". Each carries a numeric id that anadir, borrar and modificar keep in line with the Spanish
 * alphabetical order of its nombre attribute, and these calls set modificado. guardar writes
 * through ExportarXML, but guardar() only writes to an external file. mostrarDatos writes the
 * document to a temporary file and returns a stream over it.
 */
package telvoVel.xml;

import telvoVel.ExportarXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import util.Utilidades;

public class XMLReader {
    private Document doc;
    /**
     * Target of guardar(); it is set when a file is opened or saved under a new name.
     */
    private File xmlFile=null;
    /**
     * Created once and deleted at exit; every mostrarDatos call overwrites it.
     */
    private File mostrarTemp=null;
    private boolean modificado=false;  //indica si se ha modificado el fichero
    private boolean ficheroExterno=false;  //si el fichero es el interno o externo.
    
    private ExportarXML xmlExportar;
    
    private static XMLReader xmlReader;
    
    /**
     * The first call builds the only instance and loads datos.xml from the jar.
     */
    public static XMLReader obXML(){
        if (xmlReader==null){
            xmlReader=new XMLReader();
        }
        return xmlReader;
    }
    
    private XMLReader() {   
        try{
            recuperarDatosEnJar();
        } catch(Exception ex){
            // A load failure shows the message and ends the process with status -1.
            Utilidades.mostrarMensaje(new JPanel(),ex.getLocalizedMessage(),"errorIniciando");
            System.exit(-1);
        }
        
        xmlExportar = ExportarXML.obtenerMAEficheroXML();
    }
    
    /**
     * doc is replaced only when parsing succeeds, so a failed open leaves the previous document,
     * file and external flag as they were.
     */
    public void abrirFichero(File f) throws ParserConfigurationException,
    IOException, SAXException {   
        construirDocumento(new FileInputStream(f));
        xmlFile=f;
        ficheroExterno=true;
    }
    public void recuperarDatosEnJar() throws ParserConfigurationException,IOException, SAXException {
        ficheroExterno = false;
        construirDocumento(Utilidades.obtenerInputStream("datos.xml"));
    }
    
    /**
     * Construye el documento a partir del flujo XML, validandolo contra el DTD interno.
     */
    private void construirDocumento(InputStream xmlInputStream) throws ParserConfigurationException,IOException, SAXException {        // Create a builder factory
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Validation uses the DTD that MiResolver supplies. Its handler turns every warning, error
        // and fatal error into a SAXException, so any invalid input aborts the load.
        factory.setValidating(true);
        
        MiResolver r = new MiResolver();
        // Create the builder and parse the file
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(r);
        builder.setErrorHandler(r);
        doc = builder.parse(xmlInputStream);
        modificado=false;
    }
    public boolean obtenerEstadoModificado(){
        return modificado;
    }
    /**
     * Closes the gap left by a deletion by lowering ids in [idMin, idMax] by one: deleting id 2 of
     * 4 turns 3 and 4 into 2 and 3. When the last id is deleted, idMin equals idMax and nothing
     * moves.
     */
    private void decrementarIDs(NodeList iter,Integer idMin,Integer idMax){
        if (idMin.intValue()<idMax.intValue()){
            for (int i=0;i<iter.getLength();i++){
                Element e = (Element) iter.item(i);
                String id = e.getAttributeNode("id").getValue();
                int cod = Integer.parseInt(id);
                if ((idMin.intValue() <= cod) && (cod <= idMax.intValue())) {
                    cod--;
                    e.setAttribute("id", String.valueOf(cod));
                }
            }
        }
    }
    /**
     * Puts elemento before the sibling whose id equals idMin and raises ids idMin..idMax by one.
     * With no such sibling, as when the new element goes last, it is appended.
     */
    private void incrementarIDs(Element elemento,Integer idMin,Integer idMax){
        if (idMin.intValue()<idMax.intValue()){
            Element padre = obtenerElementoPadre(elemento.getNodeName());
            boolean insertado=false;
            NodeList iter = padre.getChildNodes();
            int limite = iter.getLength();
            for (int i = 0; i < limite; i++) {
                if(iter.item(i) instanceof Element){
                    Element e = (Element) iter.item(i);
                    String id = e.getAttributeNode("id").getValue();
                    int cod = Integer.parseInt(id);
                    if (idMin.intValue()==cod){
                        padre.insertBefore(elemento,e);
                        e.setAttribute("id", String.valueOf(cod + 1));
                        // The child list is live: after insertBefore the new element sits at i and
                        // e at i+1, so both the index and the bound move on by one.
                        i++;
                        limite++;
                        insertado=true;
                    } else {
                        if ((idMin.intValue() <= cod) && (cod <= idMax.intValue())) {
                            e.setAttribute("id", String.valueOf(cod + 1));
                        }
                    }
                }
            }
            if (!insertado){
                padre.appendChild(elemento);
            }
        }
    }
    /**
     * Busca la posicion en la lista en la que deberia aparecer elemento
     * @param elemento
     * @return posicion
     */
    private int buscarPosicion(Element elemento){
        NodeList iter = obtenerElementos(elemento.getNodeName());
        String nombre = elemento.getAttributeNode("nombre").getValue();
        int pos=1;
        boolean fin=false;
        RuleBasedCollator es_EScollator = (RuleBasedCollator) Collator.getInstance(new Locale("es","ES",""));
        for (int i=0;i<iter.getLength() && !fin;i++){
            Element aux= (Element) iter.item(i);
            String otroNombre=aux.getAttributeNode("nombre").getValue();

            if (es_EScollator.compare(nombre,otroNombre)>0){
                pos++;
            }else{
                fin=true;
            }
            
        }
        return pos;
    }
    
    /**
     * posicion is at most numElementos+1, so the upper bound numElementos+2 is above it and
     * incrementarIDs always runs. With 3 elements and position 2, the new element goes before the
     * old id 2, which becomes 3, and the old 3 becomes 4.
     */
    public int anadir (Element elemento){
        int numElementos = numElementos(elemento.getNodeName());
        int posicion = buscarPosicion(elemento);
        elemento.setAttribute("id",String.valueOf(posicion));
        incrementarIDs(elemento,new Integer(posicion),new Integer(numElementos+2));
        modificado=true;
        return posicion;
    }
    private void borrar (Element elemento){
        borrar(elemento.getNodeName(),elemento.getAttributeNode("id").getValue());
    }

    /**
     * An unknown id does nothing and leaves modificado unchanged.
     */
    public void borrar (String tipo, String id) {
        int numElementos = numElementos(tipo);
        Element borrar = obtenerElemento(tipo,id);
        if (borrar!=null){
            obtenerElementoPadre(tipo).removeChild(borrar);
            // The removed node is no longer in the list, so only the ones after it are renumbered.
            decrementarIDs(obtenerElementos(tipo),new Integer(id),new Integer(numElementos));
            modificado=true;
        }
    }
    
    /**
     * The element is removed and re-added by name, so a changed nombre can move it and change its
     * id. The new position is returned.
     */
    public int modificar(Element elemento){
        borrar(elemento);
        modificado=true;
        return anadir(elemento);
    }
    /**
     * 
     * @return -1 no habia cambios que guardar.
     * 			0 se ha guardado en el fichero externo.
     * 			1 el fichero dentro del jar lo han pedido guardar.
     * @throws IOException
     */
    public int guardar() throws IOException{
        // The copy inside the jar is never written: code 1 leaves modificado set.
        int estado=-1;
        if (modificado){
            if (ficheroExterno){
                xmlExportar.sacarInformacion(doc,new FileOutputStream(xmlFile));
                modificado=false;
                estado=0;
            } else{
                estado=1;
            }
        }
        return estado;
    }
    /**
     * Afterwards this file is the external file that guardar() writes to.
     */
    public void guardar(File xml) throws IOException{
    	xmlFile = xml;
        xmlExportar.sacarInformacion(doc,new FileOutputStream(xml));
        ficheroExterno = true;
    	modificado=false;
    }
    /**
     * Each call rewrites the whole document in ISO-8859-1 and returns a new stream that reads it
     * from the start.
     */
    public InputStream mostrarDatos() throws IOException{
        if (mostrarTemp==null){
            try{
            mostrarTemp = File.createTempFile("mostrar",".tmp");
            } finally {
            	if (mostrarTemp != null)
            		mostrarTemp.deleteOnExit();
            }
        }
        FileOutputStream out = new FileOutputStream(mostrarTemp);
        xmlExportar.sacarInformacion(doc,new PrintStream(out,true,"ISO-8859-1"));
        
        return new FileInputStream(mostrarTemp);
    }
    public Element obtenerElemento(String tipo,String id){
        NodeList iter = obtenerElementos(tipo);
        Element e=null;
        boolean enc = false;
        // ids are compared ignoring case; the result is null when no element matches.
        for (int i=0;i<iter.getLength() && !enc;i++){
            if (iter.item(i) instanceof Element){
                e = (Element) iter.item(i);
                if (id.equalsIgnoreCase(e.getAttributeNode("id").getValue())){
                    enc=true;
                }                
            }
        }
        return (enc?e:null);
    }
    /**
     * Elements of type t are looked for under the first element named t + "s"; the result is null
     * if there is none.
     */
    private Element obtenerElementoPadre(String tipo){
        NodeList iter = obtenerElementos(tipo+"s");
        if (iter.getLength()>0){
            return (Element) iter.item(0);
        }
        return null;
    }
    public int numElementos(String tipo){
        NodeList iter = obtenerElementos(tipo);
        return iter.getLength();
    }
    /**
     * getElementsByTagName searches all descendants in document order. That order matches id order
     * as long as changes go through anadir.
     */
    protected NodeList obtenerElementos (String tipo){
        return doc.getDocumentElement().getElementsByTagName(tipo);
        
    }
    public Element crearElemento(String tipo){
        return doc.createElement(tipo);
    }
    
    public Vector obtenerDatosXML(String tipo,String atributo){
        NodeList iter = obtenerElementos(tipo);
        Vector valores = new Vector();
        for (int i=0;i<iter.getLength();i++){
            if (iter.item(i) instanceof Element){
                Element e = (Element) iter.item(i);
                valores.add(makeObj(e.getAttributeNode(atributo).getValue()));
            }
        }
        
        return valores;
    }    
    /**
     * Wraps a string in an object whose toString is that string, with equals and hashCode left as
     * identity.
     */
    public static Object makeObj(final String item) {
        return new Object() { public String toString() { return item; } };
    }
    protected class MiResolver implements EntityResolver,ErrorHandler{
        /**
         * Every external entity, whatever its ids, is read from datos.dtd.
         */
        public InputSource resolveEntity (String publicId, String systemId)throws SAXException, IOException {
            return new InputSource(Utilidades.obtenerInputStream("datos.dtd"));
        }

        public void warning(SAXParseException exception) throws SAXException {
            throw new SAXException(exception);
        }
        public void error(SAXParseException exception) throws SAXException {
            throw new SAXException(exception);
        }
        public void fatalError(SAXParseException exception) throws SAXException {
            throw new SAXException(exception);
        }
    }

}
