package telvoVel.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * Clase bean que contiene todos los datos de un programa
 */
public class Programa {
	//Datos del programa
	private String id;
	private String nombre;
	private String so;
	private String licencia;
	private String version;
	private String url;
	private String ejemplo;
	private Hashtable descripcion;
	private Hashtable detalle;
	
	/* POST: Constructor de la clase */
	public Programa(){
		this.descripcion = new Hashtable();
		this.detalle = new Hashtable();
		inicializarTablaHash();
	}

	/* POST: Inicializa las dos tablas hashes */
	private void inicializarTablaHash(){
		// These keys set the default content: every detail attribute starts as "no" and every
		// description field as "". The group names must match those written by crearDetalle, and
		// the description keys those written by crearIdioma.
		String[] detCap = {"dual", "transporte", "ram-acotacion", "sensibilidad", "prog-dinamica", "primal"};
		String[] detDic = {"pivote", "algoritmo","estandard", "canonica", "tutorial", "iteraciones"};
		String[] detGraf = {"optima", "enteros", "variables", "graf"};
		String[] detInter = {"comandos", "amigable", "usuario"};
		String[] detInstal = {"fuente", "facil", "problemas", "binario"};
		String[] idioma = {"ventajas", "inconvenientes", "capacidad", "didactica", "grafica", "interfaz","instalacion"};
		//Inicializacion de la tabla de detalles
		inicializarDetalle("c-cap", detCap);
		inicializarDetalle("c-dic", detDic);
		inicializarDetalle("c-graf", detGraf);
		inicializarDetalle("c-inter", detInter);
		inicializarDetalle("c-instal", detInstal);
		//Inicializacion de la tabla de descripcion
		inicializarDescripcion("es_ES", idioma);
		// Both languages exist from construction, so existeIdioma is true for es_ES and es_EU even
		// before anything is loaded.
		inicializarDescripcion("es_EU", idioma);
	}
	
	/* POST: Inicializa una propiedad concreta para la tabla hash de detalle */			
	private void inicializarDetalle(String propiedad, String[]detalle){
		Properties aux = new Properties();
		for(int i = 0; i < detalle.length; i++){
			aux.setProperty(detalle[i], "no");
		}
		this.detalle.put(propiedad, aux);		
	}
	/* POST: Inicializa una propiedad concreta para la tabla hash de descripcion */
	private void inicializarDescripcion(String idioma, String[] descripcion){
		Properties aux = new Properties();
		for(int i = 0; i < descripcion.length; i++){
			aux.put(descripcion[i], "");
		}
		this.descripcion.put(idioma, aux);
	}
	/*  PRE: Las siguientes precondiciones son necesarios para que la aplicacion sea correcta:
	 * 		Si id es conocido, entonces debe existir el elemento en el fichero XML
	 * 		Si id es desconocido, entonces no debe existir el elemento en el fichero XML
	 * 		Si id es null, el elemento no existe en el fichero XML
	 */
	public void actualizarPrograma(String id){
		Element programa = XMLReader.obXML().obtenerElemento("programa", id);
		// A missing element or a missing required attribute throws NullPointerException and resets
		// the scalar fields, with ejemplo left null, and the descripcion and detalle tables to
		// their defaults, so a new program does not keep the texts of the one shown before.
		try{
			actualizarPrograma(programa);
		}catch (NullPointerException e){
			actualizarPrograma(null,"", "", "", "", "", null);
			inicializarTablaHash();
		}
	}
	
	/*
	 * POST: Actualiza los campos del bean con los valores indicados
	 */
	private void actualizarPrograma(String id, String nombre, String so, String licencia, String version, String url, String ejemplo){
		this.id = id;
		this.nombre = nombre;
		this.so = so;
		this.licencia = licencia;
		this.version = version;
		this.url = url;
		this.ejemplo = ejemplo;
	}
	
	/*
	 * PRE: El elemento existe
	 * POST: Actualiza los campos del bean con un elemento "programa"
	 */
	private void actualizarPrograma(Element programa) throws NullPointerException {
		//Se accede a los atributos del programa
		this.id = programa.getAttributeNode("id").getValue();
		this.nombre = programa.getAttributeNode("nombre").getValue();
		this.so = programa.getAttributeNode("so").getValue();
		this.licencia = programa.getAttributeNode("licencia").getValue();
		this.version = programa.getAttributeNode("version").getValue();
		this.url = programa.getAttributeNode("webpage").getValue();
		// ejemplo is the only optional attribute; all the others must be present.
		if(programa.getAttributeNode("ejemplo") != null)
			this.ejemplo = programa.getAttributeNode("ejemplo").getValue();
		else 
			this.ejemplo = null;
		//Se accede a los hijos
		NodeList desc = programa.getChildNodes();
		for(int i = 0; i < desc.getLength(); i++){
			if(desc.item(i) instanceof Element){
				Element e = (Element) desc.item(i);		
				if("idioma".equalsIgnoreCase(e.getNodeName()))
					this.modificarDescripcion(e);
				else
					this.modificarDetalle(e);					
			}
		}
	}

