package interfazUsuario.gestionar;

import telvoVel.xml.XMLReader;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import util.I18N;
import util.InterfazAyuda;
import util.InterfazIdioma;
import util.Utilidades;

/**
 * Las clases que extienden de GestionarPanel hacen todo lo relacionado con el JPanel inferior, es decir, mostrar los datos, añadir, modificar,
 * borrar, etc...
 */
public abstract class GestionarPanel extends JDesktopPane implements InterfazIdioma, InterfazAyuda, ActionListener {

	/**
	 * Número de elementos que tenemos
	 */
	protected int numElementos;
	/**
	 * Botones
	 */
	protected Botones boton;
	/**
	 * Objeto para saber la situación de los elementos y de los comandos para
	 * colocarlos
	 */
	public GridBagConstraints constraints;
	/**
	 * Objeto para gestionar el posicionamiento de los objetos a través de varias
	 * caracteristicas
	 */
	protected GridBagLayout gridbag;
	/**
	 * El objeto necesario para cambiar de idioma dinámicamente
	 */
	private I18N i18n;

	/**
	 * programa o enlace
	 */
	protected String tipo;
	/**
	 * Objeto que nos permite saber donde se ha hecho click
	 */
	protected MouseListener popupListener;
	/**
	 * Menu popup
	 */
	protected JPopupMenu popup;

	/**
	 * Menú popup de la etiqueta
	 */
	protected JPopupMenu popupLabel;
	/** Opción de pegar en el menú popup */
	protected JMenuItem pegar;
	/**
	 * componente sobre el que se ha pedido el popup
	 */
	protected JComponent realizaPopup;

	/**
	 * El constructor inicializa los componentes comunes generando
	 * el GridBagLayout
	 * 
	 * @param tipo
	 *            "Programas" o "Enlaces"
	 */
	protected GestionarPanel(String tipo) {
		// tipo must be set before Botones is built, because the Botones constructor calls
		// cargarOtrosNombres, which reads tipo.
		this.tipo = tipo;
		boton = new Botones();
		constraints = new GridBagConstraints();
		gridbag = new GridBagLayout();
		this.setLayout(gridbag);
		this.setBackground(new Color(238, 238, 238));
		crearPopupMenu();
		popupListener = new PopupListener();
	}

	/**
	 * 
	 * @return el número de elementos que tenemos
	 */
	protected int numElementos() {
		return numElementos;
	}

	/**
	 * Obtenemos el primer elemento si existe
	 */
	public void ponerTextoUno() {
		// Selecting index 0 fires the combo's action, which shows the element. With an empty
		// combo, ponerTexto("0") clears the form directly.
		if (boton.otrosNombres.getItemCount() > 0)
			boton.otrosNombres.setSelectedIndex(0);
		else
			ponerTexto("0");
	}

	/**
	 * Para habilitar y deshabilitar los distintos componentes de la ventana y
	 * los botones de la tabla
	 * 
	 * @param respuesta
	 *            cierto para habilitarlos y falso para deshabilitarlos
	 */
	public abstract void habilitarElementos(boolean respuesta);

	/**
	 * Rellena el panel con todos los datos necesarios
	 */
	protected abstract void obtenerInformacionXML();

	/**
	 * Obtenemos toda la información y se la damos a los componentes
	 */
	protected abstract void ponerTexto(String num);

	/**
	 * The returned id must parse as an int, because the navigation buttons pass it to
	 * Integer.parseInt.
	 */
	protected abstract String obtenerId();

	/**
	 * 
	 * @return el nombre del elemento
	 */
	protected abstract String obtenerNombre();

	/**
	 * Gestionar la acción de añadir
	 */
	protected abstract int anadir();

	/**
	 * Gestionar la acción de modificar
	 */
	protected abstract int modificar();

	/**
	 * Gestionar la acción de borrar
	 */
	protected abstract void borrar();

	/**
	 * @return cierto si ha metido al menos un nombre para el programa y falso
	 *         si no tiene nombre
	 */
	protected abstract boolean haMetidoNombre();

	/**
	 * Le añadimos el protocolo para que no de error al visitarla
	 */
	protected abstract void anadirProtocoloURL();

