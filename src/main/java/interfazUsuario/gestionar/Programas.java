package interfazUsuario.gestionar;

import telvoVel.xml.Programa;
import telvoVel.xml.XMLReader;

import interfazUsuario.JGroupBox;
import interfazUsuario.PanelAyuda;
import interfazUsuario.panelHTML.PanelHTMLURL;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import util.I18N;
import util.Utilidades;

public class Programas extends GestionarPanel {

	private static final long serialVersionUID = 1884558311847183809L;
	//Mantiene la ayuda del panel
	private PanelAyuda ayuda;
	//Título del panel
	private JLabel titulo;
	//Manejador de idiomas
	private I18N i18n;
	//Datos XML
	private Programa programa;
	//Panel para contener los datos de la aplicación
	private JPanel programaInforme;
	//Panel para contener los datos principal de la aplicación
	private JGroupBox panelPrograma;
	//Texto de adonde colocar la dirección web
	private JTextField txtWebpage;
	//Etiqueta de adonde meter la dirección web
	private JLabel webpage;
	//Panel para meter los paneles con los tabs
	private JTabbedPane panelPestana;
	//Panel para el html
	private PanelHTMLURL paginaEjemplo;
	//Los titulos de los tabs
	private String[] titulos = {"ventajas","inconvenientes","capacidad","didactica","grafica","interfaz","instalacion"};
	//Los tipos de aptitudes necesarias para cada tab
	private String[] aptitudes = {null,null,"c-cap","c-dic","c-graf","c-inter","c-instal"};
	
	//Constructor
	public Programas()  {
		super("Programas");
		i18n = new I18N( "Programas" );
		//Obtenemos el XML de programas
		programa = new Programa();
		// The count is read from the XML here; actualizarPanel reads it again later.
		numElementos = programa.numElementos(); 
		
		//Creamos el panel superior para los campos de texto simples
		crearPanelPrograma();
    	
    	//Añadimos los elementos al layout
		constraints.gridx = 0;
		constraints.gridy = 0;
		add(panelPrograma,constraints);
		// constraints is a shared field, so each value set here carries over into later adds until
		// it is changed.
		constraints.gridheight = 1;
		constraints.gridx = 1;
		constraints.gridy = 0;
		add(boton,constraints);
		//Creamos el panel para los datos principales del programa
		crearPanelProgramaInforme();
		//Añadimos los elementos
		constraints.gridx = 0;
		constraints.gridy = 1;
		// The detail panel spans three columns under the title row and takes the extra height.
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weighty = 2.5;
	    constraints.weightx = 1;
		add(programaInforme,constraints);
		// The fields start disabled and the buttons enabled.
		habilitarElementos(false);
		//Actualizamos el idioma del panel
		actualizaIdiomaPanel();
		//Iniciamos un objeto para visualizar los datos de ejemplo del programa
		paginaEjemplo = new PanelHTMLURL();
	}
	
	private void crearPanelPrograma() {
		//Creamos el vector que contendrá los elementos
		Vector label = new Vector<Component>();
		Vector textos = new Vector<Component>();
		//Creamos el layout
		GridBagLayout l = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		panelPrograma = new JGroupBox(); 
		panelPrograma.setLayout(l);
		this.setName("Programas");
		
		//Añadimos el título del panel y lo ponemos al centro
		titulo = new JLabel();
		titulo.setName("jLtitulo");
		titulo.setForeground(Color.BLUE);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(5,5,0,5);
		panelPrograma.add(titulo,c);
		
		//ID de las aplicaciones
		JLabel id = new JLabel();
		id.setName("jLid");
		JTextField txtId = new JTextField();
		txtId.setName("id");
		// The ID is shown but cannot be typed.
		txtId.setEditable(false);
		// The label and textos vectors are parallel, and the order of the adds sets the row order.
		// The component names ("id", "nombre", "so", ...) are the keys used by obtenerDatos and
		// ponerDatos.
		label.add(id);
		textos.add(txtId);
		//Nombre de las aplicaciones
		JLabel nombre = new JLabel();
		nombre.setName("jLnombre");
		JTextField txtNombre = new JTextField();
		txtNombre.addMouseListener(popupListener);
		txtNombre.setName("nombre");
		label.add(nombre);
		textos.add(txtNombre);
		//Versión de la aplicación
		JLabel version = new JLabel();
		version.setName("jLversion");
		JTextField txtVersion = new JTextField();
		txtVersion.addMouseListener(popupListener);
		txtVersion.setName("version");
		label.add(version);
		textos.add(txtVersion);
		//El tipo de licencia. Será un combo
		JLabel licencia = new JLabel();
		licencia.setName("jLlicencia");
		JComboBox comLicencia = new JComboBox();
		comLicencia.setName("licencia");
		comLicencia.setEditable(false);
		label.add(licencia);
		textos.add(comLicencia);
		//Sistema Operativo también será un combo
		JLabel so = new JLabel();
		so.setName("jLso");
		JComboBox comSO = new JComboBox();
		comSO.setName("so");
		comSO.setEditable(false);
		label.add(so);
		textos.add(comSO);
		
		//Pillamos la licencia
		comLicencia.setModel(new DefaultComboBoxModel(XMLReader.obXML().obtenerDatosXML("licencia", "nombre")));
		//Pillamos el sistema
		comSO.setModel(new DefaultComboBoxModel(XMLReader.obXML().obtenerDatosXML("sistema", "nombre")));
		
		//Ahora los alineamos
		panelPrograma.alinearLabelText(label.toArray(),textos.toArray(), c,false);
	}
	