	/*
	 * POST: Devuelve true si el id existe
	 */
	public boolean existePrograma(){
		return this.id != null;
	}
	/*
	 * POST: Devuelve trye si el programa contiene la descripcion en el idioma indicado
	 */
	public boolean existeIdioma(String idioma){
		return this.descripcion.containsKey(idioma);
	}
	/*
	 * POST: Devuelve true si el programa tiene ejemplo
	 */
	public boolean existeEjemplo(){
		return this.ejemplo != null;
	}
																				
	/*
	 * PRE: Todos los campos han sido inicializados correctamente
	 * POST: Crea un elemento "programa" utilizando los datos contenidos en el bean
	 */
	private Element crearPrograma(){
		Element e = XMLReader.obXML().crearElemento("programa");
		e.setAttribute("id", this.id);
		e.setAttribute("nombre", this.nombre);
		e.setAttribute("so", this.so);
		e.setAttribute("licencia", this.licencia);
		e.setAttribute("version", this.version);
		e.setAttribute("webpage", this.url);
		// The attribute is left out when ejemplo is null, so an absent example stays absent after
		// a round trip.
		if(this.existeEjemplo())
			e.setAttribute("ejemplo", this.ejemplo);
		//Crea los hijos
		this.crearIdioma(e);
		this.crearDetalle(e);
		return e;
	}
	
	/**
	 * Only these five groups are written. A group added under another name through
	 * modificarDetalle stays in memory but is not exported.
	 */
	private void crearDetalle(Element e){
		crearAptitud(e, "c-cap");
		crearAptitud(e, "c-dic");
		crearAptitud(e, "c-graf");
		crearAptitud(e, "c-inter");
		crearAptitud(e, "c-instal");
	}
	
	private void crearAptitud(Element e, String id){
		//Crea el elemento
		Element aptitud = XMLReader.obXML().crearElemento(id);
		//Obtiene los atributos
		Properties desc = (Properties) this.detalle.get(id);
		// Properties enumeration order is not defined, so attributes are added in hash order.
		// Every key in the group is written, including attributes read from the file beyond the
		// defaults.
		for (Enumeration cap = desc.keys(); cap.hasMoreElements();) {
			String attr = (String) cap.nextElement();
			String valor = desc.getProperty(attr);
			aptitud.setAttribute(attr, valor);
		}
		//Lo anade a programa
		e.appendChild(aptitud);			
	}

	/*
	 * POST: Se anaden todos los idiomas existentes con su propiedad al elemento "programa"
	 */
	private void crearIdioma(Element e){
		// Hashtable enumeration order is not defined, so the idioma elements may come out in any
		// order. Every language in the table is written, including ones added through
		// modificarDescripcion.
		for (Enumeration enume = this.descripcion.keys(); enume.hasMoreElements();) {
			String id = (String) enume.nextElement();
			Element idioma = XMLReader.obXML().crearElemento("idioma");
			idioma.setAttribute("id", id);
			Properties desc = (Properties) this.descripcion.get(id);
			// Only these seven fields are written for each language; any other keys stored in desc
			// are not exported.
			this.anadirElementoHijo(idioma,"ventajas",desc);
			this.anadirElementoHijo(idioma, "inconvenientes",desc);
			this.anadirElementoHijo(idioma, "capacidad",desc);
			this.anadirElementoHijo(idioma, "didactica",desc);
			this.anadirElementoHijo(idioma, "grafica",desc);
			this.anadirElementoHijo(idioma, "interfaz",desc);
			this.anadirElementoHijo(idioma, "instalacion",desc);	
			e.appendChild(idioma);
		}		
	}
	
	/*
	 * POST: anade el elemento hijo al elemento idioma
	 */
	private void anadirElementoHijo(Element elem, String tipo, Properties desc){
		String valor = desc.getProperty(tipo);
		Element hijo = XMLReader.obXML().crearElemento(tipo);
		hijo.setTextContent(valor);
		elem.appendChild(hijo);
	}
	//Modificadores
	public void modificarID(String id){
		this.id = id;
	}
	public void modificarNombre(String nombre){
		// The name is stored upper-cased; a null name throws NullPointerException.
		this.nombre = nombre.toUpperCase();
	}
	public void modificarSO(String so){
		this.so = so;
	}
	public void modificarLicencia(String licencia){
		this.licencia = licencia;
	}
	public void modificarVersion(String version){
		this.version = version;
	}
	public void modificarEnlace(String url){
		this.url = url;
	}
	