	/**
	 * Actualiza el texto y mayor parte de cosas dependientes del idioma
	 */
	public abstract void actualizarPanel();

	/***************************************************************************
	 * Menu popup para poder copiar y pegar
	 **************************************************************************/
	/**
	 * Crea el menu contextual con las opciones copiar y pegar. También
	 * inicializa las opciones de i18n
	 */
	protected void crearPopupMenu() {
		i18n = new I18N("GestionarPanel");
		popup = new JPopupMenu();
		popupLabel = new JPopupMenu();
		JMenuItem copiar = i18n.mkMenuItem("popup", "copiar");
		copiar.setActionCommand("copiar");
		copiar.addActionListener(this);
		popup.add(copiar);
		// The label menu gets its own copy item, because one item cannot be in two menus. It only
		// offers copy, since actionPerformed copies a label's whole text whatever the command.
		copiar = i18n.mkMenuItem("popup", "copiar");
		copiar.addActionListener(this);
		popupLabel.add(copiar);
		pegar = i18n.mkMenuItem("popup", "pegar");
		pegar.setActionCommand("pegar");
		pegar.addActionListener(this);
		popup.add(pegar);
		// Paste starts disabled and is enabled only in edit mode by habilitarBotones.
		pegar.setEnabled(false);
	}

	/**
	 * Gestiona las acciones del menú contextual
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// realizaPopup is the component on which PopupListener last saw a mouse press or release.
		// Anything other than a JLabel is treated as a text component.
		if (realizaPopup instanceof JLabel) {// Esta etiqueta no es editable
			JLabel jLabel = (JLabel) realizaPopup;
			Utilidades.setClipboard(jLabel.getText());
		} else {
			JTextComponent jText = (JTextComponent) realizaPopup;
			// With no selection, the whole text is copied.
			if (e.getActionCommand().equalsIgnoreCase("copiar"))
				if (jText.getSelectedText() != null)// hay texto seleccionado
					Utilidades.setClipboard(jText.getSelectedText());
				else
					Utilidades.setClipboard(jText.getText());
			else if (e.getActionCommand().equalsIgnoreCase("pegar")) {
				// Text areas get the clipboard inserted at the caret, while other text components
				// have their entire text replaced.
				if (jText instanceof JTextArea) {
					JTextArea aux = (JTextArea) jText;
					int pos = aux.getCaretPosition();
					aux.insert(Utilidades.getClipboard(this), pos);
				} else
					jText.setText(Utilidades.getClipboard(this));
			}
		}
	}

	/**
	 * Clase interna para jugar con la lista del combo y con los botones Añadir,
	 * Borrar,otrosNombres... cuando pulsa el usuario
	 */
	protected class Botones extends JPanel implements InterfazIdioma, ActionListener {

		private static final long serialVersionUID = 1884558311847183809L;
		/**
		 * Nombres que tienen los elementos que nos permite ir hacia delante y
		 * hacia atrás
		 */
		private JComboBox otrosNombres;
		/**
		 * Vectores que contienen los nombres de los programas y los enlaces
		 */
		private Vector losNombres = null;
		/**
		 * Para saber cual es el elemento actual
		 */
		private String numActual;
		/**
		 * Opción de las 3 que podemos tener: Añadir, borrar o modificar
		 */
		private byte opc;
		/**
		 * Botones correspondintes al primer elemento
		 */
		private JButton primero;
		/**
		 * Botones correspondintes al elemento anterior
		 */
		private JButton anterior;
		/**
		 * Botones correspondintes al elemento siguiente
		 */
		private JButton siguiente;
		/**
		 * Botones correspondintes al último elemento
		 */
		private JButton ultimo;
		/**
		 * Botones correspondintes a añadir
		 */
		private JButton anadir;
		/**
		 * Botones correspondintes a borrar
		 */
		private JButton borrar;
		/**
		 * Botones correspondintes a modificar
		 */
		private JButton modificar;
		/**
		 * Botones correspondintes a aceptar
		 */
		private JButton aceptar;
		/**
		 * Botones correspondintes a cancelar
		 */
		private JButton cancelar;
		/**
		 * Para la internacionalizacion
		 */
		private I18N i18n;

