/*
 * Builds the application's Swing window: first a language chooser, then a toolbar-driven main
 * view. main creates the frame on the event dispatch thread and installs its close handler; the
 * constructor shows only Portada, whose buttons set Utilidades.idioma and the shared static i18n
 * and then queue PanelResto, so crearSegundoPanel adds the toolbar and the start page, programs,
 * links and search panels to one GridBagLayout. actionPerformed routes every toolbar command: file
 * actions go through Utilidades and XMLReader, view buttons swap which panel is visible, and the
 * language button reloads all texts. crearSegundoPanel must not run before i18n exists, because
 * the toolbar labels read from it.
 */
package interfazUsuario;

import telvoVel.xml.XMLReader;

import interfazUsuario.gestionar.Enlaces;
import interfazUsuario.gestionar.GestionarPanel;
import interfazUsuario.gestionar.Programas;
import interfazUsuario.panelHTML.PanelHTMLURL;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import util.I18N;
import util.InterfazAyuda;
import util.InterfazIdioma;
import util.Utilidades;

/**
 * Serves as the frame's content pane and as the only listener for its toolbar buttons, which
 * actionPerformed tells apart by their action command.
 */
public class Principal extends JPanel implements ActionListener {
	private static final long serialVersionUID = -1982483774654698353L;
	private JToolBar toolBar;
	/**
	 * The toolbar button of the view now on screen, kept disabled; desactivarBotonOcultarAyuda
	 * re-enables it when another view button is pressed.
	 */
	private JButton botonDesactivado;
	private JButton botonAyuda;
	/**
	 * The component currently visible below the toolbar; every view switch hides this one before
	 * replacing it, so only one content panel is shown at a time.
	 */
	private JComponent panelActual;
	private GestionarPanel panelEnlaces;
	private GestionarPanel panelProgramas;
	private PanelHTMLURL portada;
	private PanelFiltro panelMostrar;
	/**
	 * The last non-start panel shown, used for help, language updates, text reset and the edit
	 * check; it stays null until such a panel is first opened and is not cleared when the start
	 * page returns.
	 */
	private InterfazIdioma actual;
	private InterfazAyuda mostrarAyuda;
	
	/**
	 * Shared with Portada and the window listener, which set its title and dispose it; assigned in
	 * main before any Principal exists.
	 */
	protected static JFrame frame;
	/**
	 * Created by Portada once a language is picked; toolbar labels, the frame title and the about
	 * dialog all read from it.
	 */
	protected static I18N i18n;
	
	protected Portada intro;
	
	public Principal() {
		// GridBagLayout lets the chooser and, later, the toolbar and content panels be placed by
		// grid row using their own constraints.
		setLayout(new GridBagLayout());
		setBackground(new Color(238,238,238));
		
		intro = new Portada();
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.5;
		c.fill = GridBagConstraints.NONE;
		// Only the language chooser is added here; the rest of the interface is built after a
		// language is chosen.
		add(intro,c);
		intro.setVisible(true);
	}
	
	/**
	 * Runs from PanelResto, on the event dispatch thread, after Portada has set Utilidades.idioma
	 * and i18n. The toolbar labels and the start page depend on both.
	 */
	protected void crearSegundoPanel () {
		setBackground(new Color(238,238,238));
		// The chooser is hidden rather than removed, so it keeps its grid cell while the toolbar
		// takes row 0.
		intro.setVisible(false);
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 2.5;
		c.anchor = GridBagConstraints.CENTER;
		
        //Create the toolbar.
		crearJToolBar();
        add(toolBar,c);
             
        // The start page is picked per language, e.g. "Portada_es_EU.html" for es_EU, resolved
        // next to this class.
        URL port = Principal.class.getResource("Portada_"+Utilidades.idioma+".html");
        portada = new PanelHTMLURL();
        portada.actualizarHTML(port);
        portada.c.gridx = 0;
        portada.c.gridy = 1;
        // Runs while panelActual is still null, so no panel is hidden; it makes the start page
        // current and disables help.
        mostrarPortada();
        add(portada,portada.c);
        
        panelEnlaces = new Enlaces();
    	// The three work panels are added hidden; each places itself through its own constraints
    	// and appears only when its toolbar button is pressed.
    	panelEnlaces.setVisible(false);
    	add(panelEnlaces,panelEnlaces.constraints);
    	
    	panelProgramas = new Programas();
    	add(panelProgramas,panelProgramas.constraints);
    	panelProgramas.setVisible(false);
    	
		panelMostrar = new PanelFiltro();
		add(panelMostrar,panelMostrar.constraints);
		panelMostrar.setVisible(false);
		
	}