	/*
	 * PRE: El parametro tiene que tener atributo id
	 * POST: Modifica la descripion
	 */
	private void modificarDescripcion(Element idioma){
		// A missing id attribute throws NullPointerException, which actualizarPrograma(String)
		// turns into a reset.
		String id = idioma.getAttributeNode("id").getValue();		
		NodeList hijos = idioma.getChildNodes();
		for (int i = 0; i < hijos.getLength(); i++){
			if(hijos.item(i) instanceof Element){
				Element hijo =  (Element) hijos.item(i);
				// Each child's tag name becomes the key and its trimmed text the value, replacing
				// the default "".
				modificarDescripcion(id, hijo.getNodeName(), hijo.getTextContent().trim());					
			}
		}
	}
	
	public void modificarDescripcion(String idioma, String tipo, String valor){
		//Comprueba que existe ya un atributo de un idioma determinado.
		//En caso contrario, crea uno nuevo
		Properties propiedad;
		if(this.descripcion.containsKey(idioma))
			propiedad = (Properties) this.descripcion.get(idioma);
		else{	
			propiedad = new Properties();
			this.descripcion.put(idioma, propiedad);
		}
		// Properties rejects null, so a null tipo or valor throws NullPointerException.
		propiedad.setProperty(tipo, valor);
	}
	
	/**
	 * PRE: El elemento tiene que tener atributos, aunque no sea null
	 * POST: Modifica el detalle que se corresponda con el atributo
	 */
	private void modificarDetalle(Element detalle){
		NamedNodeMap atributos = detalle.getAttributes();
		for(int i = 0; i < atributos.getLength(); i++){
			Node attr = atributos.item(i);
			// Attribute values are trimmed and override the "no" defaults. An attribute name that
			// is not among the defaults is added to the group.
			this.modificarDetalle(detalle.getNodeName(), attr.getNodeName(), attr.getTextContent().trim());
		}
	}
	
	public void modificarDetalle(String tipo, String atributo, String valor){
		//Comprueba que existe ya un atributo de un detalle determinado.
		//En caso contrario, crea uno nuevo
		Properties propiedad;
		if(this.detalle.containsKey(tipo))
			propiedad = (Properties) this.detalle.get(tipo);
		else{	
			propiedad = new Properties();
			this.detalle.put(tipo, propiedad);
		}
		propiedad.setProperty(atributo, valor);
	}
	
	//Observadores
	public String obtenerID(){
		return this.id;
	}
	public String obtenerNombre(){
		return this.nombre;
	}
	public String obtenerSO(){
		return this.so;
	}
	public String obtenerVersion(){
		return this.version;
	}
	public String obtenerLicencia(){
		return this.licencia;
	}
	public String obtenerURL(){
		return this.url;
	}
	public String obtenerEjemplo(){
		return this.ejemplo;
	}
	public Properties obtenerDescripcion(String idioma){
		return (Properties) this.descripcion.get(idioma);
	}
	/*
	 * PRE: Es necesario que tipo exista en el HashTable
	 */
	public Properties obtenerDetalle(String tipo){
		// Returns null for a tipo that was never set.
		return (Properties) this.detalle.get(tipo);
	}
	
	/*  POST: Devuelve el numero de elementos que hay en el fichero XML */
	public int numElementos(){
		return XMLReader.obXML().numElementos("programa");
	}
	
	/*  PRE: Las siguientes precondiciones son necesarios para que la aplicacion sea correcta:
	 * 		Los campos de localizacion para borrar y modificar han sido inicializados correctamente
	 * 		Los campos para insertar no son null
	 * POST: Modifica el elemento programa en el fichero XML devuelto por XMLReader
	 */
	public int modificar(){
		return XMLReader.obXML().modificar(this.crearPrograma());
	}
	
	/* PRE: Lel identificador del programa ha sido inicializado correctamente	
	 * POST: Borra el elemento del programa en el fichero XML
	 */
	public void borrar(){
		XMLReader.obXML().borrar("programa", this.id);
	}
	
	/* PRE: Los siguientes campos han sido inicializados correctamente
	 * 		Los parametros a insertar
	 * POST: Anade el elemento programa a continuacion del ultimo elemento programa
	 */
	public int anadir(){
		return XMLReader.obXML().anadir(this.crearPrograma());
	}
}