	private void crearPanelProgramaInforme() {
		programaInforme = new JPanel();
		GridBagConstraints pConstraints = new GridBagConstraints();
		GridBagLayout pLayout = new GridBagLayout();
		programaInforme.setLayout(pLayout);
		//Crea el panel con los tabs
		panelPestana = new JTabbedPane();
		//Para todo elemento que no sea null, se crea con aptitudes
		for(int i=0; i<aptitudes.length;i++){
			//Si el elemento es nulo, creamos un panel normal.
			if(aptitudes[i]==null)
				//Añadimos un panel normal
				panelPestana.add(crearPanel(titulos[i]));
			//De otra manera lo pasamos
			else
				//Creamos el panel con la descripción y las aptitudes
				panelPestana.add(crearPanel(titulos[i],crearPanelAptitudes(aptitudes[i],i)));
		}
		//Seleccionamos por defecto el primero
		panelPestana.setSelectedIndex(0);
		//Hacemos que si los paneles no caben, se puedan desplazar
		panelPestana.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		//Ponemos las pestañas arriba
		panelPestana.setTabPlacement(JTabbedPane.TOP);
		panelPestana.setAlignmentX(JTabbedPane.LEFT_ALIGNMENT);
		//Lo añadimos al GridBagLayout
		pConstraints.gridx = 0;
		pConstraints.gridy = 1;
		webpage = new JLabel();
		webpage.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		webpage.setName("jLwebpage");
		// Row 0 of this panel is left empty. The web address goes in row 1 and the tabs in row 2.
		programaInforme.add(webpage,pConstraints);
		pConstraints.gridx = 1;
		pConstraints.gridwidth = 2;
		pConstraints.weightx = 1;
		pConstraints.fill = GridBagConstraints.HORIZONTAL;
		txtWebpage = new JTextField();
		//Le metemos el manejadot de eventos para el popUpMenu
		txtWebpage.addMouseListener(popupListener);
		txtWebpage.setAlignmentX(JTextField.LEFT_ALIGNMENT);
		txtWebpage.setName("webpage");
		webpage.setLabelFor(txtWebpage);
		programaInforme.add(txtWebpage,pConstraints);
		pConstraints.weighty = 1;
		pConstraints.gridwidth = 3;
		pConstraints.fill = GridBagConstraints.BOTH;
		pConstraints.anchor = GridBagConstraints.PAGE_END;
		pConstraints.gridx = 0;
		pConstraints.gridy = 2;
		// setConstraints and add receive the same constraints object.
		pLayout.setConstraints(panelPestana,pConstraints);
		programaInforme.add(panelPestana,pConstraints);
	}
	
	private JGroupBox crearPanel(String area){
		//Creamos un panel con GridBagLayout
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1;
		c.weightx = 1;
		JTextArea txtArea = new JTextArea();
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		txtArea.addMouseListener(popupListener);
		//Metemos al área de texto dentro de un ScrollPane
		JScrollPane scroll = new JScrollPane(txtArea);
		//Le quitamos el Scroll Horizontal
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setName(area);
		JGroupBox auxiliar = new JGroupBox(new GridBagLayout());
		auxiliar.add(scroll,c);
		return auxiliar;
	}
	