	private void crearJToolBar() {
		JButton boton;
		
        toolBar = new JToolBar();
        
        // The start page is shown first, so its button starts as the disabled, current-view
        // button.
        boton = crearBoton("principal.gif","portada");
        botonDesactivado = boton;
        botonDesactivado.setEnabled(false);
        toolBar.add(boton);
         
        boton = crearBoton("recuperar.gif","inicio");
        toolBar.add(boton);
        
        boton = crearBoton("abrir.png","abrir");
        toolBar.add(boton);
        
        boton = crearBoton("guardar.png","guardar");
        toolBar.add(boton);
        
        boton = crearBoton("guardarComo.gif","guardarComo");
        toolBar.add(boton);
        
        boton = crearBoton("programa.jpg","programas");
        toolBar.add(boton);
        
        boton = crearBoton("enlace.gif","enlaces");
        toolBar.add(boton);
        
        boton = crearBoton("buscar.gif","buscar");
        toolBar.add(boton);
        
        // The language button shows the flag of the other language, e.g. in es_EU it shows
        // espanol.gif because pressing it switches to Spanish.
        if ("es_EU".equalsIgnoreCase(Utilidades.idioma))
        	boton = crearBoton("espanol.gif","idioma");
        else
        	boton = crearBoton("eus.gif","idioma");
        toolBar.add(boton);
        
        botonAyuda = crearBoton("ayuda.gif","ayuda");
        toolBar.add(botonAyuda);
        
        boton = crearBoton("about.jpeg","babout");
        toolBar.add(boton);
        
        boton = crearBoton("salir.gif","salir");
        toolBar.add(boton);
        
        
        //The order of the buttons determines the order of the
        //icons on the toolbar.

        toolBar.setBorderPainted(false);
        toolBar.setRollover(true);
        // Labels are set only after every button exists, because the method walks the toolbar's
        // components.
        cambiarIdiomaToolBar();
	}
	
    /**
     * The action command doubles as the component name so cambiarIdiomaToolBar can derive
     * translation keys from it without keeping separate references.
     */
    private JButton crearBoton(String imageName,
            String actionCommand) {
    	
    	ImageIcon icon = Utilidades.createImageIcon(imageName,actionCommand);
    	
    	JButton button = new JButton();
    	button.setName(actionCommand);
        button.setVerticalTextPosition(AbstractButton.BOTTOM);
        button.setHorizontalTextPosition(AbstractButton.CENTER);
        button.setActionCommand(actionCommand);
        button.addActionListener(this);
        button.setIcon(icon);
    
        return button;
    }
    
    private void cambiarIdiomaToolBar() {
        Component[] comp = toolBar.getComponents();
        for (int i = 0; i<comp.length;i++) {
        	if (comp[i] instanceof JButton) {
        		JButton boton = (JButton)comp[i];
        		// Button text uses key "b" plus the name and the tooltip uses the bare name, with
        		// the name itself as fallback; e.g. "salir" reads "bsalir" for the text and
        		// "salir" for the tooltip.
        		boton.setText(i18n.getString("b"+boton.getName(),boton.getName()));
        		boton.setToolTipText(i18n.getString(boton.getName(),boton.getName()));
        	}
        }
    }
    
    /**
     * Returns true when the caller may go on: either no download is active or the user agreed to
     * cancel it; false means abort.
     */
    private boolean cancelarDescarga() {
    	if (Utilidades.estadoEnDescarga) {
			int opc = Utilidades.mostrarAdvertencia(this,"estadoDescarga","download",true);
			if (opc == JOptionPane.YES_OPTION) {
				Utilidades.cancelarDescarga();
				return true;
			}
			return false;
		}
		return true;
    }
    