		protected Botones() {
			setName("Botones");

			ImageIcon icono = Utilidades.createImageIcon("primero.png", null);
			primero = new JButton(icono);
			primero.setActionCommand("primero");
			primero.addActionListener(this);

			icono = Utilidades.createImageIcon("atras.png", null);
			anterior = new JButton(icono);
			anterior.setActionCommand("anterior");
			anterior.addActionListener(this);

			icono = Utilidades.createImageIcon("delante.png", null);
			siguiente = new JButton(icono);
			siguiente.setActionCommand("siguiente");
			siguiente.addActionListener(this);

			icono = Utilidades.createImageIcon("ultimo.png", null);
			ultimo = new JButton(icono);
			ultimo.setActionCommand("ultimo");
			ultimo.addActionListener(this);

			otrosNombres = new JComboBox();
			otrosNombres.setActionCommand("otrosNombres");
			otrosNombres.addActionListener(this);

			i18n = new I18N("Botones");
			anadir = i18n.mkButton("anadir");
			anadir.setActionCommand("anadir");
			anadir.addActionListener(this);

			modificar = i18n.mkButton("modificar");
			modificar.setActionCommand("modificar");
			modificar.addActionListener(this);

			borrar = i18n.mkButton("borrar");
			borrar.setActionCommand("borrar");
			borrar.addActionListener(this);

			aceptar = i18n.mkButton("aceptar");
			aceptar.setActionCommand("aceptar");
			aceptar.addActionListener(this);

			cancelar = i18n.mkButton("cancelar");
			cancelar.setActionCommand("cancelar");
			cancelar.addActionListener(this);

			// Each row is left-aligned because BoxLayout along Y_AXIS lines children up by their X
			// alignment.
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

			JPanel aux = new JPanel();
			aux.add(primero);
			aux.add(anterior);
			aux.add(siguiente);
			aux.add(ultimo);

			aux.setAlignmentX(Component.LEFT_ALIGNMENT);
			this.add(aux);

			aux = new JPanel();
			aux.add(otrosNombres);

			aux.setAlignmentX(Component.LEFT_ALIGNMENT);
			this.add(aux);

			aux = new JPanel();
			aux.add(anadir);
			aux.add(modificar);
			aux.add(borrar);

			aux.setAlignmentX(Component.LEFT_ALIGNMENT);
			this.add(aux);

			aux = new JPanel();
			aux.add(aceptar);
			aux.add(cancelar);

			aux.setAlignmentX(Component.LEFT_ALIGNMENT);
			this.add(aux);

			cargarOtrosNombres();
		}

		/**
		 * Se descartan los cambios y se vuelve a mostrar el elemento que
		 * corresponda según la opc
		 */
		protected void cancelarCambios() {
			switch (opc) {
			case 1:// Añadir
				// For an add, the form was cleared by ponerTexto("0"), so the id saved in
				// numActual restores the element shown before. Modify and delete reload the
				// current id.
				ponerTexto(numActual);
				break;
			default:
				ponerTexto(obtenerId());
			}
			habilitarElementos(false);
		}

		/**
		 * Se aceptan los cambios introducidos por el usuario
		 */
		protected void aceptarCambios() {
			int indice = 0;
			switch (opc) {
			case 1:// Añadir
				indice = anadir() - 1;
				// anadir() and modificar() return the element's 1-based position; subtracting one
				// gives the 0-based index into losNombres and the combo. For example, a return of
				// 3 inserts at index 2.
				losNombres.add(indice, XMLReader.makeObj(obtenerNombre()));
				break;
			case 2:// Modificar
				indice = modificar() - 1;
				int aux = otrosNombres.getSelectedIndex();
				// The old entry is removed first and then reinserted at its new position, so a
				// renamed element can move within the list.
				losNombres.removeElementAt(aux);
				losNombres.add(indice, XMLReader.makeObj(obtenerNombre()));
				break;
			case 3:// Borrar
				// This runs before borrar() so the selected index still points at the element
				// being deleted. Afterwards the selection falls back to the first element.
				losNombres.removeElementAt(otrosNombres.getSelectedIndex());
				borrar();
				indice = 0;
				break;
			default:
				Utilidades.mostrarMensaje(getParent(), "textoErrorAceptarCambios", "errorAceptarCambios");
				return;
			}
			// The combo model is rebuilt from losNombres after every change. Selecting an index
			// fires the combo's action event, which shows that element. If the list is empty,
			// ponerTexto("0") clears the form instead.
			otrosNombres.setModel(new DefaultComboBoxModel(losNombres));
			if (otrosNombres.getItemCount() > 0)
				otrosNombres.setSelectedIndex(indice); // Colocamos la etiqueta
			// en el elemento tratado
			else
				ponerTexto("0");
			habilitarElementos(false);
			Utilidades.mostrarMensaje(getParent(), "textoResultadoAceptarCambios",
					"resultadoAceptarCambios");
		}