	/**
	 * Esta función creará un panel con un Layout determinado, y añadirá un panel como componente
	 * colocado arriba.
	 */
	private JGroupBox crearPanel(String area, JGroupBox otroPanel){
		GridBagConstraints c = new GridBagConstraints();
		JGroupBox auxiliar = crearPanel(area);
		//Le añadimos una serie de especificaciones al otro panel
		//Lo colocamos al norte
		c.anchor = GridBagConstraints.NORTH;
		//No lo autoredimensionamos
		c.weighty = 0.0;
		c.weightx = 0.0;
		//No le diremos como moverse
		c.fill = GridBagConstraints.NONE;
		//Nos encargaremos de ser la ultima columna
		c.gridwidth = GridBagConstraints.REMAINDER;
		// The name area+".aptitud" is distinct for each tab.
		auxiliar.add(area+".aptitud",otroPanel, c);
		return auxiliar;
	}
	
	private JGroupBox crearPanelAptitudes(String tipo, int posicion){
		Vector labels = new Vector();
		Vector textos = new Vector();
		//Cogemos las propiedades
		Properties prop = programa.obtenerDetalle(tipo);
		JGroupBox panel = new JGroupBox(new GridBagLayout());
		panel.setName("aptitudes");
		// Properties enumerates keys in hash order, so the checkbox order need not follow the
		// order in the XML.
		Enumeration keys = prop.keys();
		while(keys.hasMoreElements()){
			String attrNombre = (String)keys.nextElement();
			String valor = prop.getProperty(attrNombre);
			//Lo primero que haremos será crear la etiqueta
			JLabel label = new JLabel();
			// The label name joins type and attribute, so it stays distinct across tabs.
			label.setName(aptitudes[posicion]+"."+attrNombre);
			JCheckBox chBox = new JCheckBox();
			//Le ponemos el nombre del atributo
			chBox.setName(attrNombre);
			// Only "yes", in any case, checks the box. A missing or different value leaves it
			// unchecked.
			chBox.setSelected("yes".equalsIgnoreCase(valor));
			textos.add(chBox);
			labels.add(label);
		}
		//Ahora basta con alinearlos
		panel.alinearLabelText(textos.toArray(),labels.toArray(),new GridBagConstraints(), false);
		return panel;
	}
	
	private void ponerEjemplo(){
		if(programa.existeEjemplo()){
			String nombre = programa.obtenerEjemplo().toLowerCase();
			String ejemplo = i18n.getString("ejemplo","ejemplo"); 
			// The file depends on the current language. For example, nombre "demo" with idioma
			// "es" resolves to html/demo/demo.html.es beside this class.
			URL url = Programas.class.getResource("html/"+nombre+"/"+nombre+".html."+Utilidades.idioma);
			//Actualizamos el URL con el ejemplo correspondiente
			paginaEjemplo.actualizarHTML(url);
			//Una vez colocado el HTML, lo añadiremos a los tabs
			if(panelPestana.getTabCount()!=8){
				panelPestana.add(ejemplo,paginaEjemplo);
			}else
				panelPestana.setTitleAt(7,ejemplo);
		}else
			if(panelPestana.getTabCount()>7){
				panelPestana.remove(7);
			}
	}
	
	private void habilitarPanel(int pos,boolean estado){
		// Tabs 0 to 6 are JGroupBox panels built by crearPanel. The example tab at 7 is a
		// PanelHTMLURL, and every loop in this class stops at 7, so it never reaches this cast.
		JGroupBox panel = (JGroupBox)panelPestana.getComponentAt(pos);
		panel.habilitarElementos(estado);
	}
	
	private Component[] obtenerComponentesPanel(int pos){
		JGroupBox panel = (JGroupBox)panelPestana.getComponentAt(pos);
		return panel.getComponents();
	}
	
	private void inicializarPanel(int pos){
		Component componentes[] = obtenerComponentesPanel(pos);
		// Child 0 is the description scroll pane and child 1 the aptitude group, because
		// crearPanel adds the scroll pane before the aptitude panel.
		if (componentes[0] instanceof JScrollPane){
			inicializarDescripcion((JScrollPane)componentes[0]);
		}if(aptitudes[pos]!=null){
			if (componentes[1] instanceof JGroupBox){
				//Obtendremos el panel de aptitudes y lo iremos analizando.
				inicializarAptitud(((JGroupBox)componentes[1]).getComponents());
			}
		}
	}
	
	private void inicializarAptitud(Component compAptitud[]){
		for(int i=0; i<compAptitud.length;i++){
			if(compAptitud[i] instanceof JCheckBox){
				JCheckBox jcb = (JCheckBox)compAptitud[i]; 
				jcb.setSelected(false);
			}
		}
	}
	
	/**
	 * The viewport's only child is the JTextArea created in crearPanel.
	 */
	private void inicializarDescripcion(JScrollPane panelDescripcion){
		((JTextArea)panelDescripcion.getViewport().getComponent(0)).setText("");
	}
	