    /**
     * Returns true when the caller must stop because the user chose to keep editing; on YES the
     * edit is discarded by disabling the panel's fields and reloading its data, and false lets the
     * action run.
     */
    private boolean seguirEnEdicion () {
    	if (Utilidades.estadoEnEdicion) {
			// Cast assumes that while editing the current panel is a GestionarPanel.
			GestionarPanel aux = (GestionarPanel)actual;
			int resul = Utilidades.mostrarAdvertencia(this, "textoEdicion","estadoEdicion",true);
			
			if (resul == JOptionPane.YES_OPTION) {
				aux.habilitarElementos(false);
				aux.actualizarPanel();
				// For Enlaces the web page view is made visible again after leaving edit mode.
				if (aux instanceof Enlaces) {
					((Enlaces)aux).paginaWeb.setVisible(true);
				}
								
				return false;
			} else 
				return true;					
		}
		return false;
    }
    
    private void mostrarPortada() {
    	if (panelActual != null) {
			panelActual.setVisible(false);
		}
		panelActual = portada;
		// The start page offers no help, so the help button is disabled while it is shown.
		botonAyuda.setEnabled(false);
		portada.setVisible(true);
    }
    
    private void abrirNuevoFichero () throws IOException, Throwable {
		// Gives the user a chance to save pending changes first; CANCEL aborts the whole open.
		int sms = Utilidades.guardar(this);
		if (sms == JOptionPane.CANCEL_OPTION)
			return;
		
    	int valorRetorno = Utilidades.abrir(this);
    	// After a successful open both data panels reload, and the visible one also resets its
    	// text, so no view keeps showing old data.
    	if (valorRetorno == JOptionPane.YES_OPTION) {
    		panelProgramas.actualizarPanel();
    		panelEnlaces.actualizarPanel();
    		if (actual instanceof GestionarPanel) {
    			GestionarPanel aux = (GestionarPanel)actual;
    			aux.ponerTextoUno();
    		}    		
    		Utilidades.mostrarMensaje(this,"textoAbrir","abierto");
    	}
	}
    
    private void guardarFichero () throws IOException {
    	XMLReader xml = XMLReader.obXML();
		// YES means saved, -1 means nothing changed; any other result falls through to the save-as
		// dialog.
		int estado = xml.guardar();
		if (estado == JOptionPane.YES_OPTION)
			Utilidades.mostrarMensaje(this,"textoGuardar","guardado");
		else if (estado == -1)
			Utilidades.mostrarMensaje(this,"textoNoModificado","guardado");
		else
			guardarComoFichero();
    }
    
    private void guardarComoFichero () throws IOException {
		int resul = Utilidades.guardarComo(this);
		if (resul == JOptionPane.YES_OPTION) {
			Utilidades.mostrarMensaje(this,"textoGuardar","guardado");
		}
    }
    
    private void recuperarDatosIniciales () throws Throwable {
    	int sms = Utilidades.guardar(this);
		if (sms == JOptionPane.CANCEL_OPTION)
			return;
    	
    	// Replaces the current data with the data shipped in the jar, after the same save prompt
    	// as opening a file.
    	XMLReader.obXML().recuperarDatosEnJar();
    	
    	// Both panels reload because either may be shown next, and only the current one needs its
    	// text reset.
    	panelEnlaces.actualizarPanel();
		panelProgramas.actualizarPanel();
		if (actual instanceof GestionarPanel) {
			GestionarPanel aux = (GestionarPanel)actual;
			aux.ponerTextoUno();
		}    		
		Utilidades.mostrarMensaje(this,"textoRecuperar","recuperado");
    }
    
    private void mostrarPanelProgramas () {
    	// Each view switch keeps the same order: hide the old panel, record and reset the new one,
    	// show it, make it the target for help, and enable help.
    	panelActual.setVisible(false);
		panelActual = panelProgramas;
		panelProgramas.ponerTextoUno();
		panelProgramas.setVisible(true);
		actual = panelProgramas;
		botonAyuda.setEnabled(true);
    }
    
