/*
 * Shows an HTML help page in a closable internal frame. The page is loaded from the resource
 * nombre + "_ayuda_" + language + ".html" beside this class, and cambiarIdioma reloads it for the
 * current Utilidades.idioma.
 */
package interfazUsuario;

import interfazUsuario.panelHTML.PanelHTMLURL;

import java.net.URL;

import javax.swing.JInternalFrame;

import util.Utilidades;

public class PanelAyuda extends JInternalFrame{
	private static final long serialVersionUID = 1L;
		
	private PanelHTMLURL panelAyuda;
	private String nombre;

	public PanelAyuda (String nombre){
		// Empty title, and only closable: not resizable, maximizable or iconifiable.
		super("",false,true,false,false);
		this.nombre=nombre;
				
		String idioma = Utilidades.idioma;
		URL ayuda = PanelAyuda.class.getResource(nombre+"_ayuda_"+idioma+".html");
		panelAyuda = new PanelHTMLURL(ayuda);
		add(panelAyuda);
		setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
	}
	
	public void cambiarIdioma(){
		String idioma = Utilidades.idioma;
		URL ayuda = PanelAyuda.class.getResource(nombre+"_ayuda_"+idioma+".html");
		panelAyuda.actualizarHTML(ayuda);
	}
}