	private void actualizarPanel(int pos){
		Component componentes[] = obtenerComponentesPanel(pos);
		if (componentes[0] instanceof JScrollPane){
			verDescripcion(pos,(JScrollPane)componentes[0]);
		}
		if(aptitudes[pos]!=null){
			if (componentes[1] instanceof JGroupBox){
				//Obtendremos el panel de aptitudes y lo iremos analizando.
				verAptitud(pos,((JGroupBox)componentes[1]).getComponents());
			}
		}
	}
	
	private void verAptitud(int pos, Component compAptitud[]){
		Properties prop = programa.obtenerDetalle(aptitudes[pos]);
		//Lo vamos recorriendo
		for(int i=0; i<compAptitud.length;i++){
			if(compAptitud[i] instanceof JCheckBox){
				JCheckBox jcb = (JCheckBox)compAptitud[i];
				String valor = prop.getProperty(jcb.getName());
				jcb.setSelected("yes".equalsIgnoreCase(valor));
			}
		}
	}
	
	/**
	 * If the current language has no text for this tab, getProperty gives null, and setText(null)
	 * empties the area.
	 */
	private void verDescripcion(int pos,JScrollPane panelDescripcion){
		//Cogemos las propiedades de las descripciones para el idioma actual
		Properties prop = programa.obtenerDescripcion(Utilidades.idioma);
		//Cogemos el texto de lo que hay guardado
		String aptitud = prop.getProperty(titulos[pos]);
		((JTextArea)panelDescripcion.getViewport().getComponent(0)).setText(aptitud);
	}
	
	private void guardarDatosPanel(int pos){
		Component componentes[] = obtenerComponentesPanel(pos);
		if(aptitudes[pos]!=null){
			if (componentes[1] instanceof JGroupBox){
				//Obtendremos el panel de aptitudes y lo iremos analizando.
				guardarDatosAptitud(pos,((JGroupBox)componentes[1]).getComponents());
			}
		}
		// The aptitudes are written before the description. Both only change programa, which
		// anadir or modificar then persist.
		if (componentes[0] instanceof JScrollPane){
			guardarDatosDescripcion(pos,(JScrollPane)componentes[0]);
		}
	}
	
	private void guardarDatosAptitud(int pos,Component compAptitud[]){
		for(int i=0; i<compAptitud.length;i++){
			//Si es un JCheckBox
			if(compAptitud[i] instanceof JCheckBox){
				JCheckBox jcBox = (JCheckBox) compAptitud[i];
				// The value is written back as "yes" or "no", the same pair that verAptitud reads.
				programa.modificarDetalle(aptitudes[pos],jcBox.getName(),jcBox.isSelected()?"yes":"no");
			}
		}
	}
	
	private void guardarDatosDescripcion(int pos, JScrollPane panelDescripcion){
		JTextArea txtArea = (JTextArea)panelDescripcion.getViewport().getComponent(0);
		programa.modificarDescripcion(Utilidades.idioma,titulos[pos],txtArea.getText());
	}
	
	/**
	 * A record without an ID is offered "1" instead.
	 */
	protected String obtenerId() {
		if(programa.obtenerID()==null)
			return "1";
		return programa.obtenerID();
	}

	protected String obtenerNombre() {
		return programa.obtenerNombre();
	}
	
	public void habilitarElementos(boolean estado){
		//Habilitamos botones y ElementoVisuales
		boton.habilitarBotones(!estado);
		panelPrograma.habilitarElementos(estado);
		txtWebpage.setEditable(estado);
		//Los tabs no son habilitables. Por eso los miraremos en especialmente
		for(int i=0;i<titulos.length;i++)
			habilitarPanel(i, estado);
	}
	
	private void actualizaIdiomaPanel(){
		//Como son componentes propios, a menos que contengan métodos de idioma, tendremos que actualizarlo enteramente.
		boton.cambiarIdioma();
		i18n.cambiarIdioma();
		//Ahora lo haremos con todos los componentes asegurándonos de que estén inicializados
		titulo.setText(i18n.getString(titulo.getName(),titulo.getName()));
		webpage.setText(i18n.getString(webpage.getName(),webpage.getName()));
		//Actualizamos el title de los bordes
		//Al panel superior se le llama bien
		panelPrograma.cambiarIdioma(i18n);
		//El panel de aptitudes tendrá que llamar a todos los Panel de aptitudes y cambiarTitle con cada uno de ellos.
		for(int i=0; i<aptitudes.length;i++){
			// The loop bound is aptitudes.length, so the example tab at index 7 is not retitled
			// here; ponerEjemplo gives it its title.
			panelPestana.setTitleAt(i, i18n.getString(titulos[i],titulos[i]));
			JGroupBox panel = (JGroupBox)panelPestana.getComponentAt(i); 
				panel.cambiarIdioma(i18n);
		}
	}
	