		/**
		 * Activamos o desactivamos los botones según el valor de flag
		 * 
		 * @param flag
		 */
		protected void habilitarBotones(boolean flag) {
			primero.setEnabled(flag);
			anterior.setEnabled(flag);
			siguiente.setEnabled(flag);
			ultimo.setEnabled(flag);

			borrar.setEnabled(flag);
			modificar.setEnabled(flag);
			anadir.setEnabled(flag);
			otrosNombres.setEnabled(flag);

			// Accept and cancel are always enabled in the opposite state to navigation and
			// editing. The shared estadoEnEdicion flag and the paste option follow the edit mode.
			aceptar.setEnabled(!flag);
			cancelar.setEnabled(!flag);
			Utilidades.estadoEnEdicion = !flag;
			pegar.setEnabled(!flag);
			// Adding an item that is already in the menu moves it rather than duplicating it.
			popup.add(pegar); // Lo volvemos a añadir al menú
		}

		/**
		 * Rellenamos la lista desplegable con los nombres de los programas o
		 * de los enlaces
		 */
		public void cargarOtrosNombres() {
			// tipo is compared ignoring case and must be "Programas" or "Enlaces" to load names.
			if (tipo.equalsIgnoreCase("Programas"))
				losNombres = XMLReader.obXML().obtenerDatosXML("programa", "nombre");

			else if (tipo.equalsIgnoreCase("Enlaces"))
				losNombres = XMLReader.obXML().obtenerDatosXML("enlace", "nombre");

			else
				System.out.println("error " + tipo);

			otrosNombres.setModel(new DefaultComboBoxModel(losNombres));
		}

		@Override
		public void cambiarIdioma() {
			// Only the text buttons are relabelled, because the navigation buttons show icons
			// only. The second argument is the text used when the key is missing.
			i18n.cambiarIdioma();
			// Cambiar Botones
			anadir.setText(i18n.getString("anadir.label", "Anadir"));
			borrar.setText(i18n.getString("borrar.label", "Borrar"));
			modificar.setText(i18n.getString("modificar.label", "Modificar"));
			aceptar.setText(i18n.getString("aceptar.label", "Aceptar"));
			cancelar.setText(i18n.getString("cancelar.label", "Cancelar"));
		}

		private void botonAnadir() {
			// opc 1 marks an add. The current id is saved so cancelarCambios can return to it
			// after the form is cleared.
			this.opc = 1;
			this.numActual = obtenerId();
			ponerTexto("0");
			habilitarElementos(true);
		}

		private void botonModificar() {
			// Modifying is ignored when there are no elements.
			if (numElementos() != 0) {
				this.opc = 2;
				habilitarElementos(true);
			}
		}

		private void botonBorrar() {
			// opc is set before the confirmation, so aceptarCambios or cancelarCambios runs as a
			// delete.
			this.opc = 3;
			if (numElementos() != 0) {
				if (Utilidades.mostrarAdvertencia(getParent(), "textoBorrar", "borrar"
						+ tipo, true) == JOptionPane.YES_OPTION)
					aceptarCambios();
				else
					cancelarCambios();
			}
		}

		private void botonPrimero() {
			if (numElementos() != 0)
				otrosNombres.setSelectedIndex(0);
		}// botonPrimero

		private void botonAnterior() {
			// Ids are 1-based positions and combo indices are 0-based. Id n sits at index n-1, so
			// the previous element is at n-2. For example, id 3 selects index 1.
			int num = Integer.parseInt(obtenerId());
			if (num > 1)
				otrosNombres.setSelectedIndex(num - 2);
		}// botonAnterior