    private void mostrarPanelEnlaces () {
    	panelActual.setVisible(false);
		panelActual = panelEnlaces;
		panelEnlaces.ponerTextoUno();
		panelEnlaces.setVisible(true);	
		actual = panelEnlaces;
		botonAyuda.setEnabled(true);
    }
    
    private void mostrarPanelBuscar () {
    	panelActual.setVisible(false);
		panelActual = panelMostrar;
		// Uses cambiarIdioma instead of ponerTextoUno because a language switch updates the filter
		// panel only while it is current, so it catches up here.
		panelMostrar.cambiarIdioma();
		panelMostrar.setVisible(true);
		actual = panelMostrar;
		botonAyuda.setEnabled(true);
    }
    
    private void cambiarIdioma (String idioma) {
    	// The new code is stored first so the resource name and every later step use it.
    	Utilidades.idioma = idioma;
		i18n.cambiarIdioma();
		cambiarIdiomaToolBar();
		// The title falls back to "Investigacion Operativa" when the key is missing.
		frame.setTitle(i18n.getString("programa.label","Investigacion Operativa"));
		
		URL port = Principal.class.getResource("Portada_"+idioma+".html");
        portada.actualizarHTML(port);
        
        // Both data panels are refreshed even when hidden, while the filter panel is refreshed
        // only if current, since mostrarPanelBuscar updates it on each display.
        panelEnlaces.cambiarIdioma();
        panelProgramas.cambiarIdioma();
		if (actual instanceof PanelFiltro) {
			actual.cambiarIdioma();
		}

    }
    
    private void cambiarIdioma (ActionEvent e) {
    	ImageIcon icon = null;
		String idioma = null;
		
		// Toggles between the two supported codes: from es_EU it goes to es_ES and the button then
		// shows eus.gif, the flag of the language a next press selects.
		if ("es_EU".equalsIgnoreCase(Utilidades.idioma)) {
			idioma = "es_ES";
			icon = Utilidades.createImageIcon("eus.gif", "idioma");
		} else {
			idioma = "es_EU";
			icon = Utilidades.createImageIcon("espanol.gif", "idioma");
		}
		// The event source is the language button itself, so its icon can be swapped without a
		// stored reference.
		JButton botonIdioma = (JButton)e.getSource();
		botonIdioma.setIcon(icon);
		
		cambiarIdioma (idioma);
    }
    
    private void desactivarBotonOcultarAyuda (ActionEvent e) {
    	//quitamos el panel de ayuda del panel actual 
		if (actual instanceof InterfazAyuda) {
			InterfazAyuda aux = (InterfazAyuda)actual;
			// Help shown for the outgoing panel is closed before switching views.
			aux.ocultarAyuda();
		}
		// Re-enables the previous view's button and disables the pressed one, so only the current
		// view's button stays greyed out.
		botonDesactivado.setEnabled(true);
		botonDesactivado = (JButton)e.getSource();
		botonDesactivado.setEnabled(false);
    }
    
    protected void cerrarPrograma () throws IOException {
    	// Closes only after an active download is cancelled or absent and the save prompt was not
    	// cancelled.
    	if (!cancelarDescarga())
			return;
    	
		int sms = Utilidades.guardar(this);
		if (sms == JOptionPane.CANCEL_OPTION)
			return;
		
		frame.dispose();
		System.exit(0);
    }
    
