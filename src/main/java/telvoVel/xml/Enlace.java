package telvoVel.xml;

import java.util.Hashtable;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Enlace {
	private String id;
	private String nombre;
	private String url;
	/**
	 * This maps a language key ("es_ES" or "es_EU") to a description in which every line ends in
	 * \n.
	 */
	private Hashtable descripcion;
	
	public Enlace(){
		this.descripcion = new Hashtable();
	}
	
	/* PRE: Las siguientes precondiciones son necesarios para que la aplicacion sea correcta:
	 * 		Si id es conocido, entonces debe existir el elemento en el fichero XML
	 * 		Si id es desconocido, entonces no debe existir el elemento en el fichero XML
	 * 		Si id es null, el elemento no existe en el fichero XML
	 */
	public void actualizarEnlace(String id){
		Element enlace = XMLReader.obXML().obtenerElemento("enlace", id);
		// A null element, or one without id, nombre or url, throws NullPointerException and falls
		// back to id null with an empty name, url and description in both languages.
		try{
			actualizarEnlace(enlace);
		}catch (NullPointerException e){
			actualizarEnlace(null, "", "");
			this.descripcion.put("es_ES", "");
			this.descripcion.put("es_EU", "");
		}
	}
	
	/* POST: Actualiza los campos del enlace con los valores introducidos */
	private void actualizarEnlace(String id, String nombre, String url){
		this.id = id;
		this.nombre = nombre;
		this.url = url;
	}
	
	/* PRE: El elemento enlace existe y puede ser null
	 * POST: Actualiza los campos del enlace con el elemento enlace
	 */
	private void actualizarEnlace(Element enlace) throws NullPointerException{
		//Se accede a los atributos del enlace
		this.id = enlace.getAttributeNode("id").getValue();
		this.nombre = enlace.getAttributeNode("nombre").getValue();
		this.url = enlace.getAttributeNode("url").getValue();
		//Se accede a los hijos
		NodeList desc = enlace.getElementsByTagName("idiom");
		String idioma = null;
		String descripEU = "";
		String descripES = "";
		for(int i = 0; i < desc.getLength(); i++){
			if(desc.item(i) instanceof Element){
				Element e = (Element) desc.item(i);						
				idioma = e.getAttribute("id");
				//Cada linea de la descripcion termina en salto de linea
				String aux = e.getTextContent().trim() + "\n";
				// Every id other than es_ES is added to the es_EU text. This includes a missing
				// id, for which getAttribute returns "".
				if("es_ES".equalsIgnoreCase(idioma))
					descripES += aux;
				else{
					descripEU += aux;
				}					
			}
		}
		// Both keys are always stored, as "" when no idiom matches. Two es_ES lines "a" and "b"
		// give "a\nb\n".
		this.descripcion.put("es_ES",descripES);
		this.descripcion.put("es_EU",descripEU);
	}
	
	/* PRE: Los campos de localizacion para insertar y modificar, en caso que sean correctos,
	 * 		han sido inicializados correctamente			
	 * POST: Crea un elemento enlace con el contenido de sus campos
	 */
	private Element crearEnlace(){
		Element e = XMLReader.obXML().crearElemento("enlace");		
		e.setAttribute("id", this.id);
		e.setAttribute("nombre", this.nombre);
		e.setAttribute("url", this.url);
		crearIdioma(e, "es_ES");
		crearIdioma(e, "es_EU");
		return e;
	}
	
	/* PRE: La descripcion ha sido inicializada previamente.
	 * POST: Crea los elementos hijos para cada idioma con la descripcion indicada
	 */
	private void crearIdioma(Element enlace, String idioma){
		//Puesto que hay saltos de linea, separa la cadena por \n y crea un elemento hijo por linea
		StringTokenizer tokens = new StringTokenizer((String) this.descripcion.get(idioma), "\n");
		int num = 0;
		while(tokens.hasMoreTokens()){
			Element desc = XMLReader.obXML().crearElemento("idiom");
			desc.setAttribute("id", idioma);
			desc.setAttribute("num", Integer.toString(num));
			num++;
			desc.setTextContent(tokens.nextToken());
			enlace.appendChild(desc);
		}	
	}

	/* POST: Devuelve true si existe enlace, false en caso contrario */
	public boolean existeEnlace(){
		// A null id means no element is loaded; actualizarEnlace sets it to null when the lookup
		// fails.
		return this.id != null;
	}
	
	//Modificadores
	public void modificarID(String id){
		this.id = id;
	}
	public void modificarNombre(String nombre){
		// The name is stored upper-cased; a null name throws NullPointerException.
		this.nombre = nombre.toUpperCase();
	}
	public void modificarURL(String url){
		this.url = url;
	}
	public void modificarDescripcion(String idioma, String descrip){
		if(this.descripcion.containsKey(idioma))
			this.descripcion.remove(idioma);
		// Hashtable rejects null, so a null descrip throws NullPointerException.
		this.descripcion.put(idioma, descrip);
	}
	//Observadores
	public String obtenerID(){
		return this.id;
	}
	public String obtenerNombre(){
		return this.nombre;
	}
	public String obtenerURL(){
		return this.url;
	}
	public String obtenerDescripcion(String idioma){
		return (String) this.descripcion.get(idioma);
	}
	
	/* POST: Devuelve el numero de elementos enlace que hay en el fichero XML */
	public int numElementos(){
		return XMLReader.obXML().numElementos("enlace");
	}
	/*  PRE: Las siguientes precondiciones son necesarios para que la aplicacion sea correcta:
	 * 		Los campos de localizacion para borrar y modificar han sido inicializados correctamente
	 * 		Los campos para insertar no son null
	 * POST: Modifica el elemento enlace en el fichero XML devuelto por XMLReader
	 */
	public int modificar(){
		return XMLReader.obXML().modificar(this.crearEnlace());
	}
	
	/* PRE: Los siguientes campos han sido inicializados correctamente
	 * 		id
	 * POST: Borra el elemento enlace en el fichero XML
	 */
	public void borrar(){
		XMLReader.obXML().borrar("enlace", this.id);
	}
	
	/* PRE: Los siguientes campos han sido inicializados correctamente
	 * 		id
	 * POST: Anade el elemento enlace a continuacion del ultimo elemento enlace
	 */
	public int anadir(){
		return XMLReader.obXML().anadir(this.crearEnlace());
	}

}