		private void botonSiguiente() {
			int num = Integer.parseInt(obtenerId());
			// Index num is the element after id num. The check stops at the last element.
			if (num < numElementos())
				otrosNombres.setSelectedIndex(num);
		}// botonSiguiente

		private void botonUltimo() {
			if (numElementos() != 0)
				otrosNombres.setSelectedIndex(numElementos() - 1);
		}// botonUltimo

		private void botonAceptar() {

			if (haMetidoNombre()) {
				int confir = Utilidades.mostrarAdvertencia(getParent(), "textoAceptar",	"aceptar", false);
				// Option 0 is accept and option 1 is cancel. Any other result, such as closing the
				// dialog, does nothing and leaves the panel in edit mode.
				if (confir == 0) {// la opción aceptar es la primera y
					// cancelar la segunda
					anadirProtocoloURL();
					aceptarCambios();
				} else if (confir == 1) {
					cancelarCambios();
				}

			} else
				Utilidades.mostrarMensaje(getParent(), "textoIntroduzcaNombre",	"introduzcaNombre");
		}

		private void botonCancelar() {
			if (Utilidades.mostrarAdvertencia(getParent(), "textoCancelar", "cancelar", true) == JOptionPane.YES_OPTION)
				cancelarCambios();

		}

		public void actionPerformed(ActionEvent e) {
			if ("anadir".equalsIgnoreCase(e.getActionCommand()))
				botonAnadir();
			else if ("modificar".equalsIgnoreCase(e.getActionCommand()))
				botonModificar();
			else if ("borrar".equalsIgnoreCase(e.getActionCommand()))
				botonBorrar();
			else if ("primero".equalsIgnoreCase(e.getActionCommand()))
				botonPrimero();
			else if ("anterior".equalsIgnoreCase(e.getActionCommand()))
				botonAnterior();
			else if ("siguiente".equalsIgnoreCase(e.getActionCommand()))
				botonSiguiente();
			else if ("ultimo".equalsIgnoreCase(e.getActionCommand()))
				botonUltimo();
			else if ("otrosNombres".equalsIgnoreCase(e.getActionCommand())) {
				// The shown id is the selected index plus one, and "0" means there is no element.
				if (otrosNombres.getItemCount() > 0)
					ponerTexto(String.valueOf(otrosNombres.getSelectedIndex() + 1));
				else
					ponerTexto("0");
			} else if ("cancelar".equalsIgnoreCase(e.getActionCommand()))
				botonCancelar();
			else if ("aceptar".equalsIgnoreCase(e.getActionCommand()))
				botonAceptar();
		}

	}

	/**********************************************************************************************************
	 * LISTENERS
	 **********************************************************************************************************/
	/**
	 * Clase que nos permite poder determinar sobre que elemento se ha hecho
	 * click
	 */
	protected class PopupListener extends MouseAdapter {
		PopupListener() {
		}

		/**
		 * Sobrecarga de este método cuando se apreta el botón del ratón
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			// Both press and release are checked because the popup trigger happens on press on
			// some platforms and on release on others.
			realizaPopup = (JComponent) e.getSource();
			if (realizaPopup instanceof JTextComponent)
				mostrarPopup(e);
			else
				mostrarPopupLabel(e);
		}

		/**
		 * Cuando levantamos el botón del ratón
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			realizaPopup = (JComponent) e.getSource();
			if (realizaPopup instanceof JTextComponent)
				mostrarPopup(e);
			else
				mostrarPopupLabel(e);
		}

		/**
		 * Mostramos el menu de tipo JpopupMenu
		 * 
		 * @param e
		 *            donde se ha hecho con el ratón
		 */
		private void mostrarPopup(MouseEvent e) {
			if (e.isPopupTrigger())
				popup.show(e.getComponent(), e.getX(), e.getY());
		}

		/**
		 * Mostramos el menu de tipo JpopupMenu para la etiqueta
		 * 
		 * @param e
		 *            donde se ha hecho con el ratón
		 */
		private void mostrarPopupLabel(MouseEvent e) {
			if (e.isPopupTrigger())
				popupLabel.show(e.getComponent(), e.getX(), e.getY());
		}
	}

}