    /** Listens to the toolbar. */
    public void actionPerformed(ActionEvent e) {
    	
   		// The edit check runs before every command, including language and about, so no toolbar
   		// action runs over unsaved edits unless the user discards them.
   		if (seguirEnEdicion())
		  			return;   	
    	
		if ("abrir".equalsIgnoreCase(e.getActionCommand())) {
			try {
				abrirNuevoFichero();
			} catch (Throwable e1) {
				// Any failure while opening is shown as a dialog titled by the "errorAbrir" key
				// instead of being thrown out of the listener.
				Utilidades.mostrarMensaje(this, e1.getLocalizedMessage(), "errorAbrir");
			}
		} else if ("guardar".equalsIgnoreCase(e.getActionCommand())) {
			try {
				guardarFichero();
			} catch (IOException e1) {
				Utilidades.mostrarMensaje(this, e1.getLocalizedMessage(), "errorGuardando");
			}
		}
		else if ("inicio".equalsIgnoreCase(e.getActionCommand())){
			try {
				recuperarDatosIniciales();
			} catch (Throwable e3) {
				Utilidades.mostrarMensaje(this, e3.getLocalizedMessage(), "errorInicio");
			}
	    } else if ("guardarComo".equalsIgnoreCase(e.getActionCommand())) {
	    	System.out.println("guardarComo");
			try {
				guardarComoFichero();
			} catch (IOException e1) {
				Utilidades.mostrarMensaje(this, e1.getLocalizedMessage(), "errorGuardando");
			}
		} else if ("salir".equalsIgnoreCase(e.getActionCommand())) {
			try {
				cerrarPrograma();
			} catch (IOException e1) {
				Utilidades.mostrarMensaje(this, e1.getLocalizedMessage(), "errorCerrando");
			}
	    } else if ("programas".equalsIgnoreCase(e.getActionCommand())) {
	    	desactivarBotonOcultarAyuda(e);
	    	mostrarPanelProgramas();
	    } else if ("enlaces".equalsIgnoreCase(e.getActionCommand())) {
	    	desactivarBotonOcultarAyuda(e);
	    	mostrarPanelEnlaces();
	    } else if ("portada".equalsIgnoreCase(e.getActionCommand())) {
	    	desactivarBotonOcultarAyuda(e);
	    	mostrarPortada();
	    } else if ("buscar".equalsIgnoreCase(e.getActionCommand())) {
	    	desactivarBotonOcultarAyuda(e);
	    	mostrarPanelBuscar();
	   } else if ("ayuda".equalsIgnoreCase(e.getActionCommand())) {
		   // The help button is enabled only after a panel that sets actual is shown, so actual is
		   // non-null here.
		   mostrarAyuda = (InterfazAyuda)actual;
		   mostrarAyuda.mostrarAyuda();
	   } else if ("idioma".equalsIgnoreCase(e.getActionCommand())) {
		   cambiarIdioma(e);
	   } else if ("babout".equalsIgnoreCase(e.getActionCommand())){
		   // The built-in about text is used only when i18n has no "about" key.
		   String texto = i18n.getString("about","Este programa se ha realizado como Proyecto Fin de Carrera.\n\n"+
					"Autor: Juan P\u00e9rez Mart\u00edn (autor@universidad.example)\n"+
					"\nDirectoras: Mar\u00eda L\u00f3pez Ruiz (directora1@universidad.example)\n"+
					"                  Elena Navarro Sanz (directora2@universidad.example)\n"+
					"\nTitulaci\u00f3n: Ingenier\u00eda T\u00e9cnica en Inform\u00e1tica de Sistemas\n"+
					"\nA\u00f1o: 2007\n"+
					"Lugar: Facultad de Inform\u00e1tica de San Sebasti\u00e1n. UPV");
			
		   String about = i18n.getString("babout","Acerca de");
		   Utilidades.mostrarMensaje(this, texto, about);
	   }
		
    }
	