	protected void obtenerInformacionXML() {
		//Establecemos los datos del panel
		programa.modificarID(panelPrograma.obtenerDatos("id"));
		programa.modificarNombre(panelPrograma.obtenerDatos("nombre"));
		programa.modificarSO(panelPrograma.obtenerDatos("so"));
		programa.modificarVersion(panelPrograma.obtenerDatos("version"));
		programa.modificarLicencia(panelPrograma.obtenerDatos("licencia"));
		//El enlace
		programa.modificarEnlace(txtWebpage.getText());
		//Ahora los datos de los tabs
		for(int i=0; i<titulos.length;i++)
			guardarDatosPanel(i);
	}
	
	protected int anadir() {
		// The panel values must be copied into programa before it is added, or the new record
		// would miss them.
		obtenerInformacionXML();
		numElementos++;
		return programa.anadir();
	}

	protected int modificar() {
		// As in anadir, the panel values are copied into programa first.
		obtenerInformacionXML();
		return programa.modificar();
	}

	protected void borrar() {
		programa.borrar();
		numElementos--;
	}
	
	public void cambiarIdioma() {
		//Primero ponemos el panel para que obtenga datos del idioma.
		ponerPanelDetalles();
		actualizaIdiomaPanel();
		if(ayuda!=null && ayuda.isVisible())
			ayuda.cambiarIdioma();
		crearPopupMenu();
		// This is called last, so the example page and its tab title follow the new language.
		ponerEjemplo();
	}
	
	private void ponerPanelDetalles(){
		if(!programa.existePrograma()){
			//Inicializanis los datos.
			//Inicializaremos cada panel
			for(int i=0; i<aptitudes.length;i++)
				inicializarPanel(i);
		}else{
			//Actualizaremos cada panel
			for(int i=0;i < aptitudes.length;i++)
				actualizarPanel(i);
		}
	}
	
	private void ponerPanelPrograma(String id){
		if(!programa.existePrograma()){
			panelPrograma.inicializarDatos(id);
			//La webpage
			txtWebpage.setText("");
		}else{
			panelPrograma.ponerDatos("id",programa.obtenerID());
			panelPrograma.ponerDatos("nombre",programa.obtenerNombre());
			panelPrograma.ponerDatos("so",programa.obtenerSO());
			panelPrograma.ponerDatos("version",programa.obtenerVersion());
			panelPrograma.ponerDatos("licencia",programa.obtenerLicencia());
			txtWebpage.setText(programa.obtenerURL());
			// The example tab is refreshed only when a record exists; the empty branch leaves it
			// as it is.
			ponerEjemplo();
		}
	}
	
	public void ponerTexto(String id) {
		//Si el id es 0, quitamos la pestaña del ejemplo.
		if("0".equalsIgnoreCase(id))
			if(panelPestana.getTabCount()>7)
				panelPestana.remove(7);
		//Ponemos el programa en la clase
		programa.actualizarPrograma(id);
		//Creamos el panel adecuado para colocar datos del programa
		ponerPanelPrograma(id);
		//Cargamos los datos.
		ponerPanelDetalles();
	}

	public void actualizarPanel() {
		boton.cargarOtrosNombres();
		//Tambien actualizamos el número de elementos
		numElementos = programa.numElementos();
	}

	public void ocultarAyuda() {
		if(ayuda!=null)
			ayuda.setVisible(false);
	}

	public void mostrarAyuda() {
		// The help panel is built and added only once, spanning two rows at the origin. Later
		// calls reuse it and only refresh its language.
		if(ayuda==null){
			ayuda = new PanelAyuda("Programas");		
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridheight = 2;
			add(ayuda,constraints);
		}else{
			//Actualizamos el idioma con el que se visualiza el panel
			ayuda.cambiarIdioma();
		}
		ayuda.setVisible(true);
	}
	
	protected boolean haMetidoNombre() {
		String nombre = panelPrograma.obtenerDatos("nombre");
		// A name made only of spaces counts as no name.
		if(!nombre.trim().equalsIgnoreCase(""))
			return true;
		return false;
	}

	protected void anadirProtocoloURL() {
		String url = txtWebpage.getText().trim();
		// Una pagina web vacia se queda vacia
		if(!url.equals("") && !url.startsWith("http://") && !url.startsWith("https://")){
			url = "http://"+url;
			txtWebpage.setText(url);
		}
		
	}
	
}