    public static void main(String[] args) {
    	//Schedule a job for the event-dispatching thread:
    	//creating and showing this application's GUI.
    	javax.swing.SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			Dimension tamPantalla = Toolkit.getDefaultToolkit().getScreenSize();
    			//Create and set up the window.
    			frame = new JFrame("");
    			// The window never closes by itself; windowClosing decides, so a declined warning
    			// or a cancelled save keeps the program open.
    			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE); //otra operacion de cierre
    			frame.addWindowListener(new WindowAdapter() {
    				public void windowClosing (WindowEvent e){
    					//saltar advertencia de descarga
    					if (Utilidades.estadoEnDescarga) {
    						// Same sequence as cerrarPrograma, plus an edit warning: download
    						// first, then edition, then the save prompt.
    						int opc = Utilidades.mostrarAdvertencia(frame, "estadoDescarga", "download", true);
    						if (opc != JOptionPane.YES_OPTION) {
    							return;
    						}
    						Utilidades.cancelarDescarga();
    					}
								
    					//saltar advertencia de edición
    					if (Utilidades.estadoEnEdicion) {
    						int resul = Utilidades.mostrarAdvertencia(frame, "edicion", "cerrar", true);
    									
    						if (resul != JOptionPane.YES_OPTION) {
    							return;
    						}							
    					}
								
    					//saltar advertencia de guardar
    					try {
    						int sms = Utilidades.guardar(frame);
    						if (sms == JOptionPane.CANCEL_OPTION)
    							return;
    					} catch (IOException ex) {
    						// A failed save aborts the close so data is not lost silently.
    						Utilidades.mostrarMensaje(frame, ex.getLocalizedMessage(), "errorGuardando");
    						return;
    					}
    								
    					frame.dispose();
    					System.exit(0);
    				}
    			});
    			//Add content to the window.
    			Principal panel = new Principal();
    			frame.setContentPane(panel);
    			// Sets the restored size to the screen minus 158 by 172 pixels, e.g. 1762x908 on a
    			// 1920x1080 screen, then maximizes.
    			frame.setSize(new Dimension(tamPantalla.width-158, tamPantalla.height-172));
    			frame.setVisible(true);
    			frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
    		}
    	});
    }
    
    /**
     * Builds the main panels once a language is chosen; Portada hands it to the event dispatch thread.
     */
    protected class PanelResto extends Thread {
		/**
		 * Although it extends Thread, it is only passed to invokeLater, so run executes on the
		 * event dispatch thread and the panels are built there.
		 */
		public void run () {
			crearSegundoPanel();
		}
	}
    
    protected class Portada extends JPanel implements ActionListener {
    	private static final long serialVersionUID = -1982483774654698353L;
    	private JButton botonEuskera;
    	private JButton botonCastellano;
    	private JButton botonSalir;
    	private JLabel titulo;
    	private JLabel labelEuskera;
    	private JLabel labelCastellano;
    	
    	public Portada() {
    		Border borde = BorderFactory.createEtchedBorder(Color.GRAY, Color.DARK_GRAY); 
    		
    		// Stacks title, language choices and exit button vertically; each child is
    		// left-aligned so BoxLayout lines them up.
    		setLayout(new BoxLayout(Portada.this,BoxLayout.Y_AXIS));
    		
    		createTitulo();
    		titulo.setAlignmentX(Component.LEFT_ALIGNMENT);
    		titulo.setBorder(borde);
    		add(titulo);
    		
    		ImageIcon iconCas = Utilidades.createImageIcon("espanol.gif", "idioma");
    		ImageIcon iconEus = Utilidades.createImageIcon("eus.gif", "idioma");
    		ImageIcon iconSalir = Utilidades.createImageIcon("salir.gif", "salir");
    		
    		labelEuskera = new JLabel();
    		labelEuskera.setText("Programa euskaraz exekutatzeko");
    		// The two language rows use different label colours, matching the green and blue title
    		// lines.
    		labelEuskera.setForeground(new Color(0,100,0));
    		botonEuskera = new JButton();
    		botonEuskera.addActionListener(this);
    		botonEuskera.setIcon(iconEus);
    		botonEuskera.setActionCommand("euskera");
    		botonEuskera.setText("Euskara");
    		botonEuskera.setToolTipText("Programa euskeraz erabiltzeko botoia");
    		labelCastellano = new JLabel();
    		labelCastellano.setText("Ejecutar el programa en castellano");
    		labelCastellano.setForeground(Color.BLUE);
    		botonCastellano = new JButton();
    		botonCastellano.addActionListener(this);
    		botonCastellano.setIcon(iconCas);
    		botonCastellano.setActionCommand("castellano");
    		botonCastellano.setText("Castellano");
    		botonCastellano.setToolTipText("Boton para utilizar el programa en castellano");
    		botonSalir = new JButton("IRTEN / SALIR"); 
    		botonSalir.setIcon(iconSalir);
    		botonSalir.addActionListener(this);
    		botonSalir.setActionCommand("salir");
    		
    		JPanel aux = new JPanel();
    		JPanel grupo = new JPanel();
    		grupo.setLayout(new BoxLayout(grupo,BoxLayout.Y_AXIS));
    		aux.add(labelEuskera);
    		aux.setAlignmentX(Component.LEFT_ALIGNMENT);
    		grupo.add(aux);
    		aux = new JPanel();
    		aux.add(botonEuskera);
    		aux.setAlignmentX(Component.LEFT_ALIGNMENT);
    		grupo.add(aux);
    		
    		Box horizontal = Box.createHorizontalBox();
    		horizontal.add(grupo);
    		
    		grupo = new JPanel();
    		grupo.setLayout(new BoxLayout(grupo,BoxLayout.Y_AXIS));
    		aux = new JPanel();
    		aux.add(labelCastellano);
    		aux.setAlignmentX(Component.LEFT_ALIGNMENT);
    		grupo.add(aux);
    		aux = new JPanel();
    		aux.add(botonCastellano);
    		aux.setAlignmentX(Component.LEFT_ALIGNMENT);
    		grupo.add(aux);
    		
    		horizontal.add(grupo);
    		
    		horizontal.setAlignmentX(Component.LEFT_ALIGNMENT);
    		horizontal.setBorder(borde);
    		
    		add(horizontal);
    		
    		aux = new JPanel();
    		aux.add(botonSalir);
    		aux.setAlignmentX(Component.LEFT_ALIGNMENT);
    		aux.setBorder(borde);
    		add(aux);
    		
    		setBorder(BorderFactory.createMatteBorder(5, 3, 5, 3, Color.BLUE)); 		
    	}
    	
    	public void actionPerformed(ActionEvent e) {
    		String idioma = null;
    		// Any command other than the two languages is the exit button, which ends the program
    		// before a language is set.
    		if ("castellano".equalsIgnoreCase(e.getActionCommand()))
    			idioma = "es_ES";
    		else if ("euskera".equalsIgnoreCase(e.getActionCommand()))
    			idioma = "es_EU";
    		else {
    			frame.dispose();
    			System.exit(0);
    		}
    		
    		Utilidades.idioma = idioma;
    		// i18n is created only after Utilidades.idioma is set, so it loads the chosen
    		// language.
    		i18n = new I18N("Principal");
    		frame.setTitle(i18n.getString("programa.label","Investigacion Operativa"));
    		
    		PanelResto panelResto = new PanelResto();
    		// Queued rather than run at once, so building the main interface happens after this
    		// event handler returns.
    		SwingUtilities.invokeLater(panelResto);
    	}
    	
    	private void createTitulo () {
    		final String texto = "<html><head><style type='text/css'>#portes{text-align: center;background-color: #aaaacc;font-size: 30;font-weight: bold;color: blue;}"+
    			"#porteu{text-align: center;background-color: #aaaacc;font-size: 30;font-weight: bold;color: green;}"+	
    			"body {background-color: #aabbcc; color: #FFFFFF;}</style></head>"+
				"<body><br><br><div id='portes'>BASE DE DATOS PARA LA GESTI&Oacute;N </div><br><div id='portes'>DE SOFTWARE DE PROGRAMACI&Oacute;N LINEAL</div><br><br><br><div id='porteu'>PROGRAMAZIO LINEALEKO SOFTWAREA</div><br><div id='porteu'>KUDATZEKO DATU BASEA</div>"+
    			"<br><br></body></html>";
    		
    		// Every size getter returns 670x300 so BoxLayout neither stretches nor shrinks the
    		// title label.
    		titulo = new JLabel(texto) {
    			private static final long serialVersionUID = 1L;

    		    public Dimension getPreferredSize()	{
    		        return new Dimension (670,300);
    		      }

    		      public Dimension getMinimumSize()	{
    		        return new Dimension (670,300);
    		      }

    		      public Dimension getMaximumSize()	{
    		        return new Dimension (670,300);
    		      }

    		      public Dimension getSize()	{
    		    	  return new Dimension (670,300);
    		      }
    		};
    		titulo.setVerticalAlignment(SwingConstants.CENTER);
    		titulo.setHorizontalAlignment(SwingConstants.CENTER);   		
    	}
    }
}
